/*
 * Shows an account deregistration notice whose text comes from a string resource filled in with
 * the SDK name. It also shows a tappable text that copies a fixed value, and a confirm button. The
 * close icon and the confirm button both dismiss the screen through UiManager with the same
 * operation code, so they differ only in look. initData and onClick both read the views that
 * initView binds. If a view is missing, the caught exception leaves the screen unfilled.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.manager.ChannelConfigs;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;

public class UserLogoutDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;
    private AppCompatTextView tipTv, copyTv;
    private AppCompatButton confirmBtn;

    public UserLogoutDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_user_logout");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            tipTv = rootView.findViewById(loadId("faw_tip_tv"));
            copyTv = rootView.findViewById(loadId("faw_copy_tv"));
            confirmBtn = rootView.findViewById(loadId("faw_confirm_btn"));

            copyTv.setOnClickListener(this);
            confirmBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // The title text means account deregistration.
            mTitleBar.setTitle("账号注销");
            String tip = mActivity.getResources().getString(
                    loadString("faw_template_user_logout")
            );
            // The template receives the SDK name twice, so it is meant to use two format
            // placeholders. A template with more placeholders than that throws, and the catch then
            // leaves tipTv without this text.
            tipTv.setText(String.format(tip, ChannelConfigs.getSdkName(mActivity), ChannelConfigs.getSdkName(mActivity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.UserLogout);
            } else if (copyTv != null && view.getId() == copyTv.getId()) {
                // The copied value is a fixed literal and is not read from copyTv, so changing the
                // label's text does not change what reaches the clipboard.
                CommonFunctionUtils.copyText(mActivity, "W-exampleservice");
                showToast("复制成功");
            } else if (confirmBtn != null && view.getId() == confirmBtn.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.UserLogout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
