/*
 * Floating main panel with three tabs, Mine, RedPacket and Gift, shown one at a time in a single
 * frame layout while the navigation bar marks the chosen tab. It slides in from the left in
 * landscape and up from the bottom in portrait, and it opens on the red packet tab. The close
 * layout dismisses it through UiManager with RedBagFloatMain.
 */
package com.fenvatro.sdk.ui.floatview;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.RedBagNavigation;
import com.fenvatro.sdk.ui.widget.redbag.Gift;
import com.fenvatro.sdk.ui.widget.redbag.Mine;
import com.fenvatro.sdk.ui.widget.redbag.RedPacket;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.ScreenUtils;

public class RedBagFloatMainDialog extends BaseDialog
{
    private FrameLayout closeLayout;
    private FrameLayout mFrameLayout;

    private RedBagNavigation mNavigation;

    public RedBagFloatMainDialog(Activity activity)
    {
        super(activity, DialogType.FloatMain);

        Logger.log("Width : " + this.contentLayoutParams.width);
        Logger.log("Height : " + this.contentLayoutParams.height);

        // The offset equals the content size, so the panel starts fully off screen: with a width
        // of 600, entry runs from x = -600 to 0 and exit runs from 0 back to -600.
        if (ScreenUtils.isScreenLandscape(activity))
        {
            setEnterAnimation(new TranslateAnimation(-this.contentLayoutParams.width, 0.0f, 0.0f, 0.0f));
            setExitAnimation(new TranslateAnimation(0.0f, -this.contentLayoutParams.width, 0.0f, 0.0f));
        }
        else
        {
            setEnterAnimation(new TranslateAnimation(0.0f, 0.0f, this.contentLayoutParams.height, 0.0f));
            setExitAnimation(new TranslateAnimation(0.0f, 0.0f, 0.0f, this.contentLayoutParams.height));
        }
    }

    @Override
    protected int initLayoutId()
    {
        return loadLayout("faw_dialog_float_main");
    }

    @Override
    protected void initView()
    {
        try
        {
            // This dialog is passed as the listener, so clicks on the navigation's tab layouts
            // arrive in onClick.
            this.mNavigation = new RedBagNavigation(mActivity, this.rootView.findViewById(loadId("faw_title_bar")), this);

            this.mFrameLayout = (FrameLayout) this.rootView.findViewById(loadId("faw_frame_layout"));

            this.closeLayout = (FrameLayout) this.rootView.findViewById(loadId("faw_close_layout"));
            this.closeLayout.setOnClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData()
    {
        try
        {
            // Tab index 1 is the red packet view, the default on open.
            showView(1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Views are matched by id, and a check is skipped when its layout is null. The first
            // match returns, so one click switches at most one tab.
            if (this.mNavigation.mineLayout != null && v.getId() == this.mNavigation.mineLayout.getId())
            {
                showView(0);

                return;
            }

            if (this.mNavigation.redPacketLayout != null && v.getId() == this.mNavigation.redPacketLayout.getId())
            {
                showView(1);

                return;
            }

            if (this.mNavigation.giftLayout != null && v.getId() == this.mNavigation.giftLayout.getId())
            {
                showView(2);

                return;
            }

            if (this.closeLayout != null && v.getId() == this.closeLayout.getId())
            {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedBagFloatMain);

                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tab index 0 shows Mine, 1 shows RedPacket and 2 shows Gift. Any other value clears the frame
     * and leaves the navigation unchanged.
     */
    private void showView(int type)
    {
        Logger.log("Show View : " + type);

        try
        {
            // Clearing first keeps exactly one tab view in the frame. Each switch creates a fresh
            // widget, so a tab's state is not kept between switches.
            this.mFrameLayout.removeAllViews();

            switch (type)
            {
                case 0:
                    this.mFrameLayout.addView(new Mine(mActivity));
                    this.mNavigation.showMine();
                    break;

                case 1:
                    this.mFrameLayout.addView(new RedPacket(mActivity));
                    this.mNavigation.showRedPacket();
                    break;

                case 2:
                    this.mFrameLayout.addView(new Gift(mActivity));
                    this.mNavigation.showGift();
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
