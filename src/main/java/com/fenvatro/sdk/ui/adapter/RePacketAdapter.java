/*
 * Supplies a list widget with red packet rows, each showing the award, an optional remaining
 * count, a description and a status button. getView reuses row views through a ViewHolder stored
 * as the view's tag, then restyles the status image and button from the item's reward state. Taps
 * on the button go to the IRedPacketReceiverCallback with the row position and item, so the caller
 * decides what claiming does. The list is held by reference, so the caller changes rows by editing
 * that list and notifying the adapter.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.interfaces.callback.IRedPacketReceiverCallback;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.List;

public class RePacketAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<RedPacketInfo> dataList;
    /**
     * Receives the position and item of a tapped status button. It is not null-checked, so a null
     * callback throws when an enabled button is tapped.
     */
    private IRedPacketReceiverCallback mCallback;

    public RePacketAdapter(Activity activity, List<RedPacketInfo> dataList, IRedPacketReceiverCallback callback) {
        this.mActivity = activity;
        this.dataList = dataList;
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is no view to recycle. Otherwise the holder
        // saved in the tag avoids repeating the name-based id lookups. Because views are reused,
        // the texts and visibility below are reset on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_red_packet"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RedPacketInfo redPacketInfo = dataList.get(position);
        holder.amountTv.setText(redPacketInfo.getAward());
        // INVISIBLE rather than GONE keeps the space of the count so rows stay aligned. For
        // example, a count of 5 shows as 剩余5个, meaning 5 left.
        if (redPacketInfo.getRemainCount() == null) {
            holder.remainCountTv.setVisibility(View.INVISIBLE);
        } else {
            holder.remainCountTv.setVisibility(View.VISIBLE);
            holder.remainCountTv.setText("剩余" + redPacketInfo.getRemainCount() + "个");
        }
        holder.descTv.setText(redPacketInfo.getRewardDesc());

        // The states map as follows: 0 is not yet done (red outline), 1 already claimed, 2
        // claimable (solid red, the only enabled button), 3 expired, and 4 all taken. States 1 and
        // 4 also clear the image's selected state. Other values leave the row's status views as
        // they were.
        switch (redPacketInfo.getRewardState()) {
            case 0:
                holder.statusImg.setSelected(true);
                holder.statusBtn.setText("待完成");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "red2"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rcc_s1_red2_15"));
                holder.statusBtn.setEnabled(false);
                break;
            case 1:
                holder.statusImg.setSelected(false);
                holder.statusBtn.setText("已领取");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "gray"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rcc_s1_gray_10"));
                holder.statusBtn.setEnabled(false);
                break;
            case 2:
                holder.statusImg.setSelected(true);
                holder.statusBtn.setText("领取");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "white"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rc_solid_red2_15"));
                holder.statusBtn.setEnabled(true);
                break;
            case 3:
                holder.statusImg.setSelected(true);
                holder.statusBtn.setText("已过期");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "gray"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rcc_s1_gray_10"));
                holder.statusBtn.setEnabled(false);
                break;
            case 4:
                holder.statusImg.setSelected(false);
                holder.statusBtn.setText("已抢光");
                holder.statusBtn.setTextColor(ResourceHelper.getColor(mActivity, "gray"));
                holder.statusBtn.setBackgroundResource(ResourceHelper.getDrawableId(mActivity, "faw_bg_rcc_s1_gray_10"));
                holder.statusBtn.setEnabled(false);
                break;
            default:
                break;
        }

        // A new listener is attached on each bind and replaces the one from the row's previous
        // item, so the captured position and item match what is shown. A tap on a disabled button
        // does not reach this listener.
        holder.statusBtn.setOnClickListener(view -> {
            mCallback.receiverRedPacket(position, redPacketInfo);
        });

        return convertView;
    }

    /**
     * This class is inner (non-static) so it can use mActivity to resolve view ids by name through
     * ResourceHelper.
     */
    class ViewHolder {
        public AppCompatImageView statusImg;
        public AppCompatTextView amountTv;
        public AppCompatTextView remainCountTv;
        public AppCompatTextView descTv;
        public AppCompatButton statusBtn;

        public ViewHolder(View view) {
            statusImg = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_status_img"));
            amountTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_reward_amount_tv"));
            remainCountTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_reward_number_tv"));
            descTv = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_reward_desc_tv"));
            statusBtn = view.findViewById(ResourceHelper.getViewId(mActivity, "faw_red_packet_status_btn"));
        }
    }
}
