/*
 * Finds layout and view IDs by resource name by forwarding to ResourceHelper. getId gives a view
 * ID, not a general resource ID.
 */
package com.fenvatro.sdk.inner.utils;

import android.content.Context;

import com.cyvatix.extension.common.utils.ResourceHelper;

public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return ResourceHelper.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return ResourceHelper.getViewId(context, name);
    }
}
