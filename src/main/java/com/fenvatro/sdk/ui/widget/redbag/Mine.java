/*
 * Shows the logged-in user's account page: account name, phone binding, red packet balance, WeChat
 * binding state, and links to settings, documents and logout. initView finds every view and makes
 * this layout their click listener. initData fills the account fields from the channel manager's
 * current account and then asks the server for the rest. That response fills in the balance,
 * avatar and nickname, and it stores three strings (binding rule, public account name, exchange
 * config) that later clicks pass on to other screens. onClick compares the clicked view's id with
 * each saved view in turn and opens the matching screen, document or action.
 */
package com.fenvatro.sdk.ui.widget.redbag;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.base.BaseFrameLayout;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.treaty.manager.TreatyManager;
import com.cyvatix.extension.treaty.models.TreatyType;

import org.json.JSONObject;

public class Mine extends BaseFrameLayout {

    private AppCompatTextView userAccountTv;
    private AppCompatTextView bindingPhoneTv;
    private AppCompatButton editPasswordBtn;
    private AppCompatButton switchAccountBtn;

    private AppCompatTextView redPacketDetailTv;
    private AppCompatButton exchangeBtn;
    AppCompatTextView redPacketAmountTv;

    AppCompatImageView wechatPortraitImg;
    AppCompatTextView wechatNickNameTv;
    AppCompatButton bindingWeChatBtn;

    private LinearLayoutCompat customerServiceOnlineLayout;
    private LinearLayoutCompat userTreatyLayout;
    private LinearLayoutCompat userPrivacyLayout;
    private LinearLayoutCompat userInfoManifestLayout;
    private LinearLayoutCompat dataSharingLayout;
    private LinearLayoutCompat userLogoutLayout;

    /**
     * These three are set by the mine-info response and read only in the exchange and bind-WeChat
     * clicks; they stay null until that response arrives, and optString makes any missing key an
     * empty string.
     */
    String bindingWeChatRule;
    String exchangeConfigList;
    String wechatPublicAccount;

    public Mine(@NonNull Activity activity) {
        super(activity, true);
    }


    @Override
    protected int initLayoutId() {
        return loadLayout("faw_layout_mine");
    }

    @Override
    protected void initView() {
        try {
            // Every later branch of onClick depends on these lookups; if one throws, the views
            // after it stay null and their clicks are skipped by the null checks.
            userAccountTv = rootView.findViewById(loadId("faw_user_account_tv"));
            bindingPhoneTv = rootView.findViewById(loadId("faw_wechat_binding_phone_tv"));
            editPasswordBtn = rootView.findViewById(loadId("faw_edit_password_btn"));
            switchAccountBtn = rootView.findViewById(loadId("faw_switch_account_btn"));

            redPacketDetailTv = rootView.findViewById(loadId("faw_red_packet_detail_tv"));
            redPacketAmountTv = rootView.findViewById(loadId("faw_red_packet_amount_tv"));

            wechatPortraitImg = rootView.findViewById(loadId("faw_wechat_portrait_img"));
            wechatNickNameTv = rootView.findViewById(loadId("faw_wechat_nickname_tv"));
            bindingWeChatBtn = rootView.findViewById(loadId("faw_binding_wechat_btn"));

            exchangeBtn = rootView.findViewById(loadId("faw_exchange_btn"));

            customerServiceOnlineLayout = rootView.findViewById(loadId("faw_connect_online_customer_service_layout"));

            userTreatyLayout = rootView.findViewById(loadId("faw_user_treaty_layout"));
            userPrivacyLayout = rootView.findViewById(loadId("faw_user_privacy_layout"));
            userInfoManifestLayout = rootView.findViewById(loadId("faw_user_info_manifest_layout"));
            dataSharingLayout = rootView.findViewById(loadId("faw_data_sharing_layout"));
            userLogoutLayout = rootView.findViewById(loadId("faw_user_logout_layout"));

            bindingPhoneTv.setOnClickListener(this);
            editPasswordBtn.setOnClickListener(this);
            switchAccountBtn.setOnClickListener(this);

            redPacketDetailTv.setOnClickListener(this);
            bindingWeChatBtn.setOnClickListener(this);
            exchangeBtn.setOnClickListener(this);

            customerServiceOnlineLayout.setOnClickListener(this);

            userTreatyLayout.setOnClickListener(this);
            userPrivacyLayout.setOnClickListener(this);
            userInfoManifestLayout.setOnClickListener(this);
            dataSharingLayout.setOnClickListener(this);
            userLogoutLayout.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
            // The account name and phone come from the locally held account, so they show at once,
            // before any server call.
            userAccountTv.setText(userAccount.getUserName());
            if (userAccount.isBindMobile()) {
                bindingPhoneTv.setText(userAccount.getMobile());
                // Once a mobile is bound, the phone text is disabled, so it no longer starts
                // binding.
                bindingPhoneTv.setEnabled(false);
            } else {
                bindingPhoneTv.setText("请点击绑定手机");
                bindingPhoneTv.setEnabled(true);
            }
            // Both start hidden, and the response decides which one to show; the exchange click
            // later reads the button's visibility.
            wechatNickNameTv.setVisibility(View.INVISIBLE);
            bindingWeChatBtn.setVisibility(View.INVISIBLE);
            ApiManager.getInstance().getMineInfo(userAccount.getUserName(), new IApiCallback() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject responseJSON = new JSONObject(s);
                        // bonus falls back to 0.0 when absent, so a response with no bonus shows
                        // ￥0.0元.
                        String bonus = responseJSON.optString("bonus", "0.0");
                        String avatar = responseJSON.optString("avatar");
                        String nickName = responseJSON.optString("nickName");
                        bindingWeChatRule = responseJSON.optString("wdRule");
                        wechatPublicAccount = responseJSON.optString("vName");
                        exchangeConfigList = responseJSON.optString("ruleList");
                        redPacketAmountTv.setText("￥" + bonus + "元");
                        // The avatar loads only when a URL is present; otherwise the image keeps
                        // what the layout gave it.
                        if (!TextUtils.isEmpty(avatar)) {
                            Glide.with(mActivity).load(avatar).into(wechatPortraitImg);
                        }
                        // A nickname means WeChat is bound: the name is shown and the bind button
                        // is removed with GONE. With no nickname, the bind button is shown
                        // instead.
                        if (!TextUtils.isEmpty(nickName)) {
                            wechatNickNameTv.setText(nickName);
                            wechatNickNameTv.setVisibility(View.VISIBLE);
                            bindingWeChatBtn.setVisibility(View.GONE);
                        } else {
                            bindingWeChatBtn.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String s) {
                    mActivity.runOnUiThread(() -> {
                        showToast(s);
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch checks that its view is not null before comparing ids, so a click never
            // matches a view that initView failed to find.
            if (bindingPhoneTv != null && v.getId() == bindingPhoneTv.getId()) {
                JSONObject uiJSON = new JSONObject();
                uiJSON.put("isLogin", false);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.BindingPhone, new UiExtension(uiJSON));
            } else if (editPasswordBtn != null && v.getId() == editPasswordBtn.getId()) {
                JSONObject uiJSON = new JSONObject();
                uiJSON.put("service", "pwd");
                UiManager.getInstance().showUi(mActivity, UiOperationCode.FloatWeb, new UiExtension(uiJSON));
            } else if (switchAccountBtn != null && v.getId() == switchAccountBtn.getId()) {
                // 清除自动登录数据
                SqlManager.getInstance().updateAccountAutoLoginState(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), false);
                // The auto-login flag is cleared while the current account can still be read, then
                // the red-bag main screen is closed, and logout runs last.
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedBagFloatMain);
                ChannelManager.getInstance().logout();
            } else if (redPacketDetailTv != null && v.getId() == redPacketDetailTv.getId()) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.RedPacketDetail);
            } else if (exchangeBtn != null && v.getId() == exchangeBtn.getId()) {
                // In initData's flow the bind button is set to VISIBLE only when the info response
                // has no nickname, so its visibility stands for an unbound WeChat.
                if (bindingWeChatBtn.getVisibility() == View.VISIBLE) {
                    showToast("请先绑定微信");
                } else if (ChannelManager.getInstance().getCurrentUserExtraData() == null) {
                    showToast("暂无可兑换红包，请先进入游戏再兑换");
                } else {
                    JSONObject uiJSON = new JSONObject();
                    // Passes the raw ruleList string from the info response; before that response
                    // it is null, and org.json's put with a null value removes the key.
                    uiJSON.put("exchangeConfigList", exchangeConfigList);
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.ExchangeRedPacket,new UiExtension(uiJSON));
                }
            } else if (bindingWeChatBtn != null && v.getId() == bindingWeChatBtn.getId()) {
                Logger.log("WeChatBindingRule");
                JSONObject uiJSON = new JSONObject();
                // The rule and public account name come from the same info response, and each is
                // left out of the extension if still null.
                uiJSON.put("bindingWeChatRule", bindingWeChatRule);
                uiJSON.put("wechatPublicAccount", wechatPublicAccount);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.WechatBindingRule, new UiExtension(uiJSON));
            } else if (customerServiceOnlineLayout != null && v.getId() == customerServiceOnlineLayout.getId()) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.CustomerServiceOnline);
            } else if (userTreatyLayout != null && v.getId() == userTreatyLayout.getId()) {
                // The four document rows each open TreatyManager with their own TreatyType.
                TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_TREATY);
            } else if (userPrivacyLayout != null && v.getId() == userPrivacyLayout.getId()) {
                TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_PRIVACY);
            } else if (userInfoManifestLayout != null && v.getId() == userInfoManifestLayout.getId()) {
                TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_INFO_MANIFEST);
            } else if (dataSharingLayout != null && v.getId() == dataSharingLayout.getId()) {
                TreatyManager.getInstance().showTreaty(mActivity, TreatyType.DATA_SHARING);
            } else if (userLogoutLayout != null && v.getId() == userLogoutLayout.getId()) {
                UiManager.getInstance().showUi(mActivity, UiOperationCode.UserLogout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
