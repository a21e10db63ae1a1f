/*
 * Keeps an ordered log of channel callbacks as short strings, so a test can compare a whole
 * sequence of callbacks at once. Entries are appended in the order the callbacks arrive, and the
 * last LoginResult is also kept whole for checking its fields.
 */
package com.game.shell.testing;

import com.fenvatro.sdk.FawChannelListener;
import com.fenvatro.sdk.inner.base.LoginResult;

import java.util.ArrayList;
import java.util.List;

/** A game's channel listener that writes each result down: "init", "login <user>", "result <code> <msg>", ... */
public class RecordingListener extends FawChannelListener {
    public final List<String> events = new ArrayList<>();
    public LoginResult loginResult;

    @Override
    public void onResult(int code, String msg) {
        events.add("result " + code + " " + msg);
    }

    @Override
    public void onInit() {
        events.add("init");
    }

    @Override
    public void onLoginResult(LoginResult result) {
        // Stored before the log entry is added, so once a test sees the login entry it can read
        // the full result.
        loginResult = result;
        events.add("login " + result.getUsername());
    }

    @Override
    public void onLogout() {
        events.add("logout");
    }

    @Override
    public void onPayResult(String orderId) {
        events.add("pay " + orderId);
    }

    @Override
    public void onEnterGameResult() {
        events.add("enterGame");
    }

    @Override
    public void onIDVerification() {
        events.add("verified");
    }

    @Override
    public void onExitResult() {
        events.add("exit");
    }
}
