/*
 * Singleton facade that game code calls; every method passes its arguments unchanged to the
 * ChannelManager singleton, which holds the listener, login, pay and lifecycle state. The host
 * registers a listener and calls initSdk with an Activity, then drives login, logout, role data,
 * payment and exit through the show and submit methods. The onChannel methods must each be called
 * from the matching Activity callback so ChannelManager sees the Activity lifecycle.
 * onApplicationCreate, which FawChannelApplication calls on this instance, is not declared here
 * and so comes from Commplatform.
 */
package com.fenvatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenvatro.sdk.inner.platform.Commplatform;
import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.manager.ChannelManager;

public class FawChannelSdk extends Commplatform {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static FawChannelSdk instance;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each creating one.
     */
    public static FawChannelSdk getInstance() {
        if (instance == null) {
            synchronized (FawChannelSdk.class) {
                if (instance == null) {
                    instance = new FawChannelSdk();
                }
            }
        }
        return instance;
    }

    /**
     * ChannelManager keeps this listener, so setting it again replaces the earlier one for later
     * results.
     */
    public void setSdkListener(IChannelListener listener) {
        ChannelManager.getInstance().setSdkListener(listener);
    }

    public void initSdk(Activity activity, String appId, String appKey) {
        ChannelManager.getInstance().init(activity, appId, appKey);
    }

    public void showLogin() {
        ChannelManager.getInstance().login();
    }

    public void showLogout() {
        ChannelManager.getInstance().logout();
    }

    /**
     * Every value, including level and time, is passed as a String; note serverId comes before
     * serverName here but after it in showPay.
     */
    public void submitExtraData(String type, String serverId, String serverName, String roleId, String roleName, String roleLevel, String payLevel, String createTime, final String extendStr) {
        ChannelManager.getInstance().submitExtraData(type, serverId, serverName, roleId, roleName, roleLevel, payLevel, createTime, extendStr);
    }

    /**
     * Argument order differs from submitExtraData: serverName precedes serverId and roleName
     * precedes roleId, so swapping calls between the two needs care.
     */
    public void showPay(String price, String serverName, String serverId, String roleName, String roleId, String roleLevel, String productName, String productId, String order, String extend) {
        ChannelManager.getInstance().pay(price, serverName, serverId, roleName, roleId, roleLevel, productName, productId, order, extend);
    }

    public void showExitGame(Activity activity) {
        ChannelManager.getInstance().exitGame(activity);
    }

    /**
     * Comes from ChannelManager for the given Activity, separate from the static
     * FawChannelApplication.oaid set by the application-level request.
     */
    public String getOaId(Activity activity) {
        return ChannelManager.getInstance().getOaId(activity);
    }

    /**
     * Call from the host Activity's onActivityResult with the same three values.
     */
    public void onChannelActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These lifecycle forwards take the host Activity; each must be called from the callback of
     * the same name.
     */
    public void onChannelActivityCreate(Activity activity) {
        ChannelManager.getInstance().onActivityCreate(activity);
    }

    public void onChannelActivityStart(Activity activity) {
        ChannelManager.getInstance().onActivityStart(activity);
    }

    public void onChannelActivityPause(Activity activity) {
        ChannelManager.getInstance().onActivityPause(activity);
    }

    public void onChannelActivityResume(Activity activity) {
        ChannelManager.getInstance().onActivityResume(activity);
    }

    public void onChannelActivityStop(Activity activity) {
        ChannelManager.getInstance().onActivityStop(activity);
    }

    public void onChannelActivityDestroy(Activity activity) {
        ChannelManager.getInstance().onActivityDestroy(activity);
    }

    public void onChannelActivityRestart(Activity activity) {
        ChannelManager.getInstance().onActivityRestart(activity);
    }

    /**
     * Call from the host Activity's onNewIntent.
     */
    public void onChannelNewIntent(Intent intent) {
        ChannelManager.getInstance().onActivityNewIntent(intent);
    }

    /**
     * Call from the host Activity's onRequestPermissionsResult with the arrays as received.
     */
    public void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onChannelWindowFocusChanged(boolean hasFocus) {
        ChannelManager.getInstance().onActivityWindowFocusChanged(hasFocus);
    }

    public void onChannelConfigurationChanged(Configuration newConfig) {
        ChannelManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    public void onChannelSaveInstanceState(Bundle outState) {
        ChannelManager.getInstance().onActivitySaveInstanceState(outState);
    }

}
