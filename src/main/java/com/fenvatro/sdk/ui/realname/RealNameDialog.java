/*
 * Collects a real name and an ID card number, checks both locally, then submits them through
 * ApiManager.realNameUser for the current login account. On success it stores both values on the
 * account and reports through ChannelManager.onRealNameResult. requestType selects the follow-up:
 * 0 is plain, 1 resumes the login result and 2 resumes the payment using payParam. isClose decides
 * whether the title bar offers a close button.
 */
package com.fenvatro.sdk.ui.realname;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.google.gson.Gson;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CheckUtils;

import java.util.Objects;

public class RealNameDialog extends BaseDialog {
    /**
     * Only 0, 1 and 2 are handled. With any other value, close returns without dismissing, and
     * success updates the account but reports nothing.
     */
    int requestType = 0;
    /**
     * Read only for requestType 2: passed on when closing, and serialized with Gson on success.
     */
    final FawPayParam payParam;
    private TitleBar mTitleBar;
    private AppCompatEditText nameEdt;
    private AppCompatEditText idCardEdt;
    private AppCompatButton realNameBtn;
    private boolean isClose;

    public RealNameDialog(Activity activity, boolean isClose, int requestType, FawPayParam fawParam) {
        super(activity);
        this.isClose = isClose;
        this.requestType = requestType;
        this.payParam = fawParam;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_real_name");
    }

    @Override
    protected void initView() {
        try {
            this.mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            this.nameEdt = this.rootView.findViewById(loadId("faw_name_edt"));
            this.idCardEdt = this.rootView.findViewById(loadId("faw_id_card_edt"));
            this.realNameBtn = this.rootView.findViewById(loadId("faw_real_name_btn"));
            this.realNameBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Runs after initView; if the title bar failed to build there, this throws and the
            // exception is only printed.
            if (isClose) {
                this.mTitleBar.showClose();
            } else {
                this.mTitleBar.hideClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.mTitleBar.closeImg != null && v.getId() == this.mTitleBar.closeImg.getId()) {
                // Closing skips verification but still lets the caller continue: type 1 delivers
                // the login result and type 2 fetches pay channel info with the saved parameters.
                // Each of these calls runs before the dismissal.
                switch (requestType) {
                    case 0:
                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.realName);
                        break;
                    case 1:
                        ChannelManager.getInstance().onLoginResult();
                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.realName);
                        break;
                    case 2:
                        ChannelManager.getInstance().getPayChannelInfo(payParam);
                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.realName);
                        break;
                }
                return;
            }

            if (this.realNameBtn != null && v.getId() == this.realNameBtn.getId()) {
                // Objects.requireNonNull throws when getText returns null, and the outer catch
                // only prints it.
                String name = Objects.requireNonNull(this.nameEdt.getText()).toString();
                String idCard = Objects.requireNonNull(this.idCardEdt.getText()).toString();

                // The fields are checked in order, and only the first failing one gets the toast
                // and focus. Nothing is sent until both pass.
                if (TextUtils.isEmpty(name) || !CheckUtils.isLegalName(name)) {
                    showToast("请输入真实姓名");
                    nameEdt.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(idCard) || !CheckUtils.isLegalId(idCard)) {
                    showToast("请输入身份证号");
                    idCardEdt.requestFocus();
                    return;
                }

                // The loading dialog is dismissed in both callbacks, so neither path leaves it
                // showing.
                UiManager.getInstance().showLoadingDialog(mActivity, "正在验证信息...");

                ApiManager.getInstance().realNameUser(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), name, idCard, new IApiCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The callback work is posted to the activity's UI thread because it
                        // touches views and the loading dialog.
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            // Name and ID are stored on the account only after the server accepts
                            // them.
                            ChannelManager.getInstance().getCurrentLoginAccount().setRealName(name);
                            ChannelManager.getInstance().getCurrentLoginAccount().setIdCard(idCard);

                            // Types 0 and 1 report an empty payload. Type 2 reports payParam as a
                            // JSON string so the pay parameters travel with the result.
                            switch (requestType) {
                                case 0:
                                case 1:
                                    ChannelManager.getInstance().onRealNameResult(requestType, "");
                                    break;
                                case 2:
                                    ChannelManager.getInstance().onRealNameResult(requestType, new Gson().toJson(payParam));
                                    break;
                            }
                        });
                    }

                    @Override
                    public void onFailed(String data) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();

                            // The failure text from the API is shown to the user unchanged.
                            showToast(data);
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
