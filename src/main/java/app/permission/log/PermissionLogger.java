/*
 * Static logging helpers for the permission module; each one builds its tag as "Acme -> " plus the
 * module tag and passes the module version to Logger2.
 */
package app.permission.log;

import extension.constants.SdkInfo;
import log.Logger2;

public class PermissionLogger extends Logger2 {

    public static void log(String msg) {
        info("Acme -> " + SdkInfo.MODULE_TAG, SdkInfo.MODULE_VERSION, msg);
    }

    public static void debug(String msg){
        Logger2.debug("Acme -> " + SdkInfo.MODULE_TAG, SdkInfo.MODULE_VERSION, msg);
    }

    public static void error(Exception e) {
        logError("Acme -> " + SdkInfo.MODULE_TAG, SdkInfo.MODULE_VERSION, e);
    }
}
