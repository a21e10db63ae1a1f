/*
 * BaseAdapter over a caller-owned List of GiftInfo. It reads that list on every call, so after
 * changing it the caller has to call notifyDataSetChanged. Row views come from the faw_item_gift
 * layout, resolved by name through ResourceHelper, and are reused when the list view hands one
 * back. A tap on a row's claim button goes to IReceiveCallback with the position and the gift.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.sdk.models.GiftInfo;
import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.List;

/**
 * Rows of the gift list: name, description, and a claim button that hands the gift to the callback.
 */
public class GiftAdapter extends BaseAdapter {

    public interface IReceiveCallback {
        void onReceive(int position, GiftInfo giftInfo);
    }

    private final Activity mActivity;
    private final List<GiftInfo> dataList;
    private final IReceiveCallback mCallback;

    public GiftAdapter(Activity activity, List<GiftInfo> dataList, IReceiveCallback callback) {
        this.mActivity = activity;
        // The list is kept by reference, not copied.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. Otherwise a new row is inflated without
        // attaching, because the list view adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_gift"), parent, false);
        }
        GiftInfo giftInfo = dataList.get(position);
        // With no view holder, the three views are looked up by name on every bind.
        TextView nameTv = convertView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_name_tv"));
        TextView descTv = convertView.findViewById(ResourceHelper.getViewId(mActivity, "faw_gift_desc_tv"));
        View receiveBtn = convertView.findViewById(ResourceHelper.getViewId(mActivity, "faw_receive_btn"));
        nameTv.setText(giftInfo.getGiftName());
        descTv.setText(giftInfo.getGiftDesc());
        // Each bind sets a new listener, replacing the one from the row's previous position, so a
        // recycled row reports the gift it now shows.
        receiveBtn.setOnClickListener(view -> mCallback.onReceive(position, giftInfo));
        return convertView;
    }
}
