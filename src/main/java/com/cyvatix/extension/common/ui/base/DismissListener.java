/*
 * Animation listener that closes its dialog once the animation ends, skipping the dialog's exit
 * animation.
 */
package com.cyvatix.extension.common.ui.base;

import android.view.animation.Animation;

/**
 * @Description: 动画结束关闭弹窗监听器
 *
 * =============================
 */
public class DismissListener implements Animation.AnimationListener {
    public final BaseDialog dialog;

    public DismissListener(BaseDialog dialog) { this.dialog = dialog; }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to rootView defers the close until after this callback returns.
        dialog.rootView.post(this::dismissDialog);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    private void dismissDialog() { BaseDialog.dismissDialog(this.dialog); }
}
