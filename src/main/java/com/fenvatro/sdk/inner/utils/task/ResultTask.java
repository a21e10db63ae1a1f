/*
 * Wraps one blocking server call in TaskUtils: the supplier runs in the background step, and
 * OnPostTask routes the reply. Each run builds its own anonymous TaskCallback that captures the
 * handlers, and it starts the task at once with execute.
 */
package com.fenvatro.sdk.inner.utils.task;

import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.platform.ControlCenter;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A server call of the older engine run as a task: a code-1 answer goes to the success step,
 * anything else to ControlCenter.onResult with the failure code (0: the call reports its failure
 * itself).
 */
public abstract class ResultTask {

    public static void run(Supplier<HttpResultData> call, int failureCode, Consumer<HttpResultData> success) {
        // A refusal handler that does nothing, so the short form only adds the success route.
        run(call, failureCode, success, refusal -> {
        });
    }

    /** As above; an answer of another code is also handed to refused. */
    public static void run(Supplier<HttpResultData> call, int failureCode, Consumer<HttpResultData> success,
                           Consumer<HttpResultData> refused) {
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
                // Code 1 is the only success, e.g. code 0 or a missing code field (optInt gives 0)
                // counts as failure.
                if (result != null && result.state != null && result.state.optInt("code") == 1) {
                    success.accept(result);
                    return;
                }
                // refused sees only replies that carried a state. A null result or a missing state
                // skips it but still reaches the report below.
                if (result != null && result.state != null) {
                    refused.accept(result);
                }
                // Runs after refused, so a refused reply triggers both. A failure code of 0 turns
                // the report off.
                if (failureCode != 0) {
                    // A reply with no state is reported with a fixed network-failure message.
                    // Otherwise the server's msg is passed, which is empty if absent.
                    ControlCenter.getInstance().onResult(failureCode, result == null || result.state == null ? "网络请求失败" : result.state.optString("msg"));
                }
            }
        }).execute();
    }
}
