/*
 * Base for loggers that writes info, debug and error messages to Android logcat under the tag
 * "prefix-tag". All output is gated by one static switch, so setPrinterLog turns logging on or off
 * for every caller in the process.
 */
package com.cyvatix.extension.common.utils.base;

import android.util.Log;

public class BaseLogger {

    /**
     * Shared by all subclasses and true by default, so logging stays on until setPrinterLog(false)
     * is called.
     */
    private static boolean isPrinterLog = true;

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    protected static void log(String prefix, String tag, String msg) {
        if (isPrinterLog) {
            Log.i(prefix + "-" + tag, msg);
        }
    }

    protected static void debug(String prefix, String tag, String msg) {
        if (isPrinterLog) {
            Log.d(prefix + "-" + tag, msg);
        }
    }

    /**
     * Builds one multi-line message from the exception and its stack frames, then any suppressed
     * throwables without their frames, then the direct cause with its frames. Deeper causes are
     * not followed.
     */
    protected static void error(String prefix, String tag, Exception e) {
        if (isPrinterLog) {
            StringBuilder builder = new StringBuilder();
            builder.append("Error:").append(LINE_SEPARATOR)
                    .append("Message : ").append(e).append(LINE_SEPARATOR);
            StackTraceElement[] traceElements = e.getStackTrace();
            for (StackTraceElement stackTraceElement : traceElements) {
                // Each frame line is indented with two full-width spaces before "at", like a Java
                // stack trace.
                builder.append("　　at ").append(stackTraceElement).append(LINE_SEPARATOR);
            }
            Throwable[] throwables = e.getSuppressed();
            if (throwables.length > 0) {
                for (Throwable throwable : throwables) {
                    builder.append(throwable).append(LINE_SEPARATOR);
                }
            }
            Throwable throwable = e.getCause();
            if (throwable != null) {
                builder.append("Caused by: ").append(throwable).append(LINE_SEPARATOR);
                StackTraceElement[] traceElementArray = throwable.getStackTrace();
                for (StackTraceElement element : traceElementArray) {
                    builder.append("　　at ").append(element).append(LINE_SEPARATOR);
                }
            }
            Log.e(prefix + "-" + tag, builder.toString());
        }
    }

    public static void setPrinterLog(boolean logcat) {
        isPrinterLog = logcat;
    }
}
