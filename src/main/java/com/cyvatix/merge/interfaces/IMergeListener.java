/*
 * Listener passed to MergeSdk.setSdkListener, with one method each for init, a code-and-message
 * result, login, logout, payment, exit and real-name verification.
 */
package com.cyvatix.merge.interfaces;

import com.cyvatix.merge.models.MergeUserResult;

public interface IMergeListener {
    void onInit();

    void onResult(int code, String msg);

    void onLoginResult(MergeUserResult userResult);

    void onLogout();

    void onPayResult(String message);

    void onExitResult();

    void onRealNameVerify();
}
