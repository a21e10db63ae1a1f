/*
 * Keeps a preferences file name and reads string values from that file in private mode, opening it
 * again on every read.
 */
package com.fenvatro.sdk.inner.utils;

import android.content.Context;

/**
 * Values of one SharedPreferences file.
 */
public class SPUtil {

    private final Context context;
    private final String name;

    public SPUtil(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getString(String key, String defaultValue) {
        // defaultValue is returned when the key is absent.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
