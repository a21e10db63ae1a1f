/*
 * Acts as the single hub between the game and the channel login and payment plugins. The host
 * forwards Application and Activity callbacks here, and they are passed on to UserDelegate, to an
 * optional channel LifecycleCallback loaded by class name, and to a manager created by reflection
 * when isGameEmergency is set. Startup runs init, then initSdk after 200 ms, then an optional
 * permission request, then initChannelInfo and the channel server reply; isInited only turns true
 * when onInit is called. Login, logout, switchAccount, pay and submitExtraData all pass
 * checkInitState and checkLoginState first, and these read the shared isInited, isLoggedIn and
 * loginResult fields. Server replies fill the channel ID fields, and results reach the game
 * through one IMergeListener, mostly by way of notifyResult.
 */
package sdk.merge;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvatix.extension.permission.interfaces.IPermissionRequestCallback;

import com.cyvatix.extension.common.manager.MsaManager;
import com.cyvatix.extension.common.manager.SimulatorManager;
import com.cyvatix.extension.common.ui.LoadingDialog;
import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.merge.interfaces.IMergeListener;
import com.cyvatix.merge.interfaces.emergency.ILoginCallback;
import com.cyvatix.merge.manager.MergeConfigs;
import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.models.MergeUserResult;
import com.cyvatix.merge.ui.UpdateActivity;

import app.permission.PermissionManager2;

import sdk.lifecycle.LifecycleCallback;
import sdk.lifecycle.SdkCallback;

import com.cyvatix.merge.interfaces.dialog.IMessageDialogCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.cyvatix.merge.models.SdkParams;
import com.cyvatix.merge.models.DialogConfig;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.OrderParams;

import plugin.PayDelegate;
import plugin.PluginLoader;
import plugin.UserDelegate;

import com.cyvatix.merge.ui.dialog.ExitDialog;
import com.cyvatix.merge.ui.dialog.MessageDialog;

import org.json.JSONObject;

import com.cyvatix.merge.utils.Logger;

import com.cyvatix.extension.common.manager.CommonConfigs;

import com.cyvatix.extension.common.utils.base.BaseLogger;

/**
 * All state lives in plain, unsynchronized instance fields of the one shared object. Calls on the
 * main thread, network callbacks and the heartbeat thread all read them, so the flags reflect
 * whichever write happened last.
 */
public class MergeSdkCore {

    private static MergeSdkCore instance;

    /**
     * Creates the instance lazily. The second null check, made inside the class lock, stops two
     * first calls that race each other from each building an instance.
     */
    public static MergeSdkCore getInstance() {
        if (MergeSdkCore.instance == null) {
            synchronized (MergeSdkCore.class) {
                if (MergeSdkCore.instance == null) {
                    MergeSdkCore.instance = new MergeSdkCore();
                }
            }
        }
        return MergeSdkCore.instance;
    }

    //region 属性变量
    private String gameId; //游戏ID
    /**
     * Stored by init and only handed out through getGameKey in this class.
     */
    private String gameKey; //游戏密钥
    /**
     * Stays empty until captureUserAgent manages to build a WebView.
     */
    private String userAgent = "";//UA
    /**
     * Set by initSdk, not by init. Anything that reads it before the delayed initSdk has run sees
     * null, for example getGameName's resource fallback or showToast.
     */
    private Activity activity;//activity界面
    /**
     * Only the first non-null listener given to setListener is kept. Most result paths call it
     * without a null check, so it must be set before init.
     */
    private IMergeListener listener;//游戏回调
    /**
     * Only onInit sets this to true. The channel server reply handled in initChannelInfo does not,
     * and exit, INIT_FAIL and onReInit clear it again.
     */
    private boolean isInited;//是否初始化
    private boolean isLoggedIn;//是否登录
    /**
     * Read from MergeConfigs in initSdk. It decides whether a failed checkInitState also puts up
     * the retry dialog.
     */
    private boolean isShowReInitDialog; //是否显示初始化提示框
    /**
     * Holds the last role data from submitExtraData and goes out with every heartbeat. It is null
     * until the game submits role data once.
     */
    private MergeUserExtraData extraData = null; //游戏角色数据
    private LoadingDialog loadingDialog; //加载弹框
    private MessageDialog messageDialog; //提示框
    /**
     * Replaced on each successful login by startHeartBeat and shut down by logout or exit.
     */
    private ScheduledExecutorService heartBeatExecutor; //心跳
    private boolean isSimulator; //是否模拟器
    /**
     * Read in initChannelInfo. When true, login, pay, init and destroy go through the reflected
     * manager in pwManager instead of UserDelegate and PayDelegate.
     */
    private boolean isGameEmergency; //是否弹药游戏
    /**
     * Set to a non-null value together with isLoggedIn only after a verified login.
     * checkLoginState needs both.
     */
    private MergeUserResult loginResult; //登录信息
    private SdkParams sdkParams; //SDK参数
    /**
     * Filled only when localChannelId is 15. It is then copied into orders when either the local
     * or the server channel is 15, and it is always passed to checkOrderStatus.
     */
    private String channelLoginData = ""; //渠道登录Data
    /**
     * Defaults to 2 and is replaced by MERGE_CHANNEL from the developer config in init. It is
     * compared with the server IDs to set isSwitchLogin and isSwitchPay.
     */
    private int localChannelId = 2; //本地包渠道ID
    /**
     * Replaced by the subChannelId manifest metadata in initSdk, and the same value also seeds
     * both server sub-channel IDs.
     */
    private String localSubChannelId = "0"; //本地包子渠道ID
    /**
     * Set from sdkChannelID in the channel server reply by parseChannelResult. It stays 0 when
     * that key is missing.
     */
    private int sdkChannelId = 0; //渠道服登录ID
    private String sdkSubChannelId = "0"; //渠道服登录子ID
    /**
     * Copied from the login channel in parseChannelResult, then overwritten by the sdkChannelID of
     * each order reply before switchPay reads it.
     */
    private int sdkPayChannelId = 0; //渠道服充值ID
    private String sdkPaySubChannelId = "0"; //渠道服充值子ID
    /**
     * Only set on a successful login when isGameEmergency is true and the login extension is a
     * JSON object.
     */
    private int signInChannelId = 0; // 登录的渠道ID（弹药渠道服返回）
    private String signInSubChannelId = "0"; // 登录的子渠道ID（弹药渠道服返回）
    /**
     * Holds the raw channel server reply. After an emergency login it is replaced by a built JSON
     * wrapper around the extension's param.
     */
    private String channelInfo;//渠道服返回信息
    private boolean isUpdateGame; //游戏是否需要资源更新
    /**
     * Holds the download URL after Base64 and URL decoding. It is only set when the channel reply
     * marks isUpdateGame.
     */
    private String updateUrl; // 更新URL
    private boolean isForceUpdate; //是否强制更新
    /**
     * Base64-decoded adInitParams from the channel reply. It is left unchanged when that key is
     * empty.
     */
    private String adInitData; // 广告SDK 初始化 Data
    /**
     * True when the login channel returned by the server differs from localChannelId.
     */
    private boolean isSwitchLogin; //是否切换登录渠道
    /**
     * Worked out again on each non-emergency payment, by comparing localChannelId with the pay
     * channel of that order reply.
     */
    private boolean isSwitchPay; //是否切换充值渠道
    /**
     * Set from the decoded login extension for shell games, or by the game through setExtension.
     */
    private String extension;
    /**
     * Created lazily by reflection in createEmergencyManager. It stays null if that class cannot
     * be loaded, and then every emergency call is skipped.
     */
    private Object pwManager; //弹药管理器
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The channel's lifecycle class, instantiated by name while the Application attaches its base
     * context. It stays null when no class name is configured.
     */
    private LifecycleCallback proxyDelegate;
    //endregion


    //region Activity生命周期
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Builds a throwaway WebView to read the default user agent, then forwards activity creation
     * to UserDelegate. Both steps share one try, so if the WebView cannot be built,
     * UserDelegate.onCreate is skipped too and userAgent stays empty.
     */
    public void captureUserAgent(Activity activity) {
        Logger.log("onActivityCreate --> " + activity);
        try {
            this.userAgent = new WebView(activity).getSettings().getUserAgentString();
            Logger.log("UserAgent : " + this.userAgent);
            UserDelegate.getInstance().onCreate(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each onActivity* method logs and forwards its arguments unchanged to UserDelegate. The
     * channel plugin only sees lifecycle events that the host activity passes on through these
     * methods.
     */
    public void onActivityRestart(Activity activity) {
        Logger.log("onActivityRestart --> " + activity);
        UserDelegate.getInstance().onRestart(activity);
    }

    public void onActivityStart(Activity activity) {
        Logger.log("onActivityStart --> " + activity);
        UserDelegate.getInstance().onStart(activity);
    }

    public void onActivityResume(Activity activity) {
        Logger.log("onActivityResume --> " + activity);
        UserDelegate.getInstance().onResume(activity);
    }

    public void onActivityPause(Activity activity) {
        Logger.log("onActivityPause --> " + activity);
        UserDelegate.getInstance().onPause(activity);
    }

    public void onActivityStop(Activity activity) {
        Logger.log("onActivityStop --> " + activity);
        UserDelegate.getInstance().onStop(activity);
    }

    /**
     * Besides forwarding to UserDelegate, this calls onDestroy on the emergency manager. Because
     * getEmergencyMethod creates the manager if it is absent, a destroy can be the first thing to
     * instantiate it.
     */
    public void onActivityDestroy(Activity activity) {
        Logger.log("onActivityDestroy --> " + activity);
        UserDelegate.getInstance().onDestroy(activity);
        try {
            if (this.isGameEmergency) {
                Method method = getEmergencyMethod("onDestroy");
                if (method != null) {
                    method.invoke(pwManager);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onActivityWindowFocusChanged(boolean hasFocus) {
        Logger.log("onActivityWindowFocusChanged --> " + hasFocus);
        UserDelegate.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        Logger.log("onActivityConfigurationChanged --> " + newConfig);
        UserDelegate.getInstance().onConfigurationChanged(newConfig);
    }

    public void onActivityNewIntent(Intent intent) {
        Logger.log("onActivityNewIntent --> " + intent);
        UserDelegate.getInstance().onNewIntent(intent);
    }

    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("onActivityRequestPermissionsResult --> " + requestCode + " , " + Arrays.toString(permissions) + " , " + Arrays.toString(grantResults));
        UserDelegate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult --> " + requestCode + " , " + resultCode + " , " + data);
        UserDelegate.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onActivitySaveInstanceState(Bundle outState) {
        Logger.log("onActivitySaveInstanceState --> " + outState);
        UserDelegate.getInstance().onSaveState(outState);
    }
    //endregion

    //region SDK信息
    public String getSdkVersion() {
        // A fixed value that is not read from any config; initChannelInfo logs it.
        return "5.0.0";
    }

    /**
     * Prefers GAME_NAME from the developer config loaded in init. Otherwise it reads the app_name
     * string resource through activity, which needs initSdk to have run.
     */
    public String getGameName() {
        if (this.sdkParams != null && this.sdkParams.contains("GAME_NAME")) {
            return this.sdkParams.getString("GAME_NAME");
        }
        return this.activity.getResources().getString(ResourceHelper.getStringId(this.activity, "app_name"));
    }

    /**
     * Falls back to "1" when the developer config has no GAME_VERSION or has not been loaded yet.
     */
    public String getGameVersion() {
        if (this.sdkParams != null && this.sdkParams.contains("GAME_VERSION")) {
            return this.sdkParams.getString("GAME_VERSION");
        }
        return "1";
    }

    /**
     * Returns the same value as getLocalChannelId, as a decimal string; for example 2 becomes "2".
     */
    @Deprecated
    public String getLocalChannelIdText() {
        return String.valueOf(localChannelId);
    }

    public int getLocalChannelId() {
        return this.localChannelId;
    }

    public int getSdkChannelId() {
        return this.sdkChannelId;
    }

    public int getSdkPayChannelId() {
        return this.sdkPayChannelId;
    }

    public String getSdkPaySubChannelId() {
        return this.sdkPaySubChannelId;
    }

    /**
     * Returns the same field as getLocalSubChannelId.
     */
    @Deprecated
    public String getLocalSubChannelIdLegacy() {
        return this.localSubChannelId;
    }

    public String getLocalSubChannelId() {
        return this.localSubChannelId;
    }

    public String getSdkSubChannelId() {
        return this.sdkSubChannelId;
    }

    /**
     * Returns the same field as getSdkSubChannelId.
     */
    @Deprecated
    public String getSdkSubChannelIdLegacy() {
        return this.sdkSubChannelId;
    }

    /**
     * Overrides the flag taken from the channel reply. onInit and an INIT_FAIL result read it to
     * decide whether to open UpdateActivity.
     */
    public void setUpdateGame(boolean updateGame) {
        this.isUpdateGame = updateGame;
    }

    public boolean isSimulator() {
        return isSimulator;
    }

    public boolean isGameEmergency() {
        return isGameEmergency;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getGameKey() {
        return this.gameKey;
    }

    public MergeUserResult getLoginResult() {
        return this.loginResult;
    }

    public int getSignInChannelId() {
        return signInChannelId;
    }

    public String getSignInSubChannelId() {
        return signInSubChannelId;
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean isForceUpdate() {
        return this.isForceUpdate;
    }

    public String getUpdateUrl() {
        return this.updateUrl;
    }

    public boolean isSwitchLogin() {
        return this.isSwitchLogin;
    }

    public boolean isSwitchPay() {
        return this.isSwitchPay;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(final String extension) {
        this.extension = extension;
    }
    //endregion

    //region 设置、存储等
    public void runOnMainThread(Runnable runnable) {
        Logger.log("runOnMainThread --> " + runnable);
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else {
            this.activity.runOnUiThread(runnable);
        }
    }

    /**
     * The try only covers posting the runnable. Errors thrown while the dialog is being built
     * happen later on the main thread and are not caught here.
     */
    public void showLoadingDialog(final Activity activity, final String message) {
        Logger.log("Show Loading Dialog , " + message);
        try {
            runOnMainThread(() -> displayLoadingDialog(activity, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingDialog() {
        Logger.log("Dismiss Loading Dialog");
        try {
            runOnMainThread(this::dismissLoadingDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses a dialog that is still showing before building a new one, because the field is
     * overwritten and the old instance could not be dismissed afterwards.
     */
    private void displayLoadingDialog(Activity activity, String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dismissLoadingDialog();
        }
        loadingDialog = new LoadingDialog(activity, message);
        loadingDialog.show();
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden, so calling it twice is
     * harmless.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Posts the display to the main thread in the same way as the loading dialog. A null callback
     * is allowed and is replaced in displayMessageDialog.
     */
    public void showMessageDialog(final Activity activity, final DialogConfig params, final IMessageDialogCallback dialogListener) {
        Logger.log("Show Message Dialog , " + params + " , callback : " + dialogListener);
        try {
            runOnMainThread(() -> displayMessageDialog(dialogListener, activity, params));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void hideMessageDialog() {
        Logger.log("Dismiss Message Dialog");
        try {
            runOnMainThread(this::dismissMessageDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one message dialog is tracked at a time. With a null listener, both buttons simply hide
     * the dialog; a listener that is given must hide the dialog itself, as showReInitDialog's
     * does.
     */
    private void displayMessageDialog(IMessageDialogCallback dialogListener, Activity activity, DialogConfig params) {
        if (messageDialog != null && messageDialog.isShowing()) {
            dismissMessageDialog();
        }
        if (dialogListener == null) {
            messageDialog = new MessageDialog(activity, params, new IMessageDialogCallback() {
                @Override
                public void onCancelClick() {
                    Logger.log("Cancel Click");
                    hideMessageDialog();
                }

                @Override
                public void onSubmitClick() {
                    Logger.log("Submit Click");
                    hideMessageDialog();
                }
            });
        } else {
            messageDialog = new MessageDialog(activity, params, dialogListener);
        }
        messageDialog.show();
    }

    private void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }
    //endregion

    public void setListener(final IMergeListener listener) {
        Logger.log("SetListener --> " + listener);
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    //region 退出、注销
    public void showExitDialog(final Activity activity) {
        Logger.log("Show Exit Dialog ");
        try {
            runOnMainThread(() -> new ExitDialog(activity).show());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once isInited is true, the exit flow goes to the channel through UserDelegate.onBackPressed.
     * Before that, the SDK's own ExitDialog is shown.
     */
    public void exit(final Activity activity) {
        Logger.log("exit --> ");
        try {
            if (this.isInited) {
                UserDelegate.getInstance().onBackPressed(activity);
            } else {
                this.showExitDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets init, login and the session all together, so after an exit the full init chain has to
     * run again before login or pay are accepted.
     */
    public void onExitResult() {
        Logger.log("onExitResult");
        try {
            this.isInited = false;
            this.isLoggedIn = false;
            this.loginResult = null;
            if (this.heartBeatExecutor != null) {
                // With the executor's default policy, shutdown cancels further periodic
                // heartbeats; a beat already running is allowed to finish.
                this.heartBeatExecutor.shutdown();
            }
            this.listener.onExitResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the channel to log out only when both init and login checks pass. The result of the
     * channel logout comes back later through onLogoutResult, not from this call.
     */
    public void logout() {
        Logger.log("logout --> ");
        try {
            if (this.checkInitState()) {
                if (this.checkLoginState()) {
                    UserDelegate.getInstance().logout();
                } else {
                    this.notifyResult(MergeCode.CODE_LOGOUT_FAIL, "用户尚未登录");
                }
            } else {
                this.notifyResult(MergeCode.CODE_LOGOUT_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the login state and the heartbeat. isInited stays true, so login can be called
     * again without another init.
     */
    public void onLogoutResult() {
        Logger.log("onLogoutResult");
        try {
            this.isLoggedIn = false;
            this.loginResult = null;
            if (this.heartBeatExecutor != null) {
                this.heartBeatExecutor.shutdown();
            }
            this.listener.onLogout();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
    //endregion

    //region init
    public void init(final Activity activity, final Boolean debug, String gameId, final String gameKey) {
        Logger.log("Init --> " + activity + " , " + debug + " , " + gameId + " , " + gameKey);
        try {
            PluginLoader.getInstance().loadPluginConfig(activity);
            this.sdkParams = PluginLoader.getInstance().loadDeveloperConfig(activity);
            Logger.log("SdkParams : " + this.sdkParams);
            this.gameId = gameId;
            this.gameKey = gameKey;
            if (this.sdkParams != null && this.sdkParams.contains("MERGE_CHANNEL")) {
                this.localChannelId = this.sdkParams.getInt("MERGE_CHANNEL");
            }
            Logger.log("LocalChannelId : " + this.localChannelId);
            // The no-argument Handler binds to the calling thread's Looper, so init must be called
            // from a thread that has one, normally the main thread. Otherwise the constructor
            // throws, the exception is logged, and initSdk never runs.
            new Handler().postDelayed(() -> initSdkDelayed(activity, debug), 200);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void initSdkDelayed(Activity activity, Boolean isDebug) {
        this.initSdk(activity, isDebug);
    }

    /**
     * Adopts the activity, reads logging and retry settings, applies the sub-channel metadata,
     * then chooses whether initChannelInfo runs directly or after a permission request.
     */
    private void initSdk(Activity activity, boolean isDebug) {
        Logger.log("Init --> " + activity + " , " + isDebug);
        try {
            // If a different activity was already stored, that old one is finished, so only one
            // game activity is tracked at a time. Passing the same activity again does nothing
            // here.
            if (this.activity != null) {
                if (!this.activity.equals(activity)) {
                    Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
                    this.activity.finish();
                }
            }
            this.activity = activity;
            BaseLogger.setPrinterLog(CommonConfigs.isPrintLogger(this.activity));
            this.isShowReInitDialog = MergeConfigs.isShowReInitDialog(this.activity);
            Logger.log("isShowReInitDialog : " + this.isShowReInitDialog);
            // A non-empty subChannelId in the manifest metadata replaces all three sub-channel
            // IDs. Otherwise they keep their default "0" until the channel reply sets the server
            // ones.
            String localSubChannelId = MetaDataUtils.getMetaData(activity, "subChannelId");
            if (localSubChannelId != null && !TextUtils.isEmpty(localSubChannelId)) {
                this.localSubChannelId = localSubChannelId;
                this.sdkSubChannelId = localSubChannelId;
                this.sdkPaySubChannelId = localSubChannelId;
            }
            Logger.log("LocalSubChannelId : " + this.localSubChannelId + " , SdkSubChannelId : " + this.sdkSubChannelId + " , SdkPaySubChannelId : " + this.sdkPaySubChannelId);
            // No request is made when the pre-author component handles permissions, or when
            // hasActiveApp is false; in both cases the code moves straight on.
            if (CommonConfigs.isPreAuthorRequestPermission(this.activity)) {
                this.initChannelInfo();
            } else {
                if (CommonConfigs.hasActiveApp(this.activity)) {
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                    // Uses request code 8. All three outcomes, including a refusal, continue to
                    // initChannelInfo, so denied permissions never stop initialization.
                    PermissionManager2.getInstance().requestPermission(activity, 8, permissions, new IPermissionRequestCallback() {
                        @Override
                        public void onPermissionsAccess(int requestCode) {
                            Logger.log("onPermissionsAccess , " + requestCode);
                            initChannelInfo();
                        }

                        @Override
                        public void onPermissionsRefused(int requestCode, List<String> pers) {
                            Logger.log("onPermissionsRefused , " + requestCode + " , " + pers);
                            initChannelInfo();
                        }

                        @Override
                        public void onPermissions() {
                            Logger.log("onPermissions");
                            initChannelInfo();
                        }
                    });
                } else {
                    this.initChannelInfo();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
    //endregion


    //region 初始化(请求渠道服)
    private void initChannelInfo() {
        Logger.log("initChannelInfo --> isInited : " + this.isInited + " ,  GameVersion : " + getGameVersion() + " , MergeSdkVersion : " + getSdkVersion());
        try {
            // Returns early once onInit has marked the SDK initialized. onReInit clears the flag
            // first so that this guard lets a retry through.
            if (this.isInited) {
                Logger.log("Sdk has Inited");
                return;
            }
            this.isSimulator = SimulatorManager.getInstance().isSimulator(this.activity);
            Logger.log("isSimulator : " + this.isSimulator + "\n" + SimulatorManager.getInstance().getDetectInfo());
            // Starts OaId here only when the pre-author component does not handle it. This mirrors
            // the split in onProxyApplicationAttachBaseContext and onProxyApplicationCreate.
            if (!CommonConfigs.isPreAuthorGetOaId(this.activity)) {
                Logger.log("===> Merge init OaId");
                MsaManager.getInstance().initOaId(this.activity);
            }
            this.isGameEmergency = MergeConfigs.isGameEmergency(this.activity);
            Logger.log("isGameEmergency: " + this.isGameEmergency);
            ServerApi.getInstance().initHttpManager(this.activity);
            // On success the reply is parsed before postActivate and initPlugin, so the channel
            // IDs and update flags are already set when those run. initChannel has to come after
            // initHttpManager.
            ServerApi.getInstance().initChannel(this.activity, new SdkCallback() {
                @Override
                public void onEvent(String key, String value) {
                    channelInfo = value;
                    Logger.log("Channel Info : " + channelInfo);
                    parseChannelResult(channelInfo);
                    Logger.log("LocalChannelId : " + localChannelId + " , SdkChannelId : " + sdkChannelId + " , SdkPayChannelId : " + sdkPayChannelId);
                    Logger.log("LocalSubChannelId : " + localSubChannelId + " , SdkSubChannelId : " + sdkSubChannelId + " , SdkPaySubChannelId : " + sdkPaySubChannelId);
                    postActivate();
                    initPlugin();
                }

                @Override
                public void onFailure(String message) {
                    Logger.log("init channel info failed, please contact SDK developer");
                    isInited = false;
                    notifyResult(MergeCode.CODE_INIT_FAIL, message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Shows the channel page through UserDelegate first, then initializes the emergency manager,
     * which is created if needed. An exception in the first step skips the second.
     */
    public void initPlugin() {
        Logger.log("init Plugin");
        try {
            UserDelegate.getInstance().onPageShow(this.activity);
            if (this.isGameEmergency) {
                Method method = this.getEmergencyMethod("init");
                if (method != null) {
                    method.invoke(this.pwManager, this.activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion 初始化(请求渠道服)


    private boolean checkInitState() {
        try {
            if (this.isInited) {
                return true;
            }
            Logger.log("checkInitState --> isShowReInitDialog : " + this.isShowReInitDialog);
            if (this.isShowReInitDialog) {
                this.showReInitDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 统一处理回调Result
     */
    public void notifyResult(int code, String message) {
        Logger.log("onResult , code : " + code + " , message : " + message);
        try {
            // A failed init clears isInited and, if an update is required, opens UpdateActivity,
            // so the game sees the update screen as well as the error code.
            if (code == MergeCode.CODE_INIT_FAIL) {
                this.isInited = false;
                Logger.log("init failed , " + message);
                Logger.log("isUpDateGame : " + this.isUpdateGame + " , isForceUpdate : " + this.isForceUpdate);
                if (MergeSdkCore.this.isUpdateGame) {
                    this.showUpdateDialog();
                }
            }
            // For a login failure whose message contains this phrase, the channel session is
            // logged out as well. The message must not be null for CODE_LOGIN_FAIL, otherwise
            // contains throws and the listener is never reached.
            if (code == MergeCode.CODE_LOGIN_FAIL && message.contains("合作商登陆验证失败")) {
                UserDelegate.getInstance().logout();
            }
            if (MergeSdkCore.this.listener != null) {
                MergeSdkCore.this.listener.onResult(code, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹药登录
     */
    private void onEmergencyLoginCallback(String username, String password) {
        loginWithCredentials(username, password, "登录中...");
    }

    //region 通用登录渠道服
    public void verifyNormalChannelLogin(String token) {
        Logger.log("Normal Channel Login Result : " + token);
        try {
            // The token is only kept for channel 15. The order builders and onPayResult later send
            // channelLoginData to the server.
            if (this.localChannelId == 15) {
                this.channelLoginData = token;
            }
            ServerApi.getInstance().login(this.activity, token, new SdkCallback() {
                @Override
                public void onEvent(String key, String value) {
                    onLoginResult(value);
                }

                @Override
                public void onFailure(String message) {
                    notifyResult(MergeCode.CODE_LOGIN_FAIL, "登录校验失败 , " + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The real-name result string is treated as a channel token and verified again through the
     * normal login flow.
     */
    public void onRealNameResult(String loginResult) {
        Logger.log("onRealNameResult , Login Result : " + loginResult);
        verifyNormalChannelLogin(loginResult);
    }

    /**
     * Turns the server login reply into the session. A parse error yields an empty
     * MergeUserResult, so the verify-success branch decides the outcome in every case.
     */
    public void onLoginResult(final String loginResult) {
        Logger.log("onLoginResult : " + loginResult);
        try {
            this.hideLoadingDialog();
            MergeUserResult result = this.parseLoginResult(loginResult);
            Logger.log("Login User Result : " + result);
            // The channel ID inside the server reply is always replaced by localChannelId before
            // the game sees the result.
            result.setChannelId(String.valueOf(this.localChannelId));
            if (result.isVerifySuccess()) {
                this.isLoggedIn = true;
                this.loginResult = result;
                Logger.log("Login Result : " + this.loginResult);
                if (this.isGameEmergency) {
                    String extension = result.getExtension();
                    // Only a JSON extension is unpacked. For example, an extension of
                    // {"sdkChannelID":5,"subChannelId":"1","param":"p"} sets the sign-in IDs to 5
                    // and "1", and channelInfo becomes
                    // {"code":1,"msg":"","data":{"extension":"p"}}.
                    if (extension.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(extension);
                        this.signInChannelId = jsonObject.optInt("sdkChannelID");
                        this.signInSubChannelId = jsonObject.optString("subChannelId");
                        Logger.log("SignInChannelId : " + this.signInChannelId + " , SignInSubChannelId : " + this.signInSubChannelId);
                        String param = jsonObject.optString("param");
                        Logger.log("Param : " + param);
                        JSONObject json = new JSONObject();
                        json.put("extension", param);
                        JSONObject channelInfo = new JSONObject();
                        channelInfo.put("code", 1);
                        channelInfo.put("msg", "");
                        channelInfo.put("data", json);
                        this.channelInfo = channelInfo.toString();
                    }
                }
                // The game gets the login result first, then the heartbeat starts, then the
                // real-name callback fires. A missing listener throws here, so neither of the
                // later two steps runs.
                this.listener.onLoginResult(result);
                this.startHeartBeat();
                this.listener.onRealNameVerify();
            } else {
                // Reports CODE_VERIFY_FAIL and then calls logout. If no earlier session exists,
                // logout's own checks also report CODE_LOGOUT_FAIL.
                this.notifyResult(MergeCode.CODE_VERIFY_FAIL, result.getErrorMsg());
                this.logout();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
    //endregion 通用登录渠道服

    //region 心跳接口
    private void startHeartBeat() {
        Logger.log("Heart Beat");
        try {
            if (this.heartBeatExecutor != null) this.heartBeatExecutor.shutdown();
            this.heartBeatExecutor = Executors.newScheduledThreadPool(1);
            // An initial delay of 0 with a period of one minute sends the first beat right after
            // login and then one every minute.
            this.heartBeatExecutor.scheduleAtFixedRate(MergeSdkCore.this::sendHeartBeat, 0, 1, TimeUnit.MINUTES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the heartbeat thread, not the main thread. It sends nothing once the login state is
     * gone, and before the game submits role data the extraData passed along is null.
     */
    private void sendHeartBeat() {
        try {
            Logger.log("心跳 --> " + System.currentTimeMillis());
            if (this.checkLoginState()) {
                ServerApi.getInstance().sendHeartbeat(extraData, new SdkCallback() {
                    @Override
                    public void onEvent(String key, String value) {
                        if (TextUtils.isEmpty(value)) {
                            Logger.log("HeartBeat is null, please retry init method");
                        } else {
                            Logger.log("心跳上报 : Success , " + key);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log("心跳上报 : Failed , " + message);
                    }
                });
            } else {
                Logger.log("心跳失败 --> " + "当前用户尚未登录");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
    //endregion


    //region 切换账号、充值、提交数据
    public void switchAccount() {
        Logger.log("switchAccount --> ");
        try {
            if (this.checkInitState()) {
                if (this.checkLoginState()) {
                    UserDelegate.getInstance().exit();
                } else {
                    this.notifyResult(MergeCode.CODE_OTHER_ERROR, "用户尚未登录");
                }
            } else {
                this.notifyResult(MergeCode.CODE_SWITCH_ACCOUNT_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payment needs init, login and a non-zero ratio. isClientOrder chooses whether the order
     * details come from the game (client order) or are looked up by merge order ID on the server
     * (server order).
     */
    public void pay(final MergePayParams params, boolean isClientOrder) {
        Logger.log("pay --> " + isClientOrder + " , " + params);
        try {
            if (this.checkInitState()) {
                if (this.checkLoginState()) {
                    // The check runs before any order request, so a ratio of 0 never reaches the
                    // server.
                    if (params.getRatio() == 0) {
                        this.notifyResult(MergeCode.CODE_PAY_FAIL, "radio不能是0");
                    } else {
                        Logger.log("Order Client : " + isClientOrder);
                        if (isClientOrder) {
                            this.createClientOrder(params);
                        } else {
                            this.createServerOrder(params);
                        }
                    }
                } else {
                    this.notifyResult(MergeCode.CODE_PAY_FAIL, "用户尚未登录");
                }
            } else {
                this.notifyResult(MergeCode.CODE_PAY_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Fills in the user identity, keeps the data for the heartbeats, then reports it to the
     * channel and to the server in parallel.
     */
    public void submitExtraData(MergeUserExtraData userExtraData) {
        Logger.log("submitExtraData --> " + userExtraData);
        try {
            if (this.checkInitState()) {
                if (this.checkLoginState()) {
                    // The game's own user ID and name are always replaced with the logged-in
                    // user's values.
                    userExtraData.setUserId(this.loginResult.getUserId());
                    userExtraData.setUserName(this.loginResult.getSdkUserName());
                    this.extraData = userExtraData;
                    Logger.log("UserExtraData : " + this.extraData);
                    // The channel submission runs on its own new thread, so it is not ordered
                    // against the server call or its result callback.
                    new Thread(() -> UserDelegate.getInstance().submitExtraData(userExtraData)).start();
                    ServerApi.getInstance().submitRoleData(userExtraData, new SdkCallback() {
                        @Override
                        public void onEvent(String key, String value) {
                            try {
                                // The reply must contain roleCreateTime. If it is missing,
                                // getString throws, the exception is only printed, and no submit
                                // result reaches the game.
                                JSONObject jsonObject = new JSONObject(value);
                                String roleCreateTime = jsonObject.getString("roleCreateTime");
                                userExtraData.setRoleCreateTime(roleCreateTime);
                                Logger.log("游戏角色信息提交成功");
                                String type = "";
                                // Maps the data type to the label passed as the result message. A
                                // type not listed here gives an empty label.
                                switch (userExtraData.getDataType()) {
                                    case SelectServer:
                                        type = "选择服务器";
                                        break;
                                    case CreateRole:
                                        type = "创建角色";
                                        break;
                                    case EnterGame:
                                        type = "进入游戏";
                                        break;
                                    case LevelUp:
                                        type = "角色升级";
                                        break;
                                    case ExitGame:
                                        type = "离开游戏";
                                        break;
                                }
                                notifyResult(MergeCode.CODE_SUBMIT_SUCCESS, type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            String type = "";
                            switch (userExtraData.getDataType()) {
                                case SelectServer:
                                    type = "选择服务器";
                                    break;
                                case CreateRole:
                                    type = "创建角色";
                                    break;
                                case EnterGame:
                                    type = "进入游戏";
                                    break;
                                case LevelUp:
                                    type = "角色升级";
                                    break;
                                case ExitGame:
                                    type = "离开游戏";
                                    break;
                            }
                            Logger.log("游戏角色信息提交失败 , " + type);
                            notifyResult(MergeCode.CODE_SUBMIT_FAIL, type);
                        }
                    });
                } else {
                    this.notifyResult(MergeCode.CODE_OTHER_ERROR, "用户尚未登录");
                }
            } else {
                this.notifyResult(MergeCode.CODE_SUBMIT_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the flag and the stored result must be set. onLogoutResult and onExitResult clear both,
     * so either of them ends the login.
     */
    private boolean checkLoginState() {
        try {
            Logger.log("checkLoginState --> isLogin : " + this.isLoggedIn + " , loginResult : " + this.loginResult);
            if (this.isLoggedIn && this.loginResult != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //endregion 切换账号、充值、提交数据


    //region 用户支付渠道服(服务端订单、客户端订单)
    private void createServerOrder(final MergePayParams params) {
        Logger.log("Server Order : " + params);
        try {
            OrderParams orderParams = new OrderParams();
            orderParams.setMergeOrder(params.getMergeOrderId());
            final String orderId = params.getMergeOrderId();
            if (this.localChannelId == 15 || this.sdkChannelId == 15) {
                orderParams.setySdkLoginData(this.channelLoginData);
            }
            Logger.log("Order Params : " + orderParams);
            ServerApi.getInstance().submitServerOrder(this.activity, orderParams, new SdkCallback() {
                @Override
                public void onEvent(String key, String value) {
                    try {
                        JSONObject resultJson = new JSONObject(value);
                        // The pay channel given by the order reply replaces the one set from the
                        // channel reply, and it decides isSwitchPay and the emergency pay
                        // cooperation ID.
                        sdkPayChannelId = resultJson.optInt("sdkChannelID", 0);
                        sdkPaySubChannelId = resultJson.optString("subChannelId");
                        final String extension = resultJson.optString("extension");
                        final String usExtension = resultJson.optString("usExtension");
                        final String roleId = resultJson.optString("roleID");
                        final String roleName = resultJson.optString("roleName");
                        final String roleLevel = resultJson.optString("roleLevel");
                        final String serverId = resultJson.optString("serverID");
                        final String serverName = resultJson.optString("serverName");
                        final String productId = resultJson.optString("productID");
                        final String productName = resultJson.optString("productName");
                        final String payLevel = resultJson.optString("payLevel");
                        // money is given in cents: a reply with "600" becomes a price of 6.0. A
                        // missing or non-numeric money or nums throws, the error is only printed,
                        // and neither switchPay nor notifyResult runs.
                        final float price = Float.parseFloat(resultJson.optString("money")) / 100;
                        final int buyNum = Integer.parseInt(resultJson.optString("nums"));
                        // The notify URL arrives Base64-encoded and is decoded with the platform
                        // default charset.
                        final String payNotifyUrl = new String(Base64.decode(resultJson.optString("notifyUrl"), Base64.DEFAULT));
                        params.setOrderId(orderId);
                        params.setProductId(productId);
                        params.setProductName(productName);
                        params.setPrice(price);
                        params.setBuyNum(buyNum);
                        params.setRoleId(roleId);
                        params.setRoleName(roleName);
                        params.setRoleLevel(roleLevel);
                        params.setServerId(serverId);
                        params.setServerName(serverName);
                        // Server orders always carry a ratio of 10, whatever the game passed in.
                        params.setRatio(10);
                        params.setPayLevel(payLevel);
                        params.setExtension(extension);
                        params.setUsExtension(usExtension);
                        params.setPayNotifyUrl(payNotifyUrl);
                        switchPay(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    notifyResult(MergeCode.CODE_PAY_FAIL, "获取订单失败 , " + message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Builds the order from the game's own params and sends it to the server; the reply supplies
     * the order ID, extensions and notify URL before switchPay.
     */
    private void createClientOrder(final MergePayParams params) {
        Logger.log("Client Order : " + params);
        try {
            OrderParams orderParams = new OrderParams();
            // The logged-in user ID must be a decimal integer. Otherwise parseInt throws, the
            // error is logged, and no order request is sent.
            orderParams.setUid(Integer.parseInt(this.loginResult.getUserId()));
            orderParams.setNums(params.getBuyNum());
            // Amounts are sent in cents: a price of 6.0 with buyNum 2 gives money 600 and total
            // 1200.
            orderParams.setMoney(params.getPrice() * 100);
            orderParams.setTotal(params.getPrice() * params.getBuyNum() * 100);
            orderParams.setGameOrder(params.getOrderId());
            orderParams.setProductId(params.getProductId());
            orderParams.setProductName(params.getProductName());
            orderParams.setRoleId(params.getRoleId());
            orderParams.setRoleName(params.getRoleName());
            orderParams.setRoleLevel(params.getRoleLevel());
            orderParams.setServerId(params.getServerId());
            orderParams.setServerName(params.getServerName());
            orderParams.setNotifyUrl(params.getPayNotifyUrl());
            orderParams.setExtension(params.getExtension());
            if (this.localChannelId == 15 || this.sdkChannelId == 15) {
                orderParams.setySdkLoginData(this.channelLoginData);
            }
            orderParams.setPayLevel(params.getPayLevel());
            Logger.log("Order Params : " + orderParams);
            ServerApi.getInstance().submitClientOrder(this.activity, orderParams, new SdkCallback() {
                @Override
                public void onEvent(String key, String value) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        sdkPayChannelId = jsonObject.optInt("sdkChannelID", 0);
                        sdkPaySubChannelId = jsonObject.optString("subChannelId");
                        final String orderId = jsonObject.optString("orderID");
                        final String extension = jsonObject.optString("extension");
                        final String usExtension = jsonObject.optString("usExtension");
                        final String payNotifyUrl = new String(Base64.decode(jsonObject.optString("notifyUrl"), Base64.DEFAULT));
                        params.setOrderId(orderId);
                        params.setExtension(extension);
                        params.setUsExtension(usExtension);
                        params.setPayNotifyUrl(payNotifyUrl);
                        // This name is replaced again by switchPay, which always sets its own
                        // userName.
                        params.setUserName(loginResult.getUserName());
                        switchPay(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    notifyResult(MergeCode.CODE_PAY_FAIL, "获取订单失败 , " + message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Asks the server to confirm the order. Whether the check succeeds or fails, a success toast
     * is shown and the game listener is called; a payState of 1 picks the first toast text and any
     * other value the second.
     */
    public void onPayResult(final String orderId, int payState) {
        Logger.log("onPayResult , orderId : " + orderId + " , Pay State : " + payState);
        try {
            ServerApi.getInstance().checkOrderStatus(orderId, payState, this.channelLoginData, new SdkCallback() {
                @Override
                public void onEvent(String key, String value) {
                    if (payState == 1) {
                        showToast("消费成功");
                    } else {
                        showToast("充值成功");
                    }
                    // On success the game gets the server's reply string; on failure it gets the
                    // bare order ID instead.
                    listener.onPayResult(value);
                }

                @Override
                public void onFailure(String message) {
                    if (payState == 1) {
                        showToast("消费成功");
                    } else {
                        showToast("充值成功");
                    }
                    listener.onPayResult(orderId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing before initSdk has stored an activity.
     */
    public void showToast(String msg) {
        Logger.log("Show Toast , " + msg);
        try {
            if (this.activity != null) {
                Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion


    private void startUpdateActivity() {
        Intent intent = new Intent(MergeSdkCore.this.activity, UpdateActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(0, 0);
    }


    /**
     * Launches UpdateActivity on the main thread; the update URL and the force flag are left in
     * fields for that screen to read through the getters.
     */
    private void showUpdateDialog() {
        Logger.log("Show Update  , " + this.isForceUpdate + " , Url :" + this.updateUrl);
        try {
            this.runOnMainThread(this::startUpdateActivity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Cancel ends the session like an exit, and submit reruns initChannelInfo. The callback hides
     * the dialog itself because a supplied listener replaces the default one that would do so.
     */
    public void showReInitDialog() {
        Logger.log("Show ReInit Dialog ");
        try {
            DialogConfig dialogParams = new DialogConfig("Sdk初始化尚未成功,是否重新初始化?");
            dialogParams.setCancelText("退出游戏");
            dialogParams.setSubmitText("重新初始化");
            this.showMessageDialog(this.activity, dialogParams, new IMessageDialogCallback() {
                @Override
                public void onCancelClick() {
                    hideMessageDialog();
                    onExitResult();
                }

                @Override
                public void onSubmitClick() {
                    hideMessageDialog();
                    onReInit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the SDK initialized exactly once; a repeat call returns before the listener is told
     * again. A required update opens the update screen after onInit has gone to the game.
     */
    public void onInit() {
        Logger.log("OnInit");
        try {
            if (this.isInited) {
                Logger.log("is alReady Init");
                return;
            }
            this.isInited = true;
            this.listener.onInit();
            Logger.log("isUpDateGame : " + this.isUpdateGame + " , isForceUpdate : " + this.isForceUpdate);
            if (this.isUpdateGame) {
                this.showUpdateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isInited first, otherwise the guard at the top of initChannelInfo would return at
     * once.
     */
    public void onReInit() {
        Logger.log("onReInit");
        try {
            this.isInited = false;
            this.initChannelInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region 渠道解析、登录解析
    private void parseChannelResult(String channelResult) {
        Logger.log("Parse Channel Result : " + channelResult);
        try {
            JSONObject jsonObject = new JSONObject(channelResult);
            int channelId = jsonObject.optInt("sdkChannelID", 0);
            String subChannelId = jsonObject.optString("subChannelId");
            this.sdkChannelId = channelId;
            this.sdkSubChannelId = subChannelId;
            this.sdkPayChannelId = channelId; //更新充值渠道ID
            this.sdkPaySubChannelId = subChannelId; //更新充值子渠道ID
            // For example, a local channel of 2 and a server sdkChannelID of 5 make isSwitchLogin
            // true; a missing sdkChannelID reads as 0.
            this.isSwitchLogin = this.localChannelId != channelId;
            Logger.log("isSwitchLogin : " + this.isSwitchLogin);
            if (isGameEmergency) {
                String extension = jsonObject.optString("extension");
                if (!TextUtils.isEmpty(extension)) {
                    Logger.log("extension : " + new String(Base64.decode(extension, Base64.DEFAULT)));
                }
                String username = jsonObject.optString("user");
                String password = jsonObject.optString("pwd");
                Logger.log("username : " + username + " , password : ******");
                // Only non-empty values are stored, in the "MergeSdk" preferences, so an empty
                // field in the reply leaves any earlier stored value in place.
                if (!TextUtils.isEmpty(username)) {
                    SharedPreferencesUtils.saveCacheData(this.activity, "MergeSdk", "username", username);
                }
                if (!TextUtils.isEmpty(password)) {
                    SharedPreferencesUtils.saveCacheData(this.activity, "MergeSdk", "password", password);
                }
            }
            // getString throws when isUpdateGame or isUpdate is missing. Then both update flags
            // keep their earlier values and the ad fields after them are not read.
            this.isUpdateGame = jsonObject.getString("isUpdateGame").equals("1");
            this.isForceUpdate = jsonObject.getString("isUpdate").equals("1");
            Logger.log("isUpDateGame : " + this.isUpdateGame + " , isForceUpdate : " + this.isForceUpdate);
            if (this.isUpdateGame) {
                String downloadUrl = jsonObject.optString("updateURL", "");
                // The URL is first Base64-decoded and then URL-decoded as UTF-8, so
                // percent-escapes in the decoded text become plain characters.
                downloadUrl = new String(Base64.decode(downloadUrl, Base64.DEFAULT));
                this.updateUrl = URLDecoder.decode(new String(downloadUrl.getBytes(), StandardCharsets.UTF_8), "UTf-8");
                Logger.log("Update Download Url : "+updateUrl);
            }
            // Only a non-empty adInitParams replaces adInitData, which keeps its earlier value
            // otherwise.
            String adInitData = jsonObject.optString("adInitParams", "");
            if (adInitData != null && adInitData.length() > 0) {
                this.adInitData = new String(Base64.decode(adInitData, Base64.DEFAULT));
                Logger.log("Ad InitData : " + this.adInitData);
            }
            String adExtension = jsonObject.optString("adExtension");
            if (!TextUtils.isEmpty(adExtension)) {
                String decodeAdExtension = new String(Base64.decode(adExtension, Base64.DEFAULT));
                Logger.log("Ad extension : " + decodeAdExtension);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Reports activation once per install: a success stores hasPostActivate as true, a failure
     * stores false, so the next init tries again.
     */
    private void postActivate() {
        Logger.log("Post Active");
        try {
            boolean isPost = MergeConfigs.hasPostActivate(this.activity);
            if (!isPost) {
                ServerApi.getInstance().activate(new SdkCallback() {
                    @Override
                    public void onEvent(String key, String value) {
                        SharedPreferencesUtils.saveCacheData(MergeSdkCore.this.activity, "MergeSdk", "hasPostActivate", true);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log("Active is null, please retry init method");
                        SharedPreferencesUtils.saveCacheData(MergeSdkCore.this.activity, "MergeSdk", "hasPostActivate", false);
                    }
                });
            } else {
                Logger.log("Activate State has Posted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shell games also take the Base64-decoded extension into the extension field. A reply that is
     * not valid JSON gives a default MergeUserResult instead of null.
     */
    private MergeUserResult parseLoginResult(String loginResult) {
        Logger.log("Parse Login Result : " + loginResult);
        try {
            JSONObject jsonObject = new JSONObject(loginResult);
            if (MergeConfigs.isShellGame(this.activity)) {
                String extension = jsonObject.optString("extension", "");
                if (!TextUtils.isEmpty(extension)) {
                    this.setExtension(new String(Base64.decode(extension, Base64.DEFAULT)));
                }
            }
            // Missing keys fall back to "0" for IDs, "" for names, the token and the extension,
            // and 0 for times and flags, so the result always carries values.
            return new MergeUserResult(jsonObject.optString("channelId", "0"), jsonObject.optString("userID", "0"), jsonObject.optString("sdkUserID", "0"), jsonObject.optString("username", ""), jsonObject.optString("sdkUserName", ""), jsonObject.optString("token", ""), jsonObject.optInt("loginTime", 0), jsonObject.optInt("regTime", 0), jsonObject.optInt("isReg", 0), jsonObject.optInt("isNextDayLogin", 0), jsonObject.optString("extension", ""));
        } catch (Exception e) {
            Logger.error(e);
        }
        return new MergeUserResult();
    }
    //endregion 渠道解析、登录解析

    //region 反射生命周期回调
    private void attachProAuthorBaseContext(Context context) {
        Logger.log("proxyProAuthorApplicationAttachBaseContext , " + context);
        try {
            Object obj = Class.forName("com.cyvatix.extension.author.PreAuthorApplication").newInstance();
            Method method = obj.getClass().getDeclaredMethod("onProxyApplicationAttachBaseContext", Context.class);
            method.invoke(obj, context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void createProAuthorApplication(Application application, Context context) {
        Logger.log("proxyProAuthorApplicationCreate , " + application + " , " + context);
        try {
            Object obj = Class.forName("com.cyvatix.extension.author.PreAuthorApplication").newInstance();
            Method method = obj.getClass().getDeclaredMethod("onProxyApplicationCreate", Application.class, Context.class);
            method.invoke(obj, application, context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void dispatchProAuthorConfigChanged(Configuration newConfig) {
        Logger.log("proxyProAuthorApplicationProxyConfigurationChanged , " + newConfig);
        try {
            Object obj = Class.forName("com.cyvatix.extension.author.PreAuthorApplication").newInstance();
            Method method = obj.getClass().getDeclaredMethod("onProxyConfigurationChanged", Configuration.class);
            method.invoke(obj, newConfig);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void terminateProAuthorApplication() {
        Logger.log("proxyProAuthorApplicationProxyTerminate");
        try {
            Object obj = Class.forName("com.cyvatix.extension.author.PreAuthorApplication").newInstance();
            Method method = obj.getClass().getDeclaredMethod("onProxyTerminate");
            method.invoke(obj);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The order matters: logging and OaId setup come first, then the channel proxy class is
     * instantiated, and only then is its attachBaseContext called. The later Application callbacks
     * use the proxyDelegate created here.
     */
    public void onProxyApplicationAttachBaseContext(Context context) {
        Logger.log("onProxyApplicationAttachBaseContext  , " + context);
        try {
            // Runs before anything else in the Application start, so the reflective calls that
            // follow in this chain come after it.
            this.bypassHiddenApiRestrictions();
            BaseLogger.setPrinterLog(CommonConfigs.isPrintLogger(context));
            if (CommonConfigs.isPreAuthorGetOaId(context)) {
                this.attachProAuthorBaseContext(context);
            } else {
                Logger.log("init OaId onAttachBaseContext");
                MsaManager.getInstance().onApplicationAttachBaseContext(context);
            }
            // If this does not create a delegate, the Application create, configuration and
            // terminate callbacks skip the channel step.
            this.initProxyChannelApplication(context);
            if (this.proxyDelegate != null) {
                this.proxyDelegate.attachBaseContext(context);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Routes OaId setup the same way as at attach. The channel delegate receives all manifest
     * metadata as a Bundle together with the Application.
     */
    public void onProxyApplicationCreate(Application application, Context context) {
        Logger.log("onProxyApplicationCreate  , " + application + " , " + context);
        try {
            if (CommonConfigs.isPreAuthorGetOaId(context)) {
                this.createProAuthorApplication(application, context);
            } else {
                Logger.log("init OaId onCreate");
                MsaManager.getInstance().onApplicationCreate(application, context);
            }
            if (this.proxyDelegate != null) {
                Bundle bundle = MetaDataUtils.getAllMetaData(context);
                Logger.log("MetaData : " + bundle);
                this.proxyDelegate.onProxyCreate(application, context, bundle);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Unlike attach and create, this always goes to the pre-author class whatever
     * isPreAuthorGetOaId says; when that class is missing, the error is only logged.
     */
    public void onProxyApplicationConfigurationChanged(Configuration newConfig) {
        Logger.log("onProxyApplicationConfigurationChanged , " + newConfig);
        try {
            this.dispatchProAuthorConfigChanged(newConfig);
            if (this.proxyDelegate != null) {
                this.proxyDelegate.onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Notifies the pre-author class first, then the channel delegate, whose onDestroy stands for
     * the Application's end.
     */
    public void onProxyApplicationTerminate() {
        Logger.log("onProxyApplicationTerminate");
        try {
            this.terminateProAuthorApplication();
            if (this.proxyDelegate != null) {
                this.proxyDelegate.onDestroy();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
    //endregion

    /**
     * 反射创建渠道代理Application
     */
    private void initProxyChannelApplication(Context context) {
        Logger.log("initProxyChannelApplication  , " + context);
        try {
            final String name = MergeConfigs.getChannelSdkApplicationProxy(context);
            Logger.log("Channel Proxy Application Name : " + name);
            if (TextUtils.isEmpty(name)) {
                return;
            }
            Class<?> cls = Class.forName(name);
            this.proxyDelegate = (LifecycleCallback) cls.newInstance();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Each of the two reflective steps has its own try, so a failure in the first does not skip
     * the second. The second sets the current ActivityThread's mHiddenApiWarningShown field to
     * true.
     */
    private void bypassHiddenApiRestrictions() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThreadObj = currentActivityThread.invoke(null);
            Field fieldHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            fieldHiddenApiWarningShown.setAccessible(true);
            fieldHiddenApiWarningShown.setBoolean(activityThreadObj, true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
    }


    /**
     * Instantiates the manager by class name only once and then returns the cached object; it
     * returns null while the class cannot be loaded.
     */
    public Object createEmergencyManager() {
        try {
            if (this.pwManager == null) {
                Class<?> cls = Class.forName("com.cyvatix.extension.emergency.Manager");
                this.pwManager = cls.newInstance();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return this.pwManager;
    }

    /**
     * Only the names init, login, pay and onDestroy are recognized, each with a fixed parameter
     * list; any other name returns null. getDeclaredMethod only finds methods declared on the
     * manager class itself and not inherited ones.
     */
    private Method getEmergencyMethod(String methodName) {
        Logger.log("invoke EmergencyManager Method : " + methodName);
        try {
            if (this.pwManager == null) {
                this.pwManager = this.createEmergencyManager();
            }
            Logger.log("EmergencyManager : " + this.pwManager);
            if (this.pwManager != null) {
                if (methodName.equals("init")) {
                    return this.pwManager.getClass().getDeclaredMethod(methodName, Activity.class);
                } else if (methodName.equals("login")) {
                    return this.pwManager.getClass().getDeclaredMethod(methodName, Activity.class, ILoginCallback.class);
                } else if (methodName.equals("pay")) {
                    return this.pwManager.getClass().getDeclaredMethod(methodName, Activity.class, MergePayParams.class, MergeUserResult.class);
                } else if (methodName.equals("onDestroy")) {
                    return this.pwManager.getClass().getDeclaredMethod(methodName);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Needs init and no current login. Emergency games try cached credentials first and fall back
     * to the manager's login UI; other games go through UserDelegate.showFloat.
     */
    public void login() {
        Logger.log("login --> isInit : " + this.isInited);
        try {
            if (this.checkInitState()) {
                if (this.checkLoginState()) {
                    this.notifyResult(MergeCode.CODE_HAS_LOGIN, "用户已登录!");
                } else {
                    Logger.log("login --> isGameEmergency : " + this.isGameEmergency);
                    if (this.isGameEmergency) {
                        // Reads from the "GameEmergency" preferences that loginWithCredentials
                        // writes. Auto-login needs both values to be non-empty, so a password
                        // cleared after a failed login sends the user back to the login UI.
                        String username = SharedPreferencesUtils.loadCacheData(this.activity, "GameEmergency", "username", "");
                        String password = SharedPreferencesUtils.loadCacheData(this.activity, "GameEmergency", "password", "");
                        Logger.log("login --> username : " + username + " , password : ******");
                        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                            this.loginWithCredentials(username, password, "自动登录中....");
                        } else {
                            Method method = this.getEmergencyMethod("login");
                            if (method != null) {
                                // The manager calls back with the entered username and password,
                                // which go into the same verification as cached credentials.
                                method.invoke(this.pwManager, this.activity, (ILoginCallback) (user, pass) -> {
                                    onEmergencyLoginCallback(user, pass);
                                });
                            }
                        }
                    } else {
                        Logger.log("login --> LocalChannelId : " + this.localChannelId + " , SdkChannelId : " + this.sdkChannelId);
                        UserDelegate.getInstance().showFloat();
                    }
                }
            } else {
                this.notifyResult(MergeCode.CODE_LOGIN_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Shows a loading dialog, then checks the credentials with the server. A successful reply
     * flows into onLoginResult, which hides the dialog.
     */
    private void loginWithCredentials(final String username, final String password, String message) {
        Logger.log("Username : " + username + " , Password : ****** , message : " + message);
        try {
            this.showLoadingDialog(getInstance().getActivity(), message);
            ServerApi.getInstance().emergencyLogin(username, password, new SdkCallback() {
                @Override
                public void onEvent(String key, String value) {
                    // The credentials are saved only after the server accepts them, so a failed
                    // attempt never writes a new username or password.
                    SharedPreferencesUtils.saveCacheData(activity, "GameEmergency", "username", username);
                    SharedPreferencesUtils.saveCacheData(activity, "GameEmergency", "password", password);
                    onLoginResult(value);
                }

                @Override
                public void onFailure(String message) {
                    // The saved account is dropped, so the next login asks for it again.
                    SharedPreferencesUtils.saveCacheData(activity, "GameEmergency", "password", "");
                    dismissLoadingDialog();
                    notifyResult(MergeCode.CODE_LOGIN_FAIL, "登录失败 , " + message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Returns an empty string if MsaManager throws.
     */
    public String getOaId(Activity activity) {
        Logger.log("getOaId --> " + activity);
        try {
            Logger.log(MsaManager.getInstance().getOaIdDesc(activity));
            return MsaManager.getInstance().getOaId(activity);
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }


    /**
     * Builds the pay user name and decodes the extension, then sends the order either to the
     * emergency manager or to PayDelegate.
     */
    private void switchPay(final MergePayParams params) {
        Logger.log("Switch Pay : " + params);
        try {
            String extension = params.getUsExtension();
            // 用户名：gameId + _ + 本地子渠道ID + _ + SdkUserID(取前30字符)，或渠道服登录渠道为2时取SDKUserName
            String userName;
            if (this.isGameEmergency) {
                userName = this.gameId + "_" + this.localSubChannelId + "_" + this.loginResult.getSdkUserId();
                // For example, a gameId of "1001", a sub-channel of "0" and a 40-character
                // SdkUserID give 47 characters, which are cut to the first 30 of the whole joined
                // string.
                if (userName.length() > 30) {
                    userName = userName.substring(0, 30);
                }
            } else if (this.sdkChannelId == 2 && this.localChannelId != 2) {
                userName = this.loginResult.getSdkUserName();
            } else {
                userName = this.gameId + "_" + this.localSubChannelId + "_" + this.loginResult.getSdkUserId();
                if (userName.length() > 30) {
                    userName = userName.substring(0, 30);
                }
            }
            Logger.log("UserName : " + userName + " , Extension : " + extension);
            // usExtension must be JSON when it is not empty; its param field is Base64-decoded and
            // becomes the order extension. An empty usExtension is passed on unchanged.
            if (!TextUtils.isEmpty(extension)) {
                JSONObject jsonObject = new JSONObject(extension);
                String param = jsonObject.optString("param", "");
                extension = new String(Base64.decode(param, Base64.DEFAULT));
            }
            params.setUserName(userName);
            params.setExtension(extension);
            if (this.isGameEmergency) {
                // The emergency manager receives the pay channel from the order reply as a string,
                // for example 5 becomes "5".
                params.setPayCooperation(String.valueOf(this.sdkPayChannelId));
                Method method = this.getEmergencyMethod("pay");
                if (method != null) {
                    method.invoke(this.pwManager, this.activity, params, this.loginResult);
                }
            } else {
                // For example, a local channel of 2 and an order reply whose sdkChannelID is 5
                // make isSwitchPay true before PayDelegate starts the payment.
                this.isSwitchPay = this.localChannelId != this.sdkPayChannelId;
                Logger.log("isSwitchPay : " + this.isSwitchPay);
                PayDelegate.getInstance().startPay(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
