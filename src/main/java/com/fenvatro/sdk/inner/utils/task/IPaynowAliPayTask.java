/*
 * Runs the two background steps of a payment. payOnAli fetches an order through PayService on a
 * TaskUtils background task and opens the returned pay URL. checkAliResult queries an order's
 * result and reports it. Both report failures to ControlCenter.onResult with code -3. They share
 * BaseInfo.WxPayFlag, which payOnAli sets after launching the pay page and checkAliResult clears
 * once a reply is parsed.
 */
package com.fenvatro.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.platform.ControlUI;
import com.fenvatro.sdk.inner.service.PayService;

/**
 * 后台处理类
 * <br/>
 *
 */
public class IPaynowAliPayTask  {

    private Activity mActivity;
    public IPaynowAliPayTask(Context cbFunc){
        // The cast fails with ClassCastException unless the given Context is an Activity.
        mActivity = (Activity) cbFunc;
    }


    /**
     * 请求支付宝订单并启动支付
     * <br/>
     *
     */
    public void payOnAli(String paychannel) {

        TaskUtils mTaskUtils = new TaskUtils(new TaskCallback(){
            @Override
            public HttpResultData onBackGroudTask(){
                //调用Ipay接口获取alipay回调信息
                PayService sdkService = new PayService();
                // The order is requested through getWeChatOrder with the given channel, and its
                // reply is handed to OnPostTask.
                return sdkService.getWeChatOrder(paychannel);
            }
            @Override
            public void OnPostTask(HttpResultData resultCode){
                if (resultCode == null){
                    ControlCenter.getInstance().onResult(-3, "支付宝订单返回为空");
                    return ;
                }

                try {
                    // A reply without a state object makes these calls throw, which the catch
                    // below turns into a generic start-payment error.
                    int code = resultCode.state.optInt("code");
                    String msg = resultCode.state.optString("msg");

                    if (code == 1) {
                        String payUrl = resultCode.data.optString("payURL");
                        String orderId = resultCode.data.optString("order_id");
                        // The order id is stored before the URL is checked, so it is kept even
                        // when the empty-URL error is reported.
                        ControlCenter.getInstance().getBaseInfo().payParams.setOrderId(orderId);
                        if (TextUtils.isEmpty(payUrl)) {
                            ControlCenter.getInstance().onResult(-3, "支付宝支付payURL为空");
                            return;
                        } else {
                            ControlUI.getInstance().doIpayAliPay(payUrl);
                            // The flag is set only after the pay page is opened; empty URLs, error
                            // codes and exceptions leave it unchanged.
                            ControlCenter.getInstance().getBaseInfo().WxPayFlag = true;
                        }
                    } else {
                        ControlCenter.getInstance().onResult(-3, msg);
                        return ;
                    }
                }catch (Throwable e) {
                    e.printStackTrace();
                    ControlCenter.getInstance().onResult(-3, "启动支付宝支付出错");
                    return ;
                }
            }
            @Override
            public void onPreTask(){
            }
            @Override
            public void OnUpdateProgress(int Progress){
            }
        });
        mTaskUtils.execute();
    }


    public void checkAliResult(final String order_id) {

        TaskUtils mTaskUtils = new TaskUtils(new TaskCallback(){

            @Override
            public HttpResultData onBackGroudTask(){
                //调用Ipay接口查询微信支付宝支付结果
                PayService sdkService = new PayService();
                return sdkService.checkPayResult(order_id);
            }
            @Override
            public void OnPostTask(HttpResultData resultCode){
                if (resultCode == null){
                    ControlCenter.getInstance().onResult(-3, "订单返回为空");
                    return ;
                }

                try {
                    int code = resultCode.state.optInt("code");
                    String msg = resultCode.state.optString("msg");
                    if (code == 1) {
                        // Code 1 means success here too, and the order id passed in, not one read
                        // from the reply, is reported.
                        ControlCenter.getInstance().onPayResult(order_id);
                    } else {
                        // An error reply without a message is reported with a fixed
                        // cancelled-payment message.
                        if (TextUtils.isEmpty(msg))
                            msg = "支付取消";
                        ControlCenter.getInstance().onResult(-3, msg);
                    }
                    // The flag is cleared for both success and error replies, but a null reply or
                    // an exception returns before reaching this line.
                    ControlCenter.getInstance().getBaseInfo().WxPayFlag = false;
                }catch (Throwable e) {
                    e.printStackTrace();
                    ControlCenter.getInstance().onResult(-3, "查询支付结果出错");
                    return ;
                }

            }
            @Override
            public void onPreTask(){
            }
            @Override
            public void OnUpdateProgress(int Progress){

            }
        });
        mTaskUtils.execute();
    }
}
