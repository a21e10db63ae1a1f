/*
 * Static wrappers that pass the fixed tag "vendor -> Treaty" and version "1.0.0" to the inherited
 * BaseLogger log, debug and error methods.
 */
package com.cyvatix.extension.treaty.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;

public class Logger extends BaseLogger {

    public static void log(String message) {
        log("vendor -> Treaty", "1.0.0", message);
    }

    public static void debug(String message) {
        debug("vendor -> Treaty", "1.0.0", message);
    }

    public static void error(Exception e) {
        error("vendor -> Treaty", "1.0.0", e);
    }

}
