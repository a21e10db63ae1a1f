/*
 * Shows red-packet cash-out options from a JSON config string with level, pay and lt sections,
 * lets the user pick an amount, and submits the exchange. The tabs in RedPacketTitle route back to
 * onClick, which calls showView with 0, 1 or 2. showView reparses the config, refills the shared
 * mDataList behind the grid adapter, selects the first quota, and updates the available amount and
 * the tip text. Tapping a grid cell overwrites exchangeAmountData. The exchange button compares
 * that choice with the amount stored in the amount view's tag, then either submits through
 * ApiManager or sends the user to real-name confirmation first.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.FawUserExtraData;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.RedPacketExchangeAdapter;
import com.fenvatro.sdk.ui.widget.FawGridView;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.fenvatro.sdk.ui.widget.titlebar.RedPacketTitle;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeRedPacketDialog extends BaseDialog {
    // ---------- UI ----------
    private RedBagDialogTitleBar mTitleBar;
    private RedPacketTitle mRedPacketTitle;
    private AppCompatTextView exchangeAmountTv;
    private FawGridView mGridView;
    private AppCompatTextView tipTv;
    private AppCompatButton exchangeBtn;

    // ---------- Var ----------
    private String exchangeConfigList;
    /**
     * Quota the user has selected, parsed from the grid's strings. It is reset to the first quota
     * whenever showView refills the list.
     */
    private int exchangeAmountData;
    /**
     * Copied from the section last shown by showView; in this file it is read only for logging.
     */
    private int rewardType;

    // ---------- Adapter ----------
    private RedPacketExchangeAdapter mAdapter;
    /**
     * This is the same list instance the adapter was built with, so showView clears and refills it
     * instead of replacing it, which keeps the adapter pointing at current data.
     */
    private List<String> mDataList;

    public ExchangeRedPacketDialog(Activity activity, String exchangeConfigList) {
        super(activity);
        this.exchangeConfigList = exchangeConfigList;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_exchange_red_packet");
    }

    @Override
    protected void initView() {
        try {
            // 标题栏
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            // 等级、充值、打雷信息
            mRedPacketTitle = new RedPacketTitle(mActivity, rootView.findViewById(loadId("faw_red_packet_title_view")), this);
            exchangeAmountTv = rootView.findViewById(loadId("faw_exchange_amount_tv"));
            mGridView = rootView.findViewById(loadId("faw_grid_view"));
            tipTv = rootView.findViewById(loadId("faw_tip_tv"));
            exchangeBtn = rootView.findViewById(loadId("faw_exchange_btn"));

            exchangeBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("兑换金额");


            Logger.log("ExchangeConfig : " + exchangeConfigList);
            mDataList = new ArrayList<>();
            mAdapter = new RedPacketExchangeAdapter(mActivity, mDataList);
            mGridView.setAdapter(mAdapter);
            // Selecting a cell moves the highlight and stores that quota. For example, with quotas
            // "1", "5" and "10", tapping position 2 sets exchangeAmountData to 10.
            mGridView.setOnItemClickListener((parent, view, position, id) -> {
                Logger.log("Position : " + position + " , Data : " + mDataList.get(position));
                mAdapter.setSelectPosition(position);
                mAdapter.notifyDataSetChanged();
                exchangeAmountData = Integer.parseInt(mDataList.get(position));
            });
            // Opens on the level section, which also fills the grid and selects its first quota.
            showView(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.closeImg != null && v.getId() == mTitleBar.closeImg.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ExchangeRedPacket);
                return;
            }
            // The three section tabs are views inside RedPacketTitle, which was given this dialog
            // at construction; this method tells them apart by view id.
            if (mRedPacketTitle.levelTv != null && v.getId() == mRedPacketTitle.levelTv.getId()) {
                showView(0);
                return;
            }
            if (mRedPacketTitle.rechargeTv != null && v.getId() == mRedPacketTitle.rechargeTv.getId()) {
                showView(1);
                return;
            }
            if (mRedPacketTitle.lightingTv != null && v.getId() == mRedPacketTitle.lightingTv.getId()) {
                showView(2);
                return;
            }

            if (exchangeBtn != null && v.getId() == exchangeBtn.getId()) {
                Logger.log("ExChange Amount Data : " + exchangeAmountData);
                // The available amount comes from the tag written in showView, an Integer unboxed
                // here, not from displayed text such as "5元".
                int exchangeAmount = (int) exchangeAmountTv.getTag();
                Logger.log("ExChange Amount : " + exchangeAmount);
                // Example: a bonus of 5 with quota 10 selected gives 10 > 5, so a "withdrawal
                // requirement not met" toast is shown and nothing is sent; selecting 5 passes this
                // check.
                if (exchangeAmountData > exchangeAmount) {
                    showToast("未达到提现要求");
                    return;
                }

                // Real-name confirmation is read from the Base5aw preferences file and counts as
                // false when it was never stored.
                Boolean isConfirm = SharedPreferencesUtils.loadCacheData(mActivity, "Base5aw", "isExchangeConfirmRealName", false);
                Logger.log("isExchangeConfirmRealName : " + isConfirm);
                if (isConfirm) {
                    Logger.log("rewardType : " + rewardType);
                    // 已经实名过了，直接兑换
                    UiManager.getInstance().showLoadingDialog(mActivity, "正在兑换中...");
                    // The request carries the logged-in account and the current role's server and
                    // role details, with the chosen quota sent as a string.
                    UserAccount account = ChannelManager.getInstance().getCurrentLoginAccount();
                    FawUserExtraData extraData = ChannelManager.getInstance().getCurrentUserExtraData();
                    ApiManager.getInstance().exChangeAmount(account.getUid(),
                            account.getUserName(),
                            String.valueOf(exchangeAmountData),
                            extraData.getServerId(),
                            extraData.getServerName(),
                            extraData.getRoleId(),
                            extraData.getRoleLevel(),
                            extraData.getRoleName(),
                            extraData.getRoleCreateTime()
                            , new IApiCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    // Both callbacks switch to the UI thread before touching
                                    // dialogs and toasts. On success, the loading dialog, this
                                    // dialog and the RedBagFloatMain UI are all closed.
                                    mActivity.runOnUiThread(() -> {
                                        UiManager.getInstance().dismissLoadingDialog();
                                        showToast("兑换成功");
                                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ExchangeRedPacket);
                                        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedBagFloatMain);
                                    });
                                }

                                @Override
                                public void onFailed(String s) {
                                    // On failure, the returned message is shown as a toast and
                                    // this dialog stays open, so another amount can be tried.
                                    mActivity.runOnUiThread(() -> {
                                        UiManager.getInstance().dismissLoadingDialog();
                                        showToast(s);
                                    });
                                }
                            });
                } else {
                    // 确认实名信息
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.ConfirmRealNameInfo);
                    // Without confirmation, the real-name screen is opened and this dialog is
                    // closed rather than left underneath it.
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ExchangeRedPacket);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showView(int exchangeType) {
        Logger.log("Show View : " + exchangeType);
        try {
            // The whole config is parsed on every call, and all three sections must be present
            // even though only one is used. A missing section or key throws, which is caught and
            // aborts the update.
            JSONObject json = new JSONObject(exchangeConfigList);
            JSONObject levelJson = json.getJSONObject("level");
            JSONObject rechargeJson = json.getJSONObject("pay");
            JSONObject lightingJson = json.getJSONObject("lt");
            int maxAmount = 0;
            int maxCount = 0;
            int exchangeAmount = 0;
            JSONArray quotaArray = null;
            switch (exchangeType) {
                case 0:
                    exchangeAmount = levelJson.getInt("bonus");
                    maxCount = levelJson.getInt("withdraw");
                    // quota is read as a string holding a JSON array and is then parsed into a
                    // JSONArray.
                    quotaArray = new JSONArray(levelJson.getString("quota"));
                    rewardType = levelJson.getInt("rewardType");
                    mRedPacketTitle.showLevel();
                    break;
                case 1:
                    exchangeAmount = rechargeJson.getInt("bonus");
                    maxCount = rechargeJson.getInt("withdraw");
                    quotaArray = new JSONArray(rechargeJson.getString("quota"));
                    rewardType = rechargeJson.getInt("rewardType");
                    mRedPacketTitle.showRecharge();
                    break;
                case 2:
                    exchangeAmount = lightingJson.getInt("bonus");
                    maxCount = lightingJson.getInt("withdraw");
                    quotaArray = new JSONArray(lightingJson.getString("quota"));
                    rewardType = lightingJson.getInt("rewardType");
                    mRedPacketTitle.showLighting();
                    break;
            }

            Logger.log("maxAmount : " + maxAmount + " , maxCount : " + maxCount + " , exchangeAmount : " + exchangeAmount + " , quotaArray : " + quotaArray);
            // Only the values 0, 1 and 2 set quotaArray. Any other value hides the grid and shows
            // an amount and limits of 0.
            if (quotaArray != null) {
                // The last quota becomes the per-exchange cap shown in the tip. For example, quota
                // [1,5,10] gives maxAmount 10 and the list "1", "5", "10". An empty array makes
                // getInt(-1) throw before the list is cleared, so the previous entries stay.
                maxAmount = quotaArray.getInt(quotaArray.length() - 1);
                mDataList.clear();
                for (int i = 0; i < quotaArray.length(); i++) {
                    String data = quotaArray.getString(i);
                    mDataList.add(data);
                }
                // Each refill selects the first entry, so the stored choice matches the
                // highlighted cell.
                exchangeAmountData = Integer.parseInt(mDataList.get(0));
                mAdapter.setSelectPosition(0);
                mAdapter.notifyDataSetChanged();
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }

            exchangeAmountTv.setText(exchangeAmount + "元");
            // The tag holds the raw number that onClick compares against, kept separate from the
            // formatted text.
            exchangeAmountTv.setTag(exchangeAmount);

            // The tip states a per-exchange limit of maxAmount and a daily limit of maxCount
            // exchanges, taken from the section's withdraw value.
            String tipsTxtContent = "我们将在3个工作日内将您兑换的红包发放到您绑定的微信中，没有实名开通微信支付的用户将无法领取。每次兑换金额不能超过" + maxAmount + "元，每天不能超过" + maxCount + "次。";
            String tipsTxtColor = "<font color=\"#FE5722\">温馨提示：</font><font color=\"#666666\">" + tipsTxtContent + "</font>";
            // The HTML colors the "Kind reminder" label in orange and the body text in grey.
            tipTv.setText(Html.fromHtml(tipsTxtColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
