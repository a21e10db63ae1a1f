/*
 * Base for activity-bound frame layouts that build themselves from a layout the subclass supplies:
 * the constructor inflates that layout, attaches it as the single child, then calls initView and
 * initData in that order. Subclasses handle clicks through OnClickListener. They also get helpers
 * that resolve resource names to ids through ResourceHelper using the held activity, plus a toast
 * helper that runs on the UI thread.
 */
package com.fenvatro.sdk.ui.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyvatix.extension.common.utils.ResourceHelper;

public abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {

    public Activity mActivity;
    protected String extension;
    protected View rootView;

    public BaseFrameLayout(@NonNull Activity activity) {
        this(activity, false, "");
    }

    public BaseFrameLayout(@NonNull Activity activity, String extension) {
        this(activity, false, extension);
    }

    public BaseFrameLayout(@NonNull Activity activity, boolean isFullScreen) {
        this(activity, isFullScreen, "");
    }

    /**
     * Every shorter constructor ends here, with isFullScreen false and an empty extension by
     * default. Any exception during inflation or the init hooks is only printed, so the view can
     * be left without a root view.
     */
    public BaseFrameLayout(@NonNull Activity activity, boolean isFullScreen, String extension) {
        super(activity);
        try {
            this.mActivity = activity;
            this.extension = extension;
            // Full screen makes the root fill both dimensions; otherwise it fills the width and
            // takes only its content height.
            if (isFullScreen) {
                rootView = LayoutInflater.from(mActivity).inflate(initLayoutId(), null, false);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(rootView, layoutParams);
            } else {
                rootView = LayoutInflater.from(mActivity).inflate(initLayoutId(), null, false);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(rootView, layoutParams);
            }

            // initView and initData run inside the superclass constructor, before the subclass's
            // own field initializers run. A subclass field declared with an initializer is
            // therefore reassigned after these calls and loses what they stored.
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public void showToast(String message) {
        // Posting through the activity lets callers show a toast from a background thread, for
        // example from a network callback.
        mActivity.runOnUiThread(() -> {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * ****************
     * There are some extension ui method for various activity methods.
     * <p>
     * ****************
     */
    public final int loadLayout(@NonNull String layoutName) {
        return ResourceHelper.getLayoutId(mActivity, layoutName);
    }

    public final int loadId(@NonNull String idName) {
        return ResourceHelper.getViewId(mActivity, idName);
    }

    public final int loadDrawable(@NonNull String imageName) {
        return ResourceHelper.getDrawableId(mActivity, imageName);
    }

    public final int loadStyle(@NonNull String themeName) {
        return ResourceHelper.getStyleId(mActivity, themeName);
    }

    public final int loadString(@NonNull String stringName) {
        return ResourceHelper.getStringId(mActivity, stringName);
    }

    public final int loadColor(@NonNull String colorName) {
        return ResourceHelper.getColorId(mActivity, colorName);
    }

    public final int loadDimen(@NonNull String dimenName) {
        return ResourceHelper.getDimenId(mActivity, dimenName);
    }

    public final int loadAnim(@NonNull String animName) {
        return ResourceHelper.getAnimId(mActivity, animName);
    }

    public final String getString(@NonNull String stringName) {
        return mActivity.getString(loadString(stringName));
    }
}
