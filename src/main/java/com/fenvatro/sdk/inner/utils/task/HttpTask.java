/*
 * Sends one signed request to the SDK API. postData copies the caller's map into a JSON object and
 * signs it with the stored app id and key. It posts service, appid, data and sign as form fields,
 * then parses the JSON reply into an HttpResultData.
 */
package com.fenvatro.sdk.inner.utils.task;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.net.HttpConnectionUtil;
import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpTask {

    public HttpResultData postData(String service, HashMap<String, Object> postData){
        ControlCenter.getInstance().getBaseInfo();
        String appid = BaseInfo.gAppId;
        String appkey = BaseInfo.gAppKey;
        JSONObject data = new JSONObject();
        HttpResultData result = new HttpResultData();
        try {
            //data数据
            for(String key : postData.keySet()){
                data.put(key, postData.get(key));
            }
            //计算sign
            String sign = CommonFunctionUtils.getSignString(service, appid, appkey, data);
            Map<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("service", service);
            keyValues.put("appid", appid);
            keyValues.put("data", data.toString());
            keyValues.put("sign", sign);

            String post ="https://sdk-api.example";

            String response = HttpConnectionUtil.getHttp().postRequset(post, keyValues);

            JSONObject json = new JSONObject(response);

            if( json.optJSONObject("state") != null)
                result.state = json.optJSONObject("state");
            // For the password check service the reply's data object is not copied, so result.data
            // keeps its default.
            if( !"sdk.info.checkPwd".equals(service) )
                result.data= json.optJSONObject("data");

            LogUtil.d("postData: " + result.toString());

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
}
