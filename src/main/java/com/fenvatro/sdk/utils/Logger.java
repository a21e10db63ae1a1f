/*
 * Gives the SDK's utility classes short log, debug and error calls that pass a fixed tag and a
 * fixed second string to the inherited BaseLogger overloads.
 */
package com.fenvatro.sdk.utils;

import com.cyvatix.extension.common.utils.base.BaseLogger;

public class Logger extends BaseLogger {

    public static void log(String text) {
        Logger.log("5aw -> Base5aw", "5.1.0", text);
    }

    public static void debug(String text) {
        Logger.debug("5aw -> Base5aw", "5.1.0", text);
    }

    public static void error(Exception e) {
        Logger.error("5aw -> Base5aw", "5.1.0", e);
    }

}
