/*
 * A full-screen dialog that shows an animated loading image with a text message. Its layout, view
 * ids and drawable are found by resource name through the BaseDialog helpers. initData uses the
 * views that initView looks up.
 */
package com.cyvatix.extension.common.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.ui.base.BaseDialog;

public class LoadingDialog extends BaseDialog {
    private String message;

    public LoadingDialog(Activity activity) {
        // Supplies a default message, so the text view always gets text.
        this(activity, "加载中...");
    }

    public LoadingDialog(Activity activity, String message) {
        super(activity, DialogType.FullScreen);
        this.message = message;
    }
    private AppCompatImageView loadingImg;
    private AppCompatTextView loadingTv;
    @Override
    protected int initLayoutId() {
        return loadLayout("common_loading_layout");
    }
    @Override
    protected void initView() {
        // A failed lookup is printed and leaves the fields null.
        try {
            loadingImg = rootView.findViewById(loadId("common_loading_img"));
            loadingTv = rootView.findViewById(loadId("common_loading_tv"));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void initData() {
        try {
            if (loadingImg != null) {
                // If this resource is not an AnimationDrawable, the cast throws and the catch
                // below handles it.
                AnimationDrawable drawable=(AnimationDrawable)mActivity.getResources().getDrawable(loadDrawable("common_anim_loading"));
                loadingImg.setImageDrawable(drawable);
                drawable.start();
            }
            // A null message leaves the text view's layout text unchanged. An empty message is
            // replaced with the default text.
            if (message != null) {
                if (message.isEmpty()) {
                    message = "加载中....";
                }
                loadingTv.setText(message);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {

    }
}
