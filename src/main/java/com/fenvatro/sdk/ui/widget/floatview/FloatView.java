/*
 * Draws the floating button as a 50dp image inside BaseFloatView and fades it, optionally together
 * with an animation from the caller. startFloatAnim combines a fixed fade to half opacity with the
 * caller's animation into one two-second set. It starts the set only when isRunAnim shows that
 * none is running. stopFloatAnim cancels and clears the animation and resets that flag, so the
 * next start can run. The fields floatImg, floatAnimation and isRunAnim come from BaseFloatView
 * and are shared by these methods.
 */
package com.fenvatro.sdk.ui.widget.floatview;

import android.content.Context;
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

public class FloatView extends BaseFloatView {
    public FloatView(@NonNull Context context) {
        super(context);
        try {
            FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50));
            floatImg = new AppCompatImageView(context);
            floatImg.setScaleType(ImageView.ScaleType.FIT_XY);
            floatImg.setImageResource(ResourceHelper.getDrawableId(context, "faw_float_view"));
            addView(floatImg, imgParam);
            // Starts false so the first startFloatAnim call is allowed to run.
            isRunAnim = false;
        }catch (Exception e){
            Logger.error(e);
        }
    }



    @Override
    public void startFloatAnim(Animation animation) {
        Logger.log("startFloatAnim --> Animation : "+animation);
        try {
            // true makes all children share this set's interpolator. setDuration on the set gives
            // both the fade and the caller's animation 2000ms.
            floatAnimation = new AnimationSet(true);
            floatAnimation.addAnimation(new AlphaAnimation(1,0.5f));
            if(animation != null) {
                floatAnimation.addAnimation(animation);
            }
            floatAnimation.setDuration(2000);
            // fillAfter keeps the final frame. The image therefore stays at 0.5 alpha, and
            // wherever the caller's animation left it, until clearAnimation runs.
            floatAnimation.setFillAfter(true);
            floatAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("onAnimationStart --> Animation:"+animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.log("onAnimationEnd --> Animation:"+animation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.log("onAnimationRepeat --> Animation:"+animation);
                }
            });
            // By the time this returns, the new set has already replaced floatAnimation, so during
            // a run the field may not refer to the running set. clearAnimation on floatImg in
            // stopFloatAnim is what stops the running one.
            if(isRunAnim){
                Logger.log("startAnim --> Animation is Running");
                return;
            }
            floatImg.startAnimation(floatAnimation);
            isRunAnim = true;
        }catch (Exception e){
            Logger.error(e);
        }
    }

    @Override
    public void stopFloatAnim() {
        Logger.log("stopFloatAnim");
        try {
            if(floatAnimation != null) {
                floatAnimation.cancel();
            }
            if(floatImg != null){
                floatImg.clearAnimation();
            }
            // Resetting the flag lets the next startFloatAnim call start a new animation.
            isRunAnim = false;
        }catch (Exception e){
            Logger.error(e);
        }
    }
}
