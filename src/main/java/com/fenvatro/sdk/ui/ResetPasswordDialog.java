/*
 * Collects a new password twice and submits it for the account and phone value passed in, then
 * hands off to account-password login. initView binds the title bar, both inputs and the submit
 * button and routes clicks to onClick. initData then shows the title bar's back area, so it
 * depends on mTitleBar already existing. onClick either steps back to the forget-password screen
 * or validates the inputs and calls ApiManager.resetCommonAccountPassword. The callbacks of that
 * call switch to the UI thread before touching the loading dialog or other screens.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CheckUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public class ResetPasswordDialog extends BaseDialog {

    private TitleBar mTitleBar;
    private AppCompatEditText passwordEdt, repeatPassEdt;
    private AppCompatButton resetPassBtn;

    /**
     * The new password is compared with this value before submitting. If it is null, the equals
     * call throws and the outer catch drops the click without sending a request.
     */
    String username;
    private String phone;

    public ResetPasswordDialog(Activity activity, String username, String phone) {
        super(activity);
        this.username = username;
        this.phone = phone;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_reset_password");
    }

    @Override
    protected void initView() {
        try {
            // The dialog is handed to TitleBar, and onClick compares each clicked view's id
            // against that title bar's backLayout.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            passwordEdt = rootView.findViewById(loadId("faw_password_edt"));
            repeatPassEdt = rootView.findViewById(loadId("faw_repeat_password_edt"));
            resetPassBtn = rootView.findViewById(loadId("faw_reset_password_btn"));

            resetPassBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.showBackLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (mTitleBar.backLayout != null && view.getId() == mTitleBar.backLayout.getId()) {
                // The back action dismisses this screen first and then reopens the forget-password
                // screen.
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ResetPassword);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ForgetPassword);
            } else if (resetPassBtn != null && view.getId() == resetPassBtn.getId()) {
                // requireNonNull turns a null Editable into an exception that the outer catch
                // absorbs, so the click then does nothing.
                String password = Objects.requireNonNull(passwordEdt.getText()).toString();
                String repeatPassword = Objects.requireNonNull(repeatPassEdt.getText()).toString();

                // Checks run in order and stop at the first failure with a single toast: first the
                // format of each entry, then that the two entries match, then that the password
                // differs from the username. For example, typing the username into both fields
                // passes the first checks if it meets the format and is rejected only by the last
                // one.
                if (!CheckUtils.checkPasswordFormat(password)) {
                    showToast("密码应为6—12个数字，字母或下划线 * + - @ # , . 英文字符");
                    return;
                }
                if (!CheckUtils.checkPasswordFormat(repeatPassword)) {
                    showToast("密码应为6—12个数字，字母或下划线 * + - @ # , . 英文字符");
                    return;
                }
                if (!password.equals(repeatPassword)) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                if (username.equals(password)) {
                    showToast("账号和密码不能一致");
                    return;
                }

                // The loading dialog is shown before the request and dismissed in both callbacks.
                // runOnUiThread posts that work to the UI thread whichever thread the callback
                // arrives on.
                UiManager.getInstance().showLoadingDialog(mActivity, "正在请求中...");
                ApiManager.getInstance().resetCommonAccountPassword(username, phone, password, new IApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();

                            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ResetPassword);

                            try {
                                // The login screen receives the username and the password just
                                // set, under user_name and password. If a JSONException occurs
                                // here, it is logged and the login screen is not shown, although
                                // this dialog has already been dismissed.
                                JSONObject object = new JSONObject();
                                object.put("user_name", username);
                                object.put("password", password);
                                UiManager.getInstance().showUi(mActivity, UiOperationCode.accountPasswordLogin, new UiExtension(object));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            showToast(error);
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
