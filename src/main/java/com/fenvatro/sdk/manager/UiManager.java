/*
 * Shows and hides the SDK's dialogs for callers that name each screen with a UiOperationCode and,
 * where a screen needs input, pass it as a JSON string inside a UiExtension. A single shared
 * UiManager keeps one field per dialog kind. showUi builds a fresh dialog on the caller's
 * activity, stores it in that field and shows it; dismissUi later reads the same field to close
 * it. Both methods move onto the activity's UI thread before touching a dialog, so callers may
 * invoke them from any thread. The loading dialog is handled by two public helpers, which showUi
 * and dismissUi also call for the loading code.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;

import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.AutoLoginDialog;
import com.fenvatro.sdk.ui.BindingWechatRuleDialog;
import com.fenvatro.sdk.ui.CheckWechatRealNameDialog;
import com.fenvatro.sdk.ui.ConfirmRealNameInfoDialog;
import com.fenvatro.sdk.ui.CustomerServiceOnlineDialog;
import com.fenvatro.sdk.ui.DeleteLocalAccountConfirmDialog;
import com.fenvatro.sdk.ui.ExchangeRedPacketDialog;
import com.fenvatro.sdk.ui.ExitDialog;
import com.fenvatro.sdk.ui.ForgetPasswordDialog;
import com.fenvatro.sdk.ui.LoginDialog;
import com.fenvatro.sdk.ui.OtherWayFindPasswordDialog;
import com.fenvatro.sdk.ui.PayDialog;
import com.fenvatro.sdk.ui.ReceiveGiftDialog;
import com.fenvatro.sdk.ui.RedPacketActivityRuleDialog;
import com.fenvatro.sdk.ui.RedPacketDetailDialog;
import com.fenvatro.sdk.ui.ResetPasswordDialog;
import com.fenvatro.sdk.ui.ShareGameDialog;
import com.fenvatro.sdk.ui.UserLogoutDialog;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneDialog;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneTipDialog;
import com.fenvatro.sdk.ui.floatview.FloatWebDialog;
import com.fenvatro.sdk.ui.floatview.RedBagFloatMainDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;
import com.fenvatro.sdk.ui.realname.RealNameTipDialog;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.cyvatix.extension.common.ui.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that owns the current instance of every SDK dialog it shows, so a later dismiss call
 * can reach the dialog an earlier show call created.
 */
public class UiManager {
    /**
     * Set by the first getInstance call and never cleared in this class.
     */
    private static UiManager instance = null;
    private Activity mActivity;

    /**
     * Each dialog field holds the instance that showUi built most recently for its code. It stays
     * null until that dialog is first shown, which is why every dismissUi case checks for null
     * before calling isShowing.
     */
    private AutoLoginDialog mAutoLoginDialog;
    /**
     * Reassigned by three different show codes, each passing its own mode number to the
     * constructor, so this field always holds whichever login mode was opened last.
     */
    private LoginDialog mLoginDialog;
    private DeleteLocalAccountConfirmDialog mDeleteLocalAccountConfirmDialog;
    private ForgetPasswordDialog mForgetPasswordDialog;
    private ResetPasswordDialog mResetPasswordDialog;
    private OtherWayFindPasswordDialog mOtherWayFindPasswordDialog;
    private ExitDialog mExitDialog;
    private BindingPhoneDialog mBindingPhoneDialog;
    private BindingPhoneTipDialog mBindingPhoneTipDialog;
    private RealNameDialog mRealNameDialog;
    private RealNameTipDialog mRealNameTipDialog;
    /**
     * Managed only through showLoadingDialog and dismissLoadingDialog, never directly by the
     * switch statements.
     */
    private LoadingDialog mLoadingDialog;
    private CustomerServiceOnlineDialog mCustomerServiceOnlineDialog;
    private PayDialog mPayDialog;
    private FloatWebDialog mFloatWebDialog;
    /**
     * Closing this dialog through dismissUi also brings the floating view back through
     * FloatViewManager.
     */
    private RedBagFloatMainDialog mRedBagFloatMainDialog;
    private RedPacketDetailDialog mRedPacketDetailDialog;
    private ShareGameDialog mShareGameDialog;
    private RedPacketActivityRuleDialog mRedPacketActivityRuleDialog;
    private BindingWechatRuleDialog mBindingWechatRuleDialog;
    private ExchangeRedPacketDialog mExchangeRedPacketDialog;
    private ConfirmRealNameInfoDialog mConfirmRealNameInfoDialog;
    private CheckWechatRealNameDialog mCheckWechatRealNameDialog;
    private UserLogoutDialog mUserLogoutDialog;
    private ReceiveGiftDialog mReceiveGiftDialog;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private UiManager() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building a
     * manager.
     */
    public static UiManager getInstance() {
        if (instance == null) {
            synchronized (UiManager.class) {
                if (instance == null) {
                    instance = new UiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the activity the SDK was started with. Calling init again replaces it; the dialogs
     * are built on the activity that each showUi call passes.
     */
    public void init(Activity activity) {
        try {
            this.mActivity = activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies an empty UiExtension, so extension itself is non-null on this path. Codes that
     * parse JSON from the message need the three-argument overload with that content.
     */
    public void showUi(Activity activity, UiOperationCode code) {
        showUi(activity, code, new UiExtension());
    }

    /**
     * Builds and shows the dialog for code. extension must be non-null for every case that reads
     * its message, because only accountPasswordLogin checks it. A null activity throws when
     * runOnUiThread is called; the outer catch prints that exception and nothing is shown.
     */
    public void showUi(Activity activity , UiOperationCode code , UiExtension extension) {
        Logger.log("Show Ui --> " + activity + " , Code : " + code + " , Extension : " + extension);
        try {
            // Dialogs are created and shown on the activity's UI thread. runOnUiThread runs the
            // lambda at once when the caller is already on that thread and queues it otherwise, so
            // the dialog may appear after showUi has returned.
            activity.runOnUiThread(()->{
                // LoginDialog modes: 0 = phone code login, 1 = account password login, 2 = register
                switch (code) {
                    case autoLogin:
                        // Each case builds a new dialog and overwrites its field without
                        // dismissing any earlier instance. A second showUi for the same code
                        // therefore leaves the first dialog open, and dismissUi can no longer
                        // reach it.
                        mAutoLoginDialog = new AutoLoginDialog(activity);
                        mAutoLoginDialog.show();
                        break;
                    case phoneCodeLogin :
                        mLoginDialog = new LoginDialog(activity, 0);
                        mLoginDialog.show();
                        break;
                    case RegisterAccount:
                        mLoginDialog = new LoginDialog(activity, 2);
                        mLoginDialog.show();
                        break;
                    case accountPasswordLogin:
                        // Only this case passes the extension message as a third constructor
                        // argument. A null extension falls back to the two-argument constructor
                        // instead of failing.
                        if (extension != null) {
                            mLoginDialog = new LoginDialog(activity, 1, extension.getMessage());
                        } else {
                            mLoginDialog = new LoginDialog(activity, 1);
                        }
                        mLoginDialog.show();
                        break;
                    case deleteLocalAccountConfirm:
                        // The message must be a LocalAccount serialized as JSON, which Gson maps
                        // onto the model. Unlike the JSON cases below, this case has no
                        // JSONException handler around it.
                        LocalAccount localAccount = new Gson().fromJson(extension.getMessage(), LocalAccount.class);
                        mDeleteLocalAccountConfirmDialog = new DeleteLocalAccountConfirmDialog(activity, localAccount);
                        mDeleteLocalAccountConfirmDialog.show();
                        break;
                    case ForgetPassword:
                        mForgetPasswordDialog = new ForgetPasswordDialog(activity);
                        mForgetPasswordDialog.show();
                        break;
                    case ResetPassword:
                        try {
                            // Expects a JSON object with the keys username and phone, for example
                            // {"username":"u1","phone":"p1"}. If either key is missing, getString
                            // throws JSONException; the catch below prints it and no dialog
                            // appears.
                            JSONObject obj = new JSONObject(extension.getMessage());
                            String username = obj.getString("username");
                            String phone = obj.getString("phone");
                            mResetPasswordDialog = new ResetPasswordDialog(activity, username, phone);
                            mResetPasswordDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case OtherWayFindPassword:
                        mOtherWayFindPasswordDialog = new OtherWayFindPasswordDialog(activity);
                        mOtherWayFindPasswordDialog.show();
                        break;
                    case exitGame:
                        mExitDialog = new ExitDialog(activity);
                        mExitDialog.show();
                        break;
                    case loading:
                        // Calls showLoadingDialog from inside the UI-thread lambda, which meets
                        // that helper's threading requirement. The message goes straight to
                        // LoadingDialog.
                        showLoadingDialog(activity, extension.getMessage());
                        break;
                    case BindingPhone:
                        try {
                            // Requires a boolean isLogin key, for example {"isLogin":true}, whose
                            // value goes to BindingPhoneDialog. If the key is missing, the case
                            // lands in the catch and shows nothing.
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            boolean isLogin = jsonObject.getBoolean("isLogin");
                            mBindingPhoneDialog = new BindingPhoneDialog(activity,isLogin);
                            mBindingPhoneDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case BindingPhoneTip:
                        mBindingPhoneTipDialog = new BindingPhoneTipDialog(activity);
                        mBindingPhoneTipDialog.show();
                        break;
                    case realName :
                        try {
                            // Reads three required keys: isClose as a boolean, requestType as an
                            // int, and payParam, whose string value Gson parses a second time into
                            // FawPayParam. Any missing key throws JSONException and skips the
                            // dialog.
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            boolean isClose = jsonObject.getBoolean("isClose");
                            int requestType = jsonObject.getInt("requestType");
                            FawPayParam payParam = new Gson().fromJson(jsonObject.getString("payParam") , FawPayParam.class);
                            mRealNameDialog = new RealNameDialog(activity , isClose , requestType , payParam);
                            mRealNameDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case realNameTip :
                        try {
                            // Uses the same message layout as realName, but the values go to
                            // RealNameTipDialog and its own field.
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            boolean isClose = jsonObject.getBoolean("isClose");
                            int requestType = jsonObject.getInt("requestType");
                            FawPayParam payParam = new Gson().fromJson(jsonObject.getString("payParam") , FawPayParam.class);
                            mRealNameTipDialog = new RealNameTipDialog(activity , isClose , requestType , payParam);
                            mRealNameTipDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case CustomerServiceOnline :
                        mCustomerServiceOnlineDialog = new CustomerServiceOnlineDialog(activity);
                        mCustomerServiceOnlineDialog.show();
                        break;
                    case Pay:
                        try {
                            // Reads only the payParam key and converts its string to FawPayParam
                            // with Gson before building the dialog.
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            FawPayParam payParam = new Gson().fromJson(jsonObject.getString("payParam") , FawPayParam.class);
                            mPayDialog = new PayDialog(activity , payParam);
                            mPayDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case FloatWeb :
                        try {
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            // The service value is handed to FloatWebDialog as a plain string,
                            // without further parsing here.
                            String service = jsonObject.getString("service");
                            mFloatWebDialog = new FloatWebDialog(activity , service);
                            mFloatWebDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case RedBagFloatMain :
                        mRedBagFloatMainDialog = new RedBagFloatMainDialog(activity);
                        mRedBagFloatMainDialog.show();
                        break;
                    case RedPacketDetail :
                        mRedPacketDetailDialog = new RedPacketDetailDialog(activity);
                        mRedPacketDetailDialog.show();
                        break;
                    case ShareGame :
                        try {
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            // ShareGame and RedPacketActivityRule both read a config key and
                            // convert it with Gson into RedPacketConfig, but each keeps its own
                            // dialog field.
                            RedPacketConfig gameConfig = new Gson().fromJson(jsonObject.getString("config") , RedPacketConfig.class);
                            mShareGameDialog = new ShareGameDialog(activity , gameConfig);
                            mShareGameDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case RedPacketActivityRule :
                        try {
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            RedPacketConfig config = new Gson().fromJson(jsonObject.getString("config") , RedPacketConfig.class);
                            mRedPacketActivityRuleDialog = new RedPacketActivityRuleDialog(activity , config);
                            mRedPacketActivityRuleDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case WechatBindingRule :
                        try {
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            // Both keys must be present, and each goes to the dialog as a plain
                            // string. If either is missing, the case shows no dialog.
                            String bindingWeChatRule = jsonObject.getString("bindingWeChatRule");
                            String wechatPublicAccount = jsonObject.getString("wechatPublicAccount");
                            mBindingWechatRuleDialog = new BindingWechatRuleDialog(activity , bindingWeChatRule , wechatPublicAccount);
                            mBindingWechatRuleDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ExchangeRedPacket :
                        try {
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            // The list is forwarded as raw text rather than converted into objects
                            // here.
                            String exchangeConfigList = jsonObject.getString("exchangeConfigList");
                            mExchangeRedPacketDialog = new ExchangeRedPacketDialog(activity , exchangeConfigList);
                            mExchangeRedPacketDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ConfirmRealNameInfo :
                        mConfirmRealNameInfoDialog = new ConfirmRealNameInfoDialog(activity);
                        mConfirmRealNameInfoDialog.show();
                        break;
                    case CheckWechatRealName :
                        mCheckWechatRealNameDialog = new CheckWechatRealNameDialog(activity);
                        mCheckWechatRealNameDialog.show();
                        break;
                    case UserLogout :
                        mUserLogoutDialog = new UserLogoutDialog(activity);
                        mUserLogoutDialog.show();
                        break;
                    case ReceiveGift :
                        try {
                            JSONObject jsonObject = new JSONObject(extension.getMessage());
                            // The gift key's string is converted by Gson into GiftInfo, the only
                            // value this case passes to its dialog.
                            GiftInfo giftInfo = new Gson().fromJson(jsonObject.getString("gift") , GiftInfo.class);
                            mReceiveGiftDialog = new ReceiveGiftDialog(activity , giftInfo);
                            mReceiveGiftDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            });
        } catch (Exception e) {
            // Reached only by failures while posting the lambda, such as a null activity; the
            // switch itself runs later on the UI thread.
            e.printStackTrace();
        }
    }

    /**
     * Passes a null extension, which dismissUi tolerates because it uses the extension only in its
     * log line.
     */
    public void dismissUi(Activity activity , UiOperationCode code) {
        dismissUi(activity , code , null);
    }

    /**
     * Closes the most recently shown dialog for code, on the UI thread. Each case checks for a
     * null field and for isShowing, so calling it before any show, or after the dialog has already
     * closed, does nothing. Fields are not cleared after dismissal, so each dialog object stays
     * referenced until the next showUi for that code replaces it. A code with no case here is
     * ignored.
     */
    public void dismissUi(Activity activity, UiOperationCode code, UiExtension extension) {
        Logger.log("Dismiss Ui --> " + activity + " , Code : " + code + " , Extension : " + extension);
        try {
            activity.runOnUiThread(()->{
                switch (code) {
                    // These three codes are grouped because all of them show through mLoginDialog.
                    // For example, dismissUi with RegisterAccount also closes a dialog that was
                    // opened with phoneCodeLogin.
                    case accountPasswordLogin:
                    case RegisterAccount:
                    case phoneCodeLogin :
                        if (mLoginDialog != null && mLoginDialog.isShowing()) {
                            mLoginDialog.dismiss();
                        }
                        break;
                    case autoLogin :
                        if (mAutoLoginDialog != null && mAutoLoginDialog.isShowing()) {
                            mAutoLoginDialog.dismiss();
                        }
                        break;
                    case deleteLocalAccountConfirm :
                        if (mDeleteLocalAccountConfirmDialog != null && mDeleteLocalAccountConfirmDialog.isShowing()) {
                            mDeleteLocalAccountConfirmDialog.dismiss();
                        }
                        break;
                    case ForgetPassword :
                        if (mForgetPasswordDialog != null && mForgetPasswordDialog.isShowing()) {
                            mForgetPasswordDialog.dismiss();
                        }
                        break;
                    case ResetPassword :
                        if (mResetPasswordDialog != null && mResetPasswordDialog.isShowing()) {
                            mResetPasswordDialog.dismiss();
                        }
                        break;
                    case OtherWayFindPassword :
                        if (mOtherWayFindPasswordDialog != null && mOtherWayFindPasswordDialog.isShowing()) {
                            mOtherWayFindPasswordDialog.dismiss();
                        }
                        break;
                    case exitGame :
                        if (mExitDialog != null && mExitDialog.isShowing()) {
                            mExitDialog.dismiss();
                        }
                        break;
                    case BindingPhone:
                        if (mBindingPhoneDialog != null && mBindingPhoneDialog.isShowing()) {
                            mBindingPhoneDialog.dismiss();
                        }
                        break;
                    case BindingPhoneTip:
                        if (mBindingPhoneTipDialog != null && mBindingPhoneTipDialog.isShowing()) {
                            mBindingPhoneTipDialog.dismiss();
                        }
                        break;
                    case realName:
                        if (mRealNameDialog != null && mRealNameDialog.isShowing()) {
                            mRealNameDialog.dismiss();
                        }
                        break;
                    case realNameTip :
                        if (mRealNameTipDialog != null && mRealNameTipDialog.isShowing()) {
                            mRealNameTipDialog.dismiss();
                        }
                        break;
                    case loading :
                        // Uses the same helper that direct callers use, so the loading dialog
                        // closes the same way on both paths.
                        dismissLoadingDialog();
                        break;
                    case CustomerServiceOnline :
                        if (mCustomerServiceOnlineDialog != null && mCustomerServiceOnlineDialog.isShowing()) {
                            mCustomerServiceOnlineDialog.dismiss();
                        }
                        break;
                    case Pay :
                        if (mPayDialog != null && mPayDialog.isShowing()) {
                            mPayDialog.dismiss();
                        }
                        break;
                    case FloatWeb :
                        if (mFloatWebDialog != null && mFloatWebDialog.isShowing()) {
                            mFloatWebDialog.dismiss();
                        }
                        break;
                    case RedBagFloatMain :
                        if (mRedBagFloatMainDialog != null && mRedBagFloatMainDialog.isShowing()) {
                            // The listener is attached just before dismiss and only on this path,
                            // so FloatViewManager shows its float once this dismissal completes.
                            // If the dialog is not showing, no listener is set and the float is
                            // not touched.
                            mRedBagFloatMainDialog.setOnDismissListener(dialog -> {
                                FloatViewManager.getInstance().showFloat(true);
                            });
                            mRedBagFloatMainDialog.dismiss();
                        }
                        break;
                    case RedPacketDetail :
                        if (mRedPacketDetailDialog != null && mRedPacketDetailDialog.isShowing()) {
                            mRedPacketDetailDialog.dismiss();
                        }
                        break;
                    case ShareGame :
                        if (mShareGameDialog != null && mShareGameDialog.isShowing()) {
                            mShareGameDialog.dismiss();
                        }
                        break;
                    case RedPacketActivityRule :
                        if (mRedPacketActivityRuleDialog != null && mRedPacketActivityRuleDialog.isShowing()) {
                            mRedPacketActivityRuleDialog.dismiss();
                        }
                        break;
                    case WechatBindingRule :
                        if (mBindingWechatRuleDialog != null && mBindingWechatRuleDialog.isShowing()) {
                            mBindingWechatRuleDialog.dismiss();
                        }
                        break;
                    case ExchangeRedPacket :
                        if (mExchangeRedPacketDialog != null && mExchangeRedPacketDialog.isShowing()) {
                            mExchangeRedPacketDialog.dismiss();
                        }
                        break;
                    case ConfirmRealNameInfo :
                        if (mConfirmRealNameInfoDialog != null && mConfirmRealNameInfoDialog.isShowing()) {
                            mConfirmRealNameInfoDialog.dismiss();
                        }
                        break;
                    case CheckWechatRealName:
                        if (mCheckWechatRealNameDialog != null && mCheckWechatRealNameDialog.isShowing()) {
                            mCheckWechatRealNameDialog.dismiss();
                        }
                        break;
                    case UserLogout :
                        if (mUserLogoutDialog != null && mUserLogoutDialog.isShowing()) {
                            mUserLogoutDialog.dismiss();
                        }
                        break;
                    case ReceiveGift :
                        if (mReceiveGiftDialog != null && mReceiveGiftDialog.isShowing()) {
                            mReceiveGiftDialog.dismiss();
                        }
                        break;
                }
            });
        } catch (Exception e) {
            // As in showUi, this catch sees only failures while posting the lambda.
            e.printStackTrace();
        }
    }

    /**
     * Each call closes any visible loading dialog managed here before showing a new one with
     * message. It does not post to the UI thread itself, so a direct caller should already be on
     * that thread. The loading case of showUi meets this requirement.
     */
    public void showLoadingDialog(Activity activity , String message) {
        Logger.log("Show Loading Dialog , " + message);
        try {
            // The old dialog is closed first because the field is about to be overwritten, after
            // which the old dialog could no longer be dismissed from here.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The dialog is hosted by the activity passed in, not by the one stored by init.
            mLoadingDialog = new LoadingDialog(activity , message);
            mLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves mLoadingDialog set after dismissing it. A later showLoadingDialog simply replaces the
     * field, and a second dismiss call does nothing because isShowing is then false. Like
     * showLoadingDialog, it does not switch threads.
     */
    public void dismissLoadingDialog() {
        Logger.log("Dismiss Loading Dialog");
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
