/*
 * Abstract frame layout base for a floating image view: it keeps the creating context, an image
 * view and an animation set for subclasses, and leaves starting and stopping the float animation
 * to them.
 */
package com.fenvatro.sdk.ui.base;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

public abstract class BaseFloatView extends FrameLayout {

    protected Context mContext;

    protected boolean isRunAnim;

    protected AppCompatImageView floatImg;
    protected AnimationSet floatAnimation;

    public BaseFloatView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        this.isRunAnim = false;
    }

    public abstract void startFloatAnim(Animation animation);

    public abstract void stopFloatAnim();
}
