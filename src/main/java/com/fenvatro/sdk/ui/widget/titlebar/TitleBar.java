/*
 * Controls a dialog title bar made of a back area (icon plus text), a logo and a close icon, all
 * looked up by resource name. After construction, the logo follows the channel configuration and
 * the back area and close icon are hidden. Callers must then call the show methods to reveal them.
 * Clicks on the back area, logo and close icon all go to one listener, which tells them apart by
 * view.
 */
package com.fenvatro.sdk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvatro.sdk.manager.ChannelManager;
import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.ResourceHelper;

public class TitleBar {

    public LinearLayoutCompat backLayout;
    /**
     * The back icon and text are private and change only through the showBack variants, which set
     * them together with backLayout.
     */
    private AppCompatImageView backImg;
    private AppCompatTextView backTv;
    public AppCompatImageView logImg;
    public AppCompatImageView closeImg;

    /**
     * The initial state is applied before any listener is attached. A missing view makes a
     * setOnClickListener call throw, and the exception is logged, so listeners after that point
     * stay unbound.
     */
    public TitleBar(Activity activity, View contentView, View.OnClickListener listener) {
        try {
            backLayout = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_back_layout"));
            backImg = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_back_img"));
            backTv = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_back_tv"));
            logImg = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_logo_img"));
            closeImg = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_close_img"));

            // The logo's visibility comes from the SDK config held by ChannelManager. The other
            // parts of the bar start hidden no matter what the config says.
            boolean isShowLogo = ChannelManager.getInstance().getConfigInfo().getShowSdkLogo();

            if(isShowLogo) {
                showLogo();
            } else {
                hideLogo();
            }

            // The back area and close icon start hidden on every screen. Screens that need them
            // call showBackLayout, showBackWithText, showBackWithImage or showClose.
            hideBackLayout();
            hideClose();

            backLayout.setOnClickListener(listener);
            logImg.setOnClickListener(listener);
            closeImg.setOnClickListener(listener);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void showLogo() {
        try {
            if(logImg != null) {
                logImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLogo() {
        try {
            if(logImg != null) {
                logImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only backLayout is null-checked. A missing back icon or back text throws inside the try, the
     * error is printed, and the layout stays visible without its children updated.
     */
    public void showBackLayout() {
        try {
            if(backLayout != null) {
                backLayout.setVisibility(View.VISIBLE);
                backImg.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the back area as text only. The icon is set to GONE rather than INVISIBLE, so the text
     * moves into its space.
     */
    public void showBackWithText() {
        try {
            if(backLayout != null) {
                backLayout.setVisibility(View.VISIBLE);
                backImg.setVisibility(View.GONE);
                backTv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the back area as an icon only. This mirrors showBackWithText with the two child states
     * swapped.
     */
    public void showBackWithImage() {
        try {
            if(backLayout != null) {
                backLayout.setVisibility(View.VISIBLE);
                backImg.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides only the container and leaves the children's visibility alone. Each show variant
     * therefore sets both children explicitly instead of relying on earlier state.
     */
    public void hideBackLayout() {
        try {
            if(backLayout != null) {
                backLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showClose() {
        try {
            if(closeImg != null) {
                closeImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideClose() {
        try {
            if(closeImg != null) {
                closeImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
