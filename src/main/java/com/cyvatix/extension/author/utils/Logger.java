package com.cyvatix.extension.author.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;

/**
 * Each call tags its message with the fixed tag and version below, so all pre-authorisation logs
 * share one label.
 */
public class Logger extends BaseLogger {

    public static void log(String message){
        String TAG = "6kw -> PreAuthor";
        String versionName = "2.0.0";
        log(TAG , versionName , message);
    }

    public static void debug(String message){
        String TAG = "6kw -> PreAuthor";
        String versionName = "2.0.0";
        debug(TAG , versionName ,message);
    }

    public static void error(Exception exception){
        String TAG = "6kw -> PreAuthor";
        String versionName = "2.0.0";
        error(TAG , versionName , exception);
    }

}
