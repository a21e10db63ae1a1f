/*
 * Phone-number and SMS-code login screen. The get-code button checks the number and asks
 * ApiManager to send a code. On success it starts a 120 000 countdown whose listener disables the
 * button, shows the remaining count and saves it to SharedPreferences on every tick. initData
 * reads that saved count back, so reopening the screen while a countdown was running resumes it
 * rather than allowing a new send, and onFinish stores 0 to end this. Login checks agreement, the
 * phone number and the code, then calls phoneSmsLogin; on success it closes this screen and
 * reports to ChannelManager on the UI thread.
 */
package com.fenvatro.sdk.ui.widget.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.base.BaseFrameLayout;
import com.fenvatro.sdk.ui.widget.UserTreaty;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.intefaecs.ICountDownListener;
import com.cyvatix.extension.common.utils.CheckUtils;
import com.cyvatix.extension.common.utils.CountTimeUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

import java.util.Objects;

public class PhoneCodeLogin extends BaseFrameLayout {

    private AppCompatEditText phoneEdt;
    private AppCompatEditText codeEdt;
    private AppCompatButton loginBtn;
    /**
     * Package-private like mCountTimeUtils, and the countdown listener changes its text,
     * background and enabled state.
     */
    AppCompatButton getCodeBtn;
    /**
     * While this is non-null and started, onClick refuses to send another code.
     */
    CountTimeUtils mCountTimeUtils;
    private UserTreaty mUserTreaty;

    public PhoneCodeLogin(@NonNull Activity context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_phone_code_login");
    }

    @Override
    protected void initData() {
        try {

            /*获取上次剩余的倒计时*/
            long lastSendCodeCountTime = (long) SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw",
                    "PhoneCodeLoginLastSendCodeCountTime", 0L);
            Logger.log("lastSendCodeCountTime : " + lastSendCodeCountTime);
            // Zero, which is also what onFinish stores, means there is no countdown to resume. Any
            // other value is multiplied by 1000 to form the new duration, so a stored 45 starts a
            // 45 000 countdown.
            if (lastSendCodeCountTime != 0) {
                mCountTimeUtils = new CountTimeUtils(lastSendCodeCountTime * 1000, countDownListener());
                mCountTimeUtils.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {

            /*初始化控件*/
            phoneEdt = rootView.findViewById(loadId("faw_phone_edt"));
            codeEdt = rootView.findViewById(loadId("faw_code_edt"));

            /*用户协议*/
            mUserTreaty = new UserTreaty(mActivity, this.rootView);
            getCodeBtn = rootView.findViewById(loadId("faw_get_code_btn"));
            loginBtn = rootView.findViewById(loadId("faw_login_btn"));

            /*点击监听*/
            getCodeBtn.setOnClickListener(this);
            loginBtn.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (getCodeBtn != null && view.getId() == getCodeBtn.getId()) {

                // While the countdown runs, the toast shows the button's current text, which
                // onTick keeps set to the remaining count, instead of sending again.
                if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
                    showToast(getCodeBtn.getText().toString());
                } else {

                    String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入手机号");
                        phoneEdt.requestFocus();
                        return;
                    }

                    // The phone number is checked for emptiness and then for format, and both
                    // failures put focus back on the phone field.
                    if (!CheckUtils.checkPhoneFormat(phone)) {
                        showToast("请输入正确的手机号");
                        phoneEdt.requestFocus();
                        return;
                    }
                    UiManager.getInstance().showLoadingDialog(mActivity, "正在发送手机验证码...");
                    ApiManager.getInstance().sendSmsCode(phone, new IApiCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            PhoneCodeLogin.this.mActivity.runOnUiThread(() -> {
                                UiManager.getInstance().dismissLoadingDialog();
                                // The countdown starts only after a successful send; 2 * 60 * 1000
                                // gives 120 000. A failed send starts no countdown, so the button
                                // stays usable for another try.
                                showToast("验证码发送成功");

                                /*开始倒计时*/
                                mCountTimeUtils = new CountTimeUtils(2 * 60 * 1000,
                                        countDownListener());
                                mCountTimeUtils.start();
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            PhoneCodeLogin.this.mActivity.runOnUiThread(() -> {
                                UiManager.getInstance().dismissLoadingDialog();
                                showToast(msg);
                            });
                        }
                    });
                }
                return;
            }

            /*登录*/
            if (loginBtn != null && view.getId() == loginBtn.getId()) {
                // The order here is agreement, empty phone, phone format, then empty code; the
                // code's format is not checked before the request.
                if (!mUserTreaty.isAgreeUserTreaty()) {
                    showToast("请先阅读并同意用户协议");
                    return;
                }
                String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                String code = Objects.requireNonNull(codeEdt.getText()).toString();

                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    phoneEdt.requestFocus();
                    return;
                }

                if (!CheckUtils.checkPhoneFormat(phone)) {
                    showToast("请输入正确的手机号");
                    phoneEdt.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    codeEdt.requestFocus();
                    return;
                }

                UiManager.getInstance().showLoadingDialog(mActivity, "正在验证中...");
                ApiManager.getInstance().phoneSmsLogin(phone, phone, code, new IApiCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        // This flow has no password, so onLoginResult gets an empty string where
                        // the account screen passes the typed password.
                        PhoneCodeLogin.this.mActivity.runOnUiThread(() -> {

                            /*关闭加载中对话框*/
                            UiManager.getInstance().dismissLoadingDialog();

                            /*关闭登录界面*/
                            UiManager.getInstance().dismissUi(PhoneCodeLogin.this.mActivity, UiOperationCode.phoneCodeLogin);

                            /*渠道回调*/
                            ChannelManager.getInstance().onLoginResult(msg, "");
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        PhoneCodeLogin.this.mActivity.runOnUiThread(() -> {

                            /*关闭加载中对话框*/
                            UiManager.getInstance().dismissLoadingDialog();
                            showToast(msg);
                        });
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*倒计时监听: made on each call, because initData runs inside the base constructor, before field initializers*/
    final ICountDownListener countDownListener() { return new ICountDownListener() {

        @Override
        public void onFinish() {

            // onFinish restores the enabled look and text and stores 0, which initData reads as
            // nothing to resume.
            mActivity.runOnUiThread(() -> {
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_rc_gradient_theme"));
                getCodeBtn.setEnabled(true);
                getCodeBtn.setText("获取验证码");

                /*清除剩余的倒计时*/
                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "PhoneCodeLoginLastSendCodeCountTime", 0L);
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and saves millisUntilFinished under the key initData
            // reads, so a reopened screen resumes from the last saved value.
            mActivity.runOnUiThread(() -> {
                getCodeBtn.setEnabled(false);
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_background_unable"));
                getCodeBtn.setText(millisUntilFinished + "秒内有效");

                /*记录剩余的倒计时*/
                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "PhoneCodeLoginLastSendCodeCountTime", millisUntilFinished);
            });
        }

    }; }

}
