/*
 * Base dialog that sizes its window from the screen and a DialogType when constructed, inflates
 * the subclass layout with that size on first creation, and can animate showing and closing. The
 * constructor runs init(), which leaves the computed size in contentLayoutParams; onCreate passes
 * it to setContentView before calling initView and initData. show() and dismiss() play enter and
 * exit animations on rootView, and with an exit animation the real close waits for the animation's
 * end, while dismissDialog closes at once. UI work is queued on a main-looper Handler, and
 * resources are looked up by name against the owning activity.
 */
package com.cyvatix.extension.common.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.utils.DimensionsUtils;
import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.ResourceHelper;
import com.cyvatix.extension.common.utils.ScreenUtils;

/**
 * @Description: 基于 Dialog 根类
 *
 * =============================
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    //主线程Handler
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    //根视图
    protected View rootView;
    //父布局参数
    protected ViewGroup.LayoutParams contentLayoutParams;
    //当前Activity
    public Activity mActivity;
    //弹窗类型
    protected DialogType mType;

    //入场与退场动画
    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * @param context 上下文
     * @param themeResId 主题
     * @param type 类型 {@link DialogType}
     */
    public BaseDialog(@NonNull Activity context, @StyleRes int themeResId, DialogType type) {
        super(context, themeResId);
        // Any exception during setup is logged and swallowed, so the dialog is still built but may
        // lack its size settings.
        try {
            // Both fields must be set before init(), which reads mActivity for the screen size and
            // mType for the switch; a null type makes that switch throw after the window already
            // got full-screen attributes, and init()'s own catch then leaves contentLayoutParams
            // null and cancelability unchanged.
            this.mActivity = context;
            this.mType = type;
            //设置窗口
            // This installs the window's decor, where a floating theme resets the window to wrap
            // its content, so the size that init() sets comes after it.
            ScreenUtils.SetWindowScreen(getWindow());
            // init() is overridable and runs inside this constructor, so a subclass override runs
            // before that subclass's field initializers and constructor body.
            init();
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.log("BaseDialog --> Constructor");
    }

    public BaseDialog(@NonNull Activity context) {
        // Uses the style named CommonDialogTheme and the Normal type, which no case in init()
        // lists, so it takes the default size branch.
        this(context, ResourceHelper.getStyleId(context, "CommonDialogTheme"), DialogType.Normal);
    }

    public BaseDialog(@NonNull Activity context, DialogType type) { this(context, ResourceHelper.getStyleId(context, "CommonDialogTheme"), type); }

    /**
     * 跳过退场动画直接关闭弹窗
     */
    static void dismissDialog(BaseDialog dialog) {
        // Goes through superDismiss to reach Dialog.dismiss, skipping the exit animation in the
        // override; DismissListener uses it once an animation has ended.
        dialog.superDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化视图
        int layoutId = initLayoutId();
        // A layout id of 0 skips inflation and leaves rootView null. show() touches rootView only
        // when an enter animation is set, so such a subclass must not set one.
        if (layoutId != 0) {
            // Inflating with a null parent drops the layout root's own layout attributes, so its
            // size comes only from contentLayoutParams set in init().
            rootView = LayoutInflater.from(mActivity).inflate(layoutId, null);
            setContentView(rootView, contentLayoutParams);
        }
        // initView runs after the content view is set, so subclasses can find views in it;
        // initData runs after that.
        initView();
        initData();
        Logger.log("BaseDialog --> onCreate");
    }

    /**
     * 弹窗显示
     */
    @Override
    public void show() {
        // Dialog.show() creates the dialog on its first call, which runs onCreate and inflates
        // rootView before the animation below needs it.
        super.show();
        Logger.log("BaseDialog --> show");
        if (enterAnimation != null) {
            Logger.log("BaseDialog --> Start Enter Animation");
            // setDuration on the set overrides the given animation's own duration with 500 ms, and
            // fillAfter keeps the final frame after it ends.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(enterAnimation);
            set.setDuration(500);
            set.setFillAfter(true);
            rootView.startAnimation(set);
        } else if (rootView != null) {
            // Drops the end frame that an earlier exit animation kept.
            rootView.clearAnimation();
        }
    }

    /**
     * 弹窗消失
     */
    @Override
    public void dismiss() {
        Logger.log("BaseDialog --> dismiss");
        // With an exit animation, the window closes only when the animation ends. Until then the
        // dialog stays showing. A dialog never shown has no rootView and closes at once.
        if (exitAnimation != null && rootView != null) {
            Logger.log("BaseDialog --> Start Exit Animation");
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(exitAnimation);
            set.setDuration(500);
            set.setFillAfter(true);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // BaseDialog.super::dismiss refers to Dialog.dismiss, bypassing this override
                    // so the animation is not started again; posting it defers the close until
                    // after this callback returns.
                    rootView.post(BaseDialog.super::dismiss);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.startAnimation(set);
        } else {
            // No exit animation, or no rootView to animate: close immediately.
            super.dismiss();
        }
    }

    /**
     * 弹窗尺寸初始化设定，子类重写则按照子类设定，否则采取默认模式
     */
    protected void init() {
        try {
            int screenWidth = DimensionsUtils.getPhoneWidthPixels(mActivity);
            int screenHeight = DimensionsUtils.getPhoneHeightPixels(mActivity);
            Logger.log("BaseDialog --> ScreenWidth : " + screenWidth + " , " + "ScreenHeight : " + screenHeight);

            Window window = getWindow();
            if (window != null) {
                Logger.log("BaseDialog --> 设置Dialog");

                //设置界面初始尺寸
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The window first gets the full screen size, centered, with a transparent
                // background; the switch below then rewrites the same params object, and its
                // result is copied into contentLayoutParams at the end.
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                layoutParams.gravity = Gravity.CENTER;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setAttributes(layoutParams);

                //设置界面尺寸
                if (ScreenUtils.isScreenLandscape(mActivity)) {
                    switch (mType) {
                        case FullScreen:
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                        case PreAuthorization:
                            layoutParams.width = screenWidth / 2;
                            layoutParams.height = screenHeight / 10 * 9;
                        break;
                        case FloatMain:
                            layoutParams.gravity = Gravity.START;
                            // Three quarters of the width, e.g. 2400 / 4 * 3 = 1800, pinned to the
                            // start edge at full height.
                            layoutParams.width = screenWidth / 4 * 3;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                        case AutoLogin:
                            // AutoLogin has the same fixed 160 dp width in both orientations, so
                            // its size does not follow the screen.
                            layoutParams.width = DimensionsUtils.dp2px(160);
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        break;
                        case FloatFocusHideViewTip:
                            layoutParams.gravity = Gravity.BOTTOM;
                            layoutParams.width = screenWidth / 2;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                        default:
                            // Normal and every other type without its own case land here: half the
                            // width, height from content.
                            layoutParams.width = screenWidth / 2;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    // Portrait example with a 1080 x 2400 screen: PreAuthorization gives 1080 / 5
                    // * 4 = 864 by 2400 / 3 * 2 = 1600, and the default gives 1080 / 10 * 9 = 972
                    // wide.
                    switch (mType) {
                        case FullScreen:
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                        case PreAuthorization:
                            layoutParams.width = screenWidth / 5 * 4;
                            layoutParams.height = screenHeight / 3 * 2;
                        break;
                        case FloatMain:
                            // Bottom-anchored sheet at full width and three quarters of the
                            // height, e.g. 2400 / 4 * 3 = 1800.
                            layoutParams.gravity = Gravity.BOTTOM;
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = screenHeight / 4 * 3;
                        break;
                        case AutoLogin:
                            layoutParams.width = DimensionsUtils.dp2px(160);
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        break;
                        case FloatFocusHideViewTip:
                            layoutParams.gravity = Gravity.BOTTOM;
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        break;
                        default:
                            layoutParams.width = screenWidth / 10 * 9;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                Logger.log("BaseDialog --> LayoutParams Width : " + layoutParams.width + " , " + "Height : " + layoutParams.height);

                // MATCH_PARENT and WRAP_CONTENT pass through as their negative constants; this is
                // set only when the window exists, otherwise onCreate passes null params.
                contentLayoutParams = new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height);
            }
            // Back presses and touches outside do not cancel the dialog, so code must close it;
            // these run even without a window, but not if an earlier step threw.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 提供初始化布局Id抽象方法
     *
     * @return 布局Id
     */
    protected abstract int initLayoutId();

    /**
     * 提供初始化控件抽象方法
     */
    protected abstract void initView();

    /**
     * 提供初始化数据抽象方法
     */
    protected abstract void initData();

    /**
     * Toast封装方法
     *
     * @param message 内容
     */
    public void showToast(final String message) {
        // The toast uses the owning activity as its context and is queued through mainHandler.
        runOnUiThread(() -> Toast.makeText(this.mActivity, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 封装的runOnUiThread，详情Activity
     *
     * @param action 执行动作
     */
    protected void runOnUiThread (Runnable action) {
        // Handler.post always queues the action, even on the main thread, unlike
        // Activity.runOnUiThread, which runs it at once there.
        mainHandler.post(action);
    }

    /**
     * 封装的runOnUiThread，内部延时使用
     * @param action 执行动作
     * @param millis 延迟时间（毫秒）
     */
    protected void runOnUiThreadDelayed(Runnable action, long millis) {
        mainHandler.postDelayed(action, millis);
    }

    /**
     * Read on each show(), so it must be set before show(); null turns the enter animation off.
     */
    public void setEnterAnimation(Animation enterAnimation) { this.enterAnimation = enterAnimation; }

    /**
     * Read on each dismiss(); null makes dismiss close at once.
     */
    public void setExitAnimation(Animation exitAnimation) { this.exitAnimation = exitAnimation; }

    /**
     * 拉取布局
     * @param layoutName 布局名
     * @return 布局Id
     */
    public final int loadLayout(@NonNull String layoutName) {
        // These final lookups resolve names against mActivity, not the dialog's own themed
        // context.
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
        // Resolves the name to an id and reads the string from mActivity.
        return mActivity.getString(loadString(stringName));
    }

    /**
     * Lets the static dismissDialog reach Dialog.dismiss on a given instance, which it cannot do
     * through super.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
