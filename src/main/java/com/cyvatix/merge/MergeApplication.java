/*
 * Application subclass that forwards its four lifecycle callbacks to the MergeManager singleton
 * through public static onProxy methods. Because the forwarders are public and static, another
 * Application class can call them from its own callbacks to get the same forwarding without
 * extending this one.
 */
package com.cyvatix.merge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cyvatix.merge.manager.MergeManager;

public class MergeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Passes both the Application and its application context. Each override calls super
        // first, so the framework has finished its own work before MergeManager is told.
        onProxyCreate(this, getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so MergeManager receives the base
        // context before onProxyApplicationCreate.
        onProxyAttachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onProxyTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onProxyConfigurationChanged(newConfig);
    }

    public static void onProxyCreate(Application application, Context base) {
        MergeManager.getInstance().onProxyApplicationCreate(application, base);
    }

    public static void onProxyAttachBaseContext(Context base) {
        MergeManager.getInstance().onProxyApplicationAttachBaseContext(base);
    }

    public static void onProxyTerminate() {
        MergeManager.getInstance().onProxyApplicationTerminate();
    }

    public static void onProxyConfigurationChanged(Configuration newConfig) {
        MergeManager.getInstance().onProxyApplicationConfigurationChanged(newConfig);
    }
}
