/*
 * Sends a real-name timing request for a username. It builds a JSON payload holding the username
 * and a "1"/"0" emulator flag, and signs it with the app id and key from ControlCenter's BaseInfo.
 * It then posts the payload with the device's androidId and copies the reply's state and data
 * objects into a new HttpResultData.
 */
package com.fenvatro.sdk.inner.service;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.net.HttpConnectionUtil;
import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.net.HttpUtility;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameService extends HttpUtility {

    public HttpResultData realName(String username) {
        HttpResultData result = new HttpResultData();
        String appId = ControlCenter.getInstance().getBaseInfo().gAppId;
        String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
        String isEmulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
        LogUtil.e("isEmulator:" + isEmulator);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("isEmulator", isEmulator);
            // The signature is computed from jsonObject before its string form goes into the data
            // field, so nothing may be added to the payload between these steps or the sent data
            // would differ from what was signed.
            String sign = CommonFunctionUtils.getSignString("sdk.realName.timing", appId, gAppKey, jsonObject);
            LogUtil.i("sign:" + sign);
            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.realName.timing");
            map.put("appid", appId);
            map.put("androidId", BaseInfo.androidId);
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            // A reply body that is not valid JSON throws here and is caught below. Then result is
            // returned without state or data assigned.
            JSONObject jo = new JSONObject(resultStr);
            // optJSONObject returns null when the key is absent or not a JSON object, so either
            // field can be null even after a reply arrives.
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.i("realname:" + jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
