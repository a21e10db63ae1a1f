/*
 * Forwards messages and exceptions to BaseLogger with one fixed tag and version string, so that
 * callers in this module pass only the message.
 */
package com.cyvatix.extension.common.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;

public class Logger extends BaseLogger {

    public static void log(String message) {
        log("6kw -> Common", "2.0.0", message);
    }

    public static void debug(String message) {
        debug("6kw -> Common", "2.0.0", message);
    }

    public static void error(Exception exception) {
        error("6kw -> Common", "2.0.0", exception);
    }
}
