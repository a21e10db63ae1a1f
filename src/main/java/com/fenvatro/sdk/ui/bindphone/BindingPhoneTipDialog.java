/*
 * Prompt that suggests binding a phone and offers three choices: open the binding dialog, skip it
 * this time, or skip it permanently for the current account. The two skip paths dismiss the prompt
 * and continue into ChannelManager's real-name step with argument 1. The bind path instead opens
 * the binding dialog with an isLogin flag of true in its extension and does not call that step
 * itself.
 */
package com.fenvatro.sdk.ui.bindphone;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

public class BindingPhoneTipDialog extends BaseDialog {

    private TitleBar mTitleBar;

    private AppCompatButton bindingPhoneBtn, ignoreBtn, noPromptBtn;

    public BindingPhoneTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_binding_phone_tip");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            bindingPhoneBtn = rootView.findViewById(loadId("faw_binding_phone_btn"));
            ignoreBtn = rootView.findViewById(loadId("faw_ignore_btn"));
            noPromptBtn = rootView.findViewById(loadId("faw_no_prompt_btn"));

            bindingPhoneBtn.setOnClickListener(this);
            ignoreBtn.setOnClickListener(this);
            noPromptBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        try {
            if (bindingPhoneBtn != null && view.getId() == bindingPhoneBtn.getId()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isLogin", true);
                // The binding dialog is shown before this prompt is dismissed; its extension
                // carries isLogin as true.
                UiManager.getInstance().showUi(mActivity, UiOperationCode.BindingPhone, new UiExtension(jsonObject));
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.BindingPhoneTip);
            } else if (ignoreBtn != null && view.getId() == ignoreBtn.getId()) {
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.BindingPhoneTip);
                // Skipping runs the same real-name step as the no-prompt button but saves nothing.
                ChannelManager.getInstance().realNameOperation(1);
            } else if (noPromptBtn != null && view.getId() == noPromptBtn.getId()) {
                // The flag is stored per account: for user name player01 the key becomes
                // isAlwaysIgnoreBindingPhoneTip-player01, so each account keeps its own flag.
                String cacheKey = "isAlwaysIgnoreBindingPhoneTip-" + ChannelManager.getInstance().getCurrentLoginAccount().getUserName();
                Logger.log("Phone Binding Cache Key : " + cacheKey);
                // The value true is written with the store name Base5aw; any code that reads this
                // choice must use the same store name and key.
                SharedPreferencesUtils.saveCacheData(mActivity, "Base5aw", cacheKey, true);
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.BindingPhoneTip);
                ChannelManager.getInstance().realNameOperation(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
