/*
 * Dialog that binds a phone number to the currently logged-in account in two steps: request an SMS
 * code for the entered number, then submit the number and code. Each click is validated first, and
 * a loading dialog is shown while ApiManager works. The callback results are switched back to the
 * UI thread, where the loading dialog is dismissed and the outcome is shown as a toast. A
 * countdown started after a sent code blocks repeat requests until it finishes. When built with
 * isLogin true, closing or a successful bind also triggers ChannelManager's real-name step with
 * argument 1.
 */
package com.fenvatro.sdk.ui.bindphone;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.cyvatix.extension.common.intefaecs.ICountDownListener;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CheckUtils;
import com.cyvatix.extension.common.utils.CountTimeUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.Objects;

public class BindingPhoneDialog extends BaseDialog {

    private TitleBar mTitleBar;
    private AppCompatEditText phoneEdt, codeEdt;
    AppCompatButton getCodeBtn, bindingPhoneBtn;
    /**
     * Set by the constructor; when true the dialog continues into
     * ChannelManager.realNameOperation(1) after it is closed or the bind succeeds.
     */
    boolean isLogin = false;
    private CountTimeUtils mCountTimeUtils;

    public BindingPhoneDialog(Activity activity, boolean isLogin) {
        super(activity);
        this.isLogin = isLogin;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_binding_phone");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            phoneEdt = rootView.findViewById(loadId("faw_phone_edt"));
            codeEdt = rootView.findViewById(loadId("faw_code_edt"));
            getCodeBtn = rootView.findViewById(loadId("faw_get_code_btn"));
            bindingPhoneBtn = rootView.findViewById(loadId("faw_binding_phone_btn"));

            getCodeBtn.setOnClickListener(this);
            bindingPhoneBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.showClose();
            // The countdown runs for 2 × 60 × 1000 = 120000 ms. It only starts from the send-code
            // success callback, and its callbacks hop to the UI thread because they update the
            // button.
            mCountTimeUtils = new CountTimeUtils(2 * 60 * 1000, new ICountDownListener() {
                @Override
                public void onFinish() {
                    mActivity.runOnUiThread(() -> {
                        getCodeBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_gradient_theme"));
                        getCodeBtn.setEnabled(true);
                        getCodeBtn.setText("获取验证码");
                    });
                }

                @Override
                public void onTick(long l) {
                    mActivity.runOnUiThread(() -> {
                        getCodeBtn.setEnabled(false);
                        getCodeBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_background_unable"));
                        getCodeBtn.setText(l + "秒内有效");
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.BindingPhone);
                if (isLogin) {
                    ChannelManager.getInstance().realNameOperation(1);
                }
            } else if (getCodeBtn != null && view.getId() == getCodeBtn.getId()) {
                // While the countdown is running a second request is refused, and the current
                // button label, which holds the remaining time, is shown as the toast instead.
                if (mCountTimeUtils != null && mCountTimeUtils.isStart()) {
                    showToast(getCodeBtn.getText().toString());
                } else {
                    // requireNonNull throws if the field has no editable text; the outer catch
                    // only prints that, so the click does nothing.
                    String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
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

                    UiManager.getInstance().showLoadingDialog(mActivity, "正在发送手机验证码...");
                    // The code is requested for the user name of the current login account
                    // together with the entered number.
                    ApiManager.getInstance().sendSmsCode(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), phone, new IApiCallback() {
                        @Override
                        public void onSuccess(String message) {
                            mActivity.runOnUiThread(() -> {
                                UiManager.getInstance().dismissLoadingDialog();
                                showToast("验证码发送成功");
                                // The countdown starts only after a confirmed send, so a failed
                                // request leaves the button free for an immediate retry.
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
            } else if (bindingPhoneBtn != null && view.getId() == bindingPhoneBtn.getId()) {
                String phone = Objects.requireNonNull(phoneEdt.getText()).toString();
                String code = Objects.requireNonNull(codeEdt.getText()).toString();
                // Checks run in a fixed order: number present, number format, then code present.
                // The first failure shows a toast and focuses its field; the code's format is not
                // checked here.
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

                UiManager.getInstance().showLoadingDialog(mActivity, "正在绑定手机...");
                ApiManager.getInstance().bindMobilePhone(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), phone, code, new IApiCallback() {
                    @Override
                    public void onSuccess(String message) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            showToast("账号绑定手机成功");
                            // On success the dialog is dismissed through UiManager before the
                            // optional real-name step, the same order as the close path.
                            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.BindingPhone);
                            if (isLogin) {
                                ChannelManager.getInstance().realNameOperation(1);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        // Failure leaves the dialog open with the entered values so the user can
                        // correct them and retry; only the loading dialog is dismissed.
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            showToast(message);
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
