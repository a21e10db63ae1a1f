/*
 * Shows a static tip on how to look up WeChat real-name information. The dialog has no data of its
 * own, only a title and a confirm button. ConfirmRealNameInfoDialog opens it from its tip text.
 * The title bar close icon and the confirm button both close it through UiManager with the
 * CheckWechatRealName code.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;

/**
 * 微信查询实名信息 , 展示认证方式提示弹窗
 */
public class CheckWechatRealNameDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;
    private AppCompatButton confirmBtn;

    public CheckWechatRealNameDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_check_wechat_real_name");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")) , this);
            confirmBtn = rootView.findViewById(loadId("faw_confirm_btn"));
            confirmBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("如何查询微信实名信息");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // If initView failed, mTitleBar is null; the resulting exception is caught, so no
            // button responds.
            if (mTitleBar.closeImg != null) {
                if (v.getId() == mTitleBar.closeImg.getId()) {
                    // 点击关闭
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.CheckWechatRealName);
                    return;
                }
            }
            if (confirmBtn != null) {
                if (v.getId() == confirmBtn.getId()) {
                    // 关闭当前弹窗
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.CheckWechatRealName);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
