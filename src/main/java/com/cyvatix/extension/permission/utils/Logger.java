package com.cyvatix.extension.permission.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;

/**
 * Tags every log line with the fixed module label and version "1.0.0".
 */
public class Logger extends BaseLogger {

    public static void log(String s) {
        log("vendor -> Permission", "1.0.0", s);
    }

    public static void debug(String s) {
        debug("vendor -> Permission", "1.0.0", s);
    }

    public static void error(Exception e) {
        error("vendor -> Permission", "1.0.0", e);
    }

}
