/*
 * Shared base for the authorization dialogs. It keeps the operation listener that subclasses call
 * to move between screens, plus a grey body colour and a highlight colour for their styled text.
 * The highlight is looked up from a theme resource after the parent init runs; if that lookup
 * throws, it stays 0, which is fully transparent.
 */
package com.cyvatix.extension.author.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.cyvatix.extension.author.interfaces.IOperationListener;
import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.ui.base.BaseDialog;
import com.cyvatix.extension.common.utils.ResourceHelper;

public abstract class PreAuthorBaseDialog extends BaseDialog implements View.OnClickListener {

    //默认文本颜色（灰色）
    protected int defaultLineColor = Color.parseColor("#a1a1a1");
    //高亮文本颜色
    protected int highLineColor;

    protected IOperationListener mListener;

    public PreAuthorBaseDialog(Activity activity, DialogType dialogType, IOperationListener listener) {
        super(activity, dialogType);
        this.mListener = listener;
    }

    @Override
    protected void init() {
        super.init();

        try {
            //设置高亮字体颜色
            highLineColor = ResourceHelper.getColor(mActivity,"theme_high_light");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
