/*
 * Lists gifts in a ListView and lets the user claim one by asking the server for its code.
 * initView finds the list; initData, which needs that list, builds the shared dataList, wraps it
 * in the adapter and requests gift data. The adapter's claim callback sends the logged-in user's
 * name and the gift id; on success it stores the returned cdk on that GiftInfo and opens the
 * receive-gift screen with the gift serialized as JSON. The list response adds parsed items to
 * dataList on the UI thread and works out maxPage from the reported count before it refreshes the
 * adapter.
 */
package com.fenvatro.sdk.ui.widget.redbag;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.GiftInfo;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.GiftAdapter;
import com.fenvatro.sdk.ui.base.BaseFrameLayout;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Gift extends BaseFrameLayout {

    private ListView mListView;
    /**
     * The adapter and the list share one dataList instance, so adding to it and calling
     * notifyDataSetChanged is how new rows appear.
     */
    GiftAdapter mGiftAdapter;
    List<GiftInfo> dataList;

    private int currentPage = 1;
    /**
     * Page count worked out from the server's count; it is 1 until a response arrives.
     */
    int maxPage = 1;

    public Gift(@NonNull Activity activity) {
        super(activity,true);
    }


    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_gift");
    }

    @Override
    protected void initView() {
        try {
            mListView = rootView.findViewById(loadId("faw_gift_ls"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            dataList = new ArrayList<>();
            // Claim callback from the adapter, giving the row position and that row's GiftInfo.
            mGiftAdapter = new GiftAdapter(mActivity, dataList, (position, giftInfo) -> {
                Logger.log("receiverGift --> Position : " + position + " , GiftInfo : " + giftInfo);
                UiManager.getInstance().showLoadingDialog(mActivity, "正在领取");
                // The code request is keyed by the logged-in user's name and the gift's id.
                ApiManager.getInstance().getGiftCode(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), giftInfo.getGiftId(), new IApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mActivity.runOnUiThread(() -> {
                            try {
                                // The dialog closes before parsing, so a response without cdk
                                // closes the dialog; getString throws and no screen opens.
                                UiManager.getInstance().dismissLoadingDialog();
                                JSONObject responseJSON = new JSONObject(response);
                                String cdk = responseJSON.getString("cdk");
                                // The code is written into the same GiftInfo that dataList holds,
                                // so the row object now carries it too.
                                giftInfo.setCode(cdk);
                                Logger.log("GiftInfo : " + giftInfo);
                                JSONObject uiJSON = new JSONObject();
                                // Gson serializes the whole GiftInfo, new code included, into one
                                // string stored under the gift key.
                                uiJSON.put("gift", new Gson().toJson(giftInfo));
                                UiManager.getInstance().showUi(mActivity, UiOperationCode.ReceiveGift, new UiExtension(uiJSON));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String response) {
                        mActivity.runOnUiThread(() -> {
                            UiManager.getInstance().dismissLoadingDialog();
                            showToast(response);
                        });
                    }
                });
            });
            mListView.setAdapter(mGiftAdapter);
            getData(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gift claims arrive through the adapter callback; view clicks have no handling here.
     */
    @Override
    public void onClick(View v) {

    }

    private void getData(int currentPage) {
        Logger.log("getData --> CurrentPage : " + currentPage);
        try {
            ApiManager.getInstance().getGiftList(1, new IApiCallback() {
                @Override
                public void onSuccess(String response) {
                    mActivity.runOnUiThread(() -> {
                        try {
                            JSONObject responseJSON = new JSONObject(response);
                            // Each array element is read as a JSON string and mapped to GiftInfo
                            // by Gson; new items are added after any already in dataList.
                            JSONArray listJSONArray = responseJSON.getJSONArray("list");
                            for (int i = 0; i < listJSONArray.length(); i++) {
                                GiftInfo giftInfo = new Gson().fromJson(listJSONArray.getString(i), GiftInfo.class);
                                dataList.add(giftInfo);
                            }
                            Logger.log("Data List : " + dataList);
                            int total = responseJSON.getInt("count");
                            // Ten items per page: a count below 10, zero included, gives one page;
                            // otherwise the count is rounded up, so 25 gives (25 + 9) / 10 = 3,
                            // and 30 also gives 3.
                            if (total < 10) {
                                maxPage = 1;
                            } else {
                                maxPage = (total + 9) / 10;
                            }
                            Logger.log("max Page : " + maxPage);
                            mGiftAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                }

                @Override
                public void onFailed(String response) {
                    // On failure the list stays as it was and only the message is shown.
                    mActivity.runOnUiThread(() -> showToast(response));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
