/*
 * Decides whether to show the runtime permission request screen or to answer the caller's callback
 * directly. Callers use the lazily created shared instance and call requestPermission, which
 * delegates to requestPermissionInternal. That method may return early based on two manifest
 * meta-data flags and the active-app check. Otherwise it stores the callback on the shared
 * instance and either reports access, launches PermissionRequestActivity with the permission array
 * and request code, or reports onPermissions on older platforms. The stored callback is exposed
 * through getCallback, and each request that gets past the active-app check replaces it.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.cyvatix.extension.permission.interfaces.IPermissionRequestCallback;
import app.permission.log.PermissionLogger;
import com.cyvatix.extension.permission.ui.PermissionRequestActivity;
import com.cyvatix.extension.common.manager.CommonConfigs;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManager2 {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static PermissionManager2 instance;
    /**
     * Callback of the latest request that got past the active-app check; only one such callback is
     * held at a time, so a newer request overwrites it.
     */
    public IPermissionRequestCallback callback;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static PermissionManager2 getInstance() {
        if (instance == null) {
            synchronized (PermissionManager2.class) {
                if (instance == null) {
                    instance = new PermissionManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true as soon as any one permission is granted, not all of them; for example, READ
     * and WRITE storage with only READ granted gives true. An empty array or any exception gives
     * false.
     */
    public boolean hasAnyPermission(Context context, String... permissions) {
        PermissionLogger.log("Check Permission , " + Arrays.toString(permissions));
        try {
            for (int i = 0; i < permissions.length; i++) {
                if (PermissionChecker.checkSelfPermission(context, permissions[i]) == PermissionChecker.PERMISSION_GRANTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            PermissionLogger.error(e);
        }
        return false;
    }

    /**
     * Public entry point that always applies the active-app check (isSkipActive is false) and logs
     * failures instead of throwing them.
     */
    public void requestPermission(Activity activity, int requestCode, ArrayList<String> permissionList, IPermissionRequestCallback callback) {
        PermissionLogger.log("Request Permission , " + activity + " , Code : " + requestCode + " , Permissions : " + permissionList);
        try {
            requestPermissionInternal(activity, false, requestCode, permissionList, callback);
        } catch (Exception e) {
            PermissionLogger.error(e);
        }
    }

    /**
     * The active-app shortcut runs before the callback is stored, so a request answered there by
     * onPermissions leaves the previously stored callback in place; passing isSkipActive as true
     * bypasses that shortcut.
     */
    public void requestPermissionInternal(Activity activity, boolean isSkipActive, int requestCode, ArrayList<String> permissionList, IPermissionRequestCallback callback) {
        PermissionLogger.log("Request Permission , " + activity + " , isSkipActive : " + isSkipActive + " , Code : " + requestCode + " , Permissions : " + permissionList);
        try {
            if (!isSkipActive) {
                // The request is skipped only when both this flag and hasActiveApp are true;
                // missing meta-data makes this flag true.
                boolean requestPermissionActive = PermissionMetaFlags.isJustRequestPermissionActive(activity);
                PermissionLogger.log("requestPermission --> requestPermissionActive : " + requestPermissionActive);
                if (requestPermissionActive) {
                    boolean hasActiveApp = CommonConfigs.hasActiveApp(activity);
                    PermissionLogger.log("requestPermission --> hasActiveApp : " + hasActiveApp);
                    if (hasActiveApp) {
                        callback.onPermissions();
                        return;
                    }
                }
            }
            this.callback = callback;
            // When this flag is true, which is also its default when the meta-data is absent, the
            // caller's list is discarded and only the two storage permissions are checked and
            // requested.
            boolean justRequestReadWritePermission = PermissionMetaFlags.isJustReadWritePermission(activity);
            PermissionLogger.log("requestPermission --> justRequestReadWritePermission : " + justRequestReadWritePermission);
            if (justRequestReadWritePermission) {
                permissionList = new ArrayList<String>();
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // The list is copied into an array because both hasAnyPermission and the intent extra
            // take a String array.
            final String[] permissions = new String[permissionList.size()];
            for (int i = 0; i < permissionList.size(); i++) {
                permissions[i] = permissionList.get(i);
            }
            PermissionLogger.log("Request Permission : " + Arrays.toString(permissions));
            // If one listed permission is already granted, access is reported with the request
            // code and no screen is shown.
            if (hasAnyPermission(activity, permissions)) {
                callback.onPermissionsAccess(requestCode);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(activity, PermissionRequestActivity.class);
                intent.putExtra("permissions", permissions);
                intent.putExtra("requestCode",requestCode);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            } else {
                // Below API 23 permissions are granted at install time, so no request screen is
                // launched.
                callback.onPermissions();
            }
        } catch (Exception e) {
            PermissionLogger.error(e);
        }
    }

    public IPermissionRequestCallback getCallback() {
        return callback;
    }
}
