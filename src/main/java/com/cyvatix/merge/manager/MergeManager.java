/*
 * Coordinates a game with the channel plugins and the merge server through one lazily created
 * instance that holds all login, pay and channel state. The public init loads plugin info. After a
 * delay it stores the activity, may request permissions, fetches channel info from the server,
 * posts activation and initialises PluginUser and, in emergency mode, a manager loaded by
 * reflection. Login, pay and role calls first pass checkInitState and checkLoginState, then run
 * through PluginUser, PluginPay or the reflective emergency manager. Results come back through the
 * public on* callbacks, which update isInit, isLogin and loginResult and notify the single
 * IMergeListener. The proxy-Application and Activity lifecycle events are forwarded to the
 * plugins. setListener must run before any result arrives, because several callbacks call the
 * listener without a null check.
 */
package com.cyvatix.merge.manager;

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

import com.cyvatix.extension.common.manager.CommonConfigs;
import com.cyvatix.extension.common.manager.MsaManager;
import com.cyvatix.extension.common.manager.SimulatorManager;
import com.cyvatix.extension.common.ui.LoadingDialog;
import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.extension.common.utils.base.BaseLogger;
import com.cyvatix.extension.permission.interfaces.IPermissionRequestCallback;
import com.cyvatix.extension.permission.manager.PermissionManager;
import com.cyvatix.merge.interfaces.IApiCallback;
import com.cyvatix.merge.interfaces.IApplicationProxyListener;
import com.cyvatix.merge.interfaces.IMergeListener;
import com.cyvatix.merge.interfaces.dialog.IMessageDialogCallback;
import com.cyvatix.merge.interfaces.emergency.ILoginCallback;
import com.cyvatix.merge.models.CacheKey;
import com.cyvatix.merge.models.Constants;
import com.cyvatix.merge.models.DialogConfig;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.models.MergeUserResult;
import com.cyvatix.merge.models.MetaData;
import com.cyvatix.merge.models.OrderParams;
import com.cyvatix.merge.models.SdkParams;
import com.cyvatix.merge.plugin.PluginFactory;
import com.cyvatix.merge.plugin.PluginPay;
import com.cyvatix.merge.plugin.PluginUser;
import com.cyvatix.merge.ui.UpdateActivity;
import com.cyvatix.merge.ui.dialog.ExitDialog;
import com.cyvatix.merge.ui.dialog.MessageDialog;
import com.cyvatix.merge.utils.Logger;

import java.lang.reflect.Constructor;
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

import org.json.JSONObject;

public class MergeManager {
    /**
     * The activity set by the private init and used for dialogs, toasts, preferences and server
     * calls. When a different activity initialises, the old one is finished and replaced.
     */
    private Activity mActivity; //上下文
    private SdkParams mSdkParams; // Sdk参数
    /**
     * Single-thread scheduler for the one-minute heartbeat. doHeartbeat recreates it on every
     * verified login, and it is shut down on logout and exit.
     */
    private ScheduledExecutorService mHeartBeatService; //心跳Service
    /**
     * Set only by a verified onLoginResult and cleared by the logout and exit results.
     * checkLoginState needs both this and isLogin.
     */
    private MergeUserResult loginResult; //登录结果
    /**
     * The last role data passed to submitExtraData, already stamped with the user id. Each
     * heartbeat sends it, and it stays null until a role is submitted.
     */
    private MergeUserExtraData mUserExtraData = null; //额外数据
    private IMergeListener mListener; //SDK回调事件
    private LoadingDialog mLoadingDialog; //加载框
    private MessageDialog mMessageDialog; //消息框
    /**
     * Created by reflection from a configured class name in initProxyChannelApplication. It stays
     * null when no name is configured, so every forward checks it first.
     */
    private IApplicationProxyListener channelProxyListener; //渠道的代理Application

    private String mergeAppId; //游戏的mergeAppId
    private String mergeAppKey; //游戏的mergeAppKey
    private String adInitData; //广告初始化参数
    private String userAgent = ""; //UserAgent
    /**
     * Stored only when localChannelId is 15. It is attached to orders for channel 15 and sent with
     * every order-status check.
     */
    private String ySdkLoginResultData = ""; //腾讯登录校验结果
    /**
     * Raw channel response saved by initChannelInfo. In emergency mode a verified login replaces
     * it with JSON built from the login extension.
     */
    private String channelInfo; //渠道信息
    private String updateDownloadUrl; //游戏更新下载地址
    private String gameUrl; //游戏URL

    /**
     * Set from the server flag "isUpdateGame" equal to "1". When set, onInit and an init failure
     * both open UpdateActivity.
     */
    private boolean isUpDateGame; //是否游戏更新
    private boolean isForceUpdate; //是否游戏强制更新

    /**
     * Default 2, overwritten in the public init by the MERGE_CHANNEL SDK parameter when present.
     */
    private int localChannelId = 2; //本地渠道ID
    private String localSubChannelId = "0"; //本地子渠道ID
    /**
     * Channel id chosen by the server in parseChannelResult. It starts the pay id at the same
     * value and is compared with the local id to set isSwitchLogin.
     */
    private int sdkChannelId = 0; //服务器判定的SDK渠道ID
    private String sdkSubChannelId = "0"; //服务器判定的SDK子渠道ID
    /**
     * Copied from sdkChannelId after the channel parse, then overwritten by each order response.
     * switchPay compares it with the local id to set isSwitchPay.
     */
    private int sdkPayChannelId = 0; //根据玩家选择支付方式返回的SDK渠道ID
    private String sdkPaySubChannelId = "0"; //根据玩家选择支付方式返回的SDK子渠道ID
    /**
     * Read from the JSON extension of a verified emergency login; it keeps 0 and "0" otherwise.
     */
    private int signInChannelId = 0; //美国专区渠道ID
    private String signInSubChannelId = "0"; //美国专区子渠道ID
    private boolean isSwitchLogin = false; //Sdk登录是否切换
    private boolean isSwitchPay = false; //Sdk支付是否切换

    /**
     * Read in initChannelInfo before the channel request. It routes init, login, pay and onDestroy
     * to the reflective emergency manager instead of the plugins.
     */
    private boolean isGameEmergency = false; //游戏是否紧急
    private Object mEmergencyManager = null; //美国专区的Manager
    /**
     * Set to true only in onInit. An init failure, onReInit and onExitResult clear it, and it
     * gates every public game call.
     */
    private boolean isInit = false; //当前是否初始化
    private boolean isLogin = false; //当前用户是否登录
    /**
     * When true, any call made before init succeeds pops the re-initialise dialog from
     * checkInitState.
     */
    private boolean isShowReInitDialog = false; //是否显示重新初始化弹窗
    private boolean isSimulator = false; //是否模拟器

    /**
     * Created lazily by getInstance; every caller shares this instance and all of its state.
     */
    private static MergeManager instance;

    /**
     * Bound to the main looper at construction, so posts from any thread run on the UI thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private MergeManager() {

    }

    /**
     * Double-checked creation. The lock is taken only while the instance is still null, so later
     * calls return without locking.
     */
    public static MergeManager getInstance() {
        if (instance == null) {
            synchronized (MergeManager.class) {
                if (instance == null) {
                    instance = new MergeManager();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化
     *
     * @param activity     上下文
     * @param isPortrait   游戏是否竖屏
     * @param mergeAppId   游戏mergeAppId
     * @param mergeAppKey  游戏mergeAppKey
     */
    public void init(final Activity activity, final Boolean isPortrait, String mergeAppId, String mergeAppKey) {
        // Runs the synchronous half of init. It loads plugin info and SDK params, keeps the app id
        // and key, and takes the local channel from the params, then defers the activity-bound
        // half. The key is masked in the log.
        Logger.log("Init --> " + activity + " , " + isPortrait + " , " + mergeAppId + " , ******");

        try {
            PluginFactory.getInstance().loadPluginInfo(activity);

            mSdkParams = PluginFactory.getInstance().getSdkParams(activity);
            Logger.log("SdkParams : " + mSdkParams);

            this.mergeAppId = mergeAppId;
            this.mergeAppKey = mergeAppKey;

            // Without MERGE_CHANNEL in the params, the local channel id stays at its default of 2.
            if (mSdkParams != null && mSdkParams.contains(Constants.Properties.MERGE_CHANNEL)) {
                localChannelId = mSdkParams.getInt(Constants.Properties.MERGE_CHANNEL);
            }
            Logger.log("LocalChannelId : " + localChannelId);

            // A Handler with no arguments binds to the calling thread's looper, so this method
            // must be called on a looper thread, normally the main one. If any earlier step
            // throws, the catch logs it and the private init is never scheduled.
            new Handler().postDelayed(() -> MergeManager.this.init(activity, isPortrait), 200);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 设置SDK回调事件
     *
     * @param listener SDK回调事件监听
     */
    public void setListener(IMergeListener listener) {
        // Only the first listener is kept, and later calls are ignored. The listener must be set
        // before init completes, because onInit calls it directly.
        Logger.log("SetListener --> " + listener);

        if (mListener == null) {
            mListener = listener;
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Login reports CODE_HAS_LOGIN when a verified user already exists. Otherwise it starts
        // either the emergency flow or the plugin flow, and both end in onLoginResult.
        Logger.log("login --> isInit : " + isInit);

        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    onResult(MergeCode.CODE_HAS_LOGIN, "用户已登录!");
                } else {
                    Logger.log("login --> isGameEmergency : " + isGameEmergency);

                    if (isGameEmergency) {
                        // Credentials come from the "GameEmergency" preference file that
                        // usSignInLogin writes after a successful sign-in. Both values must be
                        // non-empty to sign in automatically.
                        String username = SharedPreferencesUtils.loadCacheData(mActivity, "GameEmergency", "username", "");
                        String password = SharedPreferencesUtils.loadCacheData(mActivity, "GameEmergency", "password", "");
                        Logger.log("login --> username : " + username + " , password : ******");

                        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                            usSignInLogin(username, password, "自动登录中....");
                        } else {
                            // Without cached credentials, the emergency manager's login(Activity,
                            // ILoginCallback) collects them. Its callback feeds them to
                            // usSignInLogin with a different loading message. When reflection
                            // fails, the method is null and nothing is reported.
                            Method method = invokeEmergencyMethod("login");
                            if (method != null) {
                                method.invoke(mEmergencyManager, mActivity, (ILoginCallback)
                                        (username1, password1) -> MergeManager.this.usSignInLogin(username1, password1, "登录中..."));
                            }
                        }
                    } else {
                        Logger.log("login --> LocalChannelId : " + localChannelId + " , SdkChannelId : " + sdkChannelId);
                        // The plugin's login result returns through normalChannelLoginResult,
                        // which checks it with the server.
                        PluginUser.getInstance().login();
                    }
                }
            } else {
                // When init has not succeeded, checkInitState may already have shown the
                // re-initialise dialog before this failure is reported.
                onResult(MergeCode.CODE_LOGIN_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 美国专区登陆
     *
     * @param username 用户名
     * @param password 密码
     * @param message  加载框提示信息
     */
    private void usSignInLogin(String username, String password, String message) {
        // Shows a loading dialog and sends the credentials to the emergency login API. On success
        // it caches both values and passes the response to onLoginResult, which closes the dialog.
        // The password is masked in the log.
        Logger.log("Username : " + username + " , Password : ****** , message : " + message);

        try {
            getInstance().showLoadingDialog(getInstance().getActivity(), message);

            ApiManager.getInstance().emergencyLogin(username, password, new IApiCallback() {
                @Override
                public void onSuccess(String tag, String data) {
                    SharedPreferencesUtils.saveCacheData(mActivity, "GameEmergency", "username", username);
                    SharedPreferencesUtils.saveCacheData(mActivity, "GameEmergency", "password", password);
                    onLoginResult(data);
                }

                @Override
                public void onFailed(String error) {
                    // The saved account is dropped, so the next login asks for it again.
                    SharedPreferencesUtils.saveCacheData(mActivity, "GameEmergency", "password", "");
                    // Only the password is cleared, and the username stays cached. The next
                    // login() then fails the both-non-empty test and falls back to the manager's
                    // own login prompt.
                    dismissLoadingDialog();
                    onResult(MergeCode.CODE_LOGIN_FAIL, "登录失败 , " + error);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 切换(账号)
     */
    public void switchAccount() {
        // Needs init and a verified login. Not being logged in reports CODE_OTHER_ERROR, while not
        // being initialised reports CODE_SWITCH_ACCOUNT_FAIL. Exceptions are printed rather than
        // logged.
        Logger.log("switchAccount --> ");

        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    PluginUser.getInstance().switchLogin();
                } else {
                    onResult(MergeCode.CODE_OTHER_ERROR, "用户尚未登录");
                }
            } else {
                onResult(MergeCode.CODE_SWITCH_ACCOUNT_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    public void logout() {
        // The plugin performs the logout. State is cleared only when onLogoutResult is called, so
        // isLogin stays true until then.
        Logger.log("logout --> ");

        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    PluginUser.getInstance().logout();
                } else {
                    onResult(MergeCode.CODE_LOGOUT_FAIL, "用户尚未登录");
                }
            } else {
                onResult(MergeCode.CODE_LOGOUT_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传角色信息（创建角色、进入游戏、角色升级）
     *
     * @param extraData 新的角色信息
     */
    public void submitExtraData(MergeUserExtraData extraData) {
        // Stamps the role data with the user id and SDK user name from loginResult, and keeps it
        // for the heartbeat. It then sends the data to the plugin and the server at the same time,
        // and only the server response produces a result code.
        Logger.log("submitExtraData --> " + extraData);

        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    extraData.setUserId(loginResult.getUserId());
                    extraData.setUserName(loginResult.getSdkUserName());
                    mUserExtraData = extraData;
                    Logger.log("UserExtraData : " + mUserExtraData);

                    // The plugin call runs on its own thread and is not awaited, so its order
                    // relative to the server call is not fixed.
                    new Thread(() -> PluginUser.getInstance().submitExtraData(extraData)).start();

                    ApiManager.getInstance().submitExtraData(extraData, new IApiCallback() {
                        @Override
                        public void onSuccess(String tag, String data) {
                            try {
                                JSONObject jsonObj = new JSONObject(data);
                                // getString throws when "roleCreateTime" is missing. The catch
                                // then only prints the error, and neither a success code nor a
                                // fail code is reported.
                                String roleCreateTime = jsonObj.getString("roleCreateTime");
                                extraData.setRoleCreateTime(roleCreateTime);

                                Logger.log("游戏角色信息提交成功");

                                String action = "";
                                // Maps the data type to the label passed as the message; a type
                                // not listed here leaves the label empty.
                                switch (extraData.getDataType()) {
                                    case SelectServer:
                                        action = "选择服务器";
                                        break;

                                    case CreateRole:
                                        action = "创建角色";
                                        break;

                                    case EnterGame:
                                        action = "进入游戏";
                                        break;

                                    case LevelUp:
                                        action = "角色升级";
                                        break;

                                    case ExitGame:
                                        action = "离开游戏";
                                        break;
                                }

                                onResult(MergeCode.CODE_SUBMIT_SUCCESS, action);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            // Same label mapping as the success branch, because the failure code
                            // carries the action label as its message.
                            String action = "";
                            switch (extraData.getDataType()) {
                                case SelectServer:
                                    action = "选择服务器";
                                    break;

                                case CreateRole:
                                    action = "创建角色";
                                    break;

                                case EnterGame:
                                    action = "进入游戏";
                                    break;

                                case LevelUp:
                                    action = "角色升级";
                                    break;

                                case ExitGame:
                                    action = "离开游戏";
                                    break;
                            }

                            Logger.log("游戏角色信息提交失败 , " + action);
                            onResult(MergeCode.CODE_SUBMIT_FAIL, action);
                        }
                    });

                } else {
                    onResult(MergeCode.CODE_OTHER_ERROR, "用户尚未登录");
                }
            } else {
                onResult(MergeCode.CODE_SUBMIT_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到主线程运行
     *
     * @param runnable 需要运行的线程
     */
    public void runOnMainThread(Runnable runnable) {
        // Always queues the runnable on the main looper, even when called from the main thread. It
        // therefore runs after the current message, never inline.
        Logger.log("runOnMainThread --> " + runnable);

        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * 支付
     *
     * @param params   支付信息（SDK服务器请求订单）
     * @param isClient 是否客户端请求订单
     */
    public void pay(MergePayParams params, boolean isClient) {
        // Rejects a ratio of 0 before any order is built. isClient picks the source of the order:
        // clientOrder sends the game's full order, and serverOrder sends only the merge order id
        // and takes the details from the response.
        Logger.log("pay --> " + isClient + " , " + params);

        try {
            if (checkInitState()) {
                if (checkLoginState()) {
                    if (params.getRatio() == 0) {
                        onResult(MergeCode.CODE_PAY_FAIL, "radio不能是0");
                    } else {
                        Logger.log("Order Client : " + isClient);

                        if (isClient) {
                            clientOrder(params);
                        } else {
                            serverOrder(params);
                        }
                    }
                } else {
                    onResult(MergeCode.CODE_PAY_FAIL, "用户尚未登录");
                }
            } else {
                onResult(MergeCode.CODE_PAY_FAIL, "Sdk未初始化成功");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * 退出
     *
     * @param activity 上下文
     */
    public void exit(Activity activity) {
        // After init the plugin owns the exit flow and is expected to call onExitResult. Before
        // init only the built-in ExitDialog is shown.
        Logger.log("exit --> ");

        try {
            if (isInit) {
                PluginUser.getInstance().exit(activity);
            } else {
                showExitDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取OaId
     *
     * @param activity 上下文
     * @return OaId
     */
    public String getOaId(Activity activity) {
        Logger.log("getOaId --> " + activity);

        // Returns an empty string when MsaManager throws.
        String oaId = "";

        try {
            Logger.log(MsaManager.getInstance().getOaIdDesc(activity));
            oaId = MsaManager.getInstance().getOaId(activity);
        } catch (Exception e) {
            Logger.error(e);
        }

        return oaId;
    }

    /**
     * 获取游戏Url
     *
     * @return 游戏Url
     */
    public String getGameUrl() {
        return gameUrl;
    }

    /**
     * 是否模拟器
     *
     * @return 是否模拟器
     */
    public boolean isSimulator() {
        return isSimulator;
    }

    /**
     * SDK初始化成功
     */
    public void onInit() {
        // The guard makes repeated init signals harmless. isInit is set before the listener call,
        // so a listener that throws still leaves the SDK marked as initialised.
        Logger.log("OnInit");

        try {
            if (isInit) {
                Logger.log("is alReady Init");
                return;
            }
            isInit = true;
            mListener.onInit();

            Logger.log("isUpDateGame : " + isUpDateGame + " , isForceUpdate : " + isForceUpdate);

            // isUpDateGame comes from parseChannelResult, which runs before initPlugin, so the
            // flag is already known when the init signal arrives.
            if (isUpDateGame) {
                showUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新初始化
     */
    public void onReInit() {
        // Clearing isInit lets the guard in initChannelInfo pass, so the channel request and
        // plugin init run again with the activity already stored.
        Logger.log("onReInit");

        try {
            isInit = false;
            initChannelInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 普通渠道登录结果
     *
     * @param ySdkLoginResultData yb手Q、手Y默认登录成功参数
     */
    public void normalChannelLoginResult(String ySdkLoginResultData) {
        // The raw plugin result is kept for later orders and status checks only on channel 15. It
        // is always sent to the server for verification.
        Logger.log("Normal Channel Login Result : " + ySdkLoginResultData);

        try {
            if (localChannelId == 15) {
                this.ySdkLoginResultData = ySdkLoginResultData;
            }

            ApiManager.getInstance().login(mActivity, ySdkLoginResultData, new IApiCallback() {
                @Override
                public void onSuccess(String tag, String data) {
                    onLoginResult(data);
                }

                @Override
                public void onFailed(String error) {
                    onResult(MergeCode.CODE_LOGIN_FAIL, "登录校验失败 , " + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录结果
     *
     * @param data 登录结果参数
     */
    public void onLoginResult(String data) {
        // Closes any loading dialog and parses the server data, then tags the result with the
        // local channel id. A verified result sets the login state, notifies the listener, starts
        // the heartbeat and then asks for real-name verification. An unverified result reports
        // CODE_VERIFY_FAIL.
        Logger.log("onLoginResult : " + data);

        try {
            dismissLoadingDialog();

            MergeUserResult result = parseLoginResult(data);
            Logger.log("Login User Result : " + result);
            // parseLoginResult returns an empty MergeUserResult instead of null on bad JSON, so
            // the verify flag alone decides the branch.
            result.setChannelId(String.valueOf(localChannelId));

            if (result.isVerifySuccess()) {
                isLogin = true;
                loginResult = result;

                Logger.log("Login Result : " + loginResult);

                if (isGameEmergency) {
                    String extension = result.getExtension();
                    // Only an extension that starts like a JSON object is parsed. For example,
                    // {"sdkChannelID":7,"subChannelId":"3","param":"p"} sets the sign-in ids to 7
                    // and "3" and channelInfo to {"code":1,"msg":"","data":{"extension":"p"}}.
                    if (extension.startsWith("{")) {
                        JSONObject extensionObj = new JSONObject(extension);
                        signInChannelId = extensionObj.optInt("sdkChannelID");
                        signInSubChannelId = extensionObj.optString("subChannelId");
                        Logger.log("SignInChannelId : " + signInChannelId + " , SignInSubChannelId : " + signInSubChannelId);

                        String param = extensionObj.optString("param");
                        Logger.log("Param : " + param);

                        JSONObject channelData = new JSONObject();
                        channelData.put("extension", param);

                        JSONObject channelInfoObj = new JSONObject();
                        channelInfoObj.put("code", 1);
                        channelInfoObj.put("msg", "");
                        channelInfoObj.put("data", channelData);
                        channelInfo = channelInfoObj.toString();
                    }
                }

                mListener.onLoginResult(result);
                // doHeartbeat shuts down any earlier scheduler, so repeated logins never run two
                // heartbeats.
                doHeartbeat();

                mListener.onRealNameVerify();
            } else {
                onResult(MergeCode.CODE_VERIFY_FAIL, result.getErrorMsg());
                // logout() passes its login check only when an earlier verified login is still
                // stored. Otherwise it reports CODE_LOGOUT_FAIL after the verify failure.
                logout();
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * 普通实名验证
     *
     * @param loginData 登录参数
     */
    public void onRealNameResult(String loginData) {
        Logger.log("onRealNameResult , Login Result : " + loginData);
        // The real-name result repeats the server login check, so it ends in onLoginResult like a
        // normal login.
        normalChannelLoginResult(loginData);
    }

    /**
     * 支付结果
     *
     * @param orderId  订单ID
     * @param payState 支付状态
     */
    public void onPayResult(String orderId, int payState) {
        // Asks the server for the order status along with any stored channel-15 login data. Both
        // outcomes show a toast chosen by payState, where 1 selects the first text. Success passes
        // the server data to the listener, and failure passes the order id instead.
        Logger.log("onPayResult , orderId : " + orderId + " , Pay State : " + payState);

        try {
            ApiManager.getInstance().checkOrderStatus(orderId, payState, ySdkLoginResultData, new IApiCallback() {
                @Override
                public void onSuccess(String tag, String data) {
                    if (payState == 1) {
                        showToast("消费成功");
                    } else {
                        showToast("充值成功");
                    }

                    mListener.onPayResult(data);
                }

                @Override
                public void onFailed(String error) {
                    if (payState == 1) {
                        showToast("消费成功");
                    } else {
                        showToast("充值成功");
                    }

                    mListener.onPayResult(orderId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销结果
     */
    public void onLogoutResult() {
        // Clears only the login state and stops the heartbeat. isInit is untouched, so login can
        // be called again without a new init.
        Logger.log("onLogoutResult");

        try {
            isLogin = false;
            loginResult = null;

            // After shutdown, a beat already running finishes, but no further periodic runs start.
            if (mHeartBeatService != null) mHeartBeatService.shutdown();

            mListener.onLogout();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 退出结果
     */
    public void onExitResult() {
        // Clears init as well as login, so every later game call fails checkInitState until init
        // runs again.
        Logger.log("onExitResult");

        try {
            isInit = false;
            isLogin = false;
            loginResult = null;

            if (mHeartBeatService != null) mHeartBeatService.shutdown();

            mListener.onExitResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口回调信息
     *
     * @param code 回调Code
     * @param msg  回调消息
     */
    public void onResult(int code, String msg) {
        // An init failure clears isInit and still opens the update screen when one is flagged. A
        // login failure whose message contains that specific server text also logs the plugin out.
        // Unlike most callbacks, this one checks for a null listener.
        Logger.log("onResult , code : " + code + " , message : " + msg);

        try {
            if (code == MergeCode.CODE_INIT_FAIL) {
                isInit = false;
                Logger.log("init failed , " + msg);

                Logger.log("isUpDateGame : " + isUpDateGame + " , isForceUpdate : " + isForceUpdate);
                if (isUpDateGame) {
                    showUpdate();
                }
            }

            if (code == MergeCode.CODE_LOGIN_FAIL && msg.contains("合作商登陆验证失败")) {
                PluginUser.getInstance().logout();
            }

            if (mListener != null) {
                mListener.onResult(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity onActivityResult 事件
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult --> " + requestCode + " , " + resultCode + " , " + data);
        // The Activity lifecycle forwards below pass the event to PluginUser without checking init
        // state.
        PluginUser.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity onCreate 事件
     *
     * @param activity 主Activity
     */
    public void onActivityCreate(Activity activity) {
        Logger.log("onActivityCreate --> " + activity);

        try {
            // Creating a WebView is how the user agent is read, so this must be called on the main
            // thread. It runs before the plugin's onCreate.
            userAgent = new WebView(activity).getSettings().getUserAgentString();
            Logger.log("UserAgent : " + userAgent);

            PluginUser.getInstance().onCreate(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity onStart 事件
     *
     * @param activity 主Activity
     */
    public void onActivityStart(Activity activity) {
        Logger.log("onActivityStart --> " + activity);
        PluginUser.getInstance().onStart(activity);
    }

    /**
     * Activity onPause 事件
     *
     * @param activity 主Activity
     */
    public void onActivityPause(Activity activity) {
        Logger.log("onActivityPause --> " + activity);
        PluginUser.getInstance().onPause(activity);
    }

    /**
     * Activity onResume 事件
     *
     * @param activity 主Activity
     */
    public void onActivityResume(Activity activity) {
        Logger.log("onActivityResume --> " + activity);
        PluginUser.getInstance().onResume(activity);
    }

    /**
     * Activity onStop 事件
     *
     * @param activity 主Activity
     */
    public void onActivityStop(Activity activity) {
        Logger.log("onActivityStop --> " + activity);
        PluginUser.getInstance().onStop(activity);
    }

    /**
     * Activity onDestroy 事件
     *
     * @param activity 主Activity
     */
    public void onActivityDestroy(Activity activity) {
        Logger.log("onActivityDestroy --> " + activity);
        // The plugin is notified first. The emergency manager's no-argument onDestroy follows only
        // in emergency mode, and any reflection error is logged.
        PluginUser.getInstance().onDestroy(activity);

        try {
            if (isGameEmergency) {
                Method method = invokeEmergencyMethod("onDestroy");
                if (method != null) {
                    method.invoke(mEmergencyManager);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Activity onRestart 事件
     *
     * @param activity 主Activity
     */
    public void onActivityRestart(Activity activity) {
        Logger.log("onActivityRestart --> " + activity);
        PluginUser.getInstance().onRestart(activity);
    }

    /**
     * Activity onNewIntent 事件
     *
     * @param intent 新的信息
     */
    public void onActivityNewIntent(Intent intent) {
        Logger.log("onActivityNewIntent --> " + intent);
        PluginUser.getInstance().onNewIntent(intent);
    }

    /**
     * Activity onRequestPermissionsResult 事件
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 权限申请结果
     */
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("onActivityRequestPermissionsResult --> " + requestCode + " , " + Arrays.toString(permissions) + " , " + Arrays.toString(grantResults));
        PluginUser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity onWindowFocusChanged 事件
     *
     * @param hasFocus 是否获得焦点
     */
    public void onActivityWindowFocusChanged(boolean hasFocus) {
        Logger.log("onActivityWindowFocusChanged --> " + hasFocus);
        PluginUser.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Activity onConfigurationChanged 事件
     *
     * @param newConfig 配置信息
     */
    public void onActivityConfigurationChanged(Configuration newConfig) {
        Logger.log("onActivityConfigurationChanged --> " + newConfig);
        PluginUser.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Activity onSaveInstanceState 事件
     *
     * @param outState 状态
     */
    public void onActivitySaveInstanceState(Bundle outState) {
        Logger.log("onActivitySaveInstanceState --> " + outState);
        PluginUser.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 代理Application的onCreate事件
     *
     * @param application        当前Application
     * @param applicationContext 全局上下文
     */
    public void onProxyApplicationCreate(Application application, Context applicationContext) {
        // The pre-author flag picks who handles the application's OaId step: the reflective
        // PreAuthorApplication or MsaManager. The channel proxy then receives all manifest
        // meta-data.
        Logger.log("onProxyApplicationCreate  , " + application + " , " + applicationContext);

        try {
            if (CommonConfigs.isPreAuthorGetOaId(applicationContext)) {
                proxyProAuthorApplicationCreate(application, applicationContext);
            } else {
                Logger.log("init OaId onCreate");
                MsaManager.getInstance().onApplicationCreate(application, applicationContext);
            }

            // channelProxyListener is created during attachBaseContext, which Android runs before
            // Application.onCreate, so it is already set here when configured.
            if (channelProxyListener != null) {
                Bundle bundle = MetaDataUtils.getAllMetaData(applicationContext);
                Logger.log("MetaData : " + bundle);

                channelProxyListener.onProxyCreate(application, applicationContext, bundle);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 代理Application的onAttachBaseContext事件
     *
     * @param baseContext 全局上下文
     */
    public void onProxyApplicationAttachBaseContext(Context baseContext) {
        // Order matters here. The framework flag is set and logging enabled first, then the OaId
        // step runs, and the channel proxy is created before it is forwarded this first event.
        Logger.log("onProxyApplicationAttachBaseContext  , " + baseContext);

        try {
            closeAndroidPDialog();

            BaseLogger.setPrinterLog(CommonConfigs.isPrintLogger(baseContext));

            if (CommonConfigs.isPreAuthorGetOaId(baseContext)) {
                proxyProAuthorApplicationAttachBaseContext(baseContext);
            } else {
                Logger.log("init OaId onAttachBaseContext");
                MsaManager.getInstance().onApplicationAttachBaseContext(baseContext);
            }

            initProxyChannelApplication(baseContext);
            if (channelProxyListener != null) {
                channelProxyListener.onProxyAttachBaseContext(baseContext);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 代理Application的onTerminate事件
     */
    public void onProxyApplicationTerminate() {
        Logger.log("onProxyApplicationTerminate");

        try {
            // Unlike create and attach, terminate and configuration changes always try
            // PreAuthorApplication. When that class is absent, the error is logged and the channel
            // proxy still receives the event.
            proxyProAuthorApplicationProxyTerminate();
            if (channelProxyListener != null) {
                channelProxyListener.onProxyTerminate();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 代理Application的onConfigurationChanged事件
     *
     * @param newConfig 新的配置信息
     */
    public void onProxyApplicationConfigurationChanged(Configuration newConfig) {
        Logger.log("onProxyApplicationConfigurationChanged , " + newConfig);

        try {
            proxyProAuthorApplicationProxyConfigurationChanged(newConfig);
            if (channelProxyListener != null) {
                channelProxyListener.onProxyConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 代理预授权Application
     *
     * @param application 当前Application
     * @param context     全局上下文
     */
    private void proxyProAuthorApplicationCreate(Application application, Context context) {
        // Each of these helpers loads PreAuthorApplication by name and builds a new instance for
        // every call, so nothing here keeps one object across events.
        Logger.log("proxyProAuthorApplicationCreate , " + application + " , " + context);

        try {
            Class<?> class_preAuthorApp = Class.forName("com.cyvatix.extension.author.PreAuthorApplication");
            Object obj_preAuthorApp = class_preAuthorApp.newInstance();

            Method method_onProxyApplicationCreate = class_preAuthorApp.getDeclaredMethod("onProxyApplicationCreate", Application.class, Context.class);
            method_onProxyApplicationCreate.invoke(obj_preAuthorApp, application, context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 代理预授权Application
     *
     * @param context 全局上下文
     */
    private void proxyProAuthorApplicationAttachBaseContext(Context context) {
        Logger.log("proxyProAuthorApplicationAttachBaseContext , " + context);

        try {
            Class<?> class_preAuthorApp = Class.forName("com.cyvatix.extension.author.PreAuthorApplication");
            Object obj_preAuthorApp = class_preAuthorApp.newInstance();

            Method method_onProxyApplicationAttachBaseContext = class_preAuthorApp.getDeclaredMethod("onProxyApplicationAttachBaseContext", Context.class);
            method_onProxyApplicationAttachBaseContext.invoke(obj_preAuthorApp, context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 代理预授权Application
     */
    private void proxyProAuthorApplicationProxyTerminate() {
        Logger.log("proxyProAuthorApplicationProxyTerminate");

        try {
            Class<?> class_preAuthorApp = Class.forName("com.cyvatix.extension.author.PreAuthorApplication");
            Object obj_preAuthorApp = class_preAuthorApp.newInstance();

            Method method_onProxyApplicationTerminate = class_preAuthorApp.getDeclaredMethod("onProxyTerminate");
            method_onProxyApplicationTerminate.invoke(obj_preAuthorApp);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 代理预授权Application
     *
     * @param newConfig 配置信息
     */
    private void proxyProAuthorApplicationProxyConfigurationChanged(Configuration newConfig) {
        Logger.log("proxyProAuthorApplicationProxyConfigurationChanged , " + newConfig);

        try {
            Class<?> class_preAuthorApp = Class.forName("com.cyvatix.extension.author.PreAuthorApplication");
            Object obj_preAuthorApp = class_preAuthorApp.newInstance();

            Method method_onProxyApplicationConfigurationChanged = class_preAuthorApp.getDeclaredMethod("onProxyConfigurationChanged", Configuration.class);
            method_onProxyApplicationConfigurationChanged.invoke(obj_preAuthorApp, newConfig);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 关闭AndroidP的弹出框
     */
    private void closeAndroidPDialog() {
        // Two separate try blocks, so a failure in the first still lets the second run. The second
        // sets the mHiddenApiWarningShown field on the current ActivityThread to true. Failures
        // are only logged.
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
    }

    /**
     * 初始化代理的渠道Application
     *
     * @param context 全局上下文
     */
    private void initProxyChannelApplication(Context context) {
        // An empty or missing class name leaves channelProxyListener null. A class that fails to
        // load or cast is logged and also leaves it null.
        Logger.log("initProxyChannelApplication  , " + context);

        try {
            String appProxyName = MergeConfigs.getChannelSdkApplicationProxy(context);
            Logger.log("Channel Proxy Application Name : " + appProxyName);

            if (TextUtils.isEmpty(appProxyName)) {
                return;
            }

            channelProxyListener = (IApplicationProxyListener) Class.forName(appProxyName).newInstance();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 初始化
     *
     * @param activity   上下文
     * @param isPortrait 游戏是否竖屏
     */
    private void init(Activity activity, boolean isPortrait) {
        // The activity-bound half of init. It replaces and finishes any other activity, reads
        // logging and re-init settings, applies the sub-channel meta-data, and may ask for
        // permissions before continuing to initChannelInfo.
        Logger.log("Init --> " + activity + " , " + isPortrait);

        try {
            if (mActivity != null && !mActivity.equals(activity)) {
                Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
                mActivity.finish();
            }
            mActivity = activity;

            BaseLogger.setPrinterLog(CommonConfigs.isPrintLogger(mActivity));

            isShowReInitDialog = MergeConfigs.isShowReInitDialog(mActivity);
            Logger.log("isShowReInitDialog : " + isShowReInitDialog);

            String subChannelId = MetaDataUtils.getMetaData(activity, MetaData.SUB_CHANNEL_ID);
            // A non-empty sub-channel value overrides the local, SDK and pay sub-channel ids
            // together. A null or empty value keeps them all at "0".
            if (!(subChannelId == null || TextUtils.isEmpty(subChannelId))) {
                localSubChannelId = subChannelId;
                sdkSubChannelId = subChannelId;
                sdkPaySubChannelId = subChannelId;
            }
            Logger.log("LocalSubChannelId : " + localSubChannelId + " , SdkSubChannelId : " + sdkSubChannelId + " , SdkPaySubChannelId : " + sdkPaySubChannelId);

            // Every branch reaches initChannelInfo. Granted, refused and the third permission
            // callback all continue, so refusing permissions never blocks init; 8 is the request
            // code.
            if (CommonConfigs.isPreAuthorRequestPermission(activity)) {
                initChannelInfo();
            } else {
                if (CommonConfigs.hasActiveApp(activity)) {
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_PHONE_STATE);

                    PermissionManager.getInstance().requestPermission(activity, 8,
                            permissions, new IPermissionRequestCallback() {
                                @Override
                                public void onPermissionsAccess(int requestCode) {
                                    Logger.log("onPermissionsAccess , " + requestCode);

                                    initChannelInfo();
                                }

                                @Override
                                public void onPermissionsRefused(int requestCode, List<String> permissions) {
                                    Logger.log("onPermissionsRefused , " + requestCode + " , " + permissions);

                                    initChannelInfo();
                                }

                                @Override
                                public void onPermissions() {
                                    Logger.log("onPermissions");

                                    initChannelInfo();
                                }
                            });
                } else {
                    initChannelInfo();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 初始化渠道信息
     */
    private void initChannelInfo() {
        // The isInit guard makes repeat calls no-ops. Simulator detection and the OaId setup run
        // before the channel request. The emergency flag must also be read first, because
        // parseChannelResult reads it inside the success callback.
        Logger.log("initChannelInfo --> isInited : " + isInit + " ,  GameVersion : " + getGameVersion() + " , MergeSdkVersion : " + getSdKVersion());

        try {
            if (isInit) {
                Logger.log("Sdk has Inited");
                return;
            }

            isSimulator = SimulatorManager.getInstance().isSimulator(mActivity);
            Logger.log("isSimulator : " + isSimulator + "\n" + SimulatorManager.getInstance().getDetectInfo());

            if (!CommonConfigs.isPreAuthorGetOaId(mActivity)) {
                Logger.log("===> Merge init OaId");
                MsaManager.getInstance().initOaId(mActivity);
            }

            isGameEmergency = MergeConfigs.isGameEmergency(mActivity);
            Logger.log("isGameEmergency: " + isGameEmergency);

            ApiManager.getInstance().init(mActivity);
            ApiManager.getInstance().initChannelInfo(mActivity, new IApiCallback() {
                @Override
                public void onSuccess(String tag, String data) {
                    // The raw response is saved before parsing, so getChannelInfo still returns it
                    // even if parsing fails partway.
                    channelInfo = data;
                    Logger.log("Channel Info : " + channelInfo);

                    parseChannelResult(data);

                    Logger.log("LocalChannelId : " + localChannelId + " , SdkChannelId : " + sdkChannelId + " , SdkPayChannelId : " + sdkPayChannelId);
                    Logger.log("LocalSubChannelId : " + localSubChannelId + " , SdkSubChannelId : " + sdkSubChannelId + " , SdkPaySubChannelId : " + sdkPaySubChannelId);

                    // Activation is posted before the plugins initialise. isInit stays false until
                    // onInit is called.
                    postActive();
                    initPlugin();
                }

                @Override
                public void onFailed(String error) {
                    Logger.log("init channel info failed, please contact SDK developer");
                    // Routing the failure through onResult also shows the update screen if one was
                    // flagged, and passes the error to the listener.
                    isInit = false;
                    onResult(MergeCode.CODE_INIT_FAIL, error);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Plugin Init
     */
    public void initPlugin() {
        Logger.log("init Plugin");

        try {
            // PluginUser always initialises. The emergency manager's init(Activity) runs after it
            // only in emergency mode.
            PluginUser.getInstance().init(mActivity);

            if (isGameEmergency) {
                Method method = invokeEmergencyMethod("init");
                if (method != null) {
                    method.invoke(mEmergencyManager, mActivity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取美国专区的初始化
     *
     * @return 美国专区的Manager
     */
    public Object getEmergencyManager() {
        // Loads the emergency class by name on first use and reuses the instance afterwards. It
        // stays null when the class cannot be created, and callers then skip the call.
        try {
            if (mEmergencyManager == null) {
                mEmergencyManager = Class.forName("com.cyvatix.extension.emergency.Manager").newInstance();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return mEmergencyManager;
    }

    /**
     * 获取要使用紧急模块的方法
     */
    private Method invokeEmergencyMethod(String methodName) {
        // Looks up the method with a fixed parameter list per name. For example, "pay" looks for
        // (Activity, MergePayParams, MergeUserResult), and "onDestroy" for no parameters. Unknown
        // names and failed lookups return null.
        Logger.log("invoke EmergencyManager Method : " + methodName);

        Method method = null;
        try {
            if (mEmergencyManager == null) {
                mEmergencyManager = getEmergencyManager();
            }
            Logger.log("EmergencyManager : " + mEmergencyManager);

            if (mEmergencyManager != null) {
                if (methodName.equals("init")) {
                    method = mEmergencyManager.getClass().getDeclaredMethod(methodName, Activity.class);
                } else {
                    if (methodName.equals("login")) {
                        method = mEmergencyManager.getClass().getDeclaredMethod(methodName, Activity.class, ILoginCallback.class);
                    } else {
                        if (methodName.equals("pay")) {
                            method = mEmergencyManager.getClass().getDeclaredMethod(methodName, Activity.class, MergePayParams.class,
                                    MergeUserResult.class);
                        } else {
                            if (methodName.equals("onDestroy")) {
                                method = mEmergencyManager.getClass().getDeclaredMethod(methodName);
                            }
                        }
                    }
                }
            }

            return method;
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * 显示Toast
     */
    public void showToast(String info) {
        Logger.log("Show Toast , " + info);

        try {
            // Before the private init stores an activity, the toast is silently skipped.
            if (mActivity != null) {
                runOnMainThread(() -> Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查初始化状态
     *
     * @return 是否初始化成功
     */
    private boolean checkInitState() {
        // Returns true only after onInit. As a side effect it may show the re-initialise dialog,
        // so each gated call can open it again.
        try {
            if (isInit) {
                return true;
            } else {
                Logger.log("checkInitState --> isShowReInitDialog : " + isShowReInitDialog);
                if (isShowReInitDialog) {
                    showReInitDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 检查登录状态
     *
     * @return 是否登录成功
     */
    private boolean checkLoginState() {
        try {
            Logger.log("checkLoginState --> isLogin : " + isLogin + " , loginResult : " + loginResult);
            // Both fields must agree, because the logout and exit paths clear them together, while
            // only a verified onLoginResult sets them.
            if (isLogin && loginResult != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 显示游戏更新
     */
    private void showUpdate() {
        // UpdateActivity starts with no extras. overridePendingTransition(0, 0) removes the
        // transition animation.
        Logger.log("Show Update  , " + isForceUpdate + " , Url :" + updateDownloadUrl);

        try {
            runOnMainThread(() -> {
                Intent intent = new Intent(mActivity, UpdateActivity.class);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(0, 0);
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 客户端下单
     *
     * @param params 参数信息
     */
    private void clientOrder(final MergePayParams params) {
        // Builds an order from the game's parameters and asks the server for an order id. The
        // response fields then overwrite the params before switchPay. Integer.parseInt throws on a
        // non-numeric user id, and that is only logged.
        Logger.log("Client Order : " + params);

        try {
            OrderParams orderParams = new OrderParams();
            orderParams.setUid(Integer.parseInt(loginResult.getUserId()));
            orderParams.setNums(params.getBuyNum());
            // Amounts are scaled by 100. For example, price 6 with buyNum 3 gives money 600 and
            // total 1800.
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

            if (localChannelId == 15 || sdkChannelId == 15) {
                orderParams.setySdkLoginData(ySdkLoginResultData);
            }
            orderParams.setPayLevel(params.getPayLevel());

            Logger.log("Order Params : " + orderParams);

            ApiManager.getInstance().clientOrder(mActivity, orderParams, new IApiCallback() {
                @Override
                public void onSuccess(String tag, String data) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        // The server's channel choice replaces the pay channel ids for this order
                        // only. The notify URL arrives Base64-encoded and is decoded before use.
                        sdkPayChannelId = jsonObj.optInt("sdkChannelID", 0);
                        sdkPaySubChannelId = jsonObj.optString("subChannelId");
                        String orderId = jsonObj.optString("orderID");
                        String extension = jsonObj.optString("extension");
                        String usExtension = jsonObj.optString("usExtension");
                        String notifyUrl = new String(Base64.decode(jsonObj.optString("notifyUrl"), Base64.DEFAULT));

                        params.setOrderId(orderId);
                        params.setExtension(extension);
                        params.setUsExtension(usExtension);
                        params.setPayNotifyUrl(notifyUrl);
                        // Sets the user name from loginResult, but switchPay overwrites it with
                        // its own derived name.
                        params.setUserName(loginResult.getUserName());

                        switchPay(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String error) {
                    onResult(MergeCode.CODE_PAY_FAIL, "获取订单失败 , " + error);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 服务器端下单
     *
     * @param params 参数信息
     */
    private void serverOrder(final MergePayParams params) {
        // Sends only the merge order id, plus channel-15 login data when needed. The response
        // supplies every product, role and server field.
        Logger.log("Server Order : " + params);

        try {
            OrderParams orderParams = new OrderParams();
            orderParams.setMergeOrder(params.getMergeOrderId());
            String mergerOrderId = params.getMergeOrderId();

            if (localChannelId == 15 || sdkChannelId == 15) {
                orderParams.setySdkLoginData(ySdkLoginResultData);
            }

            Logger.log("Order Params : " + orderParams);

            ApiManager.getInstance().serverOrder(mActivity, orderParams, new IApiCallback() {
                @Override
                public void onSuccess(String tag, String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        sdkPayChannelId = jsonObject.optInt("sdkChannelID", 0);
                        sdkPaySubChannelId = jsonObject.optString("subChannelId");
                        String extension = jsonObject.optString("extension");
                        String usExtension = jsonObject.optString("usExtension");
                        String roleId = jsonObject.optString("roleID");
                        String roleName = jsonObject.optString("roleName");
                        String roleLevel = jsonObject.optString("roleLevel");
                        String serverId = jsonObject.optString("serverID");
                        String serverName = jsonObject.optString("serverName");
                        String productId = jsonObject.optString("productID");
                        String productName = jsonObject.optString("productName");
                        String payLevel = jsonObject.optString("payLevel");
                        // money is divided by 100, so "600" gives a price of 6.0. A missing money
                        // or nums value makes parsing throw, and the catch then only prints the
                        // error without reporting any pay result.
                        float price = Float.parseFloat(jsonObject.optString("money")) / 100;
                        int buyNum = Integer.parseInt(jsonObject.optString("nums"));
                        String notifyUrl = new String(Base64.decode(jsonObject.optString("notifyUrl"), Base64.DEFAULT));

                        params.setOrderId(mergerOrderId);
                        params.setProductId(productId);
                        params.setProductName(productName);
                        params.setPrice(price);
                        params.setBuyNum(buyNum);
                        params.setRoleId(roleId);
                        params.setRoleName(roleName);
                        params.setRoleLevel(roleLevel);
                        params.setServerId(serverId);
                        params.setServerName(serverName);
                        // A server-side order always gets a ratio of 10, whatever the game passed
                        // in.
                        params.setRatio(10);
                        params.setPayLevel(payLevel);
                        params.setExtension(extension);
                        params.setUsExtension(usExtension);
                        params.setPayNotifyUrl(notifyUrl);

                        switchPay(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String error) {
                    onResult(MergeCode.CODE_PAY_FAIL, "获取订单失败 , " + error);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 支付切换
     */
    private void switchPay(MergePayParams params) {
        // Derives the pay user name, replaces the extension with the decoded usExtension, and then
        // hands the order to the emergency manager or PluginPay.
        Logger.log("Switch Pay : " + params);

        try {
            String usExtension = params.getUsExtension();

            String username;
            if (isGameEmergency) {
                // For example, app id "1001", sub-channel "0" and SDK user "abc" give
                // "1001_0_abc". Anything longer than 30 characters is cut to its first 30.
                username = mergeAppId + "_" + localSubChannelId + "_" + loginResult.getSdkUserId();
                if (username.length() > 30) {
                    username = username.substring(0, 30);
                }
            } else {
                // The server-chosen SDK user name is used only when the server picked channel 2
                // and the local channel is not 2.
                if (sdkChannelId == 2 && localChannelId != 2) {
                    username = loginResult.getSdkUserName();
                } else {
                    username = mergeAppId + "_" + localSubChannelId + "_" + loginResult.getSdkUserId();
                    if (username.length() > 30) {
                        username = username.substring(0, 30);
                    }
                }
            }
            Logger.log("UserName : " + username + " , Extension : " + usExtension);

            // The "param" value inside usExtension is Base64-decoded. When usExtension is empty,
            // that empty value still replaces the extension set by the order step.
            if (!(TextUtils.isEmpty(usExtension))) {
                JSONObject jsonObject = new JSONObject(usExtension);
                usExtension = new String(Base64.decode(jsonObject.optString("param", ""), Base64.DEFAULT));
            }

            params.setUserName(username);
            params.setExtension(usExtension);

            if (isGameEmergency) {
                // The emergency manager receives the server-chosen pay channel as the pay
                // cooperation value, along with the current login result.
                params.setPayCooperation(String.valueOf(sdkPayChannelId));
                Method method = invokeEmergencyMethod("pay");
                if (method != null) {
                    method.invoke(mEmergencyManager, mActivity, params, loginResult);
                }
            } else {
                // Records whether this payment uses a different channel from the local one, and
                // the value is readable through isSwitchPay().
                isSwitchPay = localChannelId != sdkPayChannelId;
                Logger.log("isSwitchPay : " + isSwitchPay);

                PluginPay.getInstance().pay(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交激活状态
     */
    private void postActive() {
        Logger.log("Post Active");

        try {
            // A stored true flag skips the request. Failure stores false, so the next init posts
            // activation again.
            if (MergeConfigs.hasPostActivate(mActivity)) {
                Logger.log("Activate State has Posted");
                return;
            }

            ApiManager.getInstance().active(new IApiCallback() {
                @Override
                public void onSuccess(String tag, String data) {
                    SharedPreferencesUtils.saveCacheData(mActivity, Constants.ShareFileName, CacheKey.hasPostActivate, true);
                }

                @Override
                public void onFailed(String error) {
                    Logger.log("Active is null, please retry init method");
                    SharedPreferencesUtils.saveCacheData(mActivity, Constants.ShareFileName, CacheKey.hasPostActivate, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启心跳
     */
    private void doHeartbeat() {
        // Starts a one-thread scheduler that runs immediately and then every minute. It reports
        // the last role data only while a user is logged in.
        Logger.log("Heart Beat");

        try {
            if (mHeartBeatService != null) mHeartBeatService.shutdown();
            mHeartBeatService = Executors.newScheduledThreadPool(1);
            mHeartBeatService.scheduleAtFixedRate(() -> {
                // Catching inside the task matters, because an exception escaping a fixed-rate
                // task cancels all of its later runs.
                try {
                    Logger.log("心跳 --> " + System.currentTimeMillis());
                    if (checkLoginState()) {
                        ApiManager.getInstance().heartbeat(mUserExtraData, new IApiCallback() {
                            @Override
                            public void onSuccess(String tag, String data) {
                                // An empty response counts as a failed beat in the log, but the
                                // schedule continues.
                                if (TextUtils.isEmpty(data)) {
                                    Logger.log("HeartBeat is null, please retry init method");
                                    return;
                                }

                                Logger.log("心跳上报 : Success , " + tag);
                            }

                            @Override
                            public void onFailed(String error) {
                                Logger.log("心跳上报 : Failed , " + error);
                            }
                        });
                    } else {
                        Logger.log("心跳失败 --> 当前用户尚未登录");
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }, 0, 1, TimeUnit.MINUTES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析登录结果
     *
     * @param data 登录结果
     */
    private MergeUserResult parseLoginResult(String data) {
        // Reads the login response with defaults for every missing field: "0" for ids, "" for text
        // and 0 for numbers. Bad JSON yields an empty MergeUserResult.
        Logger.log("Parse Login Result : " + data);

        try {
            JSONObject jsonObj = new JSONObject(data);

            // For shell games, the Base64 login extension is decoded into the game URL. The raw
            // extension is still passed into the result.
            if (MergeConfigs.isShellGame(mActivity)) {
                String extension = jsonObj.optString("extension", "");
                if (!TextUtils.isEmpty(extension)) {
                    setGameUrl(new String(Base64.decode(extension, Base64.DEFAULT)));
                }
            }

            return new MergeUserResult(
                    jsonObj.optString("channelId", "0"),
                    jsonObj.optString("userID", "0"),
                    jsonObj.optString("sdkUserID", "0"),
                    jsonObj.optString("username", ""),
                    jsonObj.optString("sdkUserName", ""),
                    jsonObj.optString("token", ""),
                    jsonObj.optInt("loginTime", 0),
                    jsonObj.optInt("regTime", 0),
                    jsonObj.optInt("isReg", 0),
                    jsonObj.optInt("isNextDayLogin", 0),
                    jsonObj.optString("extension", "")
            );
        } catch (Exception e) {
            Logger.error(e);
        }

        return new MergeUserResult();
    }

    /**
     * 解析渠道验证结果
     *
     * @param data 服务返回的结果
     */
    private void parseChannelResult(String data) {
        // Applies the server's channel choice to both login and pay ids. It caches emergency
        // credentials, reads the update flags, and decodes the ad init data.
        Logger.log("Parse Channel Result : " + data);

        try {
            JSONObject jsonObj = new JSONObject(data);
            int sdkLoginChannelId = jsonObj.optInt("sdkChannelID", 0);
            String sdkLoginSubChannelId = jsonObj.optString("subChannelId");

            sdkChannelId = sdkLoginChannelId;
            sdkSubChannelId = sdkLoginSubChannelId;
            sdkPayChannelId = sdkLoginChannelId;
            sdkPaySubChannelId = sdkLoginSubChannelId;

            // Any difference between the local channel and the server-chosen one, such as 2
            // against 5, marks login as switched.
            isSwitchLogin = localChannelId != sdkLoginChannelId;
            Logger.log("isSwitchLogin : " + isSwitchLogin);

            if (isGameEmergency) {
                String extension = jsonObj.optString("extension");
                if (!TextUtils.isEmpty(extension)) {
                    Logger.log("extension : " + new String(Base64.decode(extension, Base64.DEFAULT)));
                }

                String username = jsonObj.optString("user");
                String password = jsonObj.optString("pwd");
                Logger.log("username : " + username + " , password : ******");

                if (!TextUtils.isEmpty(username)) {
                    // These credentials go to the "MergeSdk" preference file, while emergency
                    // login reads the "GameEmergency" file, so they are not the ones used for auto
                    // sign-in.
                    SharedPreferencesUtils.saveCacheData(mActivity, "MergeSdk", "username", username);
                }
                if (!TextUtils.isEmpty(password)) {
                    SharedPreferencesUtils.saveCacheData(mActivity, "MergeSdk", "password", password);
                }
            }

            // getString throws when either update key is missing. That skips the update URL and ad
            // parsing below, because they share this try block.
            isUpDateGame = jsonObj.getString("isUpdateGame").equals("1");
            isForceUpdate = jsonObj.getString("isUpdate").equals("1");

            Logger.log("isUpDateGame : " + isUpDateGame + " , isForceUpdate : " + isForceUpdate);
            if (isUpDateGame) {
                // The URL arrives Base64-encoded and is then percent-decoded as UTF-8.
                String downloadUrl = new String(Base64.decode(jsonObj.optString("updateURL", ""), Base64.DEFAULT));
                updateDownloadUrl = URLDecoder.decode(new String(downloadUrl.getBytes(), StandardCharsets.UTF_8), "UTF-8");
                Logger.log("Update Download Url : " + updateDownloadUrl);
            }

            String adInitParams = jsonObj.optString("adInitParams", "");
            // The ad init data is decoded only when present, so adInitData keeps any earlier value
            // otherwise.
            if (adInitParams != null && adInitParams.length() > 0) {
                adInitData = new String(Base64.decode(adInitParams, Base64.DEFAULT));
                Logger.log("Ad InitData : " + adInitData);
            }

            String adExtension = jsonObj.optString("adExtension");
            if (!TextUtils.isEmpty(adExtension)) {
                Logger.log("Ad extension : " + new String(Base64.decode(adExtension, Base64.DEFAULT)));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 显示重新初始化对话框
     */
    public void showReInitDialog() {
        Logger.log("Show ReInit Dialog ");

        try {
            // Cancel leads to onExitResult, which clears all state. Submit leads to onReInit,
            // which repeats the channel request with the stored activity.
            DialogConfig dialogConfig = new DialogConfig("Sdk初始化尚未成功,是否重新初始化?");
            dialogConfig.setCancelText("退出游戏");
            dialogConfig.setSubmitText("重新初始化");
            showMessageDialog(mActivity, dialogConfig, new IMessageDialogCallback() {
                @Override
                public void onCancelClick() {
                    dismissMessageDialog();
                    onExitResult();
                }

                @Override
                public void onSubmitClick() {
                    dismissMessageDialog();
                    onReInit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示退出框
     *
     * @param activity 上下文
     */
    public void showExitDialog(Activity activity) {
        Logger.log("Show Exit Dialog ");

        try {
            runOnMainThread(() -> new ExitDialog(activity).show());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示消息框
     *
     * @param activity 当前Activity
     * @param config   配置信息
     * @param callback 回调事件
     */
    public void showMessageDialog(Activity activity, DialogConfig config, IMessageDialogCallback callback) {
        Logger.log("Show Message Dialog , " + config + " , callback : " + callback);

        try {
            // Keeps at most one message dialog, dismissing any visible one before showing the
            // next.
            runOnMainThread(() -> {
                if (mMessageDialog != null && mMessageDialog.isShowing()) {
                    mMessageDialog.dismiss();
                }

                // Without a callback, both buttons just close the dialog.
                if (callback == null) {
                    mMessageDialog = new MessageDialog(activity, config, new IMessageDialogCallback() {
                        @Override
                        public void onCancelClick() {
                            Logger.log("Cancel Click");
                            dismissMessageDialog();
                        }

                        @Override
                        public void onSubmitClick() {
                            Logger.log("Submit Click");
                            dismissMessageDialog();
                        }
                    });
                } else {
                    mMessageDialog = new MessageDialog(activity, config, callback);
                }
                mMessageDialog.show();
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissMessageDialog() {
        Logger.log("Dismiss Message Dialog");

        try {
            runOnMainThread(() -> {
                if (mMessageDialog != null && mMessageDialog.isShowing()) {
                    mMessageDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载中对话框
     */
    public void showLoadingDialog(Activity activity, String msg) {
        Logger.log("Show Loading Dialog , " + msg);

        try {
            // Keeps at most one loading dialog. It is replaced on each call and closed by
            // dismissLoadingDialog, which onLoginResult calls.
            runOnMainThread(() -> {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = new LoadingDialog(activity, msg);
                mLoadingDialog.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        Logger.log("Dismiss Loading Dialog");

        try {
            runOnMainThread(() -> {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSwitchLogin() {
        // True when the server-chosen login channel differed from the local channel in the last
        // channel parse.
        return isSwitchLogin;
    }

    public boolean isSwitchPay() {
        // Reflects only the most recent non-emergency payment.
        return isSwitchPay;
    }


    public Activity getActivity() {
        return mActivity;
    }

    public String getGameVersion() {
        // Falls back to "1" when the params lack a game version.
        if (mSdkParams != null && mSdkParams.contains(Constants.Properties.GAME_VERSION)) {
            return mSdkParams.getString(Constants.Properties.GAME_VERSION);
        }

        return "1";
    }

    public String getGameName() {
        // Falls back to the "app_name" string resource, which needs the stored activity.
        if (mSdkParams != null && mSdkParams.contains(Constants.Properties.GAME_NAME)) {
            return mSdkParams.getString(Constants.Properties.GAME_NAME);
        }

        return mActivity.getResources().getString(ResourceHelper.getStringId(mActivity, "app_name"));
    }

    public String getSdKVersion() {
        return Constants.SDK_VERSION;
    }

    public String getMergeAppId() {
        return mergeAppId;
    }

    public String getMergeAppKey() {
        return mergeAppKey;
    }

    @Deprecated()
    public String getMergeChannel() {
        // Same value as getLocalChannelId, converted to a string.
        return String.valueOf(localChannelId);
    }

    @Deprecated()
    public String getSubChannelId() {
        return localSubChannelId;
    }

    public int getLocalChannelId() {
        return localChannelId;
    }

    public String getLocalSubChannelId() {
        return localSubChannelId;
    }

    public int getSdkChannelId() {
        return sdkChannelId;
    }

    @Deprecated()
    public String getSubSdkChannel() {
        // Same value as getSdkSubChannelId.
        return sdkSubChannelId;
    }

    public int getSignInChannelId() {
        return signInChannelId;
    }

    public String getSignInSubChannelId() {
        return signInSubChannelId;
    }

    public String getSdkSubChannelId() {
        return sdkSubChannelId;
    }

    public int getSdkPayChannelId() {
        return sdkPayChannelId;
    }

    public String getSdkPaySubChannelId() {
        return sdkPaySubChannelId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUpDateGame(boolean upDateGame) {
        // Lets callers clear or set the update flag that onInit and init failures check.
        isUpDateGame = upDateGame;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public String getUpdateDownloadUrl() {
        return updateDownloadUrl;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public MergeUserResult getLoginResult() {
        return loginResult;
    }

    public boolean isGameEmergency() {
        return isGameEmergency;
    }

    public void setGameUrl(String gameUrl) {
        // Also set by parseLoginResult for shell games, from the decoded login extension.
        this.gameUrl = gameUrl;
    }
}
