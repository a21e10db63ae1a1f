/*
 * Adds nothing to LevelRedBagAdapter: rows, state labels and recycling behave exactly as they do
 * there.
 */
package com.fenvatro.sdk.inner.ui.adapter;

import android.app.Activity;

import com.fenvatro.sdk.inner.bean.RedBagListBean;

import java.util.List;

/** Rows of the older red-bag screen's lightning packets. */
public class LtRedBagAdapter extends LevelRedBagAdapter {

    public LtRedBagAdapter(Activity activity, List<RedBagListBean> dataList) {
        super(activity, dataList);
    }
}
