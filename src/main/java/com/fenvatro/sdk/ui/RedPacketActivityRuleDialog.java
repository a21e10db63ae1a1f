/*
 * Dialog that displays the red-packet activity rule text taken from the RedPacketConfig given at
 * construction. Its only control is the title bar's close button, which dismisses the dialog
 * through UiManager under UiOperationCode.RedPacketActivityRule.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;

public class RedPacketActivityRuleDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;

    private AppCompatTextView ruleTv;

    private RedPacketConfig mRedPacketConfig;

    public RedPacketActivityRuleDialog(Activity ctx, RedPacketConfig config) {
        super(ctx);
        this.mRedPacketConfig = config;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_activity_rule");
    }

    @Override
    protected void initView() {
        try {
            // Only the title bar receives this dialog as listener; the rule text view has no click
            // handling.
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            ruleTv = rootView.findViewById(loadId("faw_rule_tv"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("活动规则");
            // The rule text is shown as given, and a null config throws into the catch, leaving
            // the text view empty.
            ruleTv.setText(mRedPacketConfig.getActivityRule());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedPacketActivityRule);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
