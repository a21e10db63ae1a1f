/*
 * A text view that init fills with the agreement title and highlight colour, both looked up by
 * resource name on each call.
 */
package com.fenvatro.sdk.inner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvatix.extension.common.utils.ResourceHelper;

/**
 * The user agreement's title on the register screen (its click opens the agreement).
 */
public class AgreementText extends AppCompatTextView {

    /**
     * Only the attribute-set constructor exists, so the view is created from layout XML, not from
     * a bare Context.
     */
    public AgreementText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the agreement title; type "1" is the user agreement. */
    public void init(Context context, String type) {
        setText(ResourceHelper.getString(context, "faw_text_user_treaty"));
        setTextColor(ResourceHelper.getColor(context, "theme_high_light"));
    }
}
