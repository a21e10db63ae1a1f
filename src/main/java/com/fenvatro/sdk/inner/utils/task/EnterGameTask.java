/*
 * postUserInfo runs the enter-game request in the background. A code-1 reply triggers
 * ControlCenter.onEnterGameResult; any other reply reports code -5 through ControlCenter.onResult.
 */
package com.fenvatro.sdk.inner.utils.task;

import android.content.Context;

import com.fenvatro.sdk.inner.base.UserExtraData;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.service.EnterGameService;

/**
 * Reports a role to the server, then tells the game.
 */
public class EnterGameTask extends ResultTask {

    public EnterGameTask(Context context) {
    }

    public void postUserInfo(UserExtraData userExtraData) {
        run(() -> new EnterGameService().enterGame(userExtraData), -5, result -> ControlCenter.getInstance().onEnterGameResult());
    }
}
