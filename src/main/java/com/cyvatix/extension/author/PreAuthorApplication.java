/*
 * Application subclass that runs proxy hooks after each framework callback's super call. The hooks
 * only log, except during creation and base-context attachment. There, OAID setup is handed to
 * MsaManager, but only when CommonConfigs.isPreAuthorGetOaId returns true for the given context.
 * The creation, termination and configuration hooks are static, so other code can call them
 * without this class being the application. The attach hook is an instance method.
 */
package com.cyvatix.extension.author;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cyvatix.extension.author.utils.Logger;
import com.cyvatix.extension.common.manager.CommonConfigs;
import com.cyvatix.extension.common.manager.MsaManager;

public class PreAuthorApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is read after super.onCreate, so it is available by this point.
        onProxyApplicationCreate(this, getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // super.attachBaseContext runs first, so the base context is attached before the proxy
        // hook uses it.
        onProxyApplicationAttachBaseContext(base);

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


    public static void onProxyApplicationCreate(Application application, Context ctx) {
        Logger.log("onProxyApplicationCreate  , " + application + " , " + ctx);
        // The same config check gates both OAID setup steps, each evaluated against the context
        // passed to it.
        if (CommonConfigs.isPreAuthorGetOaId(ctx)) {
            Logger.log("===> PreAuthor init OaId onCreate");
            MsaManager.getInstance().onApplicationCreate(application, ctx);

        }
    }

    public void onProxyApplicationAttachBaseContext(Context ctx) {
        Logger.log("onProxyApplicationAttachBaseContext  , " + ctx);
        if (CommonConfigs.isPreAuthorGetOaId(ctx)) {
            Logger.log("===> PreAuthor init OaId onAttachBaseContext");
            MsaManager.getInstance().onApplicationAttachBaseContext(ctx);
        }
    }

    public static void onProxyTerminate() {
        Logger.log("onProxyApplicationTerminate");
    }

    public static void onProxyConfigurationChanged(Configuration newConfig) {
        Logger.log("onProxyApplicationConfigurationChanged , " + newConfig);
    }

}
