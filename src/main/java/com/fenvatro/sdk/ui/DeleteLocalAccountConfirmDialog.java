/*
 * Asks the user to confirm removing one locally saved account. The account passed to the
 * constructor is shown by name. The delete button removes its stored record through SqlManager and
 * then closes the dialog, while cancel only closes it. Both buttons close the dialog through
 * UiManager under the deleteLocalAccountConfirm code rather than dismissing it directly.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.cyvatix.extension.common.ui.base.BaseDialog;

public class DeleteLocalAccountConfirmDialog extends BaseDialog {
    private AppCompatTextView accountTv;
    private AppCompatButton deleteBtn;
    private AppCompatButton cancelBtn;
    /**
     * Supplied by the constructor and used both for display and for deletion; its getAccount()
     * string is the key passed to SqlManager.
     */
    private LocalAccount account;

    public DeleteLocalAccountConfirmDialog(Activity activity, LocalAccount account) {
        super(activity);
        this.account = account;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_delete_local_account_confirm");
    }

    @Override
    protected void initView() {
        try {
            accountTv = rootView.findViewById(loadId("faw_account_tv"));
            deleteBtn = rootView.findViewById(loadId("faw_delete_btn"));
            cancelBtn = rootView.findViewById(loadId("faw_cancel_btn"));


            deleteBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Needs accountTv from initView. A null view or account throws here, and the exception
            // is caught and printed, leaving the label unchanged.
            accountTv.setText("账号 : " + account.getAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Deletion comes before closing. A click on any other view fails both id checks and does
        // nothing.
        if (deleteBtn != null && v.getId() == deleteBtn.getId()) {
            SqlManager.getInstance().deleteAccountInfo(account.getAccount());
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.deleteLocalAccountConfirm);
            return;
        }
        if (cancelBtn != null && v.getId() == cancelBtn.getId()) {
            UiManager.getInstance().dismissUi(mActivity, UiOperationCode.deleteLocalAccountConfirm);
            return;
        }
    }
}
