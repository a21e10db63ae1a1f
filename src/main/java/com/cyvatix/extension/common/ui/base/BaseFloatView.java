package com.cyvatix.extension.common.ui.base;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyvatix.extension.common.utils.ResourceHelper;

/**
 * @Description: 基于 FloatView 根类
 *
 * =============================
 */
public abstract class BaseFloatView extends FrameLayout {
    //当前上下文
    protected Context mContext;

    /**
     * Nothing in this class assigns floatAnimation or floatImg, so they stay null until a subclass
     * sets them.
     */
    protected AnimationSet floatAnimation;
    protected AppCompatImageView floatImg;
    /**
     * Starts false; nothing in this class ever sets it to true.
     */
    protected boolean isRunAnim = false;

    public BaseFloatView(@NonNull Context ctx) {
        super(ctx);
        // Resource names are resolved against this context by every load method below.
        this.mContext = ctx;
        this.isRunAnim = false;
    }

    /**
     * 拉取布局
     * @param layoutName 布局名
     * @return 布局Id
     */
    public final int loadLayout(@NonNull String layoutName) {
        return ResourceHelper.getLayoutId(mContext, layoutName);
    }

    /**
     * 拉取空间Id
     * @param idName 控件Id名称
     * @return 控件Id
     */
    public final int loadId(@NonNull String idName) {
        return ResourceHelper.getViewId(mContext, idName);
    }

    /**
     * 拉取Drawable
     * @param drawableName 图片资源名称
     * @return 图片资源Id
     */
    public final int loadDrawable(@NonNull String drawableName) {
        return ResourceHelper.getDrawableId(mContext, drawableName);
    }

    /**
     * 拉取样式
     * @param styleName 样式资源名称
     * @return 样式资源Id
     */
    public final int loadStyle(@NonNull String styleName) {
        return ResourceHelper.getStyleId(mContext, styleName);
    }

    /**
     * 拉取自定义字符串
     * @param stringName 字符串资源名称
     * @return 自定义字符串资源Id
     */
    public final int loadString(@NonNull String stringName) {
        return ResourceHelper.getStringId(mContext, stringName);
    }

    /**
     * 拉取自定义颜色
     * @param colorName 颜色资源名称
     * @return 颜色资源Id
     */
    public final int loadColor(@NonNull String colorName) {
        return ResourceHelper.getColorId(mContext, colorName);
    }

    /**
     * 拉取自定义尺寸
     * @param dimenName dimen标签下的项目名称
     * @return 尺寸资源Id
     */
    public final int loadDimen(@NonNull String dimenName) { return ResourceHelper.getDimenId(mContext, dimenName); }

    /**
     * 拉取自定义动画
     * @param animName anim标签下的项目名称
     * @return 动画资源Id
     */
    public final int loadAnim(@NonNull String animName) { return ResourceHelper.getAnimId(mContext, animName); }

    /**
     * 获取自定义字符串
     * @param stringName 字符串资源名称
     * @return 自定义字符串
     */
    public final String getString(@NonNull String stringName) {
        // This looks up the string id by resource name, then delegates to Context.getString(int).
        return mContext.getString(loadString(stringName));
    }

    /**
     * Subclasses decide how the given animation is applied; stopFloatAnim is its counterpart.
     */
    public abstract void startFloatAnim(Animation animation);

    public abstract void stopFloatAnim();
}
