/*
 * Bridges the plugin layer to the channel SDK through one lazily built singleton, which FawUser,
 * FawPay and its own listener all reach. Plugin calls become wd-prefixed channel calls, and
 * channel callbacks become the base class's onInit, onResult, onLoginResult, onPayResult,
 * onLogoutResult and onExitResult. initChannelSdk registers the listener and then initialises the
 * channel with an app id and key read from config JSON. An exception during initialisation is
 * reported as an init failure. Exceptions in login, logout, pay, exit and extra-data submission
 * are only printed. Several lifecycle hooks are left empty.
 */
package com.cyvatix.channel.faw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvatro.sdk.FawChannelCode;
import com.fenvatro.sdk.FawChannelListener;
import com.fenvatro.sdk.FawChannelSdk;
import com.fenvatro.sdk.inner.base.LoginResult;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.plugin.PluginSdk;
import com.cyvatix.merge.utils.Logger;

import org.json.JSONObject;

/**
 * 此类主要进行第三方SDK相关操作
 */
public class FawSdk extends PluginSdk {


    /**
     * The single shared instance; because the constructor is private, getInstance is the only way
     * to obtain it.
     */
    private static FawSdk instance;

    public static FawSdk getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (FawSdk.class) {
                if (instance == null) {
                    instance = new FawSdk();
                }
            }
        }
        return instance;
    }

    private FawSdk() {

    }


    @Override
    protected void initChannelSdk(JSONObject channelSdk) {
        Logger.log("Init Channel Sdk , " + channelSdk);
        try {
            // The first keys may be absent or empty; then the other keys are read, and when those
            // are absent too the catch reports an init failure.
            String appId = channelSdk.optString("appid");
            if (TextUtils.isEmpty(appId)) {
                appId = channelSdk.getString("APPID");
            }
            String appKey = channelSdk.optString("cpLoginKey");
            if (TextUtils.isEmpty(appKey)) {
                appKey = channelSdk.getString("APPSECRET");
            }
            Logger.log("AppId : " + appId);
            // The listener is set before wdInital so results raised during initialisation have a
            // receiver; each callback goes through getInstance, which returns this same object.
            FawChannelSdk.getInstance().wdSetListener(new FawChannelListener() {
                @Override
                public void onResult(int code, String msg) {
                    // Five channel failure codes are mapped to their plugin counterparts, e.g.
                    // COM_PAY_COIN_FAIL becomes CODE_PAY_FAIL; any other code reaches onResult
                    // unmapped, with the channel's own numeric value.
                    switch (code) {
                        case FawChannelCode.COM_INIT_SDK_FAIL:
                            FawSdk.getInstance().onResult(MergeCode.CODE_INIT_FAIL, msg);
                            break;
                        case FawChannelCode.COM_LOGIN_ACCOUNT_FAIL:
                            FawSdk.getInstance().onResult(MergeCode.CODE_LOGIN_FAIL, msg);
                            break;
                        case FawChannelCode.COM_PAY_COIN_FAIL:
                            FawSdk.getInstance().onResult(MergeCode.CODE_PAY_FAIL, msg);
                            break;
                        case FawChannelCode.COM_LOGOUT_PLT_FAIL:
                            FawSdk.getInstance().onResult(MergeCode.CODE_LOGOUT_FAIL, msg);
                            break;
                        case FawChannelCode.COM_TRUENAME_FAIL:
                            FawSdk.getInstance().onResult(MergeCode.CODE_REAL_NAME_FAIL, msg);
                            break;
                        default:
                            FawSdk.getInstance().onResult(code, msg);
                            break;
                    }
                }

                @Override
                public void onInit() {
                    FawSdk.getInstance().onInit();
                }

                @Override
                public void onLoginResult(LoginResult loginResult) {
                    // Only the extension of the login result is forwarded; a null loginResult
                    // would throw inside this callback.
                    FawSdk.getInstance().onLoginResult(loginResult.getExtension());
                }

                @Override
                public void onLogout() {
                    FawSdk.getInstance().onLogoutResult();
                }

                @Override
                public void onPayResult(String orderId) {
                    Logger.log("6kw , orderId : " + orderId);
                    FawSdk.getInstance().onPayResult(orderId);
                }

                // Entering the game and identity verification produce no result for the base
                // class.
                @Override
                public void onEnterGameResult() {

                }

                @Override
                public void onIDVerification() {
                }

                @Override
                public void onExitResult() {
                    FawSdk.getInstance().onExitResult();
                }

            });
            // The inherited mActivity is passed as the host activity; an exception thrown by this
            // call is also caught below and reported as an init failure.
            FawChannelSdk.getInstance().wdInital(mActivity, appId, appKey);
        } catch (Exception e) {
            // Any failure here is reported as the channel's init failure.
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text null, so onResult always
            // receives a non-null string.
            FawSdk.getInstance().onResult(MergeCode.CODE_INIT_FAIL, String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void login() {
        try {
            // An exception here is only printed and no login failure is reported, so the caller
            // learns of failures only through the listener.
            FawChannelSdk.getInstance().wdLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void logout() {
        try {
            FawChannelSdk.getInstance().wdLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void realName(String extension) {

    }

    @Override
    protected void submitExtraData(MergeUserExtraData mergeUserExtraData) {
        Logger.log("5aw --> submitExtraData , MergeUserExtraData : " + mergeUserExtraData);
        try {
            // A null data type would throw here, and the catch below would swallow it, so no extra
            // data would be sent.
            String stepType = mergeUserExtraData.getDataType().getValue();
            // Concatenation turns the server id into text; a null reference would become the text
            // null rather than throw.
            String serverId = "" + mergeUserExtraData.getServerId();
            String serverName = mergeUserExtraData.getServerName();
            String roleId = mergeUserExtraData.getRoleId();
            String roleName = mergeUserExtraData.getRoleName();
            String roleLevel = mergeUserExtraData.getRoleLevel();
            String roleVip = mergeUserExtraData.getRoleVipLevel();
            // The extension is sent as the rank argument and goes last in the call, after the
            // creation time; keep this order when changing the argument list.
            String roleRank = mergeUserExtraData.getExtension();
            String roleCreateTime = mergeUserExtraData.getRoleCreateTime();
            FawChannelSdk.getInstance().wdSubExtraData(stepType, serverId, serverName, roleId, roleName, roleLevel, roleVip, roleCreateTime, roleRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void switchLogin() {

    }

    @Override
    protected void exit(Activity activity) {
        try {
            // As with login, an exit failure is only printed and produces no exit result.
            FawChannelSdk.getInstance().wdExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause(Activity activity) {
        // These lifecycle calls are not wrapped in try, so an exception from the channel
        // propagates to the caller.
        FawChannelSdk.getInstance().onActivityPause();
    }

    @Override
    protected void onResume(Activity activity) {
        FawChannelSdk.getInstance().onActivityResume();
    }

    @Override
    protected void onDestroy(Activity activity) {
        FawChannelSdk.getInstance().onActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FawChannelSdk.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FawChannelSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void pay(MergePayParams mergePayParams) {
        Logger.log("6kw --> pay , MergePayParams : " + mergePayParams);
        try {
            // The total is buy count times unit price, turned into text; two items at price 6 send
            // the product, 12, with no rounding or currency conversion done here.
            String price = "" + (mergePayParams.getBuyNum() * mergePayParams.getPrice());
            String serverName = mergePayParams.getServerName();
            // Concatenation turns the server id into text; a null reference would be sent as the
            // text null.
            String serverId = mergePayParams.getServerId()+"";
            String playerName = mergePayParams.getRoleName();
            String playerId = mergePayParams.getRoleId();
            String playerLevel = "" + mergePayParams.getRoleLevel();
            String productName = mergePayParams.getProductName();
            String productId = mergePayParams.getProductId();
            // The plugin's order id goes to the channel as its outTradeNo, and the extension is
            // sent as extraData.
            String outTradeNo = mergePayParams.getOrderId();
            String extraData = mergePayParams.getExtension();
            FawChannelSdk.getInstance().wdPay(price, serverName, serverId, playerName, playerId, playerLevel, productName, productId, outTradeNo, extraData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This hook and the ones below do nothing for this channel, so the matching FawUser calls have
     * no effect.
     */
    @Override
    protected void onStart(Activity activity) {

    }

    @Override
    protected void onCreate(Activity activity) {

    }

    @Override
    protected void onStop(Activity activity) {

    }

    @Override
    protected void onRestart(Activity activity) {

    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

    }
}
