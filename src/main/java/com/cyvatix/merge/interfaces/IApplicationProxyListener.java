/*
 * Declares four Application lifecycle hooks that a listener receives. onProxyCreate also takes the
 * Application, a Context and a Bundle named fourGameParams.
 */
package com.cyvatix.merge.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IApplicationProxyListener {
    void onProxyCreate(Application application, Context context, Bundle fourGameParams);

    void onProxyAttachBaseContext(Context context);

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
