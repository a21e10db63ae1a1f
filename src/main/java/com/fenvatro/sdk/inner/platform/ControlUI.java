/*
 * Runs the older engine's login flows and screens from a single instance. Its own register and
 * auto-login dialogs are held in mDialog, and closeSDKUI dismisses whichever one is showing before
 * a new screen opens or a login completes. Screens borrowed from UiManager first go through
 * joinFullEngine, which points ChannelManager's listener at fullEngineListener and hands over the
 * current account so their results return to ControlCenter. Account calls run through ResultTask,
 * and every successful login ends in onLogin.
 */
package com.fenvatro.sdk.inner.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cyvatix.extension.treaty.manager.TreatyManager;
import com.cyvatix.extension.treaty.models.TreatyType;
import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.LoginInfo;
import com.fenvatro.sdk.inner.base.LoginResult;
import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.ui.ActionListener;
import com.fenvatro.sdk.inner.ui.loading.AutoLogin;
import com.fenvatro.sdk.inner.ui.login.RegDialog;
import com.fenvatro.sdk.inner.utils.task.ResultTask;
import com.fenvatro.sdk.interfaces.listener.IChannelListener;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.account.ResultAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The older engine's screens and the account calls behind them. Its own register and auto-login
 * screens stay; the login, phone login, real-name and exit screens are the full engine's
 * (UiManager).
 */
public class ControlUI {

    public enum LOGIN_TYPE {REG, REG_PHONE, LOGIN}

    public enum WEB_TYPE {ID_VERIFICATION, USER_AGREEMENT}

    private static final ControlUI instance = new ControlUI();
    /**
     * Holds only the dialogs this class builds; UiManager screens are not kept here, so closeSDKUI
     * does not close them.
     */
    private Dialog mDialog;

    /**
     * The full engine's results for the screens opened from here, as ControlCenter takes them (as
     * Commplatform adapts them for the plugin): a login goes the way of this engine's own, a pay
     * failure is this engine's pay failure (-3).
     */
    private final IChannelListener fullEngineListener = new IChannelListener() {
        @Override
        public void onInit() {
        }

        @Override
        public void onLoginResult(ResultAccount account) {
            try {
                // The saved password, if any, is carried into onLogin so BaseInfo.login holds the
                // same credentials as this engine's own login does; an unknown user gets "".
                LocalAccount saved = SqlManager.getInstance().getAccountInfo(account.getUsername());
                // The extension has to be JSON with a data object; if it is not, the JSONException
                // is printed and the login is not reported to ControlCenter.
                JSONObject data = new JSONObject(account.getExtension()).getJSONObject("data");
                onLogin(data, account.getUsername(), saved == null ? "" : saved.getPassword());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEnterGameResult() {
        }

        @Override
        public void onRealNameResult() {
            // loginResult is read without a null check, so this relies on a login having set it.
            center().getBaseInfo().loginResult.setIsTrueName(true);
            center().onIDVerification();
        }

        @Override
        public void onPayResult(String orderId) {
            center().onPayResult(orderId);
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onExitResult() {
        }

        @Override
        public void onResult(int code, String msg) {
            // Example: code -150 or -152 reaches ControlCenter as -3, while any other code, such
            // as -2, passes through unchanged.
            center().onResult(code == -150 || code == -152 ? -3 : code, msg);
        }
    };

    public static ControlUI getInstance() {
        return instance;
    }

    private static ControlCenter center() {
        return ControlCenter.getInstance();
    }

    /** Runs an account call off the main thread and hands the data of a code-1 answer on. */
    private void call(Supplier<HttpResultData> request, int failureCode, Consumer<JSONObject> success) {
        // failureCode goes to ResultTask with the request; a missing data object becomes an empty
        // JSONObject, so success handlers can call optString and get "" without a null check.
        ResultTask.run(request, failureCode, result -> success.accept(result.data == null ? new JSONObject() : result.data));
    }

    /** Reads the SDK's switches; init goes on when the server answers them. */
    public void doLoadingInit(BaseInfo baseInfo, Context context, String appId, String appKey, ActionListener listener) {
        // The answer's data is not read on success; only listener.onInitSuccess runs, and 0 is the
        // failure code given to ResultTask.
        call(() -> center().getmLoginService().getSdkInfo(context, appId, appKey), 0, data -> listener.onInitSuccess());
    }

    /** The full engine's screens opened from here work on this engine's logged-in account and report to ControlCenter. */
    public void joinFullEngine() {
        ChannelManager.getInstance().setSdkListener(fullEngineListener);
        // With nobody logged in, no account is handed over, and the full engine's screen starts
        // without one.
        if (center().isLogin()) {
            // The extension is the JSON string onLogin stored, so the full engine receives the
            // same answer this engine parsed.
            ChannelManager.getInstance().setCurrentLoginAccount(center().getBaseInfo().loginResult.getExtension());
        }
    }

    public void startUI(Context context, LOGIN_TYPE type) {
        // The context has to be an Activity, even for REG, which itself only needs a Context; the
        // cast fails otherwise.
        Activity activity = (Activity) context;
        // Any own dialog is closed first, so at most one RegDialog or AutoLogin is held at a time.
        closeSDKUI();
        switch (type) {
            case REG:
                mDialog = new RegDialog(context);
                mDialog.show();
                break;
            case REG_PHONE:
                joinFullEngine();
                UiManager.getInstance().showUi(activity, UiOperationCode.phoneCodeLogin);
                break;
            // LOGIN and any other value open the account-and-password screen.
            default:
                joinFullEngine();
                UiManager.getInstance().showUi(activity, UiOperationCode.accountPasswordLogin);
                break;
        }
    }

    public void startUI(Context context, WEB_TYPE type) {
        startUI(context, type, "");
    }

    public void startUI(Context context, WEB_TYPE type, String extra) {
        if (type == WEB_TYPE.USER_AGREEMENT) {
            // The agreement screen needs no account, so joinFullEngine is not called on this path.
            TreatyManager.getInstance().showTreaty((Activity) context, TreatyType.USER_TREATY);
        } else {
            joinFullEngine();
            // The real-name screen opens with a fixed extension JSON: closable, request type 0 and
            // an empty pay parameter.
            UiManager.getInstance().showUi((Activity) context, UiOperationCode.realName,
                    new UiExtension("{\"isClose\":true,\"requestType\":0,\"payParam\":\"\"}"));
        }
    }

    /** Logs in with a saved phone and its token; a token the server refuses is forgotten, and the phone-login screen opens. */
    public void doPhoneLogin(String phone, String token) {
        // Uses failure code -2, as the password login does, and an empty extra string; on success
        // the phone becomes the user name and the password is empty.
        ResultTask.run(() -> center().getmLoginService().loginLoadingPhone(phone, token, ""), -2,
                result -> onLogin(result.data == null ? new JSONObject() : result.data, phone, ""), refusal -> {
                    Context context = center().getmContext();
                    // Only the token key is removed; the saved mobile stays in the same
                    // package-named preferences file.
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().remove("token").apply();
                    // The user then goes through the full engine's phone-code screen instead.
                    startUI(context, LOGIN_TYPE.REG_PHONE);
                });
    }

    public void doAutoLogin(Context context) {
        closeSDKUI();
        // closeSDKUI above has already dismissed any previous dialog before this one replaces it
        // in mDialog.
        mDialog = new AutoLogin(context);
        mDialog.show();
    }

    public void doLoadingLogin(String userName, String password) {
        // On success, the typed userName and password are passed on, so onLogin stores the
        // credentials that were entered, not values from the answer.
        call(() -> center().getmLoginService().login(userName, password), -2, data -> onLogin(data, userName, password));
    }

    public void doLoadingReg(String userName, String password) {
        // Registration uses failure code -7. On success it marks the account as newly registered
        // and keeps its credentials in BaseInfo before logging in, so a register ends in the same
        // onLogin path as a login.
        call(() -> center().getmLoginService().register(userName, password), -7, data -> {
            BaseInfo baseInfo = center().getBaseInfo();
            baseInfo.isReg = true;
            baseInfo.regName = userName;
            baseInfo.regPassword = password;
            // A second network call; the register answer's data is not used to log in.
            doLoadingLogin(userName, password);
        });
    }

    /** Keeps the logged-in account (and its phone and token for the next phone login) and reports it. */
    private void onLogin(JSONObject data, String userName, String password) {
        // Closes any own dialog first, so the register or auto-login screen is gone before the
        // result is reported.
        closeSDKUI();
        BaseInfo baseInfo = center().getBaseInfo(data);
        baseInfo.login = new LoginInfo(userName, password);
        LoginResult result = new LoginResult();
        result.setUuid(data.optString("uid"));
        result.setUsername(data.optString("user_name"));
        result.setNickname(data.optString("nick_name"));
        result.setSessionId(data.optString("sid"));
        result.setTrueNameType(data.optString("trueNameType"));
        // Real-name state comes from idCard: any non-empty value counts as verified, and a missing
        // key gives false because optString returns "".
        result.setIsTrueName(!data.optString("idCard").isEmpty());
        // Adult only when adult is exactly 1; a missing or non-numeric value gives 0 and so false.
        result.setAdult(data.optInt("adult") == 1);
        result.setMobile(data.optString("mobile"));
        // The whole data object is kept as the extension; joinFullEngine later hands this string
        // to ChannelManager.
        result.setExtension(data.toString());
        result.setActivityTime(data.optString("activityTime"));
        baseInfo.loginResult = result;
        Context context = center().getmContext();
        // A missing token or mobile is stored as "", which replaces the previous value;
        // doPhoneLogin later removes the token if the server refuses it.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("token", data.optString("token")).putString("mobile", data.optString("mobile")).apply();
        // Reported last, after BaseInfo and the preferences are updated, so ControlCenter sees the
        // finished state.
        center().onLoginResult(result);
    }

    public void showExit() {
        // ControlCenter's context is used as the Activity, so it has to be one or the cast fails.
        UiManager.getInstance().showUi((Activity) center().getmContext(), UiOperationCode.exitGame);
    }

    /** Payment waits for the real-name check. */
    public void showPayTip() {
        Toast.makeText(center().getmContext(), "根据国家规定，支付前请先完成实名认证", Toast.LENGTH_SHORT).show();
        // startUI joins the full engine before opening the real-name screen, so its result reaches
        // ControlCenter through fullEngineListener.
        startUI(center().getmContext(), WEB_TYPE.ID_VERIFICATION);
    }

    public boolean isShowingDialog() {
        // False before any own dialog was made and after it closed; UiManager screens do not
        // count.
        return mDialog != null && mDialog.isShowing();
    }

    public void closeSDKUI() {
        if (isShowingDialog()) {
            mDialog.dismiss();
        }
    }

    /** Opens a pay page. */
    public void doIpayAliPay(String payUrl) {
        // The URL is opened as an ACTION_VIEW intent, so whichever app handles its scheme shows
        // the pay page.
        center().getmContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
    }
}
