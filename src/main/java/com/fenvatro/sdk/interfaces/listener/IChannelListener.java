/*
 * Listener the game implements to receive events: init, login with a ResultAccount, enter game,
 * real name, pay with an order id, logout, exit, plus a generic code and message.
 */
package com.fenvatro.sdk.interfaces.listener;

import com.fenvatro.sdk.models.account.ResultAccount;

/**
 * Results that ChannelManager reports to the game's side.
 */
public interface IChannelListener {

    void onInit();

    void onLoginResult(ResultAccount account);

    void onEnterGameResult();

    void onRealNameResult();

    void onPayResult(String orderId);

    void onLogout();

    void onExitResult();

    void onResult(int code, String msg);
}
