/*
 * Web view dialog that shows one treaty page, chosen by TreatyType, through the hooks of
 * BaseWebViewDialog. initWidget sets up the title bar views and hides the back button. initData
 * builds the URL from a Constants template, the SDK name and company from TreatyConfigs and, for
 * UNION_TREATY, the appId, and then loads that URL. The close button and onPageExit both dismiss
 * the dialog.
 */
package com.cyvatix.extension.treaty.ui;

import android.app.Activity;
import android.view.View;

import com.cyvatix.extension.common.ui.base.BaseWebViewDialog;
import com.cyvatix.extension.treaty.manager.TreatyConfigs;
import com.cyvatix.extension.treaty.models.Constants;
import com.cyvatix.extension.treaty.models.TreatyType;
import com.cyvatix.extension.treaty.utils.Logger;

public class TreatyDialog extends BaseWebViewDialog {

    /**
     * Null when the two-argument constructor is used; String.format then writes "null" for %4$s in
     * UNION_TREATY.
     */
    private String appId;
    private TreatyType type;

    public TreatyDialog(Activity activity, TreatyType treatyType) {
        super(activity);
        type = treatyType;
    }

    public TreatyDialog(Activity activity, String appId, TreatyType treatyType) {
        super(activity);
        this.appId = appId;
        type = treatyType;
    }

    private static class TreatyJSBridge extends BaseWebViewDialog.BaseJSBridge {
        public TreatyJSBridge(String objectName) {
            super(objectName);
        }
    }

    @Override
    protected BaseWebViewDialog.BaseJSBridge getJSBridge() {
        return new TreatyJSBridge("treaty_bridge");
    }

    @Override
    protected int getTitleBarLayoutId() {
        // Looks the title bar layout up by its name rather than through the R constant.
        return loadLayout("treaty_title_bar");
    }

    @Override
    protected void onPageStarted() {
    }

    @Override
    protected void onPageFinished() {
    }

    @Override
    protected void onPageExit() {
        dismiss();
    }

    @Override
    protected void initWidget() {
        initBackButton();
        initTitleTextView();
        initCloseButton();
        // INVISIBLE hides the back button but keeps its space in the title bar.
        mBackImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            // Keeps "blank" if no case matches; a null type instead throws in the switch, is
            // caught below, and no URL is loaded.
            String url = "blank";
            String sdkName = TreatyConfigs.getSdkName(mActivity);
            String company = TreatyConfigs.getCompany(mActivity);
            switch (type) {
                case UNION_TREATY:
                    // showBack is always "0". For example, sdkName "Game", company "" and appId
                    // "123" give ...short_name=Game&company=&appid=123&type=xieyiPlat.
                    url = String.format(Constants.UNION_TREATY_URL, "0", sdkName, company, appId);
                    break;
                case USER_TREATY:
                    url = String.format(Constants.USER_TREATY_URL, "0", sdkName, company);
                    break;
                case USER_PRIVACY:
                    url = String.format(Constants.USER_PRIVACY_URL, "0", sdkName, company);
                    break;
                case DATA_SHARING:
                    url = String.format(Constants.DATA_SHARING_URL, "0", sdkName, company);
                    break;
                case USER_INFO_MANIFEST:
                    url = String.format(Constants.USER_INFO_MANIFEST_URL, "0", sdkName, company);
                    break;
            }
            Logger.log("Url : " + url);
            loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first, and only the close view leads to exit and dismissal.
        if (v == mCloseImageView) {
            onPageExit();
        }
    }

    @Override
    protected int getTitleBarPosition() {
        return 1;
    }

}
