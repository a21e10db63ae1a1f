/*
 * Dialog that lists the logged-in user's red-packet records. initData hides the list and the empty
 * label, binds an adapter to mDataList and requests the details by user name. On success it parses
 * the wdList array on the UI thread. Each element becomes a RedPacketInfo added to the shared list
 * before the adapter is notified, and an empty array shows the empty label instead. A failed
 * request only shows a toast.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.RedPacketDetailAdapter;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.google.gson.Gson;
import com.cyvatix.extension.common.ui.base.BaseDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;

    ListView mListView;

    AppCompatTextView emptyDataTv;

    RedPacketDetailAdapter mAdapter;

    /**
     * This list is shared with mAdapter, so items are added in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    List<RedPacketInfo> mDataList;

    public RedPacketDetailDialog(Activity ctx) {
        super(ctx);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_red_packet_detail");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            mListView = rootView.findViewById(loadId("faw_red_packet_ls"));
            emptyDataTv = rootView.findViewById(loadId("faw_empty_data_tv"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("红包明细");
            // Both views start invisible, so nothing shows until the response decides between the
            // list and the empty label.
            mListView.setVisibility(View.INVISIBLE);
            emptyDataTv.setVisibility(View.INVISIBLE);
            mDataList = new ArrayList<>();
            mAdapter = new RedPacketDetailAdapter(mActivity, mDataList);
            mListView.setAdapter(mAdapter);
            // The request is keyed by the current login account's user name; if that lookup
            // throws, the outer catch skips the request.
            ApiManager.getInstance()
                    .redPacketDetails(
                            ChannelManager.getInstance().getCurrentLoginAccount().getUserName(),
                            new IApiCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    mActivity.runOnUiThread(() -> {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // getJSONArray throws when wdList is missing, and the
                                            // catch below leaves both views invisible.
                                            JSONArray jsonArray = jsonObject.getJSONArray("wdList");
                                            if (jsonArray.length() == 0) {
                                                emptyDataTv.setVisibility(View.VISIBLE);
                                            } else {
                                                mListView.setVisibility(View.VISIBLE);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // Each element is read back as a JSON string and
                                                    // parsed by Gson into a RedPacketInfo, so the field
                                                    // mapping follows that class.
                                                    RedPacketInfo item = new Gson().fromJson(jsonArray.getString(i), RedPacketInfo.class);
                                                    mDataList.add(item);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(String errorMsg) {
                                    // On failure only a toast is shown; the list and the empty
                                    // label both stay invisible.
                                    mActivity.runOnUiThread(() -> showToast(errorMsg));
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Closing dismisses through UiManager under RedPacketDetail; the title bar's close
            // button is the only click this dialog handles.
            if (mTitleBar.closeImg != null && view.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedPacketDetail);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
