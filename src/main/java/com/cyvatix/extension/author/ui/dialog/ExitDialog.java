/*
 * Confirms that the player wants to leave without accepting the agreements. initView finds the
 * text view and the two buttons and routes their clicks to onClick, and initData fills the text
 * with styled, tappable agreement titles built by initContent. The exit button closes the dialog
 * and ends the process. The other button hands control back to the listener to show the
 * pre-authorization dialog again, and tapping a title asks the listener to open the matching web
 * page.
 */
package com.cyvatix.extension.author.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.extension.author.interfaces.IOperationListener;
import com.cyvatix.extension.author.manager.PreAuthorConfigs;
import com.cyvatix.extension.author.ui.base.PreAuthorBaseDialog;
import com.cyvatix.extension.author.utils.Logger;
import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.utils.ResourceHelper;

/**
 * 退出弹窗
 */
public class ExitDialog extends PreAuthorBaseDialog {

    private TextView contentTv;
    private Button exitBtn;
    private Button considerBtn;


    public ExitDialog(Activity activity, IOperationListener listener) {
        super(activity, DialogType.Normal, listener);
    }

    @Override
    protected int initLayoutId() {
        return ResourceHelper.getLayoutId(mActivity,"author_dialog_exit");
    }

    @Override
    protected void initView() {
        try {
            // Views are resolved by resource name at runtime and a failure is only logged, so
            // fields may stay null; onClick checks for null before comparing.
            contentTv = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_content_tv"));
            exitBtn = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_exit_btn"));
            considerBtn = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_consider_btn"));

            exitBtn.setOnClickListener(this);
            considerBtn.setOnClickListener(this);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected void initData() {
        try {
            contentTv.setText(initContent(PreAuthorConfigs.getSdkName(mActivity)));
            contentTv.setLineSpacing(0.0f,1.5f);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
            // hides the tint drawn over a tapped span.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onClick(View view) {
        if(exitBtn != null && view == exitBtn){
            dismiss();
            // The dialog is dismissed first, then System.exit(0) ends the process with status 0
            // without notifying the listener.
            System.exit(0);
        }else if(considerBtn != null && view == considerBtn){
            // This branch does not dismiss the exit dialog itself; any closing is left to the
            // listener.
            mListener.showPreAuthorization();
        }
    }

    /**
     * 初始化文字内容
     */
    private SpannableStringBuilder initContent(String sdkName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            // Each segment records the builder length, appends, then spans from that offset to the
            // new length, so a span covers exactly the text just added. For example, the opening
            // sentence is 32 characters and spans 0 to 32, and with a three-character sdkName the
            // first title then spans 32 to 43.
            int startNum = spannableStringBuilder.length();
            spannableStringBuilder.append("　　亲爱的玩家，为了更好地为您提供游戏服务。您需要详细阅读并同意");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(defaultLineColor), startNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("《").append(sdkName).append("平台用户协议》");
            // updateDrawState only sets the colour and skips the super call, so the title is drawn
            // in highLineColor without the default link underline.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mListener.showWeb("xieyiPlat");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(highLineColor);
                }
            }, itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("和");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(defaultLineColor), itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("《").append(sdkName).append("平台隐私协议》");
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mListener.showWeb("privacy");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(highLineColor);
                }
            }, itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("协议内同时还包括");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(defaultLineColor), itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("《").append(sdkName).append("平台虚拟货币/道具的使用细则》");
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mListener.showWeb("virtual");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(highLineColor);
                }
            }, itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("，才可以进入游戏~");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(defaultLineColor), itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        }catch (Exception e){
            Logger.error(e);
        }
        // If an exception occurs, the partly built text is returned, so only the segments appended
        // before the failure are shown.
        return spannableStringBuilder;
    }
}
