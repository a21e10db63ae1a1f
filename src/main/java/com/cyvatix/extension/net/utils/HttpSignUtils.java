/*
 * Builds MD5 request signatures in two ways, logging the method and parameters through the network
 * Logger. The map variant joins appId, method, key-sorted key=value pairs and appKey, then
 * URL-encodes the text before hashing. The JSON variant hashes method, the JSON text of the
 * parameters and appKey. Both return an empty string if anything throws.
 */
package com.cyvatix.extension.net.utils;

import com.cyvatix.extension.common.utils.Md5Util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HttpSignUtils {

    public static String signRequestParams(String appId, String appKey, String requestMethod, HashMap<String, String> requestParams) {
        Logger.log("Sign Request Params --> AppId : " + appId + " , RequestMethod : " + requestMethod + " , RequestParams : " + requestParams);
        try {
            JSONObject jsonObject = new JSONObject();
            // Copies through a JSONObject; org.json drops a key whose value is null.
            for (String key : requestParams.keySet()) {
                jsonObject.put(key, requestParams.get(key));
            }
            List<String> list = new ArrayList<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            // Sorting makes the signature independent of map order, e.g. {b=2, a=1} with "id" and
            // "GET" gives "idGETa=1&b=2" followed by appKey.
            Collections.sort(list);
            // Empty for the first pair, so no leading "&" is written.
            String separator = "";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(appId);
            stringBuilder.append(requestMethod);
            for (String key : list) {
                stringBuilder.append(separator);
                stringBuilder.append(key).append("=").append(jsonObject.getString(key));
                separator = "&";
            }
            stringBuilder.append(appKey);
            return Md5Util.getMd5String(URLEncoder.encode(new String(stringBuilder.toString().getBytes(), StandardCharsets.UTF_8), "UTF8"));
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }

    public static String signRequestParams(String appKey, String requestMethod, JSONObject requestParams) {
        Logger.log("Sign Request Params --> RequestMethod : " + requestMethod + " , RequestParams : " + requestParams);
        try {
            // The JSON text is used exactly as toString() prints it, so its key order and
            // formatting feed into the hash.
            return Md5Util.getMd5String(requestMethod + requestParams + appKey);
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }
}
