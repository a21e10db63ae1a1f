/*
 * Prompt that leads to the real name form. Its button packs isClose, requestType and payParam into
 * a JSONObject, opens the realName UI with it through UiExtension, and then dismisses this tip.
 * The values are passed through unchanged; this dialog only forwards them.
 */
package com.fenvatro.sdk.ui.realname;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.google.gson.Gson;
import com.cyvatix.extension.common.ui.base.BaseDialog;

import org.json.JSONObject;

public class RealNameTipDialog extends BaseDialog {

    private TitleBar mTitleBar;
    private AppCompatButton realNameBtn;

    private boolean isClose;

    private int requestType = 0;
    private final FawPayParam payParam;


    public RealNameTipDialog(Activity activity, boolean isClose, int requestType, FawPayParam fawParam) {
        super(activity);
        this.isClose = isClose;
        this.requestType = requestType;
        this.payParam = fawParam;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_real_name_tip");
    }

    @Override
    protected void initView() {
        try {
            this.mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            this.realNameBtn = this.rootView.findViewById(loadId("faw_real_name_btn"));
            this.realNameBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        try {
            if (this.realNameBtn != null && v.getId() == this.realNameBtn.getId()) {
                // payParam is stored as a Gson JSON string inside this object, not as a nested
                // object, so whoever reads "payParam" has to parse that string again.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isClose", isClose);
                jsonObject.put("requestType", requestType);
                jsonObject.put("payParam", new Gson().toJson(payParam));
                // The form is requested before the tip is dismissed, so realName is opened first
                // and only then is realNameTip closed.
                UiManager.getInstance().showUi(mActivity, UiOperationCode.realName, new UiExtension(jsonObject));

                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.realNameTip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
