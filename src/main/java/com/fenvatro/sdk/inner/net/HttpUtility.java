/*
 * Builds the older engine's account requests. Each public method gathers its own fields into a map
 * and hands it to post. post drops null and empty values, adds the device id and channel, and
 * wraps the result as the data field of a signed form. It then sends the form through
 * HttpConnectionUtil and splits the answer into state and data. Any failure, from the network to
 * bad JSON, is logged and turned into null, so callers check for null before reading the result.
 */
package com.fenvatro.sdk.inner.net;

import android.text.TextUtils;

import com.cyvatix.extension.common.utils.Md5Util;
import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The account calls of the older engine: a signed form post whose data carries the account
 * fields the call has (empty ones left out); the answer's state and data, or null on a failure.
 */
public class HttpUtility {

    public HttpResultData getResult(String userName, String password, String code, String mobileToken, String service,
                                    String url, String mobile, String sid, String extendsStr) {
        // Starts from an empty extra map, so only the named account fields are sent.
        return getResult(userName, password, code, mobileToken, service, url, mobile, sid, extendsStr, new HashMap<>());
    }

    public HttpResultData getResult(String userName, String password, String code, String mobileToken, String service,
                                    String url, String mobile, String sid, String extendsStr, HashMap<String, Object> extra) {
        // Copying leaves the caller's map unchanged, and the named fields put afterwards replace
        // any extra entry with the same key.
        Map<String, Object> fields = new HashMap<>(extra);
        fields.put("username", userName);
        // A null or empty password becomes "", which post then drops, so no passwd field is sent;
        // otherwise the server gets the MD5 of the password.
        fields.put("passwd", TextUtils.isEmpty(password) ? "" : Md5Util.getMd5String(password));
        fields.put("code", code);
        fields.put("mobileToken", mobileToken);
        fields.put("mobile", mobile);
        fields.put("sid", sid);
        fields.put("extends", extendsStr);
        return post(service, url, fields);
    }

    public HttpResultData mobileResult(String userName, String code, String mobileToken, String service, String url) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("username", userName);
        // The phone number goes out twice, as username and as mobile, both taken from userName.
        fields.put("mobile", userName);
        fields.put("code", code);
        fields.put("mobileToken", mobileToken);
        return post(service, url, fields);
    }

    public HttpResultData tokenResult(String mobile, String token, String extendsStr, String service, String url) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("mobile", mobile);
        fields.put("token", token);
        fields.put("extends", extendsStr);
        return post(service, url, fields);
    }

    private HttpResultData post(String service, String url, Map<String, Object> fields) {
        try {
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            JSONObject data = new JSONObject();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                // A field that is null or equals "" is left out of data.
                if (field.getValue() != null && !"".equals(field.getValue())) {
                    data.put(field.getKey(), field.getValue());
                }
            }
            // These two are put after the loop, so they override any udid or channel among the
            // fields; a null value removes the key instead of storing it.
            data.put("udid", BaseInfo.UUID);
            data.put("channel", baseInfo.gChannnel);
            Map<String, String> params = new HashMap<>();
            params.put("service", service);
            params.put("appid", BaseInfo.gAppId);
            params.put("androidId", BaseInfo.androidId);
            params.put("sdkVersion", "V2.0.0");
            params.put("data", data.toString());
            // data is final at this point, so the string sent in the form and the object that was
            // signed match.
            params.put("sign", CommonFunctionUtils.getSignString(service, BaseInfo.gAppId, BaseInfo.gAppKey, data));
            // Blocks on the network; an IOException or a non-JSON answer falls to the catch below.
            JSONObject answer = new JSONObject(HttpConnectionUtil.getHttp().postRequset(url, params));
            HttpResultData result = new HttpResultData();
            result.state = answer.optJSONObject("state");
            result.data = answer.optJSONObject("data");
            return result;
        } catch (Exception e) {
            LogUtil.e(service + " --> " + e);
            return null;
        }
    }
}
