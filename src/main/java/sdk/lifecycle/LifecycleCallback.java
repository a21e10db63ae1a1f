/*
 * Application-level hooks: creation with the Application, context and saved state, base-context
 * attachment, configuration change and destroy.
 */
package sdk.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public interface LifecycleCallback {

    void onProxyCreate(Application application, Context context, Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void attachBaseContext(Context context);

    void onDestroy();
}
