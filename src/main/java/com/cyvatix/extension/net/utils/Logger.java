/*
 * Sends network-module log, debug and error output to BaseLogger with a fixed tag and version
 * string.
 */
package com.cyvatix.extension.net.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;

public class Logger extends BaseLogger {

    public static void log(String message) {
        log("6kw -> NetWork", "2.0.0", message);
    }

    public static void debug(String message) {
        debug("6kw -> NetWork", "2.0.0", message);
    }

    public static void error(Exception exception) {
        error("6kw -> NetWork", "2.0.0", exception);
    }
}
