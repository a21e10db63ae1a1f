/*
 * Reads the app's meta-data bundle from PackageManager and returns single entries as strings.
 */
package com.cyvatix.extension.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data. Values come back as text: the manifest turns "true"
 * into a Boolean and numbers into an Integer.
 */
public class MetaDataUtils {

    public static Bundle getAllMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // A lookup failure and an app with no meta-data both give a new empty Bundle, so callers
        // never get null.
        return new Bundle();
    }

    /** Returns null when the key is absent. */
    public static String getMetaData(Context context, String key) {
        Object value = getAllMetaData(context).get(key);
        // String.valueOf turns an Integer 100 into "100" and a Boolean true into "true".
        return value == null ? null : String.valueOf(value);
    }

    public static String getMetaData(Context context, String key, String defaultValue) {
        String value = getMetaData(context, key);
        // The default applies only to an absent key, not to an empty value.
        return value == null ? defaultValue : value;
    }
}
