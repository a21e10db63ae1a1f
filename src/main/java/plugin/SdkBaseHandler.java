/*
 * Base for channel handlers. Subclasses implement the activity lifecycle, login, pay and other
 * channel hooks, while this class supplies shared helpers that forward to the MergeSdkCore
 * singleton. init stores the activity, decodes the Base64 extension field of the channel info JSON
 * and hands the parsed object to loadExtension, which is how a subclass receives its channel
 * configuration. Real-name requests go to UserDelegate when its plugin reports support and
 * otherwise to MergeSdkCore.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;

import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.models.MergeUserResult;

import com.cyvatix.merge.utils.Logger;
import sdk.merge.MergeSdkCore;

import org.json.JSONObject;

public abstract class SdkBaseHandler {
    /**
     * Resolved once when the handler is constructed; the helper methods use this field, while
     * init, getUserResult and the error path of UserDelegate look the singleton up again.
     */
    public final MergeSdkCore sdk = MergeSdkCore.getInstance();
    public Activity activity;

    /**
     * 初始化
     */
    public abstract void onCreate(Activity activity);

    public void init(Activity activity) {
        try {
            this.activity = activity;

            // Channel info that is not JSON, lacks an extension key, or decodes to text that is
            // not JSON throws here or below; the error is logged and loadExtension is never
            // called, although activity is already set.
            JSONObject channelInfo = new JSONObject(MergeSdkCore.getInstance().getChannelInfo());
            String extension = channelInfo.getString("extension");
            // The decoded bytes become a String in the platform default charset before being
            // parsed as JSON.
            String extensionJson = new String(Base64.decode(extension.getBytes(), Base64.DEFAULT));

            Logger.log("Extension : " + extensionJson);
            JSONObject jsonObject = new JSONObject(extensionJson);
            loadExtension(jsonObject);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 执行onNewIntent方法)
     */
    public abstract void onNewIntent(Intent intent);

    /**
     * 执行onActivityResult方法)
     */
    public abstract void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    /**
     * 执行onCofigurationChanged方法
     */
    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * 执行onRestart方法
     */
    public abstract void onRestart(Activity activity);

    /**
     * 执行onFinish方法
     */
    public abstract void onFinish(Activity activity);

    /**
     * 执行onStart方法
     */
    public abstract void onStart(Activity activity);

    /**
     * 执行onResume方法
     */
    public abstract void onResume(Activity activity);

    /**
     * 执行onPause方法
     */
    public abstract void onPause(Activity activity);

    /**
     * 执行onStop方法
     */
    public abstract void onStop(Activity activity);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    /**
     * 调起登录界面
     */
    public abstract void login();

    /**
     * 退出游戏接口, 供CP调用
     */
    public abstract void exit(Activity activity);

    /**
     * 登出事件
     */
    public abstract void logout();

    public abstract void pay(MergePayParams payInfo);


    public abstract void showFloat();

    /**
     * 单独接入实名认证接口
     */
    public abstract void onAccountChanged(String result);

    /**
     * 提交游戏扩展数据
     */
    public abstract void submitExtraData(MergeUserExtraData extraData);

    /**
     * 处理解码后的extension配置
     */
    public abstract void loadExtension(JSONObject args);


    /**
     * 保存变量
     */
    public abstract void onSaveState(Bundle outState);

    /**
     * 获得权限
     */
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 返回login方法返回的结果
     */
    public MergeUserResult getUserResult() {
        // Reads the login result that MergeSdkCore holds; the handler stores no user state of its
        // own.
        return MergeSdkCore.getInstance().getLoginResult();
    }

    public void showAccountCenter() {
        sdk.onLogoutResult();
    }

    public void showMessage(String msg) {
        // A duration of 3 is passed along; showMessageWithDuration hands the message and duration
        // to MergeSdkCore.onPayResult.
        showMessageWithDuration(msg, 3);
    }

    public void showMessageWithDuration(String msg, int duration) {
        sdk.onPayResult(msg, duration);
    }


    public void showToolbar() {
        // Only calls MergeSdkCore.onExitResult; this class keeps no toolbar state.
        sdk.onExitResult();
    }

    public void hideToolbar() {
        sdk.onInit();
    }

    /**
     * 单独接入实名认证接口
     */
    public void realNameRegisterFromJson(JSONObject jsonObject) {
        // Serializes the object with JSONObject.toString and then follows the same path as
        // realNameRegister.
        realNameRegister(jsonObject.toString());
    }

    /**
     * 单独接入实名认证接口
     */
    public void realNameRegister(String msg) {
        // UserDelegate.isSupported returns false when its plugin is null (after reporting an
        // error), when the plugin declines, or when the plugin throws. All three cases fall
        // through to verifyNormalChannelLogin with the same message.
        if (UserDelegate.getInstance().isSupported()) {
            Logger.log("渠道支持单独调用实名认证接口,调用渠道实名认证接口");
            UserDelegate.getInstance().onAccountChanged(msg);
        } else {
            Logger.log("渠道不支持单独调用实名认证接口,回调实名认证成功给CP");
            sdk.verifyNormalChannelLogin(msg);
        }
    }

    /**
     * 回传实名信息
     */
    public void setExtraData(JSONObject jsonObject) {
        // The JSON text goes to MergeSdkCore.onRealNameResult.
        sdk.onRealNameResult(jsonObject.toString());
    }

    public void submitRoleInfo(String msg) {
        // The role message is handed to MergeSdkCore.showToast.
        sdk.showToast(msg);
    }

    public void notifyResult(int code, String msg) {
        sdk.notifyResult(code, msg);
    }

}
