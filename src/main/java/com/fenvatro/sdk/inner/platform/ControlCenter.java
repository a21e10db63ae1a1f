/*
 * Coordinates the SDK's initialization, login, logout, payment, role-data upload and real-name
 * verification, and forwards host Activity lifecycle events to ImplManager. Initialization runs
 * inital → initSDK → reInit → ControlUI.doLoadingInit; only its onInitSuccess callback calls
 * initThridSDK, which sets the ready flag, and then onInit. Session, login, pay and role data live
 * in the shared baseInfo, while app id, key, listener and the ready flag are static and shared by
 * every instance. Failures reach the host as negative codes through onResult to IListener, and
 * successes go to channelSDK.onSuccessResult as 1000x codes plus listener callbacks. Callers must
 * set the listener before inital, wait for initialization before login, and log in before pay or
 * enterGame.
 */
package com.fenvatro.sdk.inner.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvatro.sdk.FawChannelSdk;
import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.LoginInfo;
import com.fenvatro.sdk.inner.base.LoginResult;
import com.fenvatro.sdk.inner.base.PayParams;
import com.fenvatro.sdk.inner.base.UserExtraData;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.net.bean.LoginResultBean;
import com.fenvatro.sdk.inner.net.bean.PayBean;
import com.fenvatro.sdk.inner.service.LoginService;
import com.fenvatro.sdk.inner.ui.ActionListener;
import com.fenvatro.sdk.inner.ui.Float.FloatBallMgr;
import com.fenvatro.sdk.inner.ui.Float.RedFloatBallMgr;
import com.fenvatro.sdk.inner.ui.Float.Util;
import com.fenvatro.sdk.inner.ui.uiState;
import com.fenvatro.sdk.inner.ui.uiUtils;
import com.fenvatro.sdk.inner.ui.web.WebDialog;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;
import com.fenvatro.sdk.inner.utils.Constants;
import com.fenvatro.sdk.inner.utils.IpaynowAliUtil;
import com.fenvatro.sdk.inner.utils.IpaynowUtil;
import com.fenvatro.sdk.inner.utils.SPUtil;
import com.fenvatro.sdk.inner.utils.task.EnterGameTask;
import com.fenvatro.sdk.inner.utils.task.H5GetOrderTask;
import com.fenvatro.sdk.inner.utils.task.PayStateTask;
import com.fenvatro.sdk.inner.utils.task.RealNameTask;
import com.fenvatro.sdk.manager.ImplManager;
import com.cyvatix.hg6kweasypermission.EasyPermissionHelper;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总管理类，控制各个方法等的调用
 *
 */
public class ControlCenter
{
    /**
     * Shared singleton; the constructor also assigns it, so constructing a subclass directly makes
     * that object the instance getInstance returns.
     */
    private static ControlCenter instance = null;
    /**
     * Current host context; inital sets it to an Activity, and getBaseInfo(Context) overwrites it.
     */
    protected Context mContext;
    public FawChannelSdk channelSDK;
    /**
     * BaseInfo是整个SDK很多重要信息的集合
     **/
    public BaseInfo baseInfo;
    private String mPackageName;
    public final int imgNumInAssets = 59;// assets中图片数量
    private static boolean isInitOk = false;
    /**
     * Static so getBaseInfo can copy them into a baseInfo whose gAppId is still empty.
     */
    public static String mAppid;
    public static String mAppKey;
    /**
     * Static host listener; setListener stores it only while it is still null, and onInit falls
     * back to baseInfo.mListener.
     */
    private static IListener mListener;
    private static LoginService mLoginService;
    private static Object mLock = new Object();
    protected ControlCenter()
    {
        // baseInfo is still null here, so getBaseInfo returns a fresh BaseInfo without filling app
        // id, channel or login; this assignment is what stores it.
        baseInfo = getBaseInfo();
        channelSDK = FawChannelSdk.getInstance();
        // Bound to the main looper so runOnMainThread can post UI work from any thread.
        mainThreadHandler = new Handler(Looper.getMainLooper());
        instance = this;
    }

    public static ControlCenter getInstance()
    {
        if (instance == null)
        {
            synchronized (ControlCenter.class)
            {
                // Second null check inside the lock keeps two racing threads from both
                // constructing an instance.
                if (instance == null) instance = new ControlCenter();
            }
        }
        return instance;
    }

    public ControlUI getChannelControlUI()
    {
        return ControlUI.getInstance();
    }

    public void setmContext(Context context)
    {

    }

    public String getPackageName()
    {
        return mPackageName;
    }

    /**
     * sdk是否已经初始化好了
     **/
    public boolean isInited()
    {
        // Both conditions must hold; isInitOk only becomes true in the doLoadingInit success
        // callback, so this stays false while initialization is still loading.
        if (baseInfo == null) return false;
        return isInitOk;
    }

    /**
     * 修改sdk已经初始化好了标志
     **/
    public void setInitOK()
    {
        isInitOk = true;
    }

    public void onApplicationCreate(Application app)
    {
        LogUtil.e("------------onApplicationCreate 2");
    }

    /**
     * 进行初始化
     *
     * @param appId
     * @param appKey
     **/
    public void inital(Context context, String appId, String appKey)
    {
        LogUtil.e("inital--> isInit : " + isInited());
        // The cast requires an Activity; any other Context throws ClassCastException here, before
        // any state is touched.
        mContext = (Activity) context;
        mAppid = appId;
        mAppKey = appKey;
        baseInfo.gAppId = appId;
        baseInfo.gAppKey = appKey;
        Util.setContext((Activity) mContext);
        mPackageName = mContext.getPackageName();

        LogUtil.e("1--->appId : " + appId + " ， appKey : " + appKey + " , listener : " + mListener);
        // The listener is copied only if setListener ran first; onInit later copies it back the
        // other way when mListener is still null.
        if (mListener != null) baseInfo.mListener = mListener;
        if (mContext != null)
        {
            baseInfo.mContext = mContext;
        }
        initSDK(context, appId, appKey);
    }


    private void initSDK(final Context context, final String appId, final String appKey)
    {
        uiState.setResMap(uiUtils.loadAssetsImg(getmContext()));
        LogUtil.e("initSDK=====>00000000000000000");
        LogUtil.e("2--->appId : " + appId + " ， appKey : " + appKey + " , listener : " + mListener);
        // Image resources from assets are loaded into uiState before reInit, so the UI shown
        // during loading can use them.
        reInit(context, appId, appKey);
    }

    /**
     * sdk是否已经登陆，通过用户是否已经获取了sessionId得知
     **/
    public boolean isLogin()
    {
        // Login state is just a non-empty session id, which getBaseInfo(JSONObject) sets and
        // logout clears.
        return !TextUtils.isEmpty(baseInfo.gSessionId);
    }

    /**
     * 判断是否有过登陆账号信息
     **/
    private boolean hasAccountInfo()
    {
        if (baseInfo.login == null) return false;
        // Requires login to be non-null past the first check; an empty value from getU counts as
        // having no account.
        if (baseInfo.login.getU().equals(""))
            return false;
        else
            return true;
    }

    public void reInit(final Context context, final String appId, final String appKey)
    {
        LogUtil.e("initSDK=====>reInit");
        // Device ids are refreshed on every reInit, before the loading UI starts, so they are in
        // baseInfo before any later request.
        baseInfo.androidId = CommonFunctionUtils.getAndroidID(getmContext());
        baseInfo.UUID = CommonFunctionUtils.creatUUID(getmContext());
        LogUtil.e("3--->appId : " + appId + " ， appKey : " + appKey + " , listener : " + mListener);
        ControlUI.getInstance().doLoadingInit(baseInfo, context, appId, appKey, new ActionListener()
        {
            @Override
            public void onInitSuccess()
            {
                // Order matters: the ready flag is set first, so code run from onInit and the
                // host's onInit callback already sees isInited() as true.
                initThridSDK();
                onInit(context, appId, appKey);
            }
        });

    }

    /**
     * 渠道SDK初始化的回调
     **/
    protected void initThridSDK()
    {
        LogUtil.e("4--->appId : " + mAppid + " ， appKey : " + mAppKey + " , listener : " + mListener);
        setInitOK();
    }

    /**
     * 刷新设备的androidId
     **/
    public void switchState(Context context, String appId, String appKey)
    {
        LogUtil.e("switch state :" + context);
        baseInfo.androidId = CommonFunctionUtils.getAndroidID(context);
    }

    /**
     * 显示登陆界面并处理登陆
     **/
    public void login()
    {
        LogUtil.d("-->Sdk Login");
        if (!isInited())
        {
            onResult(-2, "sdk尚未初始化！");
            return;
        }

        if (isLogin())
        {
            onResult(-8, "账号已登录！");
            return;
        }
        // When both a stored token and mobile exist, the phone path wins over any saved account.
        String token = CommonFunctionUtils.getStringKeyForValue(getmContext(), "token");
        String phone = CommonFunctionUtils.getStringKeyForValue(getmContext(), "mobile");
        boolean isAutoLogin = CommonFunctionUtils.getBooleanMetaData(getmContext(), "isAutoLogin");
        LogUtil.e("token : " + (TextUtils.isEmpty(token) ? "" : "***") + " , phone : " + phone + " , isAutoLogin : " + isAutoLogin);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone))
        {
            LogUtil.e("isSwitch:" + Constants.isSwitch);
            // Constants.isSwitch is one-shot: it is cleared here, so only the first login after a
            // switch shows the phone registration screen, and later calls log in with the token
            // directly.
            if (Constants.isSwitch)
            {
                Constants.isSwitch = false;
                ControlUI.getInstance().startUI(getmContext(), ControlUI.LOGIN_TYPE.REG_PHONE);
            }
            else
            {
                ControlUI.getInstance().doPhoneLogin(phone, token);
            }
        }
        else
        {
            LogUtil.e("hasAccountInfo : " + hasAccountInfo());
            // Without a phone token, no saved account opens registration; a saved account opens
            // either auto login or the login screen, depending on the isAutoLogin value.
            if (!hasAccountInfo())
            {
                ControlUI.getInstance().startUI(getmContext(), ControlUI.LOGIN_TYPE.REG);
            }
            else
            {
                LogUtil.e("ControlCenter doLogin 1" + isAutoLogin);
                if (isAutoLogin)
                {
                    LogUtil.e("ControlCenter doLogin 2");
                    autoLogin();
                }
                else
                {
                    LogUtil.e("ControlCenter doLogin 3");
                    ControlUI.getInstance().startUI(getmContext(), ControlUI.LOGIN_TYPE.LOGIN);
                }
            }
        }
    }

    /**
     * 自动登陆的接口
     **/
    public void autoLogin()
    {
        LogUtil.e("ControlCenter autoLogin now");
        ControlUI.getInstance().doAutoLogin(getmContext());
    }

    /**
     * 自动登陆接口
     *
     * @param isAutoLogin
     **/
    public void autoLogin(String isAutoLogin)
    {
        // The String argument is not read; credentials always come from baseInfo.login, which must
        // be non-null.
        ControlUI.getInstance().doLoadingLogin(baseInfo.login.getU(), baseInfo.login.getP());
    }

    /**
     * 清除baseInfo中的sessionId的值
     **/
    public void logout()
    {
        // With no session, code -4 is reported and onLogout does not run, so listeners only see
        // onLogout after a real session existed.
        if (!isLogin())
        {
            onResult(-4, "尚未登陆");
        }
        else
        {
            baseInfo.gSessionId = null;
            onLogout();
        }
    }

    /**
     * 显示游戏退出的界面
     **/
    public void exit()
    {
        ControlUI.getInstance().showExit();
    }

    /**
     * 支付的具体接口
     *
     * @param orderId          订单号(供游戏开发商生成的订单号)
     * @param roleId           角色ID
     * @param serverId         服务器ID
     * @param serverName       服务器名字
     * @param roleName         角色名
     * @param roleLevel        角色等级
     * @param price            金额
     * @param purchaseQuantity 购买数量
     * @param currencyRate     货币与元的比率
     * @param propName         物品名
     **/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pay(String orderId, String roleId, String serverId, String serverName, String roleName, String roleLevel, String price, String purchaseQuantity, String currencyRate, String propName)
    {
        // These payment helpers are set up with the current Activity before the checks below, so
        // they run even when the payment is then rejected.
        IpaynowUtil.getInstance().init((Activity) getmContext());
        IpaynowAliUtil.getInstance().init((Activity) getmContext());
        if (!isInited())
        {
            onResult(-3, "sdk未初始化");
            return;
        }

        if (!isLogin())
        {
            onResult(-3, "账号未登录");
            return;
        }
        // Real-name gating applies only to unverified users: type "4" and "3" always show the tip
        // and stop, "2" shows it once per login because isFirst is reset there, and "1" or any
        // other type proceeds to payment.
        if (!baseInfo.loginResult.isTrueName())
        {
            if ("4".equals(baseInfo.loginResult.getTrueNameType()))
            {
                if (!baseInfo.loginResult.isTrueName())
                {
                    ControlUI.getInstance().showPayTip();
                    return;
                }

            }
            if ("1".equals(baseInfo.loginResult.getTrueNameType()))
            {


            }
            else if ("2".equals(baseInfo.loginResult.getTrueNameType()))
            {
                // Example: after login isFirst is true, so the first pay with type "2" shows the
                // tip and returns; the second pay finds isFirst false and continues.
                if (isFirst)
                {
                    ControlUI.getInstance().showPayTip();
                    isFirst = false;
                    return;
                }


            }
            else if ("3".equals(baseInfo.loginResult.getTrueNameType()))
            {
                ControlUI.getInstance().showPayTip();
                return;

            }
        }

        // Stored on baseInfo because onPayResult later builds the PayBean from these same
        // parameters.
        baseInfo.payParams = new PayParams(baseInfo.UUID, baseInfo.loginResult.getUsername(), orderId, roleId, serverId, serverName, roleName, roleLevel, price, purchaseQuantity, currencyRate, propName);

        // Null or empty goods id and name are both replaced with "pay" before the request is sent.
        if (baseInfo.payParams.getGoodsID() == null || "".equals(baseInfo.payParams.getGoodsID()))
        {
            baseInfo.payParams.setGoodsID("pay");
        }
        if (baseInfo.payParams.getGoodsName() == null || "".equals(baseInfo.payParams.getGoodsName()))
        {
            baseInfo.payParams.setGoodsName("pay");
        }
        LogUtil.d("Pay --> BaseInfo : " + baseInfo + " ,  payParams : " + baseInfo.payParams.toString());
        new PayStateTask().getPayState(baseInfo, baseInfo.payParams);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void H5Pay(PayParams payParams)
    {

        // Unlike pay, no init, login or real-name check is made before requesting the order.
        new H5GetOrderTask().getOrderId(payParams);
    }

    /**
     * 上传各类信息
     *
     * @param type       参数类型
     * @param roleId     角色ID
     * @param serverId   服务器ID
     * @param server     服务器名称
     * @param roleName   角色名称
     * @param roleLevel  角色等级
     * @param official   角色称号
     * @param gameCoin   游戏虚拟币余额
     * @param createTime unix时间戳(字符串类型)
     **/
    public void enterGame(String type, String roleId, String serverId, String server, String roleName, String roleLevel, String official, String gameCoin, String createTime)
    {
        if (!isInited())
        {
            onResult(-5, "sdk未初始化");
            return;
        }

        if (!isLogin())
        {
            onResult(-5, "账号未登录");
            return;
        }
        // Set before the type switch and the upload, so the flag is true even if the later upload
        // fails.
        baseInfo.isEnterGame = true;
        // type must be non-null, since switching on a null String throws; only "2" and "4" emit a
        // channel event: 10003 carries the server name and 10004 the role level.
        switch (type)
        {
            case "2":
                channelSDK.onSuccessResult(10003, "", server);
                break;
            case "4":
                channelSDK.onSuccessResult(10004, "", roleLevel);
                break;
        }
        // The SDK uid and logged-in username are added to the game's values, so loginResult must
        // already exist, which the login check above implies.
        UserExtraData userExtraData = new UserExtraData(baseInfo.gUid, type, baseInfo.loginResult.getUsername(), roleId, serverId, server, roleName, roleLevel, official, gameCoin, createTime);
        baseInfo.UserExtraData = userExtraData;
        ControlCenter.getInstance().baseInfo = baseInfo;
        new EnterGameTask(getmContext()).postUserInfo(userExtraData);
    }

    /**
     * 跳转到实名认证
     **/
    public void IDVerification()
    {
        // Failures here show a toast instead of calling onResult, so the host listener is not
        // notified.
        if (!isInited())
        {
            showToast("sdk未初始化");
            return;
        }

        if (!isLogin())
        {
            showToast("账号未登录");
            return;
        }
        if (baseInfo.loginResult.isTrueName())
        {
            return;
        }
        // A non-empty entry keyed by the account value in the "trueNameList" preferences skips
        // verification the same way as an already verified result.
        if (!TextUtils.isEmpty(new SPUtil(mContext, "trueNameList").getString(baseInfo.login.getU(), "")))
        {
            return;
        }
        LogUtil.e("IDVerification");
        ControlUI.getInstance().startUI(mContext, ControlUI.WEB_TYPE.ID_VERIFICATION);
    }

    public BaseInfo getBaseInfo()
    {
        // When baseInfo is null the new BaseInfo is returned but not stored; only the constructor
        // keeps it.
        if (baseInfo == null)
            return new BaseInfo();
        else if (baseInfo.gAppId == null || baseInfo.gAppId.equals(""))
        {
            // Filled only while gAppId is null or empty, so values set by inital are not
            // overwritten.
            baseInfo.gAppId = mAppid;
            baseInfo.gAppKey = mAppKey;
            baseInfo.gChannnel = CommonFunctionUtils.getLogicChannel(getmContext(), "u8channel_");
        }

        if (baseInfo.login == null)
        {
            baseInfo.login = new LoginInfo();
            LogUtil.e("init baseinfo");
        }

        return this.baseInfo;
    }

    public BaseInfo getBaseInfo(Context context)
    {
        // Unlike the no-argument version, this overwrites mContext first, changing what
        // getmContext and every later UI call use.
        mContext = context;
        if (baseInfo == null)
            return new BaseInfo();
        else if (baseInfo.gAppId == null || baseInfo.gAppId.equals(""))
        {
            baseInfo.gAppId = mAppid;
            baseInfo.gAppKey = mAppKey;
            baseInfo.gChannnel = CommonFunctionUtils.getLogicChannel(context, "u8channel_");
        }

        if (baseInfo.login == null)
        {
            baseInfo.login = new LoginInfo();
            LogUtil.e("init baseinfo");
        }
        return this.baseInfo;
    }

    public BaseInfo getBaseInfo(JSONObject loginResult)
    {
        try
        {
            // Each get throws JSONException on a missing key; fields assigned before that key keep
            // their new values and later ones keep the old. Example: without "nick_name", sid and
            // uid are updated but nickName and isBinding are not.
            baseInfo.gSessionId = loginResult.get("sid").toString();
            baseInfo.gUid = loginResult.get("uid").toString();
            baseInfo.nickName = loginResult.get("nick_name").toString();
            // Only the exact string "0" means not bound; any other value, such as "1" or "false",
            // sets isBinding to true.
            baseInfo.isBinding = TextUtils.equals((loginResult.get("isBindMobile").toString()), "0") ? false : true;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return this.baseInfo;
    }

    private Handler mainThreadHandler;

    /**
     * Posts even when already on the main thread, so the runnable always runs on a later loop
     * pass, never inline.
     */
    public void runOnMainThread(Runnable r)
    {
        if (mainThreadHandler != null)
        {
            mainThreadHandler.post(r);
            return;
        }
        // Fallback path used only when mainThreadHandler is null.
        if (getmContext() != null) ((Activity) getmContext()).runOnUiThread(r);
    }

    public LoginService getmLoginService()
    {
        if (mLoginService == null) mLoginService = new LoginService();
        return mLoginService;
    }

    /**
     * Reset to true on login, logout and Activity destroy; pay clears it after showing the type
     * "2" tip once.
     */
    private boolean isFirst = false;

    /**
     * A Handler built without a Looper uses the looper of the thread creating this object, so the
     * timer thread's messages run the real-name check on that thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // what == 2 is the message the one-minute timer from onLoginResult sends; other values
            // are ignored.
            if (msg.what == 2)
            {
                new RealNameTask(mContext).realName(baseInfo.loginResult.getUsername());
            }
        }
    };

    public Context getmContext()
    {
        // mContext must be set before any call here, since its class is read directly.
        LogUtil.e("===>" + mContext + " , " + baseInfo.mContext);
        // The check is whether the simple class name is a substring of "SplashActivity", so
        // "SplashActivity" or "Activity" both match and are replaced by baseInfo.mContext when
        // that is set; "MainActivity" does not match.
        if ("SplashActivity".contains(mContext.getClass().getSimpleName()) && baseInfo.mContext != null)
        {
            LogUtil.d("==> return baseInfo mContext  , " + baseInfo.mContext);
            return baseInfo.mContext;
        }
        return mContext;
    }

    public void setListener(IListener listener)
    {
        LogUtil.e("setListener , " + listener + " , mListener : " + mListener);
        // First listener wins: later calls are only logged, and passing null while unset leaves it
        // unset.
        if (mListener == null)
        {
            mListener = listener;
            LogUtil.e("Set Listener , Listener : " + mListener);
        }
    }

    public void onResult(int code, final String msg, Object... t)
    {
        LogUtil.e("onResult --> Code : " + code + " , Msg : " + msg + " , data : " + Arrays.toString(t));
        String message = msg;

        // An empty or null message is replaced by a generic error text before forwarding.
        if (TextUtils.isEmpty(msg)) message = "错误";
        // Only codes -7 to -1 reach the listener; others, such as the -8 from login or positive
        // values, are only logged. The extra t values are logged and never forwarded.
        switch (code)
        {
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                if (mListener != null)
                {
                    mListener.onResult(code, message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化成功回调
     **/
    public void onInit(Context context, String appId, String appKey)
    {
        LogUtil.e("5awSDK init success.");
        LogUtil.e("BaseInfo : " + baseInfo);
        // Fills only values still missing, so values from inital keep priority over the callback's
        // arguments.
        if (mContext == null) mContext = context;
        if (mAppid == null || mAppid.equals("")) mAppid = appId;
        if (mAppKey == null || mAppKey.equals("")) mAppKey = appKey;
        if (mListener == null) mListener = baseInfo.mListener;
        LogUtil.e("5--->appId : " + mAppid + " ， appKey : " + mAppKey + " , Context : " + mContext + " , listener : " + mListener);

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The "FIRST" flag sits in preferences named after the package, so notifyInitSDK runs on a
        // background thread only on the first initialization until app data is cleared.
        boolean FIRST = sp.getBoolean("FIRST", true);
        if (FIRST)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    mLoginService.notifyInitSDK(context, mAppid, mAppKey);
                }
            }).start();
            // The flag is written right after starting the thread, without waiting for the notify
            // call to finish or succeed.
            sp.edit().putBoolean("FIRST", false).apply();
        }
        LogUtil.e("listeners ： " + mListener);
        // Channel init runs before the host's onInit callback, and the androidId refresh comes
        // last.
        ImplManager.getInstance().channelSdkOnInit(mContext, baseInfo.gChannnel);
        if (mListener != null) mListener.onInit();
        switchState(mContext,mAppid,mAppKey);
    }

    /**
     * 注册结果的回调
     **/
    public void onRegisterResult(BaseInfo baseInfo)
    {

    }

    /**
     * 登陆成功的回调
     *
     * @param result 登陆成功的信息
     **/
    public void onLoginResult(LoginResult result)
    {
        // Resetting isFirst re-arms the one-time type "2" payment tip for this session.
        isFirst = true;
        LogUtil.e("5awSDK login success." + RedFloatBallMgr.getInstance());

        // A fresh normal registration or a phone registration ("1") opens real-name verification;
        // isPhoneReg must be non-null here.
        if (getBaseInfo().isReg)
        {
            IDVerification();
        }
        if (getBaseInfo().isPhoneReg.equals("1"))
        {
            IDVerification();
        }
        // For type "4" users who are unverified or not adults, a new Timer polls every 60000 ms
        // starting at once, each tick handled on the handler's thread.
        if ("4".equals(baseInfo.loginResult.getTrueNameType()) && (!baseInfo.loginResult.isTrueName() || !baseInfo.loginResult.isAdult()))
        {
            // 每分钟查询一次实名状态
            Constants.timer = new Timer();
            Constants.timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }, 0, 60000);
        }
        // ImplManager.login and the listener callback both run only when a listener is set; the
        // 10001 event with a LoginResultBean is sent regardless.
        if (mListener != null)
        {
            ImplManager.getInstance().login(mContext, result.getUuid());
            mListener.onLoginResult(result);
        }
        LoginResultBean bean = LoginResultBean.fromLoginResult(result);
        channelSDK.onSuccessResult(10001, "", bean);
    }

    /**
     * 注销成功的回调
     **/
    public void onLogout()
    {
        isFirst = true;
        LogUtil.e("6kwSDK logout success.");
        showToast("注销成功");
        // Both timers are cancelled and cleared so polling stops; a cancelled Timer cannot be
        // reused, which is why onLoginResult creates a new one.
        if (Constants.timer != null)
        {
            Constants.timer.cancel();
            Constants.timer = null;
        }
        if (Constants.mTimerTask != null)
        {
            Constants.mTimerTask.cancel();
            Constants.mTimerTask = null;
        }
        // Clearing these registration flags keeps the next login from opening verification again.
        baseInfo.isPhoneReg = "0";
        baseInfo.isReg = false;
        // A redBagStatus of 1 selects the red float ball manager; any other value removes the
        // normal float ball.
        if (baseInfo.loginResult.getRedBagStatus() == 1)
        {
            if (RedFloatBallMgr.getInstance() != null)
            {
                RedFloatBallMgr.getInstance().removeFloatball((Activity) getmContext());
            }
        }
        else
        {
            if (FloatBallMgr.getInstance() != null)
            {
                FloatBallMgr.getInstance().removeFloatball((Activity) getmContext());
            }
        }

        LogUtil.e("FloatBallMgr:");
        if (mListener != null)
        {
            ImplManager.getInstance().logout(mContext);
            mListener.onLogout();
        }
        boolean isSwitch = Constants.isSwitch;

        channelSDK.onSuccessResult(10005, "");
    }

    public boolean isSwitchAcc()
    {
        LogUtil.e("isSwitch:" + Constants.isSwitch);
        return Constants.isSwitch;
    }

    /**
     * 支付成功回调
     *
     * @param msg 具体返回信息
     **/
    public void onPayResult(String msg)
    {
        LogUtil.e("6kwSDK pay success. orderId:" + msg);
        // Builds the PayBean from the parameters saved by pay, so a pay call must come first or
        // payParams is not set.
        baseInfo.mPayBean = PayBean.fromPayParams(baseInfo.payParams);
        // Reports the product id, product name and price to ImplManager before the 10006 event and
        // the listener callback.
        ImplManager.getInstance().pay(getmContext(), baseInfo.mPayBean.getProductId(), baseInfo.mPayBean.getProductName(), baseInfo.payParams.getPrice());
        channelSDK.onSuccessResult(10006, "");
        if (mListener != null) mListener.onPayResult(msg);
    }

    /**
     * 上传游戏信息成功的回调
     **/
    public void onEnterGameResult()
    {
        LogUtil.e("6kwSDK submitGameData success.");
        // Called from outside this file after an upload; it only notifies the listener if one is
        // set.
        if (mListener != null) mListener.onEnterGameResult();
    }

    public void onIDVerification()
    {
        LogUtil.e("6kwSDK IDVerification success.");
        if (mListener != null) mListener.onIDVerification();
    }


    /*************** 以下代码为生命周期执行代码 *****************/

    public void showMenu()
    {
        if (!isLogin()) return;
    }

    public void hideMenu()
    {
    }

    public void normalizeMenu()
    {
    }

    /**
     * 执行resume方法的一系列动作
     **/
    public void onActivityResume()
    {
        ControlUI.getInstance().isShowingDialog();
        // Resume and pause are forwarded with the Activity from getmContext, which may be
        // baseInfo.mContext rather than mContext.
        ImplManager.getInstance().onActivityResume((Activity) getmContext());
    }

    /**
     * 执行pause方法的一系列动作
     **/
    public void onActivityPause()
    {
        ImplManager.getInstance().onActivityPause((Activity) getmContext());
        hideMenu();
    }

    /**
     * 执行destroy方法的一系列动作
     **/
    public void onActivityDestroy()
    {
        // Only the normal float ball is removed here, whichever kind was shown.
        if (FloatBallMgr.getInstance() != null)
            FloatBallMgr.getInstance().removeFloatball((Activity) getmContext());
        ImplManager.getInstance().onActivityDestroy((Activity) getmContext());
        IpaynowAliUtil.getInstance().onDestroy();
        isFirst = true;
        // Timers are cancelled but their references stay set; onLoginResult always builds a new
        // Timer, so this does not block a later login.
        if (Constants.timer != null) Constants.timer.cancel();
        if (Constants.mTimerTask != null) Constants.mTimerTask.cancel();
    }

    /**
     * 处理其他界面返回的结果
     **/
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // For request codes 10000 and 100, a toast appears only when neither WebDialog upload
        // callback is pending.
        if (requestCode == 10000)
        {

            if (WebDialog.uploadMessage != null || WebDialog.uploadMessageAboveL != null)
            {

            }
            else
                showToast("发生错误");
        }
        else if (requestCode == 100)
        {
            LogUtil.e("uri:" + data);
            if (WebDialog.uploadMessage != null || WebDialog.uploadMessageAboveL != null)
            {

            }
            else
                showToast("发生错误");
        }
    }

    /**
     * 权限申请结果的回调
     **/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results go to EasyPermissionHelper and ImplManager before the SDK's own check of request
        // code 222.
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, (Activity) getmContext());
        ImplManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check skips empty result arrays; if the first permission of request 222 is
        // not granted, the user sees a toast.
        if (requestCode == 222 && grantResults.length > 0)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
            }
            else
            {
                showToast("很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
            }
        }
    }

    /**
     * 显示一个Toast进行消息提示
     *
     * @param msg 需要提示的具体内容
     **/
    public void showToast(final String msg)
    {
        // getmContext is evaluated again inside the runnable, so the toast uses whatever context
        // is current when it runs on the main thread.
        if (getmContext() == null) return;
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getmContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
