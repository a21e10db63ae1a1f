/*
 * Stores and reads values in private SharedPreferences files, choosing the typed getter or putter
 * from the runtime class of the value or of the default. A key must be read with the same type it
 * was saved with: a key stored as an int and read with a Long default makes SharedPreferences
 * throw ClassCastException.
 */
package com.cyvatix.extension.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in named SharedPreferences files. A value is read back by the type of its default.
 */
public class SharedPreferencesUtils {

    @SuppressWarnings("unchecked")
    public static <T> T loadCacheData(Context context, String fileName, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object value;
        // Boolean, Long, Integer and Float each use their own getter; any other default, null
        // included, reads the value as a string.
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // A null default stays null, so a missing key returns null.
            value = sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        }
        return (T) value;
    }

    /** Booleans and numbers keep their type; anything else (a JSONObject too) is stored as text. */
    public static void saveCacheData(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Doubles, JSONObjects and other types are stored as their toString text and must be
            // read back with a String default. Passing null to putString removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes it to disk in the background.
        editor.apply();
    }
}
