/*
 * Collects an account name and phone number, asks ApiManager to send an SMS code, then checks the
 * entered code and hands the account name and phone to the reset-password screen through
 * UiManager. One CountTimeUtils countdown disables the get-code button while a code is live. Each
 * tick writes the remaining seconds to shared preferences, so initData can resume the countdown
 * when the dialog is opened again. Every move to another screen first dismisses this dialog by its
 * operation code and then shows the next one. Dismissing cancels a running countdown, but the
 * saved seconds stay in preferences.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.intefaecs.ICountDownListener;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CheckUtils;
import com.cyvatix.extension.common.utils.CountTimeUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import java.util.Objects;

public class ForgetPasswordDialog extends BaseDialog {
    private TitleBar mTitleBar;
    private AppCompatEditText usernameEdt, phoneEdt, codeEdt;
    private AppCompatButton resetPassBtn;
    /**
     * While a countdown runs, this button's text holds the remaining-time message, and onClick
     * reuses that text as a toast.
     */
    AppCompatButton getCodeBtn;
    private LinearLayoutCompat otherWayFindPassLayout;
    private AppCompatTextView otherWayFindPassTv;

    /**
     * Stays null until a code is sent or a saved countdown is resumed; each successful send
     * replaces it with a new instance.
     */
    CountTimeUtils mCountTimeUtils;

    public ForgetPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        // The layout is looked up by its resource name at runtime through loadLayout, so the name
        // must match a layout packaged with the host app.
        return loadLayout("faw_dialog_forget_password");
    }

    @Override
    protected void initView() {
        // A failed lookup is caught and printed, and any fields not yet assigned stay null.
        try {
            // Passing this dialog as the listener makes clicks on the title bar's back layout
            // arrive in onClick below.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);

            usernameEdt = rootView.findViewById(loadId("faw_username_edt"));
            phoneEdt = rootView.findViewById(loadId("faw_phone_edt"));
            codeEdt = rootView.findViewById(loadId("faw_code_edt"));
            resetPassBtn = rootView.findViewById(loadId("faw_reset_password_btn"));
            getCodeBtn = rootView.findViewById(loadId("faw_get_code_btn"));

            otherWayFindPassLayout = rootView.findViewById(loadId("faw_other_way_find_pass_layout"));
            otherWayFindPassTv = rootView.findViewById(loadId("faw_other_way_find_pass_tv"));

            // All three clickable views share the one onClick, which tells them apart by view id.
            getCodeBtn.setOnClickListener(this);
            resetPassBtn.setOnClickListener(this);
            otherWayFindPassTv.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.showBackLayout();

            SdkConfigInfo configInfo = ChannelManager.getInstance().getConfigInfo();
            // The channel config decides whether the link to the other recovery options is shown.
            if (configInfo.getShowOtherWayFindPass()) {
                otherWayFindPassLayout.setVisibility(View.VISIBLE);
            } else {
                otherWayFindPassLayout.setVisibility(View.GONE);
            }

            // Resume a countdown (in seconds) left over from an earlier code request
            Long lastSendCodeCountTime = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", "ForgetPassLastSendCodeCountTime", 0L);
            Logger.log("lastSendCodeCountTime : " + lastSendCodeCountTime);
            // A stored 0 means no countdown is pending, because onFinish writes 0. Otherwise the
            // seconds are turned into milliseconds, so a saved 45 starts a 45000 ms countdown.
            if (lastSendCodeCountTime != 0) {
                mCountTimeUtils = new CountTimeUtils(lastSendCodeCountTime * 1000, countDownListener);
                mCountTimeUtils.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Back leaves this dialog and returns to the account-password login screen.
            if (mTitleBar.backLayout != null && view.getId() == mTitleBar.backLayout.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ForgetPassword);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.accountPasswordLogin);
            } else if (getCodeBtn != null && view.getId() == getCodeBtn.getId()) {
                // During a countdown no new request is sent. The toast just repeats the button's
                // current "N秒内有效" text.
                if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
                    showToast(getCodeBtn.getText().toString());
                } else {
                    // requireNonNull throws on a null Editable, and the outer catch then swallows
                    // the exception.
                    String username = Objects.requireNonNull(usernameEdt.getText()).toString();
                    String phone = Objects.requireNonNull(phoneEdt.getText()).toString();

                    // The checks run in order, and the first field that fails gets a toast and the
                    // focus. The phone format is checked with CheckUtils only once the field is
                    // known to be non-empty.
                    if (TextUtils.isEmpty(username)) {
                        showToast("请输入账号");
                        usernameEdt.requestFocus();
                    } else if (TextUtils.isEmpty(phone)) {
                        showToast("请输入手机号");
                        phoneEdt.requestFocus();
                    } else if (!CheckUtils.checkPhoneFormat(phone)) {
                        showToast("请输入正确的手机号");
                        phoneEdt.requestFocus();
                    } else {
                        UiManager.getInstance().showLoadingDialog(mActivity, "正在发送手机验证码...");

                        // Both callbacks post to the UI thread before they touch views or the
                        // loading dialog.
                        ApiManager.getInstance().sendSmsCode(username, phone, new IApiCallback() {
                            @Override
                            public void onSuccess(String message) {
                                mActivity.runOnUiThread(() -> {
                                    UiManager.getInstance().dismissLoadingDialog();
                                    showToast("验证码发送成功");

                                    // A successful send starts a fresh 120000 ms (120 s) countdown
                                    // that drives the same listener as a resumed one.
                                    mCountTimeUtils = new CountTimeUtils(120000L, countDownListener);
                                    mCountTimeUtils.start();
                                });
                            }

                            @Override
                            public void onFailed(String message) {
                                mActivity.runOnUiThread(() -> {
                                    UiManager.getInstance().dismissLoadingDialog();
                                    showToast(message);
                                });
                            }
                        });
                    }
                }
            } else if (resetPassBtn != null && view.getId() == resetPassBtn.getId()) {
                // Here the fields are only checked for being empty, and checkSmsCode decides
                // whether the code is accepted.
                String username = Objects.requireNonNull(usernameEdt.getText()).toString();
                String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                String code = Objects.requireNonNull(codeEdt.getText()).toString();

                if (TextUtils.isEmpty(username)) {
                    showToast("请输入账号");
                    usernameEdt.requestFocus();
                } else if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    phoneEdt.requestFocus();
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    codeEdt.requestFocus();
                } else {
                    UiManager.getInstance().showLoadingDialog(mActivity, "正在校验...");

                    ApiManager.getInstance().checkSmsCode(username, phone, code, new IApiCallback() {
                        @Override
                        public void onSuccess(String message) {
                            mActivity.runOnUiThread(() -> {
                                try {
                                    UiManager.getInstance().dismissLoadingDialog();

                                    // The account and phone are passed to the ResetPassword screen
                                    // as JSON inside a UiExtension. JSONObject.put can throw
                                    // JSONException, which the local catch handles.
                                    JSONObject object = new JSONObject();
                                    object.put("username", username);
                                    object.put("phone", phone);

                                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ForgetPassword);
                                    UiManager.getInstance().showUi(mActivity, UiOperationCode.ResetPassword, new UiExtension(object));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                            mActivity.runOnUiThread(() -> {
                                UiManager.getInstance().dismissLoadingDialog();
                                showToast(message);
                            });
                        }
                    });
                }
            } else if (otherWayFindPassTv != null && view.getId() == otherWayFindPassTv.getId()) {
                // Opens the other-recovery screen, whose back button returns here.
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ForgetPassword);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.OtherWayFindPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling stops further ticks from updating this dismissed dialog. The last saved
        // seconds stay in preferences for the next open.
        super.dismiss();
        if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
            mCountTimeUtils.cancel();
        }
    }

    /**
     * Serves both a resumed countdown and one started after sending. It is a field initialised at
     * construction, so it exists before initData can use it.
     */
    final ICountDownListener countDownListener = new ICountDownListener() {
        @Override
        public void onTick(long secondsUntilFinished) {
            // Ticks are posted to the UI thread because they change the button's state, background
            // and text.
            mActivity.runOnUiThread(() -> {
                getCodeBtn.setEnabled(false);
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_background_unable"));
                getCodeBtn.setText(secondsUntilFinished + "秒内有效");

                // Saving on every tick keeps the stored value equal to the last shown seconds,
                // which is what initData reads back and resumes.
                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "ForgetPassLastSendCodeCountTime", secondsUntilFinished);
            });
        }

        @Override
        public void onFinish() {
            mActivity.runOnUiThread(() -> {
                getCodeBtn.setBackgroundResource(loadDrawable("faw_bg_rc_gradient_theme"));
                getCodeBtn.setEnabled(true);
                getCodeBtn.setText("获取验证码");

                // Writing 0 marks that no countdown is pending, matching the check in initData.
                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", "ForgetPassLastSendCodeCountTime", 0L);
            });
        }
    };
}
