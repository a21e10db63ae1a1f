/*
 * Holds the network module's log tag and SDK version strings.
 */
package com.cyvatix.extension.net.models;

public class Constants {

    public static final String LOG_TAG = "NetWork";

    public static final String SDK_VERSION = "2.0.0";
}
