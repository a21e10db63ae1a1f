/*
 * Wraps the title text and close icon of a red-bag dialog layout, looked up by resource name, and
 * forwards close taps to the supplied listener.
 */
package com.fenvatro.sdk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.ResourceHelper;

public class RedBagDialogTitleBar {

    public AppCompatTextView titleTv;

    public AppCompatImageView closeImg;

    /**
     * The view names match those used by the full-screen bar, so one layout's ids serve both
     * classes. Errors are logged and never rethrown.
     */
    public RedBagDialogTitleBar(Activity activity, View contentView, View.OnClickListener listener) {
        try {
            titleTv = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_title_tv"));

            closeImg = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_close_img"));

            // This throws when the close view is absent, and the catch below absorbs it, leaving
            // closeImg null.
            closeImg.setOnClickListener(listener);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void setTitle(String text) {
        try {
            // Skipped when the constructor could not find the title view, so setting a title
            // before or after a failed bind does nothing.
            if (titleTv != null) {
                titleTv.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
