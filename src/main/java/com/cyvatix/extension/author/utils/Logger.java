package com.cyvatix.extension.author.utils;

import com.cyvatix.extension.author.models.Constants;
import com.cyvatix.extension.common.utils.base.BaseLogger;

/**
 * Each call tags its message with the fixed tag and version from Constants, so all
 * pre-authorisation logs share one label.
 */
public class Logger extends BaseLogger {

    public static void log(String message){
        log("6kw -> " + Constants.LOG_TAG, Constants.SDK_VERSION, message);
    }

    public static void debug(String message){
        debug("6kw -> " + Constants.LOG_TAG, Constants.SDK_VERSION, message);
    }

    public static void error(Exception exception){
        error("6kw -> " + Constants.LOG_TAG, Constants.SDK_VERSION, exception);
    }

}
