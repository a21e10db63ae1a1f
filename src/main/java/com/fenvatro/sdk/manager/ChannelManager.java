/*
 * Runs the SDK session as one shared object: init loads saved accounts and the domain properties,
 * asks ApiManager for the SDK config, and onInit then marks the SDK ready and tells the listener.
 * login only chooses a screen. The screens report back through onLoginResult(String, String),
 * which saves the account and then passes through realNameOperation before onLoginResult()
 * finishes the login. pay goes through the same real-name gate, then getPayChannelInfo, the Pay
 * screen and onPayResult. The methods share isInit, isLogin, currentLoginAccount, mConfigInfo and
 * mActivity, so init must finish before login, and login must finish before submitExtraData or
 * pay.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.models.CacheKey;
import com.fenvatro.sdk.models.ChannelInfo;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.models.FawUserExtraData;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.account.ResultAccount;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.fenvatro.sdk.models.pay.PayChannel;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.utils.CommonUtils;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.cyvatix.extension.common.manager.CommonConfigs;
import com.cyvatix.extension.common.manager.MsaManager;
import com.cyvatix.extension.common.utils.AssetsUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.extension.common.utils.UdIdUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Almost every result is posted to mActivity's UI thread before it touches UiManager, ImplManager
 * or the listener, so listener callbacks always arrive on that thread.
 */
public class ChannelManager {

    /**
     * Created on first use by getInstance; every screen and callback reaches the same state
     * through this one object.
     */
    private static ChannelManager instance;

    /**
     * Set only by init; nearly every method posts its work or shows UI through it, so those
     * methods depend on init having run first.
     */
    Activity mActivity;

    /**
     * 初始化状态
     */
    private boolean isInit = false;

    /**
     * 登录状态
     */
    private boolean isLogin = false;

    /**
     * 渠道反馈内容
     */
    private ChannelInfo mChannelInfo;

    /**
     * Gets every outcome; call sites use it without a null check, so setSdkListener must be called
     * before init completes.
     */
    private IChannelListener mListener;

    /**
     * Set by onLoginResult(String, String) or setCurrentLoginAccount and cleared by logout and
     * exit; realNameOperation and the heartbeat read it directly.
     */
    UserAccount currentLoginAccount;

    /**
     * Cached copy of the saved accounts; getLocalAccountList reloads it, and login reads its first
     * entry.
     */
    private List<LocalAccount> mLocalAccountList;

    /**
     * Stays null until the config request succeeds; checkInitState treats null as not initialized.
     */
    private SdkConfigInfo mConfigInfo;

    /**
     * 心跳服务
     */
    private ScheduledExecutorService mHeartBeatService;

    /**
     * 当前的用户角色数据
     */
    private FawUserExtraData currentUserExtraData;

    /**
     * Starts as an empty map and is replaced in init by the asset properties file.
     */
    private Map<String,String> domainConfig;

    /**
     * Holds one pending web payment; onActivityResult takes it and clears it.
     */
    private FawPayParam mWebPayParam;

    /**
     * Double-checked locking: the outer test skips the lock once the object exists, and the inner
     * test makes sure two threads that race on the first call still create only one object.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    private ChannelManager() {
        Logger.log("Constructor");
        try {
            if (mChannelInfo == null) mChannelInfo = new ChannelInfo();
            if (domainConfig == null) domainConfig = new HashMap<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSdkListener(IChannelListener listener) {
        this.mListener = listener;
    }

    /**
     * The steps run in order. UiManager is set up first because the loading screen is shown
     * through it, and SqlManager is set up before accounts are loaded from it. The config result
     * arrives later, so isInit stays false until onInit runs. Until then, login and pay report
     * that initialization has not finished.
     */
    public void init(Activity activity, String appId, String appKey) {
        Logger.log("Init --> " + activity + " , " + appId + " , " + appKey);
        try {

            mActivity = activity;

            UiManager.getInstance().init(mActivity);

            UiManager.getInstance().showUi(mActivity, UiOperationCode.loading, new UiExtension("正在初始化，请稍后..."));

            SqlManager.getInstance().init(mActivity);

            mLocalAccountList = SqlManager.getInstance().loadAccountData();
            Logger.log("Local Account : " + mLocalAccountList.toString());

            /**
             * 加载域名配置并请求Api接口
             */
            domainConfig = AssetsUtils.getAssetPropConfig(mActivity,"domain_config.properties");
            Logger.log("Domain Config: " + domainConfig);

            ApiManager.getInstance().init(mActivity, appId, appKey);

            ApiManager.getInstance().switchState(new IApiCallback() {

                @Override
                public void onSuccess(String result) {

                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.loading);

                    // Values that came from the server are kept, but the caller's appId and appKey
                    // always override them. sdkName and company fall back to ChannelConfigs when
                    // the answer leaves them out or sends them empty.
                    mConfigInfo = new Gson().fromJson(result, SdkConfigInfo.class);

                    mConfigInfo.setAppId(appId);
                    mConfigInfo.setAppKey(appKey);

                    if(mConfigInfo.getSdkName() == null || TextUtils.isEmpty(mConfigInfo.getSdkName())){
                     mConfigInfo.setSdkName(ChannelConfigs.getSdkName(mActivity));
                    }
                    if(mConfigInfo.getCompany() == null || TextUtils.isEmpty(mConfigInfo.getCompany())){
                        mConfigInfo.setCompany(ChannelConfigs.getCompany(mActivity));
                    }
                    
                    Logger.log("SdkConfigInfo : " + mConfigInfo);

                    // Called only after mConfigInfo is assigned, so checkInitState sees the config
                    // and, once onInit sets the flag, isInit as well.
                    onInit();
                }

                @Override
                public void onFailed(String message) {
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.loading);

                    // isInit stays false on failure, so the game can call init again.
                    onResult(FawCode.COM_INIT_SDK_FAIL, message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not log in by itself; it only picks the first screen. If a saved account exists, its
     * autoLogin flag chooses between the auto-login and account/password screens. If none exists,
     * the server config's onlyPhoneLogin chooses between phone-code login and registration. Login
     * completes later, when a screen calls onLoginResult(String, String).
     */
    public void login() {
        Logger.log("login --> isInit : " + isInit);
        try {

            if (checkInitState()) {

                if (checkLoginState()) {
                    onResult(FawCode.LOGIN_FAILED, "账号已登录");
                } else {

                    /**
                     * 读取本地缓存账号
                     */
                    if (getLocalAccountList() != null && mLocalAccountList.size() > 0) {

                        LocalAccount localAccount = mLocalAccountList.get(0);
                        Logger.log("Local Account : " + localAccount);

                        /**
                         * 触发该逻辑
                         * 1.本地有保存账号，允许自动登录时执行自动登录，否则显示账号密码登录
                         */
                        if (localAccount.isAutoLogin()) {
                            UiManager.getInstance().showUi(mActivity, UiOperationCode.autoLogin);
                        } else {
                            UiManager.getInstance().showUi(mActivity, UiOperationCode.accountPasswordLogin);
                        }
                    } else {
                        /**
                         * 触发该逻辑
                         * 1.本地没有保存账号，那么就执行注册或者手机验证码登录
                         * 2.根据SDK后台配置决定启动哪一个页面
                         */

                        if (mConfigInfo.getOnlyPhoneLogin()) {
                            UiManager.getInstance().showUi(mActivity, UiOperationCode.phoneCodeLogin);
                        } else {
                            UiManager.getInstance().showUi(mActivity, UiOperationCode.RegisterAccount);
                        }
                    }
                }

            } else {
                onResult(FawCode.LOGIN_FAILED, "Sdk初始化未完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both checks must pass. The actual logout runs through onLogoutResult, which clears state on
     * the UI thread and notifies the listener.
     */
    public void logout() {
        Logger.log("logout --> isInit : " + isInit);
        try {

            if (checkInitState()) {
                if (checkLoginState()) {
                    onLogoutResult();
                } else {
                    onResult(FawCode.LOGOUT_FAILED, "账号尚未登录");
                }
            } else {
                onResult(FawCode.LOGOUT_FAILED, "Sdk初始化未完成");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制注销用户
     */
    public void forceLogout(String msg) {
        // Unlike logout, this skips the init check and reports nothing when no one is logged in.
        // The toast is shown only for a non-empty message.
        try {

            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            if (checkLoginState()) onLogoutResult();
            else Logger.log("账号尚未登录");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitExtraData(String type, String serverId, String serverName,
                                String roleId, String roleName, String roleLevel, String payLevel, String createTime, String extendStr) {

        Logger.log("submitExtraData --> " +
                "Type : " + type + " , " +
                "ServerId : " + serverId + " , " +
                "ServerName : " + serverName + " , " +
                "RoleId : " + roleId + " , " +
                "RoleName : " + roleName + " , " +
                "RoleLevel : " + roleLevel + " , " +
                "PayLevel : " + payLevel + " , " +
                "RoleCreateTime : " + createTime + " , " +
                "ExtendStr : " + extendStr);

        try {

            Logger.log("submitExtraData --> isInit : " + isInit);

            if (checkInitState()) {
                if (checkLoginState()) {
                    /**
                     * 生成上报数据model
                     */
                    FawUserExtraData data = new FawUserExtraData(type, serverId, serverName, roleId, roleName, roleLevel, createTime, payLevel, extendStr);

                    Logger.log("submitExtraData --> FawUserExtraData : " + data);

                    ApiManager.getInstance().reportGameInfo(data, new IApiCallback() {

                        @Override
                        public void onSuccess(String result) {
                            // The report callbacks may arrive off the UI thread, so both results
                            // are posted back to it.
                            mActivity.runOnUiThread(() -> onEnterGameResult(data));
                        }

                        @Override
                        public void onFailed(String message) {
                            mActivity.runOnUiThread(() -> onResult(FawCode.COM_ENTERGAME_FAIL, message));
                        }
                    });

                } else {
                    onResult(FawCode.LOGOUT_FAILED, "账号尚未登录");
                }
            } else {
                onResult(FawCode.COM_ENTERGAME_FAIL, "Sdk初始化未完成");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the order into a FawPayParam and sends it through realNameOperation with request code
     * 2. The real-name rules can therefore show a tip instead of the payment channels.
     */
    public void pay(String price, String serverName, String serverId, String roleName,
                    String roleId, String roleLevel, String productName, String productId, String order, String extend) {

        Logger.log("Pay --> " + "Price : " + price
                + " , ServerId : " + serverId
                + " , ServerName : " + serverName
                + " , RoleId : " + roleId
                + " , RoleName : " + roleName
                + " , RoleLevel : " + roleLevel
                + " , ProductId : " + productId
                + " , ProductName : " + productName
                + " , CpOrder : " + order
                + " , Extension : " + extend);

        try {

            if (checkInitState()) {

                if (checkLoginState()) {

                    FawPayParam param = new FawPayParam(price, serverName, serverId, roleName, roleId, roleLevel, productName, productId, order, extend);

                    Logger.log("Pay --> FawPayParam : " + param);

                    realNameOperation(2,param);

                } else onResult(FawCode.LOGOUT_FAILED, "账号尚未登录");

            } else onResult(FawCode.LOGIN_FAILED, "Sdk初始化未完成");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity passed in, not mActivity, and only shows the exit screen; session state is
     * reset later by onExitResult.
     */
    public void exitGame(Activity activity) {
        Logger.log("ExitGame --> " + activity);
        try {

            UiManager.getInstance().showUi(activity, UiOperationCode.exitGame);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOaId(Activity mActivity) {
        return MsaManager.getInstance().getOaId(mActivity);
    }

    /**
     * Shortcut for the login path (request code 1), which needs no payment data.
     */
    public void realNameOperation(int requestCode) {
        realNameOperation(requestCode, null);
    }

    /**
     * 请注意
     * <p>
     * 1.当requestCode = 1的时候,payParam传入null即可
     */
    public void realNameOperation(int requestCode, FawPayParam payParam) {
        // Request code 1 continues a login and 2 continues a payment. A verified account always
        // continues at once. Otherwise realNameType decides: 1 always continues; 2 continues a
        // login and shows a closable tip only on that user's first payment; 3 and 4 show a tip
        // that cannot be closed and stop both flows there. Any other type or request code does
        // nothing and reports no result. Any exception, including JSONException from put, is only
        // logged.
        Logger.log("realNameOperation --> " +
                "RealNameType : " + currentLoginAccount.getRealNameType() + " , " +
                "isRealName : " + currentLoginAccount.isRealName() + " , " +
                "RequestType : " + requestCode);
        try {

            if (currentLoginAccount.isRealName()) {
                switch (requestCode) {
                    case 2:
                        getPayChannelInfo(payParam);
                        break;
                    case 1:
                        onLoginResult();
                        break;
                    default:
                        break;
                }
            } else {
                switch (currentLoginAccount.getRealNameType()) {
                    case 1:

                        /**
                         * 触发该逻辑
                         * 1.该实名方式不进行检测，直接继续登录或支付
                         */
                        switch (requestCode) {

                            /**
                             * 触发该逻辑
                             * 1.登录的时候requestCode = 1，需要在这里执行登录成功操作
                             */
                            case 1:
                                onLoginResult();
                                break;

                            /**
                             * 触发该逻辑
                             * 1.支付的时候requestCode = 2，需要在这里执行调起支付方式选择页面
                             */
                            case 2:
                                getPayChannelInfo(payParam);
                                break;
                            default:
                                break;
                        }

                        break;
                    case 2:

                        /**
                         * 触发该逻辑
                         * 1.登录直接继续
                         * 2.读取该账号的首次支付缓存，首次支付时弹出可关闭的实名提示，之后的支付直接继续
                         */

                        String firstPayKey = CacheKey.IS_FIRST_PAY + "-" + currentLoginAccount.getUserName();
                        // Defaults to true, so an account with no stored entry counts as paying
                        // for the first time.
                        boolean isFirstPay = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", firstPayKey, true);
                        Logger.log("isFirstPay : " + isFirstPay);
                        if (requestCode == 1) {
                            onLoginResult();
                        } else if (!isFirstPay) {
                            getPayChannelInfo(payParam);
                        } else {
                            if (!currentLoginAccount.isRealName()) {
                                // Stored before the tip is shown. Example: user "a" pays, no entry
                                // exists, the tip appears and false is saved; on a.'s next payment
                                // isFirstPay is false and getPayChannelInfo runs directly, even if
                                // the tip was just closed.
                                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", firstPayKey, false);

                                JSONObject realNameObject = new JSONObject();
                                realNameObject.put("isClose", true);
                                realNameObject.put("requestType", requestCode);
                                // Serialized with Gson, the same format onRealNameResult case 2
                                // reads back into a FawPayParam.
                                realNameObject.put("payParam", new Gson().toJson(payParam));

                                UiManager.getInstance().showUi(mActivity, UiOperationCode.realNameTip, new UiExtension(realNameObject.toString()));
                            }
                        }

                        break;
                    case 3:
                    case 4:

                        /**
                         * 触发该逻辑
                         * 1.如果还没有实名认证，弹出不可关闭的实名提示
                         */
                        if (!currentLoginAccount.isRealName()) {

                            JSONObject realNameObject = new JSONObject();
                            // isClose false makes the tip impossible to dismiss. With request code
                            // 1, login does not complete here, only later through
                            // onRealNameResult.
                            realNameObject.put("isClose", false);
                            realNameObject.put("requestType", requestCode);
                            realNameObject.put("payParam", new Gson().toJson(payParam));

                            UiManager.getInstance().showUi(mActivity, UiOperationCode.realNameTip, new UiExtension(realNameObject.toString()));
                        }

                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Runs on the UI thread and shows a loading dialog while getPayState runs. On success,
     * parsePayChannel fills the channel list on the same param, which is serialized under
     * "payParam" for the Pay screen. On failure, onResult with PAY_FAILED also closes any open Pay
     * screen.
     */
    public void getPayChannelInfo(FawPayParam param) {
        Logger.log("getPayChannelInfo --> FawPayParam : " + param);
        mActivity.runOnUiThread(() -> {
            try {

                UiManager.getInstance().showLoadingDialog(mActivity, "正在获取支付信息...");

                ApiManager.getInstance().getPayState(param, new IApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mActivity.runOnUiThread(() -> {
                            try {

                                UiManager.getInstance().dismissLoadingDialog();

                                JSONObject object = new JSONObject();
                                object.put("payParam", new Gson().toJson(parsePayChannel(param, result)));

                                UiManager.getInstance().showUi(mActivity, UiOperationCode.Pay, new UiExtension(object));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            onResult(FawCode.PAY_FAILED, message);
                        });

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each reflective step has its own try, so a failure in the first is logged and does not stop
     * the second.
     */
    private void closeAndroidPDialog() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, which is why invoke gets a null receiver.
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the process's running ActivityThread as having already shown its hidden-API
            // warning.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.log("反射失败 --> " + e.getMessage());
        }
    }

    /**
     * Reads the keys of the "payChannel" object and adds every PayChannel whose getValue equals a
     * key; unknown keys are skipped. Example: a response whose payChannel object holds only
     * AliPay's value as a key yields [AliPay]. The list follows the JSON key order. The same param
     * is changed and returned. If parsing fails, the list is left unset and the param still comes
     * back.
     */
    final FawPayParam parsePayChannel(FawPayParam param, String result) {
        try {
            JSONObject data = new JSONObject(result);
            Iterator<String> keys = data.getJSONObject("payChannel").keys();
            List<PayChannel> channelList = new ArrayList<>();
            while (keys.hasNext()) {
                String temp = keys.next();
                if (temp.equals(PayChannel.AliPay.getValue())) {
                    channelList.add(PayChannel.AliPay);
                }
                if (temp.equals(PayChannel.WeChat.getValue())) {
                    channelList.add(PayChannel.WeChat);
                }
                if (temp.equals(PayChannel.IPayNowWeChat.getValue())) {
                    channelList.add(PayChannel.IPayNowWeChat);
                }
                if (temp.equals(PayChannel.IPayNowWeChatApp.getValue())) {
                    channelList.add(PayChannel.IPayNowWeChatApp);
                }
                if (temp.equals(PayChannel.IPayNowApp.getValue())) {
                    channelList.add(PayChannel.IPayNowApp);
                }
            }
            param.setChannelList(channelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Everything runs on the UI thread. isInit is set before the listener hears onInit, so the
     * game can call login from that callback.
     */
    public void onInit() {
        Logger.log("OnInit");
        try {
            mActivity.runOnUiThread(() -> {

                /**
                 * 判断是否需要上报App激活事件，上报成功后不再上报
                 */
                Boolean isFirstActiveAppReport = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", "isFirstActiveAppReport", true);
                Logger.log("isFirstActiveAppReport : " + isFirstActiveAppReport);
                if (isFirstActiveAppReport) {
                    ApiManager.getInstance().activeAppReport(new IApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.log("isFirstActiveAppReport Success");
                            SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "isFirstActiveAppReport", false);
                        }

                        @Override
                        public void onFailed(String message) {
                            Logger.log("isFirstActiveAppReport Failed , Message : " + message);
                        }
                    });
                }

                // The channel id comes from getChannelId with the same prefix used by
                // onProxyApplicationCreate.
                ImplManager.getInstance().channelSdkOnInit(mActivity, getChannelId(mActivity));

                isInit = true;
                mListener.onInit();
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the login screens with the server's login answer. The raw JSON is kept as the
     * account's extension. An existing database record for the user is reused, so only account,
     * autoLogin, password, token and the current time in milliseconds are overwritten. isLogin is
     * not set here; that happens only in onLoginResult().
     */
    public void onLoginResult(String result, String password) {
        Logger.log("onLoginResult : " + result);
        try {

            currentLoginAccount = new Gson().fromJson(result, UserAccount.class);
            currentLoginAccount.setExtension(result);

            Logger.log("Current Login Account : " + currentLoginAccount);

            LocalAccount localInfo = new LocalAccount();

            LocalAccount account = SqlManager.getInstance().getAccountInfo(currentLoginAccount.getUserName());

            Logger.log("Local Sql Account : " + account);

            // Without an existing record, a new LocalAccount is saved for this user.
            if (account != null) localInfo = account;

            localInfo.setAccount(currentLoginAccount.getUserName());
            localInfo.setAutoLogin(true);
            localInfo.setPassword(password);
            localInfo.setToken(currentLoginAccount.getToken());
            localInfo.setDate(String.valueOf(System.currentTimeMillis()));

            Logger.log("Local Account : " + localInfo);

            SqlManager.getInstance().saveAccountInfo(localInfo);

            /**
             * 获取该账号是否允许忽略手机号绑定提示
             */
            String saveCacheKey = "isAlwaysIgnoreBindingPhoneTip-" + currentLoginAccount.getUserName();
            Logger.log("Phone Binding Cache Key : " + saveCacheKey);
            // Defaults to false, so the phone-binding tip appears for an unbound account until
            // that account's ignore flag is stored.
            Boolean isAlwaysIgnoreBindingPhoneTip = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", saveCacheKey, false);
            Logger.log("alwaysIgnoreBindingPhoneTip : " + isAlwaysIgnoreBindingPhoneTip);

            if (isAlwaysIgnoreBindingPhoneTip) {
                realNameOperation(1);
            } else {
                if (currentLoginAccount.isBindMobile()) {
                    realNameOperation(1);
                } else {
                    // Login stops here; the binding tip screen must continue it.
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.BindingPhoneTip);
                }
            }


        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Final step of a login. It builds the ResultAccount for the game, whose token comes from the
     * account's sid, tells ImplManager and the listener, marks the user as logged in, shows the
     * floating view and starts the heartbeat.
     */
    public void onLoginResult() {
        Logger.log("onLoginResult");
        try {
            mActivity.runOnUiThread(() -> {

                ResultAccount account = new ResultAccount();
                account.setUid(currentLoginAccount.getUid());
                account.setUsername(currentLoginAccount.getUserName());
                account.setTrueName(currentLoginAccount.isRealName());
                account.setAdult(currentLoginAccount.getAdult());
                account.setToken(currentLoginAccount.getSid());
                account.setExtension(currentLoginAccount.getExtension());

                ImplManager.getInstance().login(mActivity, currentLoginAccount.getUid());

                mListener.onLoginResult(account);

                isLogin = true;

                FloatViewManager.getInstance().init(mActivity);
                FloatViewManager.getInstance().showFloat();

                /**
                 * 每分钟发送一次心跳，登录超时时注销
                 */
                if (mHeartBeatService != null) mHeartBeatService.shutdown();
                mHeartBeatService = Executors.newScheduledThreadPool(1);
                // Single thread, first run at once, then once a minute. The try/catch inside the
                // task matters: a scheduled task that throws gets no further runs.
                mHeartBeatService.scheduleAtFixedRate(() -> {
                    try {
                        Logger.log("心跳 --> " + System.currentTimeMillis());
                        if (checkLoginState()) {
                            ApiManager.getInstance().realNameTiming(currentLoginAccount.getUserName(), new IApiCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // getInt throws if the key is missing; the catch below
                                        // logs it, and the next tick tries again.
                                        int loginTimeOut = object.getInt("login_time_out");
                                        // Logs out only when the server reports login_time_out as
                                        // 1 and the current account is verified.
                                        if (loginTimeOut == 1 && currentLoginAccount != null && currentLoginAccount.isRealName()) {
                                            logout();
                                        }
                                    } catch (Exception e) {
                                        Logger.error(e);
                                    }
                                }

                                @Override
                                public void onFailed(String message) {
                                    Logger.log("心跳失败 --> " + message);
                                }
                            });
                        } else {
                            Logger.log("心跳失败 --> 当前用户尚未登录");
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }, 0L, 1L, TimeUnit.MINUTES);
            });
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * After registration, it reports the uid to ImplManager and then logs in at once with the new
     * name and password. Success goes through onLoginResult(String, String) like any other login.
     * If "uid" or "user_name" is missing, getString throws, and the flow ends with only a printed
     * stack trace.
     */
    public void onRegisterResult(String result, String password) {
        Logger.log("onRegisterResult : " + result);
        mActivity.runOnUiThread(() -> {
            try {
                JSONObject object = new JSONObject(result);

                String uid = object.getString("uid");
                String userName = object.getString("user_name");

                ImplManager.getInstance().register(mActivity, uid);

                // The password is added to the registration JSON so the account/password screen
                // receives both name and password if the automatic login fails.
                object.put("password", password);

                UiManager.getInstance().showLoadingDialog(mActivity, "正在登录...");

                ApiManager.getInstance().login(userName, password, new IApiCallback() {
                    @Override
                    public void onSuccess(String loginResult) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            getInstance().onLoginResult(loginResult, password);
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            UiManager.getInstance().showUi(mActivity, UiOperationCode.accountPasswordLogin, new UiExtension(object));
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        });
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 提交数据结果
     */
    public void onEnterGameResult(FawUserExtraData fawUserExtraData) {

        // Keeps the data as the current role. Type "2" reports role creation, "4" reports the role
        // level parsed as an integer, and "5" reports leaving the game. Every type, including the
        // rest, notifies the listener.
        Logger.log("onEnterGameResult --> FawUserExtraData : " + fawUserExtraData);

        try {
            mActivity.runOnUiThread(() -> {

                currentUserExtraData = fawUserExtraData;

                switch (fawUserExtraData.getType()){
                    case "2":
                        ImplManager.getInstance().createRole(mActivity, fawUserExtraData.getRoleId());
                        break;
                    case "4":
                        ImplManager.getInstance().roleLevel(mActivity, Integer.parseInt(fawUserExtraData.getRoleLevel()));
                        break;
                    case "5":
                        ImplManager.getInstance().exitGame(mActivity);
                        break;
                }

                mListener.onEnterGameResult();

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result of the real-name screen: 0 means it was closed, 1 completes the held login, and 2
     * rebuilds the pay param from the result JSON and resumes payment. The listener is told in
     * every case, including 0 and unknown codes.
     */
    public void onRealNameResult(int requestCode, String result) {

        Logger.log("onRealNameResult --> requestType : " + requestCode);

        try {
            mActivity.runOnUiThread(() -> {

                switch (requestCode) {
                    /**
                     * 触发该逻辑
                     * 1.点击了关闭，直接关闭实名认证弹窗
                     */
                    case 0:
                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.realName);
                        break;

                    /**
                     *
                     例子：
                     登录 --1--> 实名 --1--> 登录成功 --> Finish
                     触发该逻辑
                     1.完成实名认证，跳转登录逻辑
                     */
                    case 1:
                        getInstance().onLoginResult();
                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.realName);
                        break;

                    /**
                     触发该逻辑
                     1.完成实名认证，跳转支付逻辑
                     */
                    case 2:
                        FawPayParam payParam = new Gson().fromJson(result, FawPayParam.class);
                        getInstance().getPayChannelInfo(payParam);
                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.realName);
                        break;
                    default:
                        break;
                }

                mListener.onRealNameResult();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The channel's own payment gets the product id, name and price. The loading dialog and Pay
     * screen close, and the listener receives the order id.
     */
    public void onPayResult(FawPayParam param) {

        Logger.log("onPayResult --> FawPayParam : " + param);

        try {

            mActivity.runOnUiThread(() -> {
                /**
                 * 渠道商支付逻辑在这里执行
                 * 从FawPayParam获取productId,productName,price进行参数匹配
                 */

                ImplManager.getInstance().pay(mActivity, param.getProductId(), param.getProductName(), param.getPrice());

                UiManager.getInstance().dismissLoadingDialog();
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.Pay);

                mListener.onPayResult(param.getOrderId());
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the UI thread: it tells ImplManager, clears login state, stops the heartbeat and
     * removes the floating view, and only then notifies the listener.
     */
    public void onLogoutResult() {

        Logger.log("onLogoutResult");

        try {
            mActivity.runOnUiThread(() -> {

                ImplManager.getInstance().logout(mActivity);

                /**
                 * 回收数据
                 */
                isLogin = false;
                currentLoginAccount = null;

                mHeartBeatService.shutdown();

                FloatViewManager.getInstance().recycle();

                mListener.onLogout();
            });
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * Resets isInit as well as login. mConfigInfo is kept, but checkInitState also needs isInit,
     * so init must run again before login or pay can pass.
     */
    public void onExitResult() {

        Logger.log("onExitResult");

        try {

            mActivity.runOnUiThread(() -> {

                isInit = false;
                isLogin = false;

                currentLoginAccount = null;

                if (mHeartBeatService != null) mHeartBeatService.shutdown();

                mListener.onExitResult();

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared path for failures and notices. PAY_FAILED and PAY_CANCEL also close the Pay screen,
     * and the loading dialog is always dismissed.
     */
    public void onResult(int code, String msg) {
        Logger.log("onResult , code : " + code + " , message : " + msg);

        try {
            mActivity.runOnUiThread(() -> {

                if (code == FawCode.PAY_FAILED || code == FawCode.PAY_CANCEL) {
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.Pay);
                }

                UiManager.getInstance().dismissLoadingDialog();

                mListener.onResult(code, msg);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult");
        // 18: the pay page that PayDialog opened has closed; the server tells whether its order was paid.
        if (requestCode == 18 && mWebPayParam != null) {
            // The pending order is copied and cleared before the asynchronous check, so a repeated
            // result with code 18 cannot check the same order twice.
            FawPayParam param = mWebPayParam;
            mWebPayParam = null;
            ApiManager.getInstance().checkPayResult(param.getOrderId(), new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    // A confirmed payment is finished like any other through onPayResult; a failed
                    // check is reported as PAY_CANCEL.
                    onPayResult(param);
                }

                @Override
                public void onFailed(String message) {
                    onResult(FawCode.PAY_CANCEL, message);
                }
            });
        }
    }

    /**
     * The account that the screens act for, from its login answer, when another engine logged it in.
     */
    public void setCurrentLoginAccount(String loginAnswer) {
        // Parses the answer exactly as onLoginResult(String, String) does, but does not set
        // isLogin or save anything, so checkLoginState still returns false.
        currentLoginAccount = new Gson().fromJson(loginAnswer, UserAccount.class);
        currentLoginAccount.setExtension(loginAnswer);
    }

    /**
     * The order of the pay page opened with request code 18.
     */
    public void setWebPayParam(FawPayParam param) {
        mWebPayParam = param;
    }

    public void onActivityCreate(Activity activity) {
        Logger.log("onActivityCreate");
    }

    public void onActivityStart(Activity activity) {
        Logger.log("onActivityStart");
    }

    /**
     * The floating view is hidden while paused and shown again in onActivityResume.
     */
    public void onActivityPause(Activity activity) {
        Logger.log("onActivityPause");
        try {
            ImplManager.getInstance().onActivityPause(activity);
            FloatViewManager.getInstance().hideFloat();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResume(Activity activity) {
        Logger.log("onActivityResume");
        try {
            ImplManager.getInstance().onActivityResume(activity);
            FloatViewManager.getInstance().showFloat();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityStop(Activity activity) {
        Logger.log("onActivityStop");
    }

    /**
     * Recycles the floating view, as logout does.
     */
    public void onActivityDestroy(Activity activity) {
        Logger.log("onActivityDestroy");
        try {
            ImplManager.getInstance().onActivityDestroy(activity);
            FloatViewManager.getInstance().recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityRestart(Activity activity) {
        Logger.log("onActivityRestart");
    }

    public void onActivityNewIntent(Intent intent) {
        Logger.log("onActivityNewIntent");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("onRequestPermissionsResult , RequestCode : " + requestCode
                + " , Permissions : " + Arrays.toString(permissions)
                + " , GrantResults : " + Arrays.toString(grantResults));
        try {
            ImplManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityWindowFocusChanged(boolean hasFocus) {
        Logger.log("onActivityWindowFocusChanged");
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        Logger.log("onActivityConfigurationChanged");
    }

    public void onActivitySaveInstanceState(Bundle outState) {
        Logger.log("onActivitySaveInstanceState");
    }

    /**
     * The MSA manager is started here only when CommonConfigs reports no pre-authorization;
     * ImplManager always gets the application along with the channel id.
     */
    public void onProxyApplicationCreate(Application app, Context baseContext) {
        Logger.log("onProxyApplicationCreate  , " + app + " , " + baseContext);
        try {
            if (!CommonConfigs.isPreAuthorGetOaId(baseContext)) {
                Logger.log("===> Channel init OaId onCreate");
                MsaManager.getInstance().onApplicationCreate(app, baseContext);
            }

            ImplManager.getInstance().applicationOnCreate(app, baseContext, getChannelId(baseContext));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onProxyApplicationAttachBaseContext(Context base) {
        Logger.log("onProxyApplicationAttachBaseContext  , " + base);
        try {
            // 适配安卓9.0
            closeAndroidPDialog();
            ImplManager.getInstance().init(base);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onProxyApplicationTerminate() {
        Logger.log("onProxyApplicationTerminate");
    }

    public void onProxyApplicationConfigurationChanged(Configuration newConfig) {
        Logger.log("onProxyApplicationConfigurationChanged , " + newConfig);
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        mChannelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    /**
     * Builds the channel id from the context through CommonUtils with a fixed prefix; init and
     * application creation both use it.
     */
    public String getChannelId(Context context) {
        return CommonUtils.getLogicChannel(context, "u8channel_");
    }

    public String getUdId(Context context) {
        return UdIdUtils.createUdId(context);
    }

    public List<LocalAccount> getLocalAccountList() {
        // read again each time: logins save accounts and the account list deletes them
        this.mLocalAccountList = SqlManager.getInstance().loadAccountData();
        return this.mLocalAccountList;
    }

    public SdkConfigInfo getConfigInfo() {
        return this.mConfigInfo;
    }

    public UserAccount getCurrentLoginAccount() {
        return this.currentLoginAccount;
    }

    public FawUserExtraData getCurrentUserExtraData() {
        return this.currentUserExtraData;
    }

    /**
     * Returns null for a key missing from domain_config.properties, and before init it looks only
     * in the empty map made by the constructor.
     */
    public String getDomainConfig(String key){
        return this.domainConfig.get(key);
    }

    /**
     * True only when the config has loaded and isInit is set. Example: after onExitResult,
     * mConfigInfo is still present but isInit is false, so this returns false.
     */
    private boolean checkInitState() {
        try {
            if (mConfigInfo == null) {
                return false;
            } else {
                if (isInit) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs both the flag and an account. After setCurrentLoginAccount alone, isLogin is still
     * false, so this returns false.
     */
    private boolean checkLoginState() {
        try {
            Logger.log("checkLoginState --> isLogin : " + isLogin);
            if (isLogin && currentLoginAccount != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the cached list without reloading; it is true when nothing has been loaded or the list
     * is empty.
     */
    private boolean isAppFirstLauncher() {
        Logger.log("isAppFirstLauncher");
        try {
            return mLocalAccountList == null || mLocalAccountList.size() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
