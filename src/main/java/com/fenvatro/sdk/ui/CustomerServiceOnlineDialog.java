/*
 * A web-view dialog for online customer service. Without a logged-in account it loads a fixed
 * default link. With an account it posts user, device, signature and optional role fields to a
 * redirect endpoint with type services2. Page start and finish show and hide a shared loading
 * dialog. The close button and page exit both dismiss the dialog through UiManager with the
 * CustomerServiceOnline code, and the back button is hidden.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.FawUserExtraData;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.cyvatix.extension.common.ui.base.BaseWebViewDialog;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;
import com.cyvatix.extension.common.utils.DeviceUtils;

public class CustomerServiceOnlineDialog extends BaseWebViewDialog {

    public CustomerServiceOnlineDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected BaseWebViewDialog.BaseJSBridge getJSBridge() {
        // The bridge only passes its tag to BaseJSBridge and adds no methods of its own.
        return new CustomerServiceOnlineDialog.CustomerServiceOnlineBridge("qiqu_float");
    }

    @Override
    protected int getTitleBarLayoutId() {
        return loadLayout("faw_dialog_customer_service_online");
    }

    @Override
    protected void onPageStarted() {
        // This loading dialog is cleared only in onPageFinished.
        UiManager.getInstance().showLoadingDialog(mActivity , "正在加载...");
    }

    @Override
    protected void onPageFinished() {
        UiManager.getInstance().dismissLoadingDialog();
    }

    @Override
    protected void onPageExit() {
        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.CustomerServiceOnline);
    }

    @Override
    protected void initWidget() {
        initBackButton();
        initTitleTextView();
        initCloseButton();
        mBackImageView.setVisibility(View.INVISIBLE);
        // 未登录时加载客服默认链接
        if (ChannelManager.getInstance().getCurrentLoginAccount() == null) {
            loadUrl("https://customer-service.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&shuntId=0");
        } else {
            loadPage("services2");
        }
    }

    private void loadPage(String type) {
        UserAccount faWUserAccount = ChannelManager.getInstance().getCurrentLoginAccount();
        // The null guards give empty strings, although initWidget only calls loadPage when an
        // account exists.
        String username = faWUserAccount == null ? "" : faWUserAccount.getUserName();
        String sid = faWUserAccount == null ? "" : faWUserAccount.getSid();
        // Every field starts with '&', so baseData and roleData join into one form body. The sign
        // is computed from type, username and sid.
        String baseData = String.format("&username=%s&sid=%s&appid=%s&deviceId=%s&sign=%s",
                username , sid , ChannelManager.getInstance().getConfigInfo().getAppId() ,
                DeviceUtils.getDeviceId(mActivity) ,
                CommonFunctionUtils.getSignFloat(type , username , sid));
        FawUserExtraData faWUserExtraData = ChannelManager.getInstance().getCurrentUserExtraData();
        String roleData;
        // Role fields are added only when extra user data exists; otherwise roleData is empty and
        // only baseData is posted.
        if (faWUserExtraData != null) {
            roleData = String.format("&serverId=%s&roleId=%s&roleName=%s&roleVip=%s&roleLevel=%s&uid=%s",
                    faWUserExtraData.getServerId() , faWUserExtraData.getRoleId() , faWUserExtraData.getRoleName() ,
                    faWUserExtraData.getRechargeLevel() , faWUserExtraData.getRoleLevel(),
                    ChannelManager.getInstance().getCurrentLoginAccount().getUid());
        } else {
            roleData = "";
        }
        String allData = baseData + roleData;
        // The type goes into the query string while the user and role fields go into the posted
        // body.
        postRequest(String.format("https://sdk.example/sdk_turn_url.php?type=%s", type), allData);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; a click on the close icon then also runs
        // onPageExit to dismiss the dialog.
        super.onClick(v);
        if (v == mCloseImageView) {
            onPageExit();
        }
    }

    @Override
    protected int getTitleBarPosition() {
        return 1;
    }

    private static class CustomerServiceOnlineBridge extends BaseJSBridge {

        public CustomerServiceOnlineBridge(String tag) {
            super(tag);
        }
    }
}
