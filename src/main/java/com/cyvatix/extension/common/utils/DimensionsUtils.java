/*
 * Screen and system-bar sizes in pixels, plus a dp-to-pixel conversion.
 */
package com.cyvatix.extension.common.utils;

import android.content.Context;
import android.content.res.Resources;

public class DimensionsUtils {

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int dp2px(int dp) {
        // Uses the system display density, not a context's, and adds 0.5 before truncating so that
        // it rounds: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int getSystemDimension(Context context, String name) {
        // Looks the dimension up in the platform package; getIdentifier returns 0 for an unknown
        // name, and the height is then 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
