/*
 * Builds the agreement line shown next to a checkbox and reports whether the user ticked it. The
 * constructor finds the checkbox and its text view by resource name and calls initTreaty at once.
 * initTreaty unchecks the box and fills the text from a template split on '#', inserting two
 * tappable links. Tapping a link asks TreatyManager to show the matching document for the
 * activity. isAgreeUserTreaty is how callers read the checkbox.
 */
package com.fenvatro.sdk.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvatix.extension.common.utils.ResourceHelper;
import com.cyvatix.extension.treaty.manager.TreatyManager;
import com.cyvatix.extension.treaty.models.TreatyType;

public class UserTreaty {

    private Activity mActivity;

    private AppCompatCheckBox treatyCheckBox;

    private AppCompatTextView treatyCheckTv;
    public UserTreaty(Activity activity, View mainView){
        try {
            mActivity = activity;
            treatyCheckBox = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_treaty_checkbox"));
            treatyCheckTv = mainView.findViewById(ResourceHelper.getViewId(mActivity, "faw_treaty_tv"));

            initTreaty();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * A missing view or a malformed template throws at the step that uses it. The shared catch
     * then leaves the text view without this text.
     */
    private void initTreaty(){
        try {
            treatyCheckBox.setChecked(false);
            final int treatyColor = ResourceHelper.getColor(mActivity, "theme_high_light");
            // Example: the template "A#B" splits into ["A","B"], so the line reads A, the user
            // treaty link, B, then the privacy link. A template with no '#', or with only a
            // trailing one, gives a single element because split drops trailing empty parts;
            // templateParts[1] then throws. Parts after the second are ignored.
            String[] templateParts = ResourceHelper.getString(mActivity, "faw_treaty_content_template").split("#");
            SpannableString userTreaty = new SpannableString(ResourceHelper.getString(mActivity, "faw_text_user_treaty"));
            SpannableString userPrivacy = new SpannableString(ResourceHelper.getString(mActivity, "faw_text_user_privacy"));



            // The span covers the whole link text. updateDrawState removes the default underline
            // and applies the theme highlight color, so the link appears as colored text.
            userTreaty.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(treatyColor);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_TREATY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, userTreaty.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);





            // Uses the same styling as the user treaty span, but opens the privacy document.
            userPrivacy.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(treatyColor);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        TreatyManager.getInstance().showTreaty(mActivity, TreatyType.USER_PRIVACY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, userPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            SpannableStringBuilder treatyText = new SpannableStringBuilder();
            treatyText.append(templateParts[0]).append(userTreaty).append(templateParts[1]).append(userPrivacy);

            // Without LinkMovementMethod the ClickableSpans are drawn, but taps never reach
            // onClick. The transparent highlight stops a tapped link from flashing a background
            // color.
            treatyCheckTv.setMovementMethod(LinkMovementMethod.getInstance());
            treatyCheckTv.setHighlightColor(Color.TRANSPARENT);
            treatyCheckTv.setText(treatyText);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns false when the checkbox was not found or reading it fails, so a missing view counts
     * as not agreed.
     */
    public boolean isAgreeUserTreaty(){
        try {
            if(treatyCheckBox != null) {
                return treatyCheckBox.isChecked();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
