/*
 * Binds each RedBagListBean of a list to one reusable row view. getView inflates the row layout
 * only when no recycled view is given, then fills four text views that it finds by resource name.
 * The state text comes from a fixed table indexed by the bean's gain state. The list is stored by
 * reference, so changes the caller makes to it show after the adapter is told the data changed.
 */
package com.fenvatro.sdk.inner.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvatix.extension.common.utils.ResourceHelper;
import com.fenvatro.sdk.inner.bean.RedBagListBean;

import java.util.List;

/**
 * Rows of the older red-bag screen's level packets, in the full engine's red-packet row: award,
 * what is left, the task and the state.
 */
public class LevelRedBagAdapter extends BaseAdapter {

    /**
     * Indexed by getGainState: 0 to 4 each have a label, and any other value shows blank.
     */
    private static final String[] STATES = {"待完成", "已领取", "领取", "已过期", "已抢光"};
    private final Activity mActivity;
    private final List<RedBagListBean> dataList;

    public LevelRedBagAdapter(Activity activity, List<RedBagListBean> dataList) {
        this.mActivity = activity;
        this.dataList = dataList;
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

    /**
     * Finds the view by its resource name through ResourceHelper each time, with no cached holder.
     */
    private void set(View row, String id, String text) {
        ((TextView) row.findViewById(ResourceHelper.getViewId(mActivity, id))).setText(text);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every field is set again below, so no stale text is
        // left.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_red_packet"), parent, false);
        }
        RedBagListBean bean = dataList.get(position);
        set(convertView, "faw_reward_amount_tv", bean.getAward());
        set(convertView, "faw_reward_number_tv", bean.getBalance() == null ? "" : "剩余" + bean.getBalance() + "个");
        set(convertView, "faw_reward_desc_tv", bean.getAwardContent());
        int state = bean.getGainState();
        set(convertView, "faw_red_packet_status_btn", state >= 0 && state < STATES.length ? STATES[state] : "");
        return convertView;
    }
}
