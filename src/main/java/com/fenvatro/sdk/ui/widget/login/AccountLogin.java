/*
 * Account-and-password login screen. initView looks up the widgets and sends their clicks to
 * onClick. initData depends on those widgets and wires up the password visibility toggle, the
 * saved-account dropdown and the starting field values. The dropdown is a ListView backed by
 * localAccountList, a list the adapter shares; onClick refills it from ChannelManager on every tap
 * of the arrow, and picking a row copies that account into both fields. Login runs local checks in
 * a fixed order and then calls ApiManager.login, whose callbacks move to the UI thread before they
 * touch dialogs; on success the screen closes and ChannelManager receives the result and the typed
 * password.
 */
package com.fenvatro.sdk.ui.widget.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.LocalAccountListAdapter;
import com.fenvatro.sdk.ui.base.BaseFrameLayout;
import com.fenvatro.sdk.ui.widget.UserTreaty;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.cyvatix.extension.common.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class AccountLogin extends BaseFrameLayout {

    private AppCompatEditText usernameEdt;
    private ImageView moreAccountImg;
    private AppCompatEditText passwordEdt;
    private CheckBox passwordCheckBox;
    private LinearLayoutCompat forgetPasswordLayout;
    private AppCompatButton loginBtn;
    private ListView localAccountListView;
    private LocalAccountListAdapter mLocalAccountListAdapter;
    /**
     * This list is shared with mLocalAccountListAdapter and is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing the same list and click positions index
     * straight into it.
     */
    private List<LocalAccount> localAccountList;
    /**
     * Built from rootView in initView, and its agreement state is the first thing the login button
     * checks.
     */
    private UserTreaty mUserTreaty;

    public AccountLogin(@NonNull Activity context, String extension) {
        super(context, extension);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_account_login");
    }

    @Override
    protected void initData() {
        try {

            /*初始化默认密码是非明文*/
            passwordCheckBox.setChecked(false);

            /*设置密码是否明文*/
            passwordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                /*保存密码输入框光标*/
                int index = passwordEdt.getSelectionStart();

                /*判断明文*/
                if (isChecked) {
                    // Plain text is shown here. The cursor position was saved before either branch
                    // and is put back afterwards, so switching the transformation method does not
                    // leave the cursor somewhere else.
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                /*光标重新赋值*/
                passwordEdt.setSelection(index);
            });

            /*初始化密码输入框为密文*/
            passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

            /*设置账号输入框文字改变监听*/
            usernameEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit hides the dropdown, including the setText calls made by picking a
                    // saved account or by the prefill.
                    AccountLogin.this.localAccountListView.setVisibility(GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            /*隐藏更多账号列表*/
            AccountLogin.this.localAccountListView.setVisibility(GONE);

            /*初始化更多账号列表*/
            localAccountList = new ArrayList<>();

            /*初始化列表适配器*/
            mLocalAccountListAdapter = new LocalAccountListAdapter(mActivity, localAccountList, account -> {

                /*删除确认界面*/
                UiManager.getInstance().showUi(mActivity, UiOperationCode.deleteLocalAccountConfirm, new UiExtension(new Gson().toJson(account)));

                /*隐藏更多账号列表*/
                AccountLogin.this.localAccountListView.setVisibility(GONE);
            });
            // The adapter's row callback opens the delete confirmation with the account turned
            // into JSON by Gson and then hides the list.
            localAccountListView.setAdapter(mLocalAccountListAdapter);

            /*设置列表选中监听*/
            localAccountListView.setOnItemClickListener((parent, view, position, id) -> {
                // position indexes the field list, which holds what was loaded at the last arrow
                // tap, not the local list of the same name used by the prefill below.
                LocalAccount account = localAccountList.get(position);
                Logger.log("Child Select : " + account);
                usernameEdt.setText(account.getAccount());
                passwordEdt.setText(account.getPassword());

                /*隐藏更多账号列表*/
                localAccountListView.setVisibility(GONE);
            });

            /*未传入账号数据时填充本地账号*/
            if (extension == null || TextUtils.isEmpty(extension)) {

                /*获取本地账号数据*/
                List<LocalAccount> localAccountList = ChannelManager.getInstance().getLocalAccountList();

                /*填充默认账号*/
                if (localAccountList != null && localAccountList.size() > 0) {
                    // With no extension, the first saved account, if there is one, fills both
                    // fields; a null or empty list leaves them blank.
                    usernameEdt.setText(localAccountList.get(0).getAccount());
                    passwordEdt.setText(localAccountList.get(0).getPassword());
                }

            } else {

                // Malformed JSON throws here and lands in the catch, which leaves the fields empty
                // while the listeners set above stay in place.
                JSONObject object = new JSONObject(extension);
                // optString gives an empty string for a missing key, so the checks below skip that
                // field instead of writing blank text into it.
                String account = object.optString("user_name");
                String password = object.optString("password");

                /*填充账号密码*/
                if (!TextUtils.isEmpty(account)) {
                    usernameEdt.setText(account);
                }

                if (!TextUtils.isEmpty(password)) {
                    passwordEdt.setText(password);
                }
            }

        } catch (Exception e) {
            // Errors are only printed, and the screen stays usable with whatever setup finished
            // before the failure.
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {

            /*初始化控件*/
            usernameEdt = rootView.findViewById(loadId("faw_username_edt"));
            moreAccountImg = rootView.findViewById(loadId("faw_more_account_img"));
            passwordEdt = rootView.findViewById(loadId("faw_password_edt"));
            passwordCheckBox = rootView.findViewById(loadId("faw_password_checkbox"));

            /*初始化用户协议*/
            mUserTreaty = new UserTreaty(mActivity, this.rootView);
            forgetPasswordLayout = rootView.findViewById(loadId("faw_forget_password_layout"));
            loginBtn = rootView.findViewById(loadId("faw_login_btn"));
            localAccountListView = rootView.findViewById(loadId("faw_local_account_ls"));

            /*设置点击监听*/
            moreAccountImg.setOnClickListener(this);
            forgetPasswordLayout.setOnClickListener(this);
            // onClick tells these three sources apart by view id.
            loginBtn.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {

            /*忘记密码*/
            if (forgetPasswordLayout != null && view.getId() == forgetPasswordLayout.getId()) {
                // The login UI is dismissed before the forget-password UI is shown, so one screen
                // replaces the other instead of stacking on it.
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.accountPasswordLogin);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ForgetPassword);
                return;
            }

            /*显示更多账号列表*/
            if (moreAccountImg != null && view.getId() == moreAccountImg.getId()) {
                // The list is reloaded from ChannelManager on each tap, so changes to the saved
                // accounts since the last tap show up.
                localAccountList.clear();
                localAccountList.addAll(ChannelManager.getInstance().getLocalAccountList());
                Logger.log("Local Account List : " + localAccountList.toString());
                mLocalAccountListAdapter.notifyDataSetChanged();
                if (localAccountList.size() == 0) {
                    showToast("没有更多账号");
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) localAccountListView.getLayoutParams();
                    // For example, 3 saved accounts tie the list's bottom to the login button's
                    // top so it cannot cover the button, while 1 or 2 let it wrap its rows.
                    if (localAccountList.size() > 2) {
                        params.bottomToTop = loginBtn.getId();
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    localAccountListView.setLayoutParams(params);
                    // The arrow toggles, so a second tap while the list is open closes it.
                    if (localAccountListView.getVisibility() == GONE) {
                        localAccountListView.setVisibility(VISIBLE);
                    } else {
                        localAccountListView.setVisibility(GONE);
                    }
                }
                return;
            }

            /*登录*/
            if (loginBtn != null && view.getId() == loginBtn.getId()) {
                // The order of checks decides which message appears: agreement, empty account,
                // empty password, account format, password format, then account equal to password.
                // The first check that fails shows a toast and stops the login.
                if (!mUserTreaty.isAgreeUserTreaty()) {
                    showToast("请先阅读并同意用户协议");
                    return;
                }
                // If getText returns null, requireNonNull throws, the catch at the end of onClick
                // prints it, and no login is attempted.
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

                if (!CheckUtils.checkUserNameFormat(userName)) {
                    showToast("账号应为6\u201320个数字,字母或下划线");
                    return;
                }

                if (!CheckUtils.checkPasswordFormat(password)) {
                    showToast("密码应为6\u201312个数字，字母或下划线 * + - @ # , . 英文字符");
                    return;
                }

                // This runs after both format checks, so account "abc123" with password "abc123"
                // passes them and is refused only here.
                if (userName.equals(password)) {
                    showToast("账号和密码不能一致");
                    return;
                }

                // Both callback paths dismiss this loading dialog, so every outcome of the login
                // call closes it.
                UiManager.getInstance().showLoadingDialog(mActivity, "正在登录...");

                /*登录*/
                ApiManager.getInstance().login(userName, password, new IApiCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        // The order on success is: close the loading dialog, close this screen,
                        // then report to the channel with the password as typed.
                        AccountLogin.this.mActivity.runOnUiThread(() -> {

                            /*关闭加载中对话框*/
                            UiManager.getInstance().dismissLoadingDialog();

                            /*关闭登录界面*/
                            UiManager.getInstance().dismissUi(AccountLogin.this.mActivity, UiOperationCode.accountPasswordLogin);

                            /*渠道回调*/
                            ChannelManager.getInstance().onLoginResult(msg, password);
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        AccountLogin.this.mActivity.runOnUiThread(() -> {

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
}
