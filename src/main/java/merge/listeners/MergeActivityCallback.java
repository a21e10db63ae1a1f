/*
 * Contract through which Activity lifecycle events, results, permission results, focus and
 * configuration changes are passed on to an implementing module. It also carries account change,
 * logout, exit, floating-window and extra-data calls. Most lifecycle methods receive the Activity
 * itself.
 */
package merge.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.merge.models.MergeUserExtraData;

public interface MergeActivityCallback {

    int LIFECYCLE_MODE_FIRST = 1;

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    boolean isSupported();

    void onPause(Activity activity);

    /**
     * Unlike the lifecycle methods, this one receives no Activity, only the request code, result
     * code and returned intent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onStop(Activity activity);

    void logout();

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void exit();

    void onBackPressed(Activity activity);

    void showFloat();

    void onSaveState(Bundle outState);

    void onPageShow(Activity activity);

    void submitExtraData(MergeUserExtraData extraData);

    void onConfigurationChanged(final Configuration newConfig);

    /**
     * Follows the platform permission-result shape: grantResults matches permissions index by
     * index.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);

    void onAccountChanged(String kwGameUserId);
}
