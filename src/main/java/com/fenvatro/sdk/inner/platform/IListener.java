/*
 * Callbacks through which the channel plugin gets init, login, logout, pay, enter-game,
 * ID-verification and exit results; implementers must supply every method except onExitResult,
 * which does nothing by default.
 */
package com.fenvatro.sdk.inner.platform;

import com.fenvatro.sdk.inner.base.LoginResult;

/**
 * The channel SDK's results as the channel plugin receives them.
 */
public interface IListener {

    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(String orderId);

    void onEnterGameResult();

    void onIDVerification();

    /** The player confirmed exit in the channel's exit dialog. */
    default void onExitResult() {
    }
}
