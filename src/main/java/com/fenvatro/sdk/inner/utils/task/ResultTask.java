package com.fenvatro.sdk.inner.utils.task;

import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.platform.ControlCenter;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A server call of the older engine run as a task: a code-1 answer goes to the success step,
 * anything else to ControlCenter.onResult with the failure code.
 */
abstract class ResultTask {

    void run(Supplier<HttpResultData> call, int failureCode, Consumer<HttpResultData> success) {
        new TaskUtils(new TaskCallback() {
            @Override
            public void onPreTask() {
            }

            @Override
            public HttpResultData onBackGroudTask() {
                return call.get();
            }

            @Override
            public void OnUpdateProgress(int progress) {
            }

            @Override
            public void OnPostTask(HttpResultData result) {
                if (result == null || result.state == null) {
                    ControlCenter.getInstance().onResult(failureCode, "网络请求失败");
                } else if (result.state.optInt("code") == 1) {
                    success.accept(result);
                } else {
                    ControlCenter.getInstance().onResult(failureCode, result.state.optString("msg"));
                }
            }
        }).execute();
    }
}
