/*
 * Holds the log tag and SDK version string that Logger passes with every message.
 */
package com.cyvatix.impl.tt.models;

public class Constants {
    public static final String LOG_TAG = "Impl_Tt";
    public static final String SDK_VERSION = "5.3.0";
}
