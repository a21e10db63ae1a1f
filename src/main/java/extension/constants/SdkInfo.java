/*
 * Module name, version and tag; PermissionLogger builds its log tag and version from these.
 */
package extension.constants;

public class SdkInfo {
    public static final String MODULE_NAME = "ExtensionCommon";
    public static final String MODULE_VERSION = "1.0.0";
    public static final String MODULE_TAG = "Permission";
}
