/*
 * Presents the first-run consent text before permissions are requested. initView wires the two
 * buttons, and initData sets the styled agreement text from initContent. After layout, it shrinks
 * the text view to the width of its first line and centres it in its parent. Declining hands
 * control to the listener's exit flow. Agreeing records in shared preferences that this dialog was
 * shown and then asks the listener to request permissions, and tapping a highlighted title asks
 * the listener to open the matching agreement page.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.extension.author.interfaces.IOperationListener;
import com.cyvatix.extension.author.manager.PreAuthorConfigs;
import com.cyvatix.extension.author.models.CacheKey;
import com.cyvatix.extension.author.ui.base.PreAuthorBaseDialog;
import com.cyvatix.extension.author.utils.Logger;
import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.utils.ResourceHelper;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

/**
 * 预授权弹窗
 */
public class PreAuthorizationDialog extends PreAuthorBaseDialog {

    private TextView contentTv;
    private Button disagreeBtn;
    private Button agreeBtn;

    public PreAuthorizationDialog(Activity activity, IOperationListener listener) {
        super(activity, DialogType.PreAuthorization, listener);

    }

    @Override
    protected int initLayoutId() {
        return ResourceHelper.getLayoutId(mActivity,"author_dialog_pre_authorization");
    }

    @Override
    protected void initView() {
        try {
            // A failed lookup is only logged, so onClick checks each button for null before
            // comparing it with the clicked view.
            contentTv = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_content_tv"));
            disagreeBtn = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_disagree_btn"));
            agreeBtn = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_agree_btn"));

            disagreeBtn.setOnClickListener(this);
            agreeBtn.setOnClickListener(this);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected void initData() {
        try {
            contentTv.setText(initContent(PreAuthorConfigs.getSdkName(mActivity)));
            // A multiplier of 1.0 keeps normal line height, tighter than the 1.5 used by the exit
            // dialog.
            contentTv.setLineSpacing(0.0f,1.0f);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

            contentTv.setMovementMethod(LinkMovementMethod.getInstance());//设置可滑动
            // The transparent highlight hides the tint the framework draws over a tapped link
            // span.
            contentTv.setHighlightColor(Color.TRANSPARENT);

            //文字居中
            contentTv.post(() -> {
                // This runs inside contentTv.post, deferred to a later main-thread message so that
                // layout has had a chance to build getLayout. getLineEnd(0) is the offset just
                // past the first visual line, for example 20 when that line holds 20 characters,
                // and the substring is taken from 0 to that offset.
                int lineEnd = contentTv.getLayout().getLineEnd(0);
                String firstLine = contentTv.getText().subSequence(0, lineEnd).toString();
                // measureText uses the base paint and ignores spans. The width is rounded up, so
                // 301.7 px becomes 302, and the view's padding is added.
                int width = (int) Math.ceil(contentTv.getPaint().measureText(firstLine)) + contentTv.getTotalPaddingLeft() + contentTv.getTotalPaddingRight();
                ViewGroup.LayoutParams layoutParams = contentTv.getLayoutParams();
                // The view becomes exactly as wide as its first line, so later lines wrap inside
                // that same width and the whole block is centred as one piece.
                layoutParams.width = width;
                // Only the setting that matches the parent's layout type is applied. Under any
                // other parent, the view takes the new width but is not centred.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
                }
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
                }
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                // Setting the params back requests a new layout; editing the object alone would
                // not re-measure the view with the new width and gravity.
                contentTv.setLayoutParams(layoutParams);
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onClick(View view) {
        if(disagreeBtn != null && view == disagreeBtn){
            // Declining does not dismiss this dialog here; what appears next is decided by the
            // listener's showExit.
            mListener.showExit();
        }else if(agreeBtn != null && view == agreeBtn){
            //设置首次授权弹窗已展示
            SharedPreferencesUtils.saveCacheData(mActivity, "ExtensionPreAuthor", CacheKey.hasShowPreAuthorization,true);

            // The flag is saved under hasShowPreAuthorization in the ExtensionPreAuthor store
            // before the listener starts the permission request.
            mListener.requestPermission();
        }
    }

    /**
     * 初始化文字内容
     */
    private SpannableStringBuilder initContent(String sdkName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            // This uses the same segment scheme as the exit dialog: record the length, append,
            // then span to the new length. Because the opening sentence embeds sdkName, every
            // later offset shifts with the length of the name.
            int startNum = spannableStringBuilder.length();
            spannableStringBuilder.append("1.为保障用户的权益，请您在注册登录以及使用").append(sdkName).append("所提供的各种产品和服务前，仔细阅读并同意");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(defaultLineColor), startNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("《").append(sdkName).append("平台用户协议》");
            // The title is coloured with highLineColor and, without a super call, is not
            // underlined. The key passed to showWeb names which agreement the listener opens.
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
            // The trailing newline starts the numbered second point on its own line.
            spannableStringBuilder.append("以便了解我们收集、使用、储存等信息的情况，以及对相关信息的保护措施。\n");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(defaultLineColor), itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            itemStartNum = spannableStringBuilder.length();
            spannableStringBuilder.append("2.为确保您的游戏体验，我们可能会收集、使用必要的信息：");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(defaultLineColor), itemStartNum, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }catch (Exception e){
            Logger.error(e);
        }
        // If an exception occurs, the text built so far is returned as it stands.
        return spannableStringBuilder;
    }
}
