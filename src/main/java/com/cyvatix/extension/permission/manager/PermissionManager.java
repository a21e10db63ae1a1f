/*
 * Singleton that drives runtime permission requests. Unless told to skip it, requestPermission
 * first checks a bypass: when the active switch is on and CommonConfigs reports an active app, it
 * calls onPermissions and stops. Otherwise it stores the callback and may swap the list for the
 * storage read/write pair. It then reports access at once, or starts PermissionRequestActivity on
 * API 23 and above. That activity reaches the callback only through getCallback, so one callback
 * is held at a time and each new request overwrites it.
 */
package com.cyvatix.extension.permission.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.cyvatix.extension.common.manager.CommonConfigs;
import com.cyvatix.extension.permission.interfaces.IPermissionRequestCallback;
import com.cyvatix.extension.permission.ui.PermissionRequestActivity;
import com.cyvatix.extension.permission.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManager {

    /**
     * Single instance of PermissionManager
     */
    private static PermissionManager instance;

    private PermissionManager() {
    }

    /**
     * Creates the instance lazily, checking again inside the class lock so that concurrent first
     * calls build only one.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callback of the latest request that reached the permission check; it stays null until one
     * does.
     */
    private IPermissionRequestCallback mCallback;

    public void requestPermission(Activity activity, int requestCode, ArrayList<String> permissions, IPermissionRequestCallback callback) {
        Logger.log("Request Permission , " + activity + " , Code : " + requestCode + " , Permissions : " + permissions);
        try {
            // Passes isSkipActive as false, so the active-app bypass is considered.
            requestPermission(activity, false, requestCode, permissions, callback);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void requestPermission(Activity activity, boolean isSkipActive, int requestCode, ArrayList<String> permissions, IPermissionRequestCallback callback) {
        Logger.log("Request Permission , " + activity + " , isSkipActive : " + isSkipActive + " , Code : " + requestCode + " , Permissions : " + permissions);
        try {
            // When isSkipActive is true the bypass is never tried and the permissions are always
            // checked.
            if (!isSkipActive) {
                boolean requestPermissionActive = PermissionConfigs.isRequestPermissionActive(activity);
                Logger.log("requestPermission --> requestPermissionActive : " + requestPermissionActive);
                if (requestPermissionActive) {
                    boolean hasActiveApp = CommonConfigs.hasActiveApp(activity);
                    Logger.log("requestPermission --> hasActiveApp : " + hasActiveApp);
                    if (hasActiveApp) {
                        callback.onPermissions();
                        return;
                    }
                }
            }
            // Stored before the activity starts, because the activity has no other route to the
            // callback.
            this.mCallback = callback;
            boolean justRequestReadWritePermission = PermissionConfigs.isJustRequestReadWritePermission(activity);
            Logger.log("requestPermission --> justRequestReadWritePermission : " + justRequestReadWritePermission);
            // Replaces whatever the caller passed, e.g. [CAMERA] becomes [READ_EXTERNAL_STORAGE,
            // WRITE_EXTERNAL_STORAGE].
            if (justRequestReadWritePermission) {
                permissions = new ArrayList<>();
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            String[] permissionList = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                permissionList[i] = permissions.get(i);
            }
            Logger.log("Request Permission : " + Arrays.toString(permissionList));
            // Counts as granted only when every permission is granted.
            if (checkPermission(activity, permissionList)) {
                // An empty list never counts as granted, so it takes the else branch instead.
                callback.onPermissionsAccess(requestCode);
            } else {
                // Below API 23 permissions are granted at install, so no dialog is shown and
                // onPermissions is reported.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Intent intent = new Intent(activity, PermissionRequestActivity.class);
                    intent.putExtra("permissions", permissionList);
                    intent.putExtra("requestCode", requestCode);
                    activity.startActivity(intent);
                    // Zero animations let the transparent activity appear with no visible
                    // transition.
                    activity.overridePendingTransition(0, 0);
                } else {
                    callback.onPermissions();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Returns true when every permission is granted; returns false for an empty array or on error.
     */
    public boolean checkPermission(Context context, String... permissions) {
        Logger.log("Check Permission , " + Arrays.toString(permissions));
        try {
            for (String permission : permissions) {
                if (PackageManager.PERMISSION_GRANTED != PermissionChecker.checkSelfPermission(context, permission)) {
                    return false;
                }
            }
            // Reached only when no entry was denied; the length test makes an empty array return
            // false.
            return permissions.length > 0;
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * Returns null if no request has stored a callback yet.
     */
    public IPermissionRequestCallback getCallback() {
        return mCallback;
    }
}
