/*
 * Runs an IpaynowPlugin payment through a singleton, in the same way as the Alipay helper but
 * without a custom loading view. pay records the parameter and registers a shared receiver. The
 * receiver maps the plugin's response code to ChannelManager success, failure or cancel calls.
 * init must run first and onDestroy should follow the Activity's end.
 */
package com.fenvatro.sdk.utils;

import android.app.Activity;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.FawCode;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IPayNowWeChatUtil {

    /**
     * Double-checked creation: the volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    private volatile static IPayNowWeChatUtil instance = null;
    private IpaynowPlugin mPlugin;
    private FawPayParam mPayParam;

    private IPayNowWeChatUtil() {}

    public static IPayNowWeChatUtil getInstance() {
        if (instance == null) {
            synchronized (IPayNowWeChatUtil.class) {
                if (instance == null) {
                    instance = new IPayNowWeChatUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the plugin to this Activity. Calling init again rebinds it to the new Activity, which
     * replaces the one bound before.
     */
    public void init(Activity activity) {
        mPlugin = IpaynowPlugin.getInstance().init(activity);
        //关闭环境检测
        mPlugin.unCkeckEnvironment();

    }

    /**
     * Sets the mini-program environment and registers the receiver before starting the payment. An
     * exception here is only printed, so the caller gets no ChannelManager result.
     */
    public void pay(FawPayParam param) {
        try {
            mPayParam = param;
            //调用sdk接口执行支付操作。
            mPlugin
                    .setMiniProgramEnv(0)
                    .setCallResultReceiver(receivePayResult) //注册返回接口
                    .pay(param.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once per instance and reused for every payment. It always reads the last mPayParam
     * set by pay.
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
            Logger.log("IPayNowWeChatUtil ==> result:" + result);
            Logger.log("IPayNowWeChatUtil ==> PayBean:" + mPayParam);

            Logger.log("交易结果 ："+result.append("respCode=").append(respCode).append("\n")
                    .append("respMsg=").append(respMsg));
            // "00" has no case of its own. It falls to default together with any unlisted code,
            // and both are reported as success through onPayResult.
            switch (respCode) {
                case "03"://状态未知
                    ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, "交易未知："+respMsg);
                    break;
                case "01"://交易失败
                    ChannelManager.getInstance().onResult(FawCode.PAY_FAILED, "交易失败："+respMsg);
                    break;
                case "02"://用户中途取消
                    ChannelManager.getInstance().onResult(FawCode.PAY_CANCEL, "交易取消");
                    break;
                default://"00" 交易成功
                    ChannelManager.getInstance().onPayResult(mPayParam);
                    break;
            }
        }

    };

    /**
     * Passes the Activity's destruction to the plugin. It is skipped when init was never called.
     */
    public void onDestroy() {
        if (mPlugin != null) {
            mPlugin.onActivityDestroy();
        }
    }

}
