/*
 * Reads two boolean switches from app meta-data. Each switch is true when its value equals "true"
 * in any letter case, false for any other non-null value, and true when the value is missing or
 * the lookup throws.
 */
package app.permission;

import android.content.Context;

import app.permission.log.PermissionLogger;
import extension.constants.PermissionKeys;

import com.cyvatix.extension.common.utils.MetaDataUtils;

public class PermissionMetaFlags {

    public static boolean isJustReadWritePermission(Context mContext) {
        try {
            String metaData = MetaDataUtils.getMetaData(mContext, PermissionKeys.KEY_JUST_READ_WRITE_PERMISSION);
            if (metaData != null) {
                return metaData.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            PermissionLogger.error(e);
        }
        // Reached when the meta-data is absent or reading it failed, so the switch is on by
        // default.
        return true;
    }

    public static boolean isJustRequestPermissionActive(Context mContext) {
        try {
            String metaData = MetaDataUtils.getMetaData(mContext, PermissionKeys.KEY_JUST_REQUEST_PERMISSION_ACTIVE);
            if (metaData != null) {
                return metaData.equalsIgnoreCase("true");
            }
        } catch (Exception e) {
            PermissionLogger.error(e);
        }
        return true;
    }
}
