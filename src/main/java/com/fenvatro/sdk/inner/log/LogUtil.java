/*
 * Sends the older engine's messages to Android's Log under one fixed tag at debug, info or error
 * level.
 */
package com.fenvatro.sdk.inner.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "FawSdk";

    public static void d(String message) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
