/*
 * Transparent activity for API 23 and above that shows the system permission dialog for the array
 * PermissionManager passes, and reports through the manager's stored callback. onCreate reads the
 * permissions and request code from the intent, writes the hasActiveApp flag to the shared cache,
 * then asks the system. onRequestPermissionsResult re-checks every permission and calls
 * onPermissionsAccess when all are granted, or onPermissionsRefused with the denied ones, then
 * closes without animation. A missing permissions extra calls onPermissions and finishes at once.
 */
package com.cyvatix.extension.permission.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyvatix.extension.common.utils.ScreenUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.extension.permission.manager.PermissionManager;
import com.cyvatix.extension.permission.models.CacheKey;
import com.cyvatix.extension.permission.models.Constants;
import com.cyvatix.extension.permission.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.M)
public class PermissionRequestActivity extends Activity {

    /**
     * Kept from the intent so that the result handler can re-check them and match the code.
     */
    private String[] requestPermissions;
    private int requestPermissionCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ScreenUtils.SetWindowScreen(getWindow());
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            setContentView(frameLayout);
            requestPermissions = getIntent().getStringArrayExtra("permissions");
            // The default applies only when the intent lacks the extra; PermissionManager sets it.
            requestPermissionCode = getIntent().getIntExtra("requestCode", 1010101010);
            Logger.log("Permission : " + Arrays.toString(requestPermissions));
            if (requestPermissions != null) {
                // Written before the dialog, so the flag is set even if the user denies
                // everything.
                SharedPreferencesUtils.saveCacheData(this, Constants.CommonShareFileName, CacheKey.hasActiveApp, true);
                requestPermissions(requestPermissions, requestPermissionCode);
            } else {
                PermissionManager.getInstance().getCallback().onPermissions();
                finish();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.log("onRequestPermissionsResult , " + requestCode + " , " + Arrays.toString(permissions));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Results for any other code are ignored, and the activity stays open.
            if (requestCode == requestPermissionCode) {
                // Access is reported only when every asked permission is granted.
                if (PermissionManager.getInstance().checkPermission(this, requestPermissions)) {
                    PermissionManager.getInstance().getCallback().onPermissionsAccess(requestPermissionCode);
                } else {
                    List<String> refusedPermissions = new ArrayList<>();
                    // Checks each permission on its own so only denied ones are listed, e.g. read
                    // and write asked with only read granted reports [WRITE_EXTERNAL_STORAGE].
                    for (String permission : requestPermissions) {
                        if (!PermissionManager.getInstance().checkPermission(this, permission)) {
                            refusedPermissions.add(permission);
                        }
                    }
                    PermissionManager.getInstance().getCallback().onPermissionsRefused(requestCode, refusedPermissions);
                }
                finish();
                // Called right after finish, so the exit also runs without animation.
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
