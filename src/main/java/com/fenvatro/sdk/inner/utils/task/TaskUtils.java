/*
 * Runs one TaskCallback in order. It posts to the main looper and calls onPreTask there, then
 * starts a new thread for onBackGroudTask and posts that result back for OnPostTask.
 */
package com.fenvatro.sdk.inner.utils.task;

import android.os.Handler;
import android.os.Looper;

import com.fenvatro.sdk.inner.net.HttpResultData;

/**
 * Runs a task's work on a thread of its own and hands its result to the main thread.
 */
public class TaskUtils {

    private final TaskCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskUtils(TaskCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        // onPreTask is posted rather than called directly. Even when execute runs on the main
        // thread, it waits until the current message finishes.
        mainHandler.post(() -> {
            callback.onPreTask();
            // The worker starts only after onPreTask returns, so setup done there is in place
            // before the background work begins.
            new Thread(() -> {
                HttpResultData result = callback.onBackGroudTask();
                mainHandler.post(() -> callback.OnPostTask(result));
            }).start();
        });
    }
}
