/*
 * Shows a registration form prefilled with a random account and password, checks what the user
 * entered and sends it to the register API. initView must run before initData and onClick, because
 * it finds the edit texts, the treaty view and the button they use. A click on the register button
 * passes through the treaty check and then five input checks in order, and each failed check stops
 * with a toast. Only when all checks pass does it show a loading dialog and call the API. Both
 * callbacks close the dialog on the UI thread, and success also closes this screen and passes the
 * response and the typed password to the channel manager.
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
import com.cyvatix.extension.common.utils.CheckUtils;

import java.security.SecureRandom;
import java.util.Objects;

public class RegisterAccount extends BaseFrameLayout {

    private AppCompatEditText usernameEdt;
    private AppCompatEditText passwordEdt;
    private UserTreaty mUserTreaty;
    private AppCompatButton registerBtn;

    public RegisterAccount(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_register_account");
    }

    @Override
    protected void initData() {
        try {
            // Prefilling needs the edit texts that initView found; if either is null, the
            // exception is caught and printed, and the fields stay empty.
            usernameEdt.setText(getRandomAccount());
            passwordEdt.setText(getRandomPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            usernameEdt = rootView.findViewById(loadId("faw_username_edt"));
            passwordEdt = rootView.findViewById(loadId("faw_password_edt"));
            mUserTreaty = new UserTreaty(mActivity, rootView);
            registerBtn = rootView.findViewById(loadId("faw_register_btn"));
            // The layout itself is the click listener, so onClick has to filter clicks by the
            // button's id.
            registerBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The null check covers a click before initView has set the button; clicks on any
            // other view do nothing.
            if (registerBtn != null && v.getId() == registerBtn.getId()) {
                // Agreement is checked before any input rule, so without it the only result is the
                // toast in the else branch.
                if (mUserTreaty.isAgreeUserTreaty()) {
                    // requireNonNull turns a null getText into an exception, which the outer catch
                    // prints, and the click then ends with no toast.
                    String userName = Objects.requireNonNull(usernameEdt.getText()).toString();
                    String password = Objects.requireNonNull(passwordEdt.getText()).toString();
                    if (TextUtils.isEmpty(userName)) {
                        showToast("请输入账号");
                        usernameEdt.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        showToast("请输入密码");
                        passwordEdt.requestFocus();
                        return;
                    }
                    // The format rules live in CheckUtils; this method does not count characters
                    // itself.
                    if (!CheckUtils.checkUserNameFormat(userName)) {
                        showToast("账号应为6–20个数字,字母或下划线");
                        return;
                    }
                    if (!CheckUtils.checkPasswordFormat(password)) {
                        showToast("密码应为6–12个数字，字母或下划线 * + - @ # , . 英文字符");
                        return;
                    }
                    // This runs only after both formats pass; for example, account 123456 with
                    // password 123456 is refused here.
                    if (userName.equals(password)) {
                        showToast("账号和密码不能一致");
                        return;
                    }
                    // Either callback closes the loading dialog opened here.
                    UiManager.getInstance().showLoadingDialog(mActivity, "正在注册账号...");
                    ApiManager.getInstance().register(userName, password, new IApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Views and dialogs are touched here, so the work is posted to the
                            // activity's UI thread.
                            mActivity.runOnUiThread(() -> {
                                showToast("账号注册成功");
                                UiManager.getInstance().dismissLoadingDialog();
                                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RegisterAccount);
                                // The password passed here is the one captured from the form, not
                                // a value from the response, and it travels with the raw response
                                // string.
                                ChannelManager.getInstance().onRegisterResult(response, password);
                            });
                        }

                        @Override
                        public void onFailed(String response) {
                            mActivity.runOnUiThread(() -> {
                                UiManager.getInstance().dismissLoadingDialog();
                                // The response string is shown as the error message just as it
                                // came.
                                showToast(response);
                            });
                        }
                    });
                } else {
                    showToast("请先阅读并同意用户协议");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds 10 characters, each from (int)(Math.random() * 9), so a digit from 0 to 8, for
     * example 0473812265; leading zeros stay because the result is a string.
     */
    public String getRandomAccount() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (int i = 0; i < 10; i++) {
                stringBuilder.append((int) (Math.random() * 9));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Works like the account but makes 6 digits from SecureRandom.nextInt(9), each from 0 to 8,
     * and creates a new SecureRandom on every call.
     */
    public String getRandomPassword() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 6; i++) {
                stringBuilder.append(random.nextInt(9));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
