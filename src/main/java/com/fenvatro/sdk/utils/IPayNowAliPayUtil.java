/*
 * Runs an IpaynowPlugin payment through a process-wide singleton and turns the plugin's
 * asynchronous response code into ChannelManager result calls. The call order is init with an
 * Activity, then pay, then onDestroy when the Activity ends. The last pay parameter is kept in a
 * field so that the callback can report which order succeeded.
 */
package com.fenvatro.sdk.utils;

import android.app.Activity;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IPayNowAliPayUtil {

    /**
     * The field is volatile so that the double-checked creation in getInstance publishes a fully
     * built object to other threads.
     */
    private volatile static IPayNowAliPayUtil instance = null;
    private IpaynowPlugin mPlugin;
    private IpaynowLoading mLoading;
    /**
     * Holds only the most recent payment. A second pay call before the first callback arrives
     * overwrites it, and both results then report this later parameter.
     */
    private FawPayParam mPayParam;

    private IPayNowAliPayUtil() {}

    public static IPayNowAliPayUtil getInstance() {
        if (instance == null) {
            synchronized (IPayNowWeChatUtil.class) {
                if (instance == null) {
                    instance = new IPayNowAliPayUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before pay. Without it mPlugin is null, pay's call throws, the error is printed,
     * and no result reaches ChannelManager.
     */
    public void init(Activity activity) {
        mPlugin = IpaynowPlugin.getInstance().init(activity);
        //关闭环境检测
        mPlugin.unCkeckEnvironment();

        // The plugin's default loading view is captured once here and reused on every pay call. A
        // later init replaces it.
        mLoading = mPlugin.getDefaultLoading();

    }

    public void pay(FawPayParam param) {
        try {
            mPayParam = param;
            //设置自定义的loading层，执行支付操作。
            mPlugin
                    .setCustomLoading(mLoading)
                    .setCallResultReceiver(receivePayResult) //注册返回接口
                    .pay(param.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver is created once per instance and registered on each pay call, so every response
     * goes through the same code mapping.
     */
    private final ReceivePayResult receivePayResult = new ReceivePayResult() {

        @Override
        public void onIpaynowTransResult(ResponseParams responseParams) {
            String respCode = responseParams.respCode;//响应码
            String errorCode = responseParams.errorCode;//错误码
            String respMsg = responseParams.respMsg;

            StringBuilder result = new StringBuilder();
            result.append("respCode=").append(respCode).append("\n");
            result.append("respMsg=").append(respMsg);
            Logger.log("IPayNowAliPayTransResult ==> result:" + result + " , PayBean:" + mPayParam);

            // "00" reports success with the stored parameter. "01" and "03" report PAY_FAILED with
            // the plugin's message. "02" reports PAY_CANCEL. Any other code is logged and then
            // reported through onPayResult, the same as "00".
            switch (respCode) {
                case "00"://交易成功
                    ChannelManager.getInstance().onPayResult(mPayParam);
                    break;
                case "03"://状态未知
                    ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, "交易未知："+respMsg);
                    break;
                case "01"://交易失败
                    ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, "交易失败："+respMsg);
                    break;
                case "02"://用户中途取消
                    ChannelManager.getInstance().onResult(FawCode.PAY_CANCEL, "交易取消");
                    break;
                default:
                    Logger.log("交易未知："+result.append("respCode=").append(respCode).append("\n")
                            .append("respMsg=").append(respMsg));
                    ChannelManager.getInstance().onPayResult(mPayParam);
                    break;
            }
        }

    };

    /**
     * Forwards the Activity's destruction to the plugin. Does nothing if init never ran.
     */
    public void onDestroy() {
        if (mPlugin != null) {
            mPlugin.onActivityDestroy();
        }
    }

}
