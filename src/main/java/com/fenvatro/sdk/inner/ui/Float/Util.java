/*
 * Holds one activity in a package-visible static field that each setContext call replaces.
 */
package com.fenvatro.sdk.inner.ui.Float;

import android.app.Activity;

/**
 * The game screen the float balls belong to.
 */
public class Util {

    static Activity activity;

    public static void setContext(Activity context) {
        activity = context;
    }
}
