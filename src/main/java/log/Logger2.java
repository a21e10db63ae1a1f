/*
 * Writes Android log entries whose tag joins module and tag with a hyphen, and every method checks
 * one shared static switch that setPrinterLog changes.
 */
package log;

import android.util.Log;

public class Logger2 {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Each logging method reads this before writing, so setting it false silences all output from
     * this class at once.
     */
    public static boolean printerLogEnabled = true;

    public static void info(String module, String tag, String msg) {
        if (printerLogEnabled) {
            Log.i(module + "-" + tag, msg);
        }
    }

    public static void debug(String module, String tag, String msg) {
        if (printerLogEnabled) {
            Log.d(module + "-" + tag, msg);
        }
    }

    public static void logError(String module, String tag, Exception e) {
        if (printerLogEnabled) {
            // Builds one multi-line message so the whole trace lands in a single Log.e entry
            // rather than many.
            StringBuilder info = new StringBuilder("Error:").append(LINE_SEPARATOR)
                    .append("Message : ").append(e).append(LINE_SEPARATOR);
            for (StackTraceElement element : e.getStackTrace()) {
                info.append("　　at ").append(element).append(LINE_SEPARATOR);
            }
            // 被忽略的异常
            Throwable[] suppressed = e.getSuppressed();
            // Suppressed exceptions are added as one line each, without their own stack frames.
            if (suppressed.length > 0) {
                for (Throwable throwable : suppressed) {
                    info.append(throwable).append(LINE_SEPARATOR);
                }
            }

            // Only the direct cause is expanded, and causes further down the chain are not
            // printed.
            Throwable cause = e.getCause();
            if (cause != null) {
                info.append("Caused by: ").append(cause).append(LINE_SEPARATOR);
                for (StackTraceElement element : cause.getStackTrace()) {
                    info.append("　　at ").append(element).append(LINE_SEPARATOR);
                }
            }
            Log.e(module + "-" + tag, info.toString());
        }

    }

    public static void setPrinterLog(boolean printerLog) {
        printerLogEnabled = printerLog;
    }
}
