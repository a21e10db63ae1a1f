/*
 * Reads two boolean switches from app metadata. Each is true only when the value equals "true",
 * ignoring case. A missing value or any exception yields true, so both switches default to on.
 */
package com.cyvatix.extension.permission.manager;

import android.content.Context;

import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.permission.models.MetaData;
import com.cyvatix.extension.permission.utils.Logger;

public class PermissionConfigs {

    /**
     * Decides whether PermissionManager replaces the caller's list with the storage read/write
     * pair.
     */
    public static boolean isJustRequestReadWritePermission(Context context) {
        try {
            String result = MetaDataUtils.getMetaData(context, MetaData.JUST_READ_WRITE_PERMISSION);
            if (result != null) {
                return "true".equalsIgnoreCase(result);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return true;
    }


    /**
     * Decides whether PermissionManager may skip the request when CommonConfigs reports an active
     * app.
     */
    public static boolean isRequestPermissionActive(Context context) {
        try {
            String result = MetaDataUtils.getMetaData(context, MetaData.JUST_REQUEST_PERMISSION_ACTIVE);
            if (result != null) {
                return "true".equalsIgnoreCase(result);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return true;
    }
}
