/*
 * Reports a player's role to the server on entering the game. enterGame reads the app id, key and
 * channel from the BaseInfo held by the ControlCenter singleton. It copies the role and server
 * fields out of UserExtraData and adds an emulator flag and the device id. It signs that JSON with
 * the service name, posts it as form parameters, and copies the response's state and data objects
 * into a fresh HttpResultData. On any exception the method still returns that object, with its
 * fields left unset.
 */
package com.fenvatro.sdk.inner.service;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.UserExtraData;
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
 * 上报角色数据服务类。
 */
public class EnterGameService extends HttpUtility {

    /**
     * 上报角色数据。
     *
     * @param userExtraData 用户信息模型。
     * @return 上报角色数据返回结果。
     */
    public HttpResultData enterGame(UserExtraData userExtraData) {
        HttpResultData result = new HttpResultData();

        try {
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            String mAppkey = baseInfo.gAppKey;
            String mAppid = baseInfo.gAppId;
            String uid = userExtraData.getUid();
            String userName = userExtraData.getUserName();
            String roleName = userExtraData.getRoleName();
            String roleId = userExtraData.getRoleId();
            String roleLevel = userExtraData.getRoleLevel();
            String serverId = userExtraData.getServerId();
            String serverName = userExtraData.getServerName();
            String payLevel = userExtraData.getRechargeLevel();
            String channel = baseInfo.gChannnel;
            ControlCenter.getInstance().getBaseInfo();
            String udid = BaseInfo.UUID;
            String extends_str = userExtraData.getExtension();
            // Sent as the string "0" or "1", not a boolean; it becomes "1" only when
            // CommonFunctionUtils.isEmulator reports an emulator for the stored context.
            String isEmulator = "0";
            if (CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext())) {
                isEmulator = "1";
            }

            LogUtil.e("isEmulator:"+isEmulator);
            String url = "https://api.sdk.example";
            String service = "sdk.game.enterGame";
            JSONObject jo = new JSONObject();
            // Failures while filling the JSON are caught here. The request is then still signed
            // and sent with whatever fields were put before the failure.
            try {
                jo.put("uid", uid);
                jo.put("isEmulator",isEmulator);
                jo.put("roleName", roleName);
                jo.put("userName", userName);
                jo.put("roleID", roleId);
                jo.put("roleLevel", roleLevel);
                jo.put("serverId", serverId);
                jo.put("serverName", serverName);
                jo.put("payLevel", payLevel);
                jo.put("channel", channel);
                jo.put("roleCreateTime", userExtraData.getRoleCreateTime());
                jo.put("imeiCode", udid);
                jo.put("extends", extends_str);

                LogUtil.i("enterGame: " + jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called only after every field is put, so the signature is computed from the same
            // JSON object that is serialized below as data.
            String sign = CommonFunctionUtils.getSignString(service, mAppid,
                    mAppkey, jo);

            LogUtil.i("sign: " + sign);

            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", mAppid);
            params.put("sdkVersion", "V2.0.0");
            params.put("data", jo.toString());
            params.put("sign", sign);
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            JSONObject resultJo = new JSONObject(response);
            // optJSONObject yields null when the key is missing or is not an object, so callers
            // must null-check state and data.
            result.state = resultJo.optJSONObject("state");
            result.data = resultJo.optJSONObject("data");
            LogUtil.i("enterGame: " + resultJo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

}
