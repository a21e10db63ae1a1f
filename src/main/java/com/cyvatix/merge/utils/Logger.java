/*
 * Wraps BaseLogger's static log, debug and error calls so every message from the merge layer
 * carries one tag, built from a fixed prefix and Constants.LOG_TAG, plus the SDK version from
 * Constants.
 */
package com.cyvatix.merge.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;
import com.cyvatix.merge.models.Constants;

public class Logger extends BaseLogger {

    public static void log(String message) {
        log("6kw -> " + Constants.LOG_TAG, Constants.SDK_VERSION, message);
    }

    public static void debug(String message) {
        debug("6kw -> " + Constants.LOG_TAG, Constants.SDK_VERSION, message);
    }

    public static void error(Exception exception) {
        error("6kw -> " + Constants.LOG_TAG, Constants.SDK_VERSION, exception);
    }
}
