package com.cyvatix.extension.common.ui.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.ResourceHelper;

/**
 * @Description: 基于 FrameLayout 根类
 *
 * =============================
 */
public abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {
    //根视图
    protected View rootView;

    //当前Activity
    protected Activity mActivity;

    //扩展字段
    protected String extension;

    /**
     * Constructs a new instance of {@code FrameLayout} with the given context's
     * settings.
     *
     * @param ctx the context to interact with
     */
    public BaseFrameLayout(@NonNull Activity ctx) {
        // Defaults are height WRAP_CONTENT and extension set to an empty string.
        this(ctx, false);
    }

    public BaseFrameLayout(@NonNull Activity ctx, String extension) {
        this(ctx, false, extension);
    }

    public BaseFrameLayout(@NonNull Activity ctx, boolean isMatchParent) {
        // Passing an empty string keeps extension non-null on this path.
        this(ctx, isMatchParent, "");
    }

    /**
     * initLayoutId() and initView() run here, during the constructor, before the subclass's own
     * field initializers. mActivity and extension are set first so overrides can read them.
     */
    public BaseFrameLayout(@NonNull Activity ctx, boolean isMatchParent, String extension) {
        super(ctx);
        // Failures are printed, not thrown. The view may end up with no rootView child and no
        // initView call.
        try {
            this.mActivity = ctx;
            this.extension = extension;
            // With no parent and attachToRoot false, the layout root's XML layout params are
            // dropped and replaced by frameLayoutParams.
            this.rootView = LayoutInflater.from(ctx).inflate(this.initLayoutId(), null, false);
            // Width is always MATCH_PARENT. isMatchParent only switches the height from
            // WRAP_CONTENT to MATCH_PARENT.
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (isMatchParent) {
                frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            this.addView(rootView, frameLayoutParams);
            // Only initView runs at construction; initData waits until the view is attached.
            this.initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("BaseFrameLayout --> Constructor");
    }


    /**
     * 提供初始化布局Id抽象方法
     *
     * @return 布局Id
     */
    @LayoutRes
    protected abstract int initLayoutId();

    /**
     * 提供初始化控件抽象方法
     */
    protected abstract void initView();

    /**
     * 提供初始化数据抽象方法
     */
    protected abstract void initData();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.log("BaseFrameLayout --> onFinishInflate");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("BaseFrameLayout --> onAttachedToWindow");
        // This runs on every attach, so removing and re-adding the view runs initData again.
        this.initData();
    }

    /**
     * This only logs; it does not remove the view from its parent.
     */
    public void dismiss() {
        Logger.log("BaseFrameLayout --> Dismiss");
    }

    /**
     * Toast封装方法
     *
     * @param message 内容
     */
    protected void showToast(final String message) {
        // Activity.runOnUiThread runs the toast at once on the UI thread and posts it otherwise.
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 拉取布局
     * @param layoutName 布局名
     * @return 布局Id
     */
    public final int loadLayout(@NonNull String layoutName) {
        return ResourceHelper.getLayoutId(mActivity, layoutName);
    }

    /**
     * 拉取空间Id
     * @param idName 控件Id名称
     * @return 控件Id
     */
    public final int loadId(@NonNull String idName) {
        return ResourceHelper.getViewId(mActivity, idName);
    }

    /**
     * 拉取Drawable
     * @param drawableName 图片资源名称
     * @return 图片资源Id
     */
    public final int loadDrawable(@NonNull String drawableName) {
        return ResourceHelper.getDrawableId(mActivity, drawableName);
    }

    /**
     * 拉取样式
     * @param styleName 样式资源名称
     * @return 样式资源Id
     */
    public final int loadStyle(@NonNull String styleName) {
        return ResourceHelper.getStyleId(mActivity, styleName);
    }

    /**
     * 拉取自定义字符串
     * @param stringName 字符串资源名称
     * @return 自定义字符串资源Id
     */
    public final int loadString(@NonNull String stringName) {
        return ResourceHelper.getStringId(mActivity, stringName);
    }

    /**
     * 拉取自定义颜色
     * @param colorName 颜色资源名称
     * @return 颜色资源Id
     */
    public final int loadColor(@NonNull String colorName) {
        return ResourceHelper.getColorId(mActivity, colorName);
    }

    /**
     * 拉取自定义尺寸
     * @param dimenName dimen标签下的项目名称
     * @return 尺寸资源Id
     */
    public final int loadDimen(@NonNull String dimenName) { return ResourceHelper.getDimenId(mActivity, dimenName); }

    /**
     * 拉取自定义动画
     * @param animName anim标签下的项目名称
     * @return 动画资源Id
     */
    public final int loadAnim(@NonNull String animName) { return ResourceHelper.getAnimId(mActivity, animName); }

    /**
     * 获取自定义字符串
     * @param stringName 字符串资源名称
     * @return 自定义字符串
     */
    public final String getString(@NonNull String stringName) {
        // This looks up the string id by resource name, then delegates to Activity.getString(int).
        return mActivity.getString(loadString(stringName));
    }
}
