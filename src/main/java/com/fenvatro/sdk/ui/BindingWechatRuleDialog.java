/*
 * Shows the WeChat binding steps passed in by the caller and fetches the binding code for the
 * current account. The constructor stores the rule text and wechatPublicAccount before initData
 * reads them. initData turns an eight-character tip phrase inside the rule text into a red, bold,
 * clickable span that copies wechatPublicAccount and opens WeChat. The code view stays invisible
 * until the request succeeds. The copy button copies the code text, tries to open WeChat and then
 * closes the dialog, and the title bar close icon just closes it.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.widget.titlebar.RedBagDialogTitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.AppUtils;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;

import org.json.JSONObject;

/**
 * 微信绑定步骤弹窗 , 展示绑定规则及绑定码
 */
public class BindingWechatRuleDialog extends BaseDialog {

    private RedBagDialogTitleBar mTitleBar;

    private AppCompatTextView ruleTv;
    AppCompatTextView codeTv;
    private AppCompatButton copyBtn;

    private String bindingWeChatRule , wechatPublicAccount;

    public BindingWechatRuleDialog(Activity activity , String bindingWeChatRule , String wechatPublicAccount) {
        super(activity);
        this.bindingWeChatRule = bindingWeChatRule;
        this.wechatPublicAccount = wechatPublicAccount;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_binding_wechat_rule");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new RedBagDialogTitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")) , this);
            ruleTv = rootView.findViewById(loadId("faw_rule_tv"));
            codeTv = rootView.findViewById(loadId("faw_code_tv"));
            copyBtn = rootView.findViewById(loadId("faw_copy_btn"));
            copyBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            mTitleBar.setTitle("微信绑定步骤");

            // The three spans cover clickTipPos to clickTipPos + 8, the length of the tip phrase.
            // If the phrase is absent, indexOf returns -1 and setSpan throws. The outer catch
            // absorbs it, so neither the rule text nor the code request happens.
            int clickTipPos = bindingWeChatRule.indexOf("点击可复制并跳转");
            SpannableString spannableString = new SpannableString(bindingWeChatRule);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CommonFunctionUtils.copyText(mActivity , wechatPublicAccount);
                    showToast("复制成功");
                    // 跳转到微信App
                    try {
                        // Any exception from the jump is reported as WeChat not being installed;
                        // the copy has already happened by then.
                        AppUtils.jumpToWeChat(mActivity);
                    } catch (Exception e) {
                        showToast("请先安装微信应用");
                    }
                }}, clickTipPos, clickTipPos + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(loadColor("red"))),
                    clickTipPos, clickTipPos + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), clickTipPos,
                    clickTipPos + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ruleTv.setText(spannableString);
            // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
            ruleTv.setMovementMethod(LinkMovementMethod.getInstance());

            // INVISIBLE hides the code but keeps its space in the layout, and it becomes visible
            // only after the code arrives.
            codeTv.setVisibility(View.INVISIBLE);
            // This needs a logged-in account; if there is none, the call throws, the outer catch
            // absorbs it, and the code stays hidden.
            ApiManager.getInstance().getWeChatBindCode(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), new IApiCallback() {
                @Override
                public void onSuccess(String result) {
                    mActivity.runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws if the response has no code field; the catch leaves
                            // the code view hidden.
                            String code = jsonObject.getString("code");
                            Logger.log("Code : " + code);
                            codeTv.setText(code);
                            codeTv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    mActivity.runOnUiThread(() -> showToast(msg));
                }
            });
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
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.WechatBindingRule);
                    return;
                }
            }
            if (copyBtn != null) {
                if (v.getId() == copyBtn.getId()) {
                    // 复制绑定码并跳转到微信 , 关闭当前弹窗
                    CommonFunctionUtils.copyText(mActivity , codeTv.getText().toString());
                    showToast("复制成功");
                    try {
                        AppUtils.jumpToWeChat(mActivity);
                    } catch (Exception e) {
                        showToast("请先安装微信应用");
                    }
                    // The dialog closes whether or not WeChat could be opened.
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.WechatBindingRule);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
