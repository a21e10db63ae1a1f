/*
 * Shows exchange amounts, held as strings, and highlights one selected position. getView appends
 * the currency unit 元 to each value. It gives the selected row a yellow background and text and
 * keeps the rest grey. Selection starts at the first row.
 */
package com.fenvatro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.List;

public class RedPacketExchangeAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> dataList;
    /**
     * This is the index of the highlighted row. A value outside the list highlights nothing, as
     * does any value when the list is empty.
     */
    private int selectPosition;

    public RedPacketExchangeAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        selectPosition = 0;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getLayoutId(mContext, "faw_item_exchange_red_packet"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, a value of 10 shows as 10元.
        holder.amountTv.setText(dataList.get(position) + "元");

        // Background and colour are set in both branches, so a recycled row never keeps the
        // highlight of the row it showed before.
        if (selectPosition == position) {
            holder.amountTv.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "faw_bg_rcc_s1_yellow_10"));
            holder.amountTv.setTextColor(ResourceHelper.getColor(mContext, "yellow"));
        } else {
            holder.amountTv.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "faw_bg_rcc_s1_gray_10"));
            holder.amountTv.setTextColor(ResourceHelper.getColor(mContext, "gray"));
        }

        return convertView;
    }

    /**
     * This method only stores the index. Rows already on screen change only after the caller calls
     * notifyDataSetChanged, so that getView runs again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    class ViewHolder {
        public AppCompatTextView amountTv;

        public ViewHolder(View view) {
            amountTv = view.findViewById(ResourceHelper.getViewId(mContext, "faw_amount_tv"));
        }
    }
}
