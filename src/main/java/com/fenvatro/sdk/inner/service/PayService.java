/*
 * Payment requests to the SDK server and the WebView payment page. Five methods share one pattern.
 * Each reads the app id, key and channel from BaseInfo, adds the emulator flag and
 * request-specific fields to a JSON object, and signs it with CommonFunctionUtils.getSignString.
 * It then posts it with fixed form parameters and copies the response's state and data objects
 * into a new HttpResultData. getOrderInfo, getWeChatOrder and pay read the PayParams stored on
 * BaseInfo, so that must be set before they run, while getOrderId and getPayState take theirs as
 * an argument. Failures are printed and the partly filled result is returned.
 */
package com.fenvatro.sdk.inner.service;

import android.webkit.WebView;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.PayParams;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.net.HttpConnectionUtil;
import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.net.HttpUtility;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付服务类。
 */
public class PayService extends HttpUtility {
    /**
     * Requests an order id from sdk.pay.fororder. Unlike the app-order calls, it sends the session
     * id as sid and the role id under the key role, and sends no price.
     */
    public HttpResultData getOrderId(PayParams mPayParams) {
        HttpResultData result = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String channel = baseInfo.gChannnel;
        String mAppkey = baseInfo.gAppKey;
        String mAppid = baseInfo.gAppId;
        String imeiCode = BaseInfo.UUID;
        String sessionId = BaseInfo.gSessionId;
        String isEmulator = "0";
        String service = "sdk.pay.fororder";

        // The same "0"/"1" string flag goes into the data of every request in this class.
        if (CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext())) {
            isEmulator = "1";
        }
        LogUtil.e("isEmulator:" + isEmulator);
        JSONObject jo = new JSONObject();
        try {
            // A null PayParams throws here, inside the try, and the method returns the empty
            // result.
            jo.put("username", mPayParams.getUserName());
            jo.put("channel", channel);
            jo.put("udid", imeiCode);
            jo.put("sid", sessionId);
            jo.put("goodsName", mPayParams.getGoodsName());
            jo.put("goodsID", mPayParams.getGoodsID());
            jo.put("role", mPayParams.getRoleID());
            jo.put("extends", mPayParams.getExtendstr());
            jo.put("isEmulator", isEmulator);


            String sign = CommonFunctionUtils.getSignString(service, mAppid, mAppkey, jo);
            LogUtil.i("SIGN:" + sign);


            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", mAppid);
            params.put("androidId", BaseInfo.androidId);
            params.put("sdkVersion", "V2.0.0");
            params.put("data", jo.toString());
            params.put("sign", sign);
            String url = "https://api.sdk.example";
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            LogUtil.i("getH5OrderId:" + response);
            JSONObject resultJo = new JSONObject(response);
            // Both fields stay null if absent from the response; a response that is not JSON
            // throws first and leaves both null.
            result.state = resultJo.optJSONObject("state");
            result.data = resultJo.optJSONObject("data");
        } catch (Exception e) {
            // 失败时返回未填充的结果
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Queries the pay state for a PayParams price. The caller supplies BaseInfo, so app id, key
     * and channel come from that instance rather than from ControlCenter.
     */
    public HttpResultData getPayState(BaseInfo baseInfo,PayParams mPayParams) {
        HttpResultData result = new HttpResultData();
        String mAppid = baseInfo.gAppId;
        String mAppkey = baseInfo.gAppKey;
        String ipaynowAli = "0";
        // A non-null alipay_xz meta-data value replaces the default "0"; it is looked up twice,
        // once to test and once to store.
        if (CommonFunctionUtils.getMetaData(ControlCenter.getInstance().getmContext(), "alipay_xz") != null) {
            ipaynowAli = CommonFunctionUtils.getMetaData(ControlCenter.getInstance().getmContext(), "alipay_xz");
        }
        LogUtil.d("ipaynowAli:" + ipaynowAli);

        String isEmulator = "0";
        String service = "sdk.pay.getPayState";
        if (CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext())) {
            isEmulator = "1";
        }

        LogUtil.e("isEmulator:" + isEmulator);
        JSONObject jo = new JSONObject();
        try {
            jo.put("username", mPayParams.getUserName());
            jo.put("udid", BaseInfo.UUID);
            jo.put("channel", baseInfo.gChannnel);
            jo.put("price", mPayParams.getPrice());
            jo.put("isEmulator", isEmulator);

            String sign = CommonFunctionUtils.getSignString(service,
                    mAppid, mAppkey, jo);

            LogUtil.i("sign:" + sign);
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", mAppid);
            params.put("androidId", BaseInfo.androidId);
            params.put("sdkVersion", "V2.0.0");
            // price and alipay_xz are also sent as plain form parameters outside the signed data
            // JSON, so price appears both inside and outside it.
            params.put("price", mPayParams.getPrice());
            params.put("data", jo.toString());
            params.put("alipay_xz", ipaynowAli);
            params.put("sign", sign);
            String url = "https://api.sdk.example";
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            JSONObject resultJo = new JSONObject(response);
            result.state = resultJo.optJSONObject("state");
            result.data = resultJo.optJSONObject("data");
            LogUtil.i("getPayState:" + resultJo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Creates an app order for the given pay channel from the PayParams stored on BaseInfo. A null
     * payParams throws inside the try and an empty result comes back.
     */
    public HttpResultData getOrderInfo(String pachChannel) {
        HttpResultData result = new HttpResultData();
        ControlCenter controlCenter = ControlCenter.getInstance();
        BaseInfo baseInfo = controlCenter.getBaseInfo();
        PayParams mPayParams = baseInfo.payParams;
        String mAppid = baseInfo.gAppId;
        String mAppkey = baseInfo.gAppKey;
        String isEmulator = "0";
        String service = "";
        if (CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext())) {
            isEmulator = "1";
        }
        LogUtil.e("isEmulator:" + isEmulator);
        service = "sdk.pay.getAppOrder";
        JSONObject jo = new JSONObject();
        try {
            jo.put("username", mPayParams.getUserName());
            jo.put("udid", BaseInfo.UUID);
            jo.put("price", mPayParams.getPrice());
            jo.put("channel", baseInfo.gChannnel);
            // payChannel comes from the caller, not from PayParams, so one stored PayParams can be
            // ordered through different channels.
            jo.put("payChannel", pachChannel);
            jo.put("serverName", mPayParams.getServerName());
            jo.put("serverId", mPayParams.getServerId());
            jo.put("roleName", mPayParams.getRoleName());
            jo.put("roleID", mPayParams.getRoleID());
            jo.put("roleLevel", mPayParams.getRoleLevel());
            jo.put("goodsName", mPayParams.getGoodsName());
            jo.put("goodsID", mPayParams.getGoodsID());
            // 游戏订单号
            jo.put("cpOrder", mPayParams.getCpOrder());
            jo.put("extends", mPayParams.getExtendstr());
            jo.put("isEmulator", isEmulator);

            LogUtil.i("data: " + jo.toString());

            String sign = CommonFunctionUtils.getSignString(service, mAppid, mAppkey, jo);
            LogUtil.i("sign: " + sign);
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", mAppid);
            params.put("androidId", BaseInfo.androidId);
            params.put("sdkVersion", "V2.0.0");
            // forReferer and forNewWx are fixed "1" flags sent outside the signed data.
            params.put("forReferer", "1");
            params.put("forNewWx", "1");
            params.put("data", jo.toString());
            params.put("sign", sign);
            String url = "https://api.sdk.example";
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            LogUtil.i("getOrderInfo:" + response);
            JSONObject resultJo = new JSONObject(response);
            result.state = resultJo.optJSONObject("state");
            result.data = resultJo.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取微信订单号
     *
     */
    public HttpResultData getWeChatOrder(String pachChannel) {
        // Sends the same service, form flags and data fields as getOrderInfo. The BaseInfo local
        // here is named controlCenter, and the app id and key are read through the class.
        HttpResultData result = new HttpResultData();
        BaseInfo controlCenter = ControlCenter.getInstance().getBaseInfo();
        String mAppid = BaseInfo.gAppId;
        String mAppkey = BaseInfo.gAppKey;
        String isEmulator = "0";
        String service = "";

        PayParams mPayParams = controlCenter.payParams;
        if (CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext())) {
            isEmulator = "1";
        }
        LogUtil.e("isEmulator:" + isEmulator);
        service = "sdk.pay.getAppOrder";
        JSONObject jo = new JSONObject();
        try {
            jo.put("username", mPayParams.getUserName());
            jo.put("udid", BaseInfo.UUID);
            jo.put("price", mPayParams.getPrice());
            jo.put("channel", controlCenter.gChannnel);
            jo.put("payChannel", pachChannel);
            jo.put("serverName", mPayParams.getServerName());
            jo.put("serverId", mPayParams.getServerId());
            jo.put("roleName", mPayParams.getRoleName());
            jo.put("roleID", mPayParams.getRoleID());
            jo.put("roleLevel", mPayParams.getRoleLevel());
            jo.put("goodsName", mPayParams.getGoodsName());
            jo.put("goodsID", mPayParams.getGoodsID());
            // 游戏订单号
            jo.put("cpOrder", mPayParams.getCpOrder());
            jo.put("extends", mPayParams.getExtendstr());
            jo.put("isEmulator", isEmulator);

            String sign = CommonFunctionUtils.getSignString(service, mAppid, mAppkey, jo);
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", mAppid);
            params.put("androidId", BaseInfo.androidId);
            params.put("sdkVersion", "V2.0.0");
            params.put("forReferer", "1");
            params.put("forNewWx", "1");
            params.put("data", jo.toString());
            params.put("sign", sign);
            String url = "https://api.sdk.example";
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            JSONObject resultJo = new JSONObject(response);
            result.state = resultJo.optJSONObject("state");
            result.data = resultJo.optJSONObject("data");
            LogUtil.i("getWeChatInfo: " + resultJo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 支付结果查询。
     *
     * @param orderId 订单ID。
     */
    public HttpResultData checkPayResult(String orderId) {
        // Looks up an order by id with sdk.pay.query; only order_id, channel and the emulator flag
        // go into the signed data.
        HttpResultData result = new HttpResultData();

        ControlCenter controlCenter = ControlCenter.getInstance();
        BaseInfo baseInfo = controlCenter.getBaseInfo();

        String mAppid = baseInfo.gAppId;
        String mAppkey = baseInfo.gAppKey;

        String service = "sdk.pay.query";
        String isEmulator = "0";
        if (CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext())) {
            isEmulator = "1";
        }
        LogUtil.e("isEmulator:" + isEmulator);
        JSONObject jo = new JSONObject();
        try {
            jo.put("order_id", orderId);
            jo.put("channel", baseInfo.gChannnel);
            jo.put("isEmulator", isEmulator);

            String sign = CommonFunctionUtils.getSignString(service,
                    mAppid, mAppkey, jo);

            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", mAppid);
            params.put("androidId", BaseInfo.androidId);
            params.put("sdkVersion", "V2.0.0");
            params.put("data", jo.toString());
            params.put("sign", sign);
            String url = "https://api.sdk.example";
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            JSONObject resultJo = new JSONObject(response);
            result.state = resultJo.optJSONObject("state");
            result.data = resultJo.optJSONObject("data");
            LogUtil.i("checkPayResult: " + resultJo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 在WebView中提交支付请求。
     *
     * @param view 支付页面的WebView。
     */
    public void pay(WebView view) {
        try {
            ControlCenter controlCenter = ControlCenter.getInstance();
            BaseInfo baseInfo = controlCenter.getBaseInfo();
            // String.valueOf accepts whatever type getPrice returns; with a price of 10 the body
            // becomes "&money=10".
            String moneythb = String.valueOf(baseInfo.payParams.getPrice());
            String postData = "&money=" + moneythb;
            // postUrl loads the payment URL in the given WebView with this string's bytes as POST
            // data. A missing PayParams or pay URL throws and is caught and printed.
            view.postUrl(baseInfo.payParams.getPayUrl(), postData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
