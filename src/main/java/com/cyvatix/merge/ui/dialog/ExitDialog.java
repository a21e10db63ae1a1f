/*
 * Shows the merge layer's exit confirmation. initView wires both buttons to this dialog's onClick.
 * Any click dismisses the dialog, and only the exit button then reports the choice to
 * MergeManager.
 */
package com.cyvatix.merge.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.merge.manager.MergeManager;

/**
 * The merge SDK's own exit question, for when no channel SDK is there to ask: exit ends the game,
 * cancel closes the dialog.
 */
public class ExitDialog extends BaseDialog {

    private View exitBtn;
    private View cancelBtn;

    public ExitDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("merge_dialog_exit");
    }

    @Override
    protected void initView() {
        exitBtn = rootView.findViewById(loadId("merge_exit_btn"));
        cancelBtn = rootView.findViewById(loadId("merge_cancel_btn"));
        exitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the check means cancel needs no branch of its own, and the dialog is
        // already closed when MergeManager acts on an exit.
        dismiss();
        if (view == exitBtn) {
            MergeManager.getInstance().onExitResult();
        }
    }
}
