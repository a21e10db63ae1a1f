/*
 * Callback contract that TaskUtils drives: onPreTask and OnPostTask run on the main thread,
 * onBackGroudTask on a worker thread. TaskUtils never calls OnUpdateProgress.
 */
package com.fenvatro.sdk.inner.utils.task;

import com.fenvatro.sdk.inner.net.HttpResultData;

/**
 * The steps of a background task: before it (main thread), the work (background thread), its
 * progress and its result (main thread).
 */
public interface TaskCallback {

    void onPreTask();

    HttpResultData onBackGroudTask();

    void OnUpdateProgress(int progress);

    void OnPostTask(HttpResultData result);
}
