/*
 * Shows a red-packet activity panel for the current game role. initData first hides the content
 * and requests the packet list for the role's server. The panel is revealed only when that server
 * id is in the configured activity server list; the response is then split into novice, level,
 * recharge and lightning lists. One shared dataList backs the adapter, and showView(int) refills
 * it whenever a title tab is clicked in onClick. Claiming a packet in state 2 calls the receive
 * API, and on success marks the packet claimed and moves it to the end of the visible list.
 */
package com.fenvatro.sdk.ui.widget.redbag;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.FawUserExtraData;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.models.RedPacketInfo;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.adapter.RePacketAdapter;
import com.fenvatro.sdk.ui.base.BaseFrameLayout;
import com.fenvatro.sdk.ui.widget.titlebar.RedPacketTitle;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacket extends BaseFrameLayout {

    private RedPacketTitle mRedPacketTitle;
    private AppCompatTextView roleNameTv;
    private AppCompatTextView serverInfoTv;
    private AppCompatButton shareBtn;
    private AppCompatButton ruleBtn;

    private LinearLayoutCompat redPacketLayout;

    ListView mListView;

    AppCompatTextView redPacketTipTv;

    /**
     * Single-element list built locally from the config and the response's "new" state; shown
     * ahead of the level packets on the level tab.
     */
    List<RedPacketInfo> noviceList;

    List<RedPacketInfo> levelList;

    List<RedPacketInfo> rechargeList;

    List<RedPacketInfo> lightingList;

    /**
     * Backing list handed to the adapter when it is created; showView(int) clears and refills this
     * same instance, so replacing it with a new list would disconnect it from the adapter.
     */
    List<RedPacketInfo> dataList;

    RePacketAdapter mRePacketAdapter;

    /**
     * Stays null until the list request succeeds; the share and rule buttons serialize whatever
     * value it holds at click time.
     */
    RedPacketConfig mRedPacketConfig;

    /**
     * 构造函数
     *
     * @param activity activity
     */
    public RedPacket(@NonNull Activity activity) {
        super(activity, true);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_red_packet");
    }

    @Override
    protected void initView() {
        try {
            // The title receives this panel, and onClick below tells its tabs apart by comparing
            // the clicked view's id with the title's levelTv, rechargeTv and lightingTv.
            mRedPacketTitle = new RedPacketTitle(mActivity, rootView.findViewById(loadId("faw_red_packet_title_view")), this);
            roleNameTv = rootView.findViewById(loadId("faw_role_name_tv"));
            serverInfoTv = rootView.findViewById(loadId("faw_server_info_tv"));
            shareBtn = rootView.findViewById(loadId("faw_share_btn"));
            ruleBtn = rootView.findViewById(loadId("faw_rule_btn"));
            redPacketLayout = rootView.findViewById(loadId("faw_red_packet_layout"));
            mListView = rootView.findViewById(loadId("faw_red_packet_ls"));
            redPacketTipTv = rootView.findViewById(loadId("faw_red_packet_tip_tv"));
            // Both buttons route to onClick, which tells them apart by view id.
            shareBtn.setOnClickListener(this);
            ruleBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Content starts hidden with only the tip text visible, so nothing about packets
            // appears until the server confirms that the role's server takes part.
            showView(false);
            // 获取玩家角色信息
            FawUserExtraData fawUserExtraData = ChannelManager.getInstance().getCurrentUserExtraData();
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
            // With no role data, no request is made and the panel stays hidden, showing only the
            // placeholder texts.
            if (fawUserExtraData == null) {
                roleNameTv.setText("暂无角色信息");
                serverInfoTv.setText("暂无等级信息");
            } else {
                roleNameTv.setText(fawUserExtraData.getRoleName());
                serverInfoTv.setText(fawUserExtraData.getRoleLevel() + "级　" + fawUserExtraData.getServerName());

                ApiManager.getInstance().getRegBagList(
                        userAccount.getUid(),
                        userAccount.getUserName(),
                        fawUserExtraData.getServerId(),
                        fawUserExtraData.getRoleId(),
                        fawUserExtraData.getRoleLevel(),
                        fawUserExtraData.getRoleCreateTime(),
                        new IApiCallback() {
                            @Override
                            public void onSuccess(String message) {
                                // All response handling is posted to the UI thread because it sets
                                // text, visibility and the list adapter.
                                mActivity.runOnUiThread(() -> {
                                    try {
                                        JSONObject object = new JSONObject(message);
                                        // The response must be a JSON object with the keys config,
                                        // new, level, pay and lt. A missing key throws and is
                                        // caught at the end. If config is missing, the panel stays
                                        // hidden. If a later key is missing, the panel is already
                                        // visible but the adapter has not been set.
                                        String config = object.getString("config");
                                        // 获取红包配置
                                        mRedPacketConfig = new Gson().fromJson(config, RedPacketConfig.class);
                                        Logger.log("RedPacketConfig : " + mRedPacketConfig);
                                        // 当前服务器id
                                        String currentServerId = fawUserExtraData.getServerId();
                                        Logger.log("ServerId : " + currentServerId);
                                        // 活动范围内的服务器列表
                                        String serverId = mRedPacketConfig.getActivityServer();
                                        List<String> serverList = new ArrayList<>();
                                        // 按逗号拆分，并去掉方括号和引号，得到服务器id列表
                                        String[] split = serverId.split(",");
                                        Logger.log("split : " + Arrays.toString(split));
                                        for (String s : split) {
                                            serverList.add(s.replace("[", "")
                                                    .replaceAll("]", "").replaceAll("\"", ""));
                                        }
                                        Logger.log("serverList : " + serverList);

                                        // 如果服务器在活动范围内才显示此界面
                                        if (serverList.contains(currentServerId)) {
                                            showView(true);
                                            // 新手红包列表
                                            noviceList = new ArrayList<>();
                                            // The novice packet is typed 1, takes its award and
                                            // description from the config, and takes its state
                                            // from the integer under "new".
                                            RedPacketInfo redPacketInfo = new RedPacketInfo();
                                            redPacketInfo.setRewardType(1);
                                            redPacketInfo.setAward(mRedPacketConfig.getNoviceBonus());
                                            redPacketInfo.setRewardDesc(mRedPacketConfig.getNoviceDesc());
                                            redPacketInfo.setRewardState(object.getInt("new"));
                                            noviceList.add(redPacketInfo);
                                            Logger.log("新手红包列表 : " + noviceList);

                                            // 等级红包列表
                                            levelList = new ArrayList<>();
                                            JSONArray levelArray = object.getJSONArray("level");
                                            for (int index = 0; index < levelArray.length(); index++) {
                                                // Each array element is read back as JSON text and
                                                // mapped to RedPacketInfo by Gson; the pay and lt
                                                // arrays below are read the same way.
                                                RedPacketInfo info = new Gson().fromJson(levelArray.getString(index), RedPacketInfo.class);
                                                levelList.add(info);
                                            }
                                            Logger.log("等级红包列表 : " + levelList);

                                            // 充值红包列表
                                            rechargeList = new ArrayList<>();
                                            JSONArray payArray = object.getJSONArray("pay");
                                            for (int index = 0; index < payArray.length(); index++) {
                                                RedPacketInfo info = new Gson().fromJson(payArray.getString(index), RedPacketInfo.class);
                                                rechargeList.add(info);
                                            }
                                            Logger.log("充值红包列表 : " + rechargeList);

                                            // 闪电红包列表
                                            lightingList = new ArrayList<>();
                                            JSONArray lightingArray = object.getJSONArray("lt");
                                            for (int index = 0; index < lightingArray.length(); index++) {
                                                RedPacketInfo info = new Gson().fromJson(lightingArray.getString(index), RedPacketInfo.class);
                                                lightingList.add(info);
                                            }
                                            Logger.log("闪电红包列表 : " + lightingList);

                                            // 当前点击的是什么列表显示什么
                                            dataList = new ArrayList<>();
                                            // The adapter holds dataList while it is still empty;
                                            // showView(0) at the end fills it.
                                            mRePacketAdapter = new RePacketAdapter(mActivity,
                                                    dataList,
                                                    (position, redPacket) -> {
                                                        Logger.log("Receiver position : " + position);
                                                        Logger.log("Receiver RedPacket : " + redPacket);
                                                        // Reward states 0 to 4 each map to one case; any
                                                        // other value is ignored without a message.
                                                        switch (redPacket.getRewardState()) {
                                                            case 0:
                                                                // 任务进度未达成（不可领取）
                                                                showToast("请先在游戏中,按照红包要求完成对应的任务,再领取");
                                                                break;
                                                            case 1:
                                                                // 已领取（不可领取）
                                                                showToast("已经领取过了该红包");
                                                                break;
                                                            case 2:
                                                                // 可领取
                                                                FawUserExtraData userData = ChannelManager.getInstance().getCurrentUserExtraData();
                                                                // The loading dialog is dismissed in both callbacks,
                                                                // so a success or a failure always closes it.
                                                                UiManager.getInstance().showLoadingDialog(mActivity, "正在领取...");
                                                                ApiManager.getInstance().receiveRegBag(
                                                                        userAccount.getUid(),
                                                                        userAccount.getUserName(),
                                                                        redPacket.getRewardType(),
                                                                        redPacket.getRewardId(),
                                                                        userData.getServerId(),
                                                                        userData.getServerName(),
                                                                        userData.getRoleId(),
                                                                        userData.getRoleLevel(),
                                                                        userData.getRoleName(),
                                                                        userData.getRoleCreateTime(),
                                                                        new IApiCallback() {
                                                                            @Override
                                                                            public void onSuccess(String message) {
                                                                                mActivity.runOnUiThread(() -> {
                                                                                    UiManager.getInstance().dismissLoadingDialog();
                                                                                    // Marks the packet claimed and moves it to the end.
                                                                                    // For example, claiming position 0 in a three-item
                                                                                    // list shifts the other two up and puts the claimed
                                                                                    // packet third.
                                                                                    redPacket.setRewardState(1);
                                                                                    dataList.remove(position);
                                                                                    dataList.add(redPacket);
                                                                                    mRePacketAdapter.notifyDataSetChanged();
                                                                                    showToast("领取成功");
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onFailed(String message) {
                                                                                mActivity.runOnUiThread(() -> {
                                                                                    UiManager.getInstance().dismissLoadingDialog();
                                                                                    // The server's failure message is shown as is; the
                                                                                    // packet keeps state 2, so it can be tried again.
                                                                                    showToast(message);
                                                                                });
                                                                            }
                                                                        });
                                                                break;
                                                            case 3:
                                                                // 已过期（不可领取）
                                                                showToast("该红包已过期,不能领取了");
                                                                break;
                                                            case 4:
                                                                // 已抢光（不可领取）
                                                                showToast("该红包已抢光");
                                                                break;
                                                        }
                                                    });
                                            mListView.setAdapter(mRePacketAdapter);
                                            // 默认显示等级礼包列表
                                            showView(0);
                                        } else {
                                            // The role's server is outside the activity range, so
                                            // the content stays hidden and only this tip shows.
                                            redPacketTipTv.setText("请进入最新区服参与活动活动");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String message) {
                                mActivity.runOnUiThread(() -> {
                                    Logger.log("message :" + message);
                                    // A failed request leaves the panel hidden and shows the same
                                    // tip as an out-of-range server.
                                    redPacketTipTv.setText("请进入最新区服参与活动活动");
                                });
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch checks for null before comparing ids and returns after the first match,
            // so one click triggers at most one action.
            if (shareBtn != null && v.getId() == shareBtn.getId()) {
                JSONObject data = new JSONObject();
                // The config goes to the share screen as a JSON string under "config". Before a
                // successful response, the config field is still null.
                data.put("config", new Gson().toJson(mRedPacketConfig));
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ShareGame,
                        new UiExtension(data));
                return;
            }

            if (ruleBtn != null && v.getId() == ruleBtn.getId()) {
                JSONObject data = new JSONObject();
                data.put("config", new Gson().toJson(mRedPacketConfig));
                // The rule screen gets the same config payload as the share screen.
                UiManager.getInstance().showUi(mActivity, UiOperationCode.RedPacketActivityRule,
                        new UiExtension(data));
                return;
            }

            // The level tab shows the novice packet together with the level packets, as built in
            // showView(0).
            if (mRedPacketTitle.levelTv != null && v.getId() == mRedPacketTitle.levelTv.getId()) {
                // 显示新手红包和等级红包列表
                showView(0);
                return;
            }

            if (mRedPacketTitle.rechargeTv != null && v.getId() == mRedPacketTitle.rechargeTv.getId()) {
                // 显示充值列表
                showView(1);
                return;
            }

            if (mRedPacketTitle.lightingTv != null && v.getId() == mRedPacketTitle.lightingTv.getId()) {
                // 显示闪电列表
                showView(2);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示界面或者隐藏界面
     *
     * @param isShowView 是否是显示视图
     */
    private void showView(boolean isShowView) {
        try {
            // Buttons and the list layout are always toggled opposite to the tip text, so exactly
            // one of the content and the tip is visible.
            if (isShowView) {
                shareBtn.setVisibility(VISIBLE);
                ruleBtn.setVisibility(VISIBLE);
                redPacketLayout.setVisibility(VISIBLE);
                redPacketTipTv.setVisibility(GONE);
            } else {
                shareBtn.setVisibility(GONE);
                ruleBtn.setVisibility(GONE);
                redPacketLayout.setVisibility(GONE);
                redPacketTipTv.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示红包列表
     *
     * @param redPacketType 红包类型
     */
    private void showView(int redPacketType) {
        Logger.log("Show View : " + redPacketType);
        try {
            // dataList and the category lists are only created after a successful in-range
            // response. A tab click before then throws here and is caught, and nothing changes.
            dataList.clear();
            // Values other than 0, 1 and 2 leave the list empty, but the adapter is still
            // notified.
            switch (redPacketType) {
                case 0:
                    dataList.addAll(noviceList);
                    dataList.addAll(levelList);
                    // Each case calls the title method that matches its tab after filling the
                    // list.
                    mRedPacketTitle.showLevel();
                    break;
                case 1:
                    dataList.addAll(rechargeList);
                    mRedPacketTitle.showRecharge();
                    break;
                case 2:
                    dataList.addAll(lightingList);
                    mRedPacketTitle.showLighting();
                    break;
            }
            Logger.log("dataList : " + dataList);
            Logger.log("Size : " + dataList.size());
            // The adapter is notified after every refill because it holds the same dataList
            // instance rather than a copy.
            mRePacketAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
