/*
 * Lists other ways to recover a password: a messaging account, a website, a hotline and an online
 * customer-service entry. The account and hotline come from the channel config, with built-in
 * defaults when those values are empty. Clicks copy the account, open the website with an
 * ACTION_VIEW intent, pass the number to AppUtils.jumpToTelephonePage, or show the online-service
 * screen. Back returns to the forget-password dialog.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.SdkConfigInfo;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.AppUtils;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;

public class OtherWayFindPasswordDialog extends BaseDialog {

    private TitleBar mTitleBar;
    /**
     * onClick reads these views' displayed text, so whatever initData sets is what gets copied,
     * opened or dialled.
     */
    private AppCompatTextView wechatServiceTv, websiteTv, hotLineTv, connectOnlineCustomerService;

    public OtherWayFindPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_other_way_find_password");
    }

    @Override
    protected void initView() {
        try {
            // Passing this dialog as the listener makes clicks on the title bar's back layout
            // arrive in onClick.
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);

            wechatServiceTv = rootView.findViewById(loadId("faw_wechat_service_tv"));
            websiteTv = rootView.findViewById(loadId("faw_website_tv"));
            hotLineTv = rootView.findViewById(loadId("faw_hot_line_tv"));
            connectOnlineCustomerService = rootView.findViewById(loadId("faw_connect_online_customer_service_tv"));

            wechatServiceTv.setOnClickListener(this);
            websiteTv.setOnClickListener(this);
            hotLineTv.setOnClickListener(this);
            connectOnlineCustomerService.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.showBackLayout();

            SdkConfigInfo configInfo = ChannelManager.getInstance().getConfigInfo();
            // An empty or null config value falls back to fixed text.
            if (TextUtils.isEmpty(configInfo.getCustomerServiceWeChatAccount())) {
                wechatServiceTv.setText("示例手游平台");
            } else {
                wechatServiceTv.setText(configInfo.getCustomerServiceWeChatAccount());
            }
            // The website is always fixed text and never comes from the config.
            websiteTv.setText("www.gameportal.example");
            if (TextUtils.isEmpty(configInfo.getCustomerServicePhoneNumber())) {
                hotLineTv.setText("+86-10000000000");
            } else {
                hotLineTv.setText(configInfo.getCustomerServicePhoneNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Back returns to the forget-password dialog, the same dialog that links here.
            if (mTitleBar.backLayout != null && view.getId() == mTitleBar.backLayout.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.OtherWayFindPassword);
                UiManager.getInstance().showUi(mActivity, UiOperationCode.ForgetPassword);
            } else if (wechatServiceTv != null && view.getId() == wechatServiceTv.getId()) {
                // Copies the displayed text, which can be the fallback value.
                String wechatAccount = wechatServiceTv.getText().toString();
                CommonFunctionUtils.copyText(mActivity, wechatAccount);

                showToast("复制成功");
            } else if (websiteTv != null && view.getId() == websiteTv.getId()) {
                String website = websiteTv.getText().toString();
                if (!website.startsWith("http://")) {
                    website = "http://" + website;
                }
                Uri uri = Uri.parse(website);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } else if (hotLineTv != null && view.getId() == hotLineTv.getId()) {
                // The local variable shadows the field, so this.hotLineTv is needed to reach the
                // view.
                String hotLineTv = this.hotLineTv.getText().toString();
                AppUtils.jumpToTelephonePage(mActivity, hotLineTv);
            } else if (connectOnlineCustomerService != null && view.getId() == connectOnlineCustomerService.getId()) {
                // Shows the online-service screen without dismissing this dialog, unlike the back
                // navigation.
                UiManager.getInstance().showUi(mActivity, UiOperationCode.CustomerServiceOnline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
