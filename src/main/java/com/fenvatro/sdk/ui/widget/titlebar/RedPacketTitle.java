/*
 * Drives three tab-like text views: level, recharge and lightning. All three share one click
 * listener. The show methods first clear the selected state on every tab and then select one, so
 * at most one tab is marked. The hide methods remove a tab from layout. The constructor hides the
 * recharge and lightning tabs when the current login account's flags say so.
 */
package com.fenvatro.sdk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.cyvatix.extension.common.utils.ResourceHelper;

public class RedPacketTitle {

    public AppCompatTextView levelTv;
    public AppCompatTextView rechargeTv;
    public AppCompatTextView lightingTv;

    /**
     * The account flags are read only here, after the listeners are set. If any step throws, the
     * rest are skipped, and tabs whose flag checks never ran stay visible.
     */
    public RedPacketTitle(Activity activity, View contentView, View.OnClickListener listener) {
        try {
            levelTv = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_level_red_packet_tv"));
            rechargeTv = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_recharge_red_packet_tv"));
            lightingTv = contentView.findViewById(ResourceHelper.getViewId(activity, "faw_lightning_tv"));

            levelTv.setOnClickListener(listener);
            rechargeTv.setOnClickListener(listener);
            lightingTv.setOnClickListener(listener);

            // This reads through ChannelManager's current login account. A flag that changes later
            // has no effect until hideRecharge or hideLighting is called again.
            if (!ChannelManager.getInstance().getCurrentLoginAccount().isShowPayRedPacket()) hideRecharge();
            if (!ChannelManager.getInstance().getCurrentLoginAccount().isShowLightingRedPacket()) hideLighting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls unSelect first so that a tab selected earlier is cleared before level is marked. The
     * same pattern holds in showRecharge and showLighting.
     */
    public void showLevel() {
        try {
            unSelect();
            if (levelTv != null) {
                levelTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE frees the tab's space in the layout. Its selected state is left unchanged, so a hidden
     * tab can still be the selected one.
     */
    public void hideLevel() {
        try {
            if (levelTv != null) {
                levelTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRecharge() {
        try {
            unSelect();
            if (rechargeTv != null) {
                rechargeTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideRecharge() {
        try {
            if (rechargeTv != null) {
                rechargeTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLighting() {
        try {
            unSelect();
            if (lightingTv != null) {
                lightingTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideLighting() {
        try {
            if (lightingTv != null) {
                lightingTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selected state on every tab that was found. Null tabs are skipped, so a missing
     * view does not stop the others from being cleared.
     */
    private void unSelect() {
        try {
            if (levelTv != null) {
                levelTv.setSelected(false);
            }

            if (rechargeTv != null) {
                rechargeTv.setSelected(false);
            }

            if (lightingTv != null) {
                lightingTv.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
