/*
 * Reports the label and value of the first ROM property in the table that is set, and otherwise
 * the Android release.
 */
package com.cyvatix.extension.common.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * The ROM's name and version, read from the system properties that each ROM sets.
 */
public class OSUtils {

    /**
     * Order matters: the first entry whose property is not empty wins.
     */
    private static final String[][] ROM_PROPERTIES = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"ColorOS", "ro.build.version.opporom"},
            {"Funtouch", "ro.vivo.os.version"},
            {"Flyme", "ro.flyme.version.id"},
    };

    public static String getVersion() {
        for (String[] rom : ROM_PROPERTIES) {
            String value = getSystemProperty(rom[1]);
            if (!TextUtils.isEmpty(value)) {
                // For example, a value 12 under an entry gives that entry's label, a space, and
                // 12.
                return rom[0] + " " + value;
            }
        }
        return "Android " + Build.VERSION.RELEASE;
    }

    private static String getSystemProperty(String key) {
        try {
            // Reaches the hidden SystemProperties.get by reflection; an unset key gives an empty
            // string, and so does any reflection failure.
            return String.valueOf(Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key));
        } catch (Exception e) {
            return "";
        }
    }
}
