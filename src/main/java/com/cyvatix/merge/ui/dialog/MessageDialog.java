/*
 * Shows a configurable message. The DialogConfig passed in supplies the text, optional button
 * labels and whether cancel is shown, and initView applies them to the views it looks up by name.
 * Clicks go to the IMessageDialogCallback, and this onClick never dismisses the dialog itself.
 */
package com.cyvatix.merge.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.merge.interfaces.dialog.IMessageDialogCallback;
import com.cyvatix.merge.models.DialogConfig;

/**
 * A message with a submit button and, when the config asks for it, a cancel button; each click
 * goes to the callback.
 */
public class MessageDialog extends BaseDialog {

    private final DialogConfig mConfig;
    private final IMessageDialogCallback mCallback;
    private Button submitBtn;
    private Button cancelBtn;

    public MessageDialog(Activity activity, DialogConfig config, IMessageDialogCallback callback) {
        super(activity);
        this.mConfig = config;
        this.mCallback = callback;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("merge_dialog_message");
    }

    @Override
    protected void initView() {
        TextView messageTv = rootView.findViewById(loadId("merge_message_tv"));
        submitBtn = rootView.findViewById(loadId("merge_submit_btn"));
        cancelBtn = rootView.findViewById(loadId("merge_cancel_btn"));
        messageTv.setText(mConfig.getMessage());
        // A null label leaves the layout's own text on the button.
        if (mConfig.getSubmitText() != null) {
            submitBtn.setText(mConfig.getSubmitText());
        }
        if (mConfig.getCancelText() != null) {
            cancelBtn.setText(mConfig.getCancelText());
        }
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
        cancelBtn.setVisibility(mConfig.isShowCancel() ? View.VISIBLE : View.GONE);
        submitBtn.setOnClickListener(this);
        // The listener is set even when cancel is hidden; a GONE view receives no clicks, so
        // onCancelClick only fires when isShowCancel was true.
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the two buttons found in initView; a click from any
        // other view is ignored.
        if (view == submitBtn) {
            mCallback.onSubmitClick();
        } else if (view == cancelBtn) {
            mCallback.onCancelClick();
        }
    }
}
