/*
 * Confirms leaving the game with a cancel button and an exit button. Both buttons close the dialog
 * through UiManager under the exitGame code. Only the exit button then calls
 * ChannelManager.onExitResult, so the exit result is reported after the dialog is closed.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;

public class ExitDialog extends BaseDialog {
    private TitleBar mTitleBar;
    private AppCompatButton cancelBtn;
    private AppCompatButton exitBtn;

    public ExitDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_exit");
    }

    @Override
    protected void initView() {
        try {
            // The title bar is given this dialog, so its clicks can reach onClick, where only the
            // two buttons are matched by id.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            cancelBtn = rootView.findViewById(loadId("faw_cancel_btn"));
            exitBtn = rootView.findViewById(loadId("faw_exit_btn"));
            cancelBtn.setOnClickListener(this);
            exitBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is nothing to fill in here; all content comes from the layout.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        try {
            if (cancelBtn != null && v.getId() == cancelBtn.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.exitGame);
                return;
            }
            if (exitBtn != null && v.getId() == exitBtn.getId()) {
                // The dialog is closed first, and then the exit result is reported to
                // ChannelManager.
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.exitGame);
                ChannelManager.getInstance().onExitResult();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
