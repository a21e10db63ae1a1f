/*
 * BaseAdapter that renders a caller-owned list of LocalAccount rows from the
 * faw_item_local_account layout, showing the name and a delete image. A tap on the delete image
 * only reports the account to IDeleteCallback. Removing it from the list and the database, then
 * notifying the adapter, is the caller's job, because this class keeps no copy.
 */
package com.fenvatro.sdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.sdk.models.account.LocalAccount;
import com.cyvatix.extension.common.utils.ResourceHelper;

import java.util.List;

/**
 * Rows of the saved accounts under account login: the name, and a delete image that hands the
 * account to the callback.
 */
public class LocalAccountListAdapter extends BaseAdapter {

    public interface IDeleteCallback {
        void onDelete(LocalAccount account);
    }

    private final Activity mActivity;
    private final List<LocalAccount> dataList;
    private final IDeleteCallback mCallback;

    public LocalAccountListAdapter(Activity activity, List<LocalAccount> dataList, IDeleteCallback callback) {
        this.mActivity = activity;
        // Kept by reference: getCount and getView read this same list on every call.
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
        // Inflated with attachToRoot false, and reused when a recycled row is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "faw_item_local_account"), parent, false);
        }
        LocalAccount account = dataList.get(position);
        TextView accountTv = convertView.findViewById(ResourceHelper.getViewId(mActivity, "faw_account_tv"));
        ImageView deleteImg = convertView.findViewById(ResourceHelper.getViewId(mActivity, "faw_delete_img"));
        accountTv.setText(account.getAccount());
        // The listener captures the account object shown in this row, not its position, so
        // onDelete receives that object directly.
        deleteImg.setOnClickListener(view -> mCallback.onDelete(account));
        return convertView;
    }
}
