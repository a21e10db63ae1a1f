/*
 * Adapts the plugin-facing calls to ChannelManager in both directions. wdSetListener stores the
 * plugin's FawChannelListener and registers the inner IChannelListener, which turns each
 * ChannelManager callback into the matching plugin call and converts a ResultAccount into a
 * LoginResult. wdInital stores the Activity that exit and the lifecycle calls pass on later. Both
 * fields are null until those two calls run.
 */
package com.fenvatro.sdk.inner.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenvatro.sdk.FawChannelListener;
import com.fenvatro.sdk.inner.base.LoginResult;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.net.bean.LoginResultBean;
import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.account.ResultAccount;

/**
 * The channel plugin's entry (wd* calls and the Activity's lifecycle). Each call goes to
 * ChannelManager with its arguments in the order written; the calls without an Activity use the
 * one given to wdInital. ChannelManager's results come back to the plugin's listener.
 */
public class Commplatform {

    /**
     * Set only by wdInital; exit and the lifecycle calls hand it to ChannelManager, so it is null
     * if they come before init.
     */
    private Activity mActivity;
    /**
     * Set by wdSetListener; every callback below calls it directly, so it has to be set before
     * ChannelManager reports anything.
     */
    private FawChannelListener mListener;

    /**
     * Created once per Commplatform, so ChannelManager receives the same listener object however
     * often wdSetListener runs.
     */
    private final IChannelListener channelListener = new IChannelListener() {
        @Override
        public void onInit() {
            mListener.onInit();
        }

        @Override
        public void onLoginResult(ResultAccount account) {
            // Copied field by field: the uid becomes the uuid and the token becomes the session
            // id, alongside name, real-name, adult and extension.
            LoginResult loginResult = new LoginResult();
            loginResult.setUuid(account.getUid());
            loginResult.setUsername(account.getUsername());
            loginResult.setSessionId(account.getToken());
            loginResult.setIsTrueName(account.isTrueName());
            loginResult.setAdult(account.isAdult());
            loginResult.setExtension(account.getExtension());
            mListener.onLoginResult(loginResult);
        }

        @Override
        public void onEnterGameResult() {
            mListener.onEnterGameResult();
        }

        @Override
        public void onRealNameResult() {
            // The real-name result reaches the plugin under its ID-verification name.
            mListener.onIDVerification();
        }

        @Override
        public void onPayResult(String orderId) {
            mListener.onPayResult(orderId);
        }

        @Override
        public void onLogout() {
            mListener.onLogout();
        }

        @Override
        public void onExitResult() {
            mListener.onExitResult();
        }

        @Override
        public void onResult(int code, String msg) {
            mListener.onResult(code, msg);
        }
    };

    public void wdSetListener(FawChannelListener listener) {
        mListener = listener;
        ChannelManager.getInstance().setSdkListener(channelListener);
    }

    public void wdInital(Activity activity, String appId, String appKey) {
        // The Activity is stored before init runs, and the later exit and lifecycle calls use this
        // same Activity.
        mActivity = activity;
        ChannelManager.getInstance().init(activity, appId, appKey);
    }

    public void wdLogin() {
        ChannelManager.getInstance().login();
    }

    public void wdLogout() {
        ChannelManager.getInstance().logout();
    }

    public void wdSubExtraData(String type, String serverId, String serverName, String roleId, String roleName,
                               String roleLevel, String payLevel, String createTime, String extendStr) {
        ChannelManager.getInstance().submitExtraData(type, serverId, serverName, roleId, roleName, roleLevel, payLevel, createTime, extendStr);
    }

    public void wdPay(String price, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String productName, String productId, String order, String extend) {
        // This parameter order (price, server, role, product, order, extend) is not the older
        // PayParams constructor's, so callers follow this one.
        ChannelManager.getInstance().pay(price, serverName, serverId, roleName, roleId, roleLevel, productName, productId, order, extend);
    }

    public void wdExit() {
        // Exits through the Activity stored by wdInital, not whichever one is on screen now.
        ChannelManager.getInstance().exitGame(mActivity);
    }

    public void onActivityPause() {
        ChannelManager.getInstance().onActivityPause(mActivity);
    }

    public void onActivityResume() {
        ChannelManager.getInstance().onActivityResume(mActivity);
    }

    public void onActivityDestroy() {
        ChannelManager.getInstance().onActivityDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result and permission callbacks carry no Activity, so they go to ChannelManager without
        // the stored one.
        ChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The older engine's event hook (login 10001, role 10003/10004, logout 10005, pay 10006): logged. */
    public void onSuccessResult(int code, String msg) {
        LogUtil.d("onSuccessResult : " + code + " " + msg);
    }

    /**
     * Same as the two-argument form, with the extra payload appended to the log line.
     */
    public void onSuccessResult(int code, String msg, String data) {
        LogUtil.d("onSuccessResult : " + code + " " + msg + " " + data);
    }

    /**
     * The bean is printed through its toString.
     */
    public void onSuccessResult(int code, String msg, LoginResultBean data) {
        LogUtil.d("onSuccessResult : " + code + " " + msg + " " + data);
    }

    /** ChannelManager gets the application's steps from FawChannelApplication itself. */
    public void onApplicationCreate(Application application) {
        // Writes a debug line and does nothing else.
        LogUtil.d("onApplicationCreate : " + application);
    }
}
