/*
 * Checks an account's real-name time in the background and logs out when the server says time is
 * up. A failed call reports code -6.
 */
package com.fenvatro.sdk.inner.utils.task;

import android.content.Context;

import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.service.RealNameService;

/**
 * The real-name time check of a logged-in account: the server's time-out logs it out.
 */
public class RealNameTask extends ResultTask {

    public RealNameTask(Context context) {
    }

    public void realName(String userName) {
        run(() -> new RealNameService().realName(userName), -6, result -> {
            // Logs out only when login_time_out is exactly 1. A missing data object or field, or
            // any other value, keeps the session.
            if (result.data != null && result.data.optInt("login_time_out") == 1) {
                ControlCenter.getInstance().logout();
            }
        });
    }
}
