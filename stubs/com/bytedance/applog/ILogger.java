/*
 * Stand-in for ByteDance's AppLog analytics SDK (not served by any registry): the logger that
 * InitConfig takes.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
