/*
 * Keeps one of three tabs (mine, red packet and gift) in the selected state inside an existing
 * view. The constructor resolves each tab's layout, icon and label by resource name and gives the
 * three layouts one shared click listener. Selection is expressed only through View.setSelected on
 * the icon and label, so how each state looks comes from the resources attached to those views.
 * Every show method clears all six child views through unSelect before selecting its own pair.
 */
package com.fenvatro.sdk.ui.widget;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.ResourceHelper;

public class RedBagNavigation {
    private Activity mActivity;
    /**
     * The layouts are public so the shared listener can tell which tab was tapped. The icons and
     * labels are private and only change their selected state.
     */
    public LinearLayoutCompat mineLayout,redPacketLayout,giftLayout;
    private AppCompatImageView mineImg,redPacketImg,giftImg;
    private AppCompatTextView mineTv,redPacketTv,giftTv;
    public RedBagNavigation(Activity activity, View mainView,View.OnClickListener mListener){
        try {
            mActivity = activity;
            mineLayout = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_mine_layout"));
            mineImg = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_mine_img"));
            mineTv = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_mine_tv"));

            redPacketLayout = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_layout"));
            redPacketImg = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_img"));
            redPacketTv = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_tv"));

            giftLayout = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_layout"));
            giftImg = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_img"));
            giftTv = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_tv"));


            // Listeners go on the layouts rather than on the icon or label, so a tap anywhere in a
            // tab reaches mListener. A missing layout makes its call throw; the exception is
            // logged and the remaining bindings are skipped.
            mineLayout.setOnClickListener(mListener);
            redPacketLayout.setOnClickListener(mListener);
            giftLayout.setOnClickListener(mListener);
        }catch (Exception e){
            Logger.error(e);
        }
    }


    /**
     * Selects the mine tab's icon and label after clearing the others. Either view may be null and
     * is then skipped.
     */
    public void showMine(){
        try {
            unSelect();
            if(mineImg != null){
                mineImg.setSelected(true);
            }
            if(mineTv != null){
                mineTv.setSelected(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same clear-then-select order, for the red packet pair.
     */
    public void showRedPacket(){
        try {
            unSelect();
            if(redPacketImg != null){
                redPacketImg.setSelected(true);
            }
            if(redPacketTv != null){
                redPacketTv.setSelected(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same clear-then-select order, for the gift pair.
     */
    public void showGift(){
        try {
            unSelect();
            if(giftImg != null){
                giftImg.setSelected(true);
            }
            if(giftTv != null){
                giftTv.setSelected(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Clears the selected state of all six child views and skips any that were not found. The
     * layouts are left untouched because only their children carry the state.
     */
    private void unSelect(){
        try {
            if(mineImg != null){
                mineImg.setSelected(false);
            }
            if(mineTv != null){
                mineTv.setSelected(false);
            }
            if(redPacketImg != null){
                redPacketImg.setSelected(false);
            }
            if(redPacketTv != null){
                redPacketTv.setSelected(false);
            }

            if(giftImg != null){
                giftImg.setSelected(false);
            }
            if(giftTv != null){
                giftTv.setSelected(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
