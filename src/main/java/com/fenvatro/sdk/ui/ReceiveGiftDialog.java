/*
 * Dialog that shows a gift's description and redeem code from the GiftInfo given at construction.
 * The copy button puts the code on the clipboard through CommonFunctionUtils, shows a toast and
 * dismisses the dialog. The title bar close button dismisses without copying. Both paths close it
 * through UiManager under UiOperationCode.ReceiveGift.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;

public class ReceiveGiftDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;

    private AppCompatTextView descTv;

    private AppCompatTextView codeTv;

    private AppCompatButton copyBtn;

    private GiftInfo mGiftInfo;

    public ReceiveGiftDialog(Activity ctx, GiftInfo info) {
        // Uses BaseDialog's single-argument constructor, so the dialog type is whatever BaseDialog
        // defaults to.
        super(ctx);
        this.mGiftInfo = info;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_receive_gift");
    }

    @Override
    protected void initView() {
        // Lookup failures are printed and swallowed; any view left null is skipped by the null
        // checks in onClick.
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            descTv = rootView.findViewById(loadId("faw_gift_desc_tv"));
            codeTv = rootView.findViewById(loadId("faw_code_tv"));
            copyBtn = rootView.findViewById(loadId("faw_copy_btn"));
            copyBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("礼包详情");
            // A null GiftInfo throws here, and the catch leaves the text views empty.
            descTv.setText(mGiftInfo.getGiftDesc());
            codeTv.setText(mGiftInfo.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ReceiveGift);
                return;
            }

            // The code is copied before the dismiss, so the toast and the clipboard content come
            // from the still-valid mGiftInfo.
            if (copyBtn != null && view.getId() == copyBtn.getId()) {
                CommonFunctionUtils.copyText(mActivity, mGiftInfo.getCode());
                showToast("复制成功");
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ReceiveGift);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
