/*
 * Forwards Application lifecycle events to ChannelManager, either by being the app's Application
 * class or through the static onProxy methods, which a host Application can call from its own
 * callbacks. On API 29 and above, attachBaseContext sets up the reflection-based OAID helper and
 * onCreate then requests the OAID, which lands in the static oaid field. Android calls
 * attachBaseContext before onCreate, so the helper's init always runs before obtainOaId.
 * ChannelManager is notified first in each path, before any OAID or SDK work.
 */
package com.fenvatro.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.utils.ReflectionOaidLib;
import com.fenvatro.sdk.manager.ChannelManager;

public class FawChannelApplication extends Application {
    /**
     * Starts empty and is only written by the OAID callback, so it stays empty on API 28 and
     * below, where no request is made.
     */
    public static String oaid="";

    /**
     * SDK_INT above P (28) means API 29 or later; this is evaluated once when the class loads.
     */
    private static final boolean isOverAndroid10 = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    @Deprecated
    public static String getOaid() {
        return oaid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onProxyCreate(this, getApplicationContext());
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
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

    /**
     * Static so that an Application not extending this class can still forward onCreate;
     * ChannelManager gets the event before the OAID request and before
     * FawChannelSdk.onApplicationCreate.
     */
    public static void onProxyCreate(Application application, Context context){
        ChannelManager.getInstance().onProxyApplicationCreate(application, context);
        try {
            if(isOverAndroid10){
                // The result arrives through the callback, so oaid may still be empty when
                // onCreate returns. A failing request does not skip the SDK's own step below.
                try {
                    ReflectionOaidLib.getInstance().obtainOaId(context, s -> {
                        FawChannelApplication.oaid = s;
                        LogUtil.e("oaid = " + oaid);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FawChannelSdk.getInstance().onApplicationCreate(application);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs at attachBaseContext time, before onCreate, so the OAID helper is initialised before
     * onProxyCreate asks it for the id.
     */
    public static void onProxyAttachBaseContext(Context base){
        ChannelManager.getInstance().onProxyApplicationAttachBaseContext(base);

        try {
            if(isOverAndroid10){
                try {
                    ReflectionOaidLib.getInstance().init(base);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Android does not call onTerminate on production devices, so this forward is normally reached
     * only in emulated process environments.
     */
    public static void onProxyTerminate(){
        ChannelManager.getInstance().onProxyApplicationTerminate();
    }

    public static void onProxyConfigurationChanged(Configuration newConfig){
        ChannelManager.getInstance().onProxyApplicationConfigurationChanged(newConfig);
    }
}
