/*
 * Tracks which of three buttons (phone login, account login and register) is highlighted inside a
 * view that already contains them. The constructor looks each button up by resource name in
 * mainView and gives all three one shared click listener. The caller tells the buttons apart by
 * comparing the clicked view with the public fields. Each show method first repaints every button
 * gray through unSelect and then gives its own button the theme background and text color, so at
 * most one button is highlighted after any show call.
 */
package com.fenvatro.sdk.ui.widget;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.ResourceHelper;

public class BottomNavigation {

    private Activity mActivity;

    /**
     * These are public so the shared listener can match the clicked view against them. Any of them
     * is null when its id is not found in mainView.
     */
    public AppCompatButton phoneLoginBtn,accountLoginBtn,registerBtn;

    public BottomNavigation(Activity activity, View mainView,View.OnClickListener mListener){
        try {
            mActivity = activity;
            phoneLoginBtn = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_phone_login_btn"));
            accountLoginBtn = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_account_login_btn"));
            registerBtn = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_register_btn"));
            // The lookups and bindings share one try block. If a button was not found, this call
            // on the null reference throws, the exception is logged, and the bindings after it are
            // skipped.
            phoneLoginBtn.setOnClickListener(mListener);
            accountLoginBtn.setOnClickListener(mListener);
            registerBtn.setOnClickListener(mListener);
        }catch (Exception e){
            Logger.error(e);
        }
    }


    /**
     * unSelect must run first because it repaints all three buttons gray, this one included. The
     * highlight is applied afterwards so it survives that reset.
     */
    public void showPhoneLogin(){
        try {
            unSelect();
            if(phoneLoginBtn != null){
                phoneLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(
                        ResourceHelper.getDrawableId(mActivity,"faw_bg_rc_solid_white_s1_theme_15")));
                phoneLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "theme_light"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Uses the same reset-then-highlight order as showPhoneLogin, for the account login button.
     */
    public void showAccountLogin(){
        try {
            unSelect();
            if(accountLoginBtn != null){
                accountLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(
                        ResourceHelper.getDrawableId(mActivity,"faw_bg_rc_solid_white_s1_theme_15")));
                accountLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "theme_light"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reset-then-highlight order, for the register button.
     */
    public void showRegister(){
        try {
            unSelect();
            if(registerBtn != null){
                registerBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(
                        ResourceHelper.getDrawableId(mActivity,"faw_bg_rc_solid_white_s1_theme_15")));
                registerBtn.setTextColor(ResourceHelper.getColor(mActivity, "theme_light"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets each non-null button to the gray background and gray text. The null checks let the
     * show methods work when the constructor found only some of the buttons. An exception here is
     * printed and swallowed, so the calling show method still goes on to highlight its button.
     */
    private void unSelect(){
        try {
            if(phoneLoginBtn != null){
                phoneLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(
                        ResourceHelper.getDrawableId(mActivity,"faw_bg_rc_solid_white_s1_gray_15")));
                phoneLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "gray"));
            }
            if(accountLoginBtn != null){
                accountLoginBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(
                        ResourceHelper.getDrawableId(mActivity,"faw_bg_rc_solid_white_s1_gray_15")));
                accountLoginBtn.setTextColor(ResourceHelper.getColor(mActivity, "gray"));
            }
            if(registerBtn != null){
                registerBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(
                        ResourceHelper.getDrawableId(mActivity,"faw_bg_rc_solid_white_s1_gray_15")));
                registerBtn.setTextColor(ResourceHelper.getColor(mActivity, "gray"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
