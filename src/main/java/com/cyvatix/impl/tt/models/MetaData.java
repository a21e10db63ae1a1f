/*
 * Holds three AppLog metadata key names as string constants: Aid, Debug and Host.
 */
package com.cyvatix.impl.tt.models;

public class MetaData {
    public static final String APP_LOG_AID = "AppLog_Aid";
    public static final String APP_LOG_DEBUG = "AppLog_Debug";
    public static final String APP_LOG_HOST = "AppLog_Host";
}
