/*
 * Before a red-packet withdrawal, this dialog shows the logged-in account's real name and ID card
 * number and offers confirm, edit and a lookup tip. Confirm stores true under
 * isExchangeConfirmRealName in the Base5aw preferences and closes. Edit opens FloatWeb with
 * service trueName and closes. The tip text closes this dialog and opens CheckWechatRealName.
 * Every route closes through UiManager with the ConfirmRealNameInfo code, and the title bar close
 * icon closes the dialog without saving anything.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * 红包 - 提现前 , 进行实名信息确认
 * 实名信息 : 登录账号的实名信息
 */
public class ConfirmRealNameInfoDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;

    private AppCompatTextView nameTv , idCardTv , tipTv;
    private AppCompatButton confirmBtn , editBtn;

    public ConfirmRealNameInfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_confirm_real_name_info");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")) , this);
            nameTv = rootView.findViewById(loadId("faw_name_tv"));
            idCardTv = rootView.findViewById(loadId("faw_id_card_tv"));
            confirmBtn = rootView.findViewById(loadId("faw_confirm_btn"));
            editBtn = rootView.findViewById(loadId("faw_edit_btn"));
            tipTv = rootView.findViewById(loadId("faw_tip_tv"));
            confirmBtn.setOnClickListener(this);
            editBtn.setOnClickListener(this);
            // The tip text is registered as a clickable view, which is what lets onClick route it
            // to the lookup dialog.
            tipTv.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("红包提现信息确认");
            // With no logged-in account this throws, and the catch leaves the name and ID views as
            // the layout defines them.
            UserAccount userAccount = ChannelManager.getInstance().getCurrentLoginAccount();
            nameTv.setText(userAccount.getRealName());
            idCardTv.setText(userAccount.getIdCard());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (mTitleBar.closeImg != null) {
                if (v.getId() == mTitleBar.closeImg.getId()) {
                    // 关闭点击事件
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ConfirmRealNameInfo);
                    return;
                }
            }
            if (confirmBtn != null) {
                if (v.getId() == confirmBtn.getId()) {
                    // 缓存用户实名信息正确
                    SharedPreferencesUtils.saveCacheData(mActivity , "Base5aw" , "isExchangeConfirmRealName" , true);
                    // 关闭当前实名信息确认弹窗
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ConfirmRealNameInfo);
                    return;
                }
            }
            if (editBtn != null) {
                if (v.getId() == editBtn.getId()) {
                    // 打开 实名信息页面 , 关闭当前实名信息确认弹窗
                    JSONObject extendsData = new JSONObject();
                    // The service key tells the FloatWeb UI which page to open, here trueName.
                    extendsData.put("service", "trueName");
                    // The web page is shown before this dialog is dismissed, whereas the tip path
                    // below dismisses first and then shows.
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.FloatWeb,
                            new UiExtension(extendsData));
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ConfirmRealNameInfo);
                    return;
                }
            }
            if (tipTv != null) {
                if (v.getId() == tipTv.getId()) {
                    // 关闭当前实名信息确认弹窗 , 显示 微信查询实名 弹窗
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.ConfirmRealNameInfo);
                    UiManager.getInstance().showUi(mActivity, UiOperationCode.CheckWechatRealName);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
