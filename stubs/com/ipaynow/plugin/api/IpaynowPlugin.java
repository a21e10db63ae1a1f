/*
 * Stand-in for the iPayNow payment plugin (the client of a billing service, not rebuilt here). No
 * payment can be made, so pay answers "02" (cancelled by the user) unless a test's own call to
 * answerPaid(true) makes it answer "00" (paid).
 */
package com.ipaynow.plugin.api;

import android.app.Activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {

    private static final IpaynowPlugin instance = new IpaynowPlugin();
    private static volatile boolean paid;
    private ReceivePayResult receiver;

    /** For tests only: whether the next payments succeed. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return new IpaynowLoading() {
        };
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        return this;
    }

    public IpaynowPlugin setMiniProgramEnv(int env) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        ResponseParams result = new ResponseParams();
        result.respCode = paid ? "00" : "02";
        result.errorCode = "";
        result.respMsg = paid ? "支付成功" : "用户取消支付";
        if (receiver != null) {
            receiver.onIpaynowTransResult(result);
        }
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
