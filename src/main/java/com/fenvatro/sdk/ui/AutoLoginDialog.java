/*
 * Shows a dialog that takes the last locally saved account, plays a looping loading animation and,
 * after a 3-second countdown, logs that account in automatically. initView binds the views, and
 * initData builds the animation, reads the account and starts the countdown; when the countdown
 * finishes, it calls token login or password login depending on whether a password was saved. On
 * success the dialog closes and ChannelManager receives the result and the password. On failure,
 * or when the switch button is pressed while the countdown runs, the dialog closes and opens
 * account-password login pre-filled with the saved name and password. localAccount and
 * mCountTimeUtils are set in initData and read later by the countdown callbacks and onClick.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.intefaecs.ICountDownListener;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CountTimeUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.List;

import org.json.JSONObject;

public class AutoLoginDialog extends BaseDialog {

    private TitleBar mTitleBar;
    AppCompatButton switchLoginBtn;
    private AppCompatImageView loadingImg;
    private AppCompatTextView loadingTv;

    /**
     * Set in initData from the last element of the local account list, then read by the countdown
     * callback, both login callbacks and onClick.
     */
    LocalAccount localAccount;
    /**
     * Stays null if initData fails before creating it; onClick then ignores the switch button
     * because of its null check.
     */
    private CountTimeUtils mCountTimeUtils;

    public AutoLoginDialog(Activity activity) {
        super(activity);
        Logger.log("BaseDialog --> Child Constructor");
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_atuo_login");
    }

    @Override
    protected void initView() {
        // Any missing view is swallowed here, which leaves later fields null; initData's own catch
        // then absorbs the resulting NullPointerException.
        try {
            mTitleBar = new TitleBar(mActivity,
                    rootView.findViewById(loadId("faw_title_bar")), this);
            loadingImg = rootView.findViewById(loadId("faw_loading_img"));
            loadingTv = rootView.findViewById(loadId("faw_loading_tv"));
            switchLoginBtn = rootView.findViewById(loadId("faw_switch_login_btn"));
            // The dialog is its own click listener, and onClick tells the views apart by id.
            switchLoginBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // The animation has eight frames of 200 ms each, so one loop takes 1.6 s, and
            // setOneShot(false) makes it repeat.
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_1")), 200);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_2")), 200);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_3")), 200);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_4")), 200);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_5")), 200);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_6")), 200);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_7")), 200);
            animationDrawable.addFrame(mActivity.getResources().getDrawable(ResourceHelper.getDrawableId(mActivity ,
                    "common_loading_8")), 200);
            loadingImg.setImageDrawable(animationDrawable);
            animationDrawable.start();

            List<LocalAccount> accountList = ChannelManager.getInstance().getLocalAccountList();
            Logger.log("Local Account List : " + accountList);
            // An empty list makes this get(-1), which throws; the outer catch swallows it, so no
            // countdown starts and the switch button does nothing because mCountTimeUtils is still
            // null.
            localAccount = accountList.get(accountList.size() - 1);
            Logger.log("Local Account : " + localAccount);
            loadingTv.setText("账号 : " + localAccount.getAccount() + " , 自动登录中...");

            // 创建 3s 的倒计时
            mCountTimeUtils = new CountTimeUtils(3000L, new ICountDownListener() {
                @Override
                public void onFinish() {
                    // 进行自动登录
                    Logger.log("调起自动登录 , " + localAccount);
                    // The button is hidden before the request is sent, so the user cannot switch
                    // while the login is pending.
                    switchLoginBtn.setVisibility(View.INVISIBLE);
                    IApiCallback loginCallback = new IApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Both results are posted to the UI thread because they dismiss and
                            // show dialogs from the callback.
                            mActivity.runOnUiThread(() -> {
                                // 关闭自动登录弹窗
                                UiManager.getInstance().dismissUi(mActivity , UiOperationCode.autoLogin);
                                // The dialog is dismissed before the result is forwarded; for
                                // token-login accounts the password passed here is empty.
                                ChannelManager.getInstance().onLoginResult(result , localAccount.getPassword());
                            });
                        }
                        @Override
                        public void onFailed(String msg) {
                            mActivity.runOnUiThread(() -> {
                                try {
                                    // This uses the same user_name and password payload as the
                                    // switch path in onClick, so both routes open password login
                                    // with identical pre-filled fields.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("user_name" , localAccount.getAccount());
                                    jsonObject.put("password" , localAccount.getPassword());
                                    // 自动登录失败跳转到 账号密码登录 , 账号密码自动填入
                                    UiManager.getInstance().dismissUi(mActivity , UiOperationCode.autoLogin);
                                    UiManager.getInstance().showUi(mActivity , UiOperationCode.accountPasswordLogin ,
                                            new UiExtension(jsonObject));
                                    // 提示失败信息
                                    showToast(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    };
                    // An account saved by phone-code login has no password: it logs in with its token.
                    if (TextUtils.isEmpty(localAccount.getPassword())) {
                        // The saved token is sent in place of a password.
                        ApiManager.getInstance().phoneTokenLogin(localAccount.getAccount(), localAccount.getToken(), loginCallback);
                    } else {
                        // A saved password goes through the normal account and password login.
                        ApiManager.getInstance().login(localAccount.getAccount(), localAccount.getPassword(), loginCallback);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.log("自动登录倒计时 --> " + millisUntilFinished);
                }
            });
            mCountTimeUtils.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (switchLoginBtn != null) {
                if (v.getId() == switchLoginBtn.getId()) {
                    if (mCountTimeUtils != null) {
                        // The switch only acts while the countdown is running. Cancelling first
                        // stops onFinish from starting a login after the user has already chosen
                        // password login.
                        if (mCountTimeUtils.isStart()) {
                            mCountTimeUtils.cancel();
                            // 切换登录 , 跳转到 账号密码登录 , 账号密码自动填入
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("user_name" , localAccount.getAccount());
                            jsonObject.put("password" , localAccount.getPassword());
                            UiManager.getInstance().dismissUi(mActivity , UiOperationCode.autoLogin);
                            UiManager.getInstance().showUi(mActivity , UiOperationCode.accountPasswordLogin ,
                                    new UiExtension(jsonObject));
                        }
                    }
                    // Returning here means a click on the switch button is never handled further,
                    // whether or not the countdown was running.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
