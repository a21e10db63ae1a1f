/*
 * Shows a 50 dp square image as a floating view and animates it on request. startFloatAnim
 * replaces the picture with a TransitionDrawable that cross-fades to a second image over 2000 ms.
 * At the same time an AnimationSet fades the view from full to half opacity, optionally together
 * with an animation the caller passes in. stopFloatAnim cancels that set and puts back the first
 * image. The inherited isRunAnim flag links the two methods: start sets it, stop clears it, and a
 * start while it is set does not launch the set again.
 */
package com.fenvatro.sdk.ui.widget.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenvatro.sdk.ui.base.BaseFloatView;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.utils.DimensionsUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;

/*
 * 红包悬浮窗
 */
@SuppressLint("ViewConstructor")
public class RedBagFloatView extends BaseFloatView {

    public RedBagFloatView(@NonNull Context context) {
        super(context);

        try {

            /*初始化帧布局参数*/
            FrameLayout.LayoutParams imgFLParams = new FrameLayout.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50));

            /*初始化悬浮图像*/
            floatImg = new AppCompatImageView(context);
            // FIT_XY stretches the drawable to fill the 50 × 50 dp box whatever its aspect ratio.
            floatImg.setScaleType(ImageView.ScaleType.FIT_XY);
            floatImg.setImageResource(ResourceHelper.getDrawableId(context, "faw_red_bag_float_view"));
            addView(floatImg, imgFLParams);

            /*默认未运行动画*/
            RedBagFloatView.this.isRunAnim = false;

        } catch (Exception e) {
            // A failure while building the image is only logged, and the view is still
            // constructed.
            Logger.error(e);

        }
    }

    @Override
    public void startFloatAnim(Animation anim) {
        Logger.log("startFloatAnim --> Animation : " + anim);
        try {

            /*设置过渡动画*/
            Drawable[] array = new Drawable[2];
            // Layer 0 is whatever the image shows now, so a repeated call without stopFloatAnim
            // makes the previous TransitionDrawable the starting layer.
            array[0] = floatImg.getDrawable();
            array[1] = mContext.getResources().getDrawable(ResourceHelper.getDrawableId(mContext, "faw_red_bag_float_view_2"));
            TransitionDrawable transitionDrawable = new TransitionDrawable(array);
            floatImg.setImageDrawable(transitionDrawable);

            /*开始动画*/
            int duration = 2000;
            // The layer fade uses the same 2000 ms as the animation set below, so both effects
            // finish together.
            transitionDrawable.startTransition(duration);

            /*启用交叉淡入淡出*/
            transitionDrawable.setCrossFadeEnabled(true);

            /*创建动画集合*/
            floatAnimation = new AnimationSet(true);

            /*添加透明度动画*/
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
            // The alpha step goes from 1 to 0.5, and with fill-after set below the view stays at
            // half opacity after the set ends, until stopFloatAnim clears the animation.
            floatAnimation.addAnimation(alphaAnimation);

            /*添加传入的动画*/
            if (anim != null) {
                // A null argument is allowed and leaves the set with only the alpha fade.
                floatAnimation.addAnimation(anim);
            }
            /*设置动画参数*/
            floatAnimation.setDuration(duration);
            // A duration set on an AnimationSet is pushed to every child, so the caller's
            // animation also runs for 2000 ms whatever duration it had.
            floatAnimation.setFillAfter(true);
            // The listener only logs and never touches isRunAnim, so the flag stays true after the
            // set ends until stopFloatAnim runs.
            floatAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("onAnimationStart --> Animation:" + animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.log("onAnimationEnd --> Animation:" + animation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.log("onAnimationRepeat --> Animation:" + animation);
                }
            });

            /*启动动画*/
            if (RedBagFloatView.this.isRunAnim) {
                // This guard comes after the drawable swap, so a second call still replaces the
                // image and restarts the cross-fade but does not restart the set.
                Logger.log("startAnim --> Animation is Running");
                return;
            }
            floatImg.startAnimation(floatAnimation);
            RedBagFloatView.this.isRunAnim = true;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void stopFloatAnim() {
        Logger.log("stopFloatAnim");
        try {
            // Cancelling and clearing drops the filled-after alpha, and the first image then
            // replaces the TransitionDrawable, which returns the view to how it looked after
            // construction.
            if (floatAnimation != null) {
                floatAnimation.cancel();
            }

            if (floatImg != null) {
                floatImg.clearAnimation();
                floatImg.setImageResource(ResourceHelper.getDrawableId(mContext, "faw_red_bag_float_view"));
            }
            // The flag is cleared even if nothing was running, so the next startFloatAnim launches
            // a fresh set.
            RedBagFloatView.this.isRunAnim = false;
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
