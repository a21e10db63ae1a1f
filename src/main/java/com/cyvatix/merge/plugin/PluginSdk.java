/*
 * Base class for a channel SDK adapter: subclasses implement the abstract login, pay, exit,
 * realName, extra-data and activity lifecycle hooks, and the public on* methods relay channel
 * results back to MergeManager. init must run first with the host activity; it decodes channel
 * configuration from MergeManager and hands it to initChannelSdk. Login results pass through
 * PluginUser's real-name step when the channel supports it.
 */
package com.cyvatix.merge.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;

import com.cyvatix.merge.manager.MergeManager;
import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.models.MergeUserResult;
import com.cyvatix.merge.utils.Logger;

import org.json.JSONObject;

public abstract class PluginSdk {

    protected Activity mActivity;
    /**
     * Captured once when the adapter is constructed; the relay methods below reach MergeManager
     * through this field.
     */
    private final MergeManager sdkImpl = MergeManager.getInstance();

    /**
     * Expects getChannelInfo to be a JSON object whose extension field is Base64 text encoding
     * another JSON object, e.g. extension "e30=" decodes to {}, so initChannelSdk receives an
     * empty object.
     */
    public void init(Activity activity) {
        try {
            mActivity = activity;
            JSONObject dataObj = new JSONObject(MergeManager.getInstance().getChannelInfo());
            String extension = dataObj.getString("extension");

            // Converts between bytes and text with the platform default charset.
            String extensionStr = new String(Base64.decode(extension.getBytes(), Base64.DEFAULT));
            Logger.log("Extension : "+extensionStr);
            // A decode or parse failure is caught and logged, so initChannelSdk is skipped while
            // mActivity is already set.
            initChannelSdk(new JSONObject(extensionStr));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Receives the decoded extension object; it runs only when init has parsed it successfully.
     */
    protected abstract void initChannelSdk(JSONObject extension);

    public void showToast(String msg){
        sdkImpl.showToast(msg);
    }

    protected abstract void submitExtraData(MergeUserExtraData userExtraData);

    protected abstract void login();

    protected abstract void switchLogin();

    protected abstract void logout();

    protected abstract void pay(MergePayParams params);

    protected abstract void exit(Activity activity);

    public Activity getActivity() {
        return mActivity;
    }

    public MergeUserResult getUserResult(){
        return MergeManager.getInstance().getLoginResult();
    }

    protected abstract void realName(String extraData);

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    protected abstract void onNewIntent(Intent intent);

    protected abstract void onConfigurationChanged(Configuration newConfig);

    protected abstract void onStart(Activity activity);

    protected abstract void onRestart(Activity activity);

    protected abstract void onResume(Activity activity);

    protected abstract void onPause(Activity activity);

    protected abstract void onStop(Activity activity);

    protected abstract void onDestroy(Activity activity);

    protected abstract void onCreate(Activity activity);

    protected abstract void onWindowFocusChanged(boolean hasFocus);

    protected abstract void onSaveInstanceState(Bundle outState);

    /*
     *   Common Method
     */
    public void onInit() {
        sdkImpl.onInit();
    }

    /**
     * 渠道登录结果回调,转为字符串后交由合并SDK处理
     * @param userResult 渠道登录结果
     */
    public void onLoginResult(JSONObject userResult) {
        onLoginResult(userResult.toString());
    }

    /**
     * With real-name support, the raw result goes to PluginUser.realName and MergeManager is not
     * called here; otherwise it goes straight to normalChannelLoginResult.
     */
    public void onLoginResult(String userResult) {
        if (PluginUser.getInstance().supportRealNameMethod()){
            Logger.log("渠道支持单独调用实名认证接口,调用渠道实名认证接口");
            PluginUser.getInstance().realName(userResult);
        }else {
            Logger.log("渠道不支持单独调用实名认证接口,回调实名认证成功给CP");
            sdkImpl.normalChannelLoginResult(userResult);
        }
    }
    /**
     * MergeManager takes the real-name result as text, so the JSON is converted to a string first.
     */
    public void onRealNameResult(JSONObject json){
        sdkImpl.onRealNameResult(json.toString());
    }
    public void onLogoutResult() {
        sdkImpl.onLogoutResult();
    }

    /**
     * Sets the retry count to 3 and passes it to the two-argument form.
     */
    public void onPayResult(String result) {
        onPayResult(result, 3);
    }

    public void onPayResult(String result, int retryCount) {
        // retryCount is passed on unchanged; this class does no retrying itself.
        sdkImpl.onPayResult(result, retryCount);
    }

    public void onExitResult() {
        sdkImpl.onExitResult();
    }

    public void onResult(int code, String msg) {
        sdkImpl.onResult(code, msg);
    }
}
