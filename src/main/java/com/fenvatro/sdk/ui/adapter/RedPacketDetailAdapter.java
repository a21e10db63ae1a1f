/*
 * Supplies a list of red packet history records, each showing its time, a signed amount and a
 * status. Failed records can show their failure message. getView recycles row views through a
 * ViewHolder kept in the view tag and rebinds the time, amount and status on every call. Only the
 * status area's click handler carries behaviour specific to one record; the other views are just
 * text and colour.
 */
package com.fenvatro.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.List;

public class RedPacketDetailAdapter extends BaseAdapter {

    /**
     * The context is used to inflate rows, to resolve resource names and to show the failure
     * toast, so it must stay valid while the list is displayed.
     */
    private Context mContext;
    private List<RedPacketInfo> dataList;

    public RedPacketDetailAdapter(Context context, List<RedPacketInfo> dataList) {
        this.mContext = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused. The holder cached in the tag saves repeating the
        // name-based id lookups on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getLayoutId(mContext, "faw_item_red_packet_detail"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RedPacketInfo redPacketInfo = dataList.get(position);

        holder.timeTv.setText(redPacketInfo.getTime());
        // The amount is prefixed with a plus sign by string concatenation. For example, an amount
        // of 1.5 shows as +1.5.
        holder.amountTv.setText("+" + redPacketInfo.getAmount());

        // Statuses 0, 3 and 4 show the same pending label. Only status 2 shows statusImg and makes
        // the status area clickable. Status 1 and status 2 each get their own label and colour.
        // A reused row drops the failure message of the record it showed before.
        holder.statusLayout.setOnClickListener(null);
        switch (redPacketInfo.getStatus()) {
            case 0:
            case 3:
            case 4:
                holder.statusImg.setVisibility(View.GONE);
                holder.statusTv.setText("审核中");
                holder.statusTv.setTextColor(ResourceHelper.getColor(mContext, "float_blue"));
                break;
            case 1:
                holder.statusImg.setVisibility(View.GONE);
                holder.statusTv.setText("成功");
                holder.statusTv.setTextColor(ResourceHelper.getColor(mContext, "float_grey_9"));
                break;
            case 2:
                holder.statusImg.setVisibility(View.VISIBLE);
                holder.statusTv.setText("失败");
                holder.statusTv.setTextColor(ResourceHelper.getColor(mContext, "float_red_f"));
                holder.statusLayout.setOnClickListener(view -> {
                    // The log line marks that the failure reason popup was opened. The toast then
                    // shows this record's message for Toast.LENGTH_LONG.
                    Logger.log("失败原因弹窗");
                    Toast.makeText(mContext, redPacketInfo.getMessage(), Toast.LENGTH_LONG).show();
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * This class is inner so it can resolve ids through the adapter's mContext. Its private
     * statusLayout is still reachable from getView because both belong to the same outer class.
     */
    class ViewHolder {
        public AppCompatTextView titleTv;
        public AppCompatTextView timeTv;
        public AppCompatTextView amountTv;
        private LinearLayoutCompat statusLayout;
        public AppCompatTextView statusTv;
        public AppCompatImageView statusImg;

        public ViewHolder(View view) {
            titleTv = view.findViewById(ResourceHelper.getViewId(mContext, "faw_title_tv"));
            timeTv = view.findViewById(ResourceHelper.getViewId(mContext, "faw_time_tv"));
            amountTv = view.findViewById(ResourceHelper.getViewId(mContext, "faw_amount_tv"));
            statusLayout = view.findViewById(ResourceHelper.getViewId(mContext, "faw_status_layout"));
            statusTv = view.findViewById(ResourceHelper.getViewId(mContext, "faw_status_tv"));
            statusImg = view.findViewById(ResourceHelper.getViewId(mContext, "faw_status_img"));
        }
    }
}
