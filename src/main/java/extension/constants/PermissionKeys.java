/*
 * Meta-data key names read by PermissionMetaFlags; both switches default to on when their key is
 * missing.
 */
package extension.constants;

public class PermissionKeys {

    //仅申请存储权限
    public static final String KEY_JUST_READ_WRITE_PERMISSION = "JUST_READ_WRITE_PERMISSION";

    //有活跃应用时是否取消权限申请
    public static final String KEY_JUST_REQUEST_PERMISSION_ACTIVE = "JUST_REQUEST_PERMISSION_ACTIVE";
}
