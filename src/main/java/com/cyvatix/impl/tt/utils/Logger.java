/*
 * Wraps BaseLogger's static log, debug and error calls so that each one passes a tag built from a
 * fixed prefix plus Constants.LOG_TAG, and also passes Constants.SDK_VERSION.
 */
package com.cyvatix.impl.tt.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;
import com.cyvatix.impl.tt.models.Constants;

public class Logger extends BaseLogger {
    public static void log(String message) {
        // The tag becomes "acme -> Impl_Tt", and "5.3.0" goes as a separate argument.
        log("acme -> " + Constants.LOG_TAG, Constants.SDK_VERSION, message);
    }

    public static void debug(String message) {
        debug("acme -> " + Constants.LOG_TAG, Constants.SDK_VERSION, message);
    }

    public static void error(Exception exception) {
        error("acme -> " + Constants.LOG_TAG, Constants.SDK_VERSION, exception);
    }
}
