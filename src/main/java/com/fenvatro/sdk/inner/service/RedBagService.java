/*
 * Client calls for the activity and account endpoints: user gains, reward claims, red-packet
 * exchanges, gift lists, gift codes and mobile binding. Every method follows the same path. It
 * reads app id, key, channel and UUID from ControlCenter's BaseInfo, builds a JSON payload with
 * the request fields, signs it under a service name with CommonFunctionUtils.getSignString, and
 * posts a form map to one URL. It then parses the reply's state and data into a fresh
 * HttpResultData. The class keeps no fields, so the methods share only the global BaseInfo and
 * InitInfo state.
 */
package com.fenvatro.sdk.inner.service;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.InitInfo;
import com.fenvatro.sdk.inner.base.LoginResult;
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
 * Every method returns a new HttpResultData. When a step inside its try block throws, the stack
 * trace is printed and the object comes back with state and data possibly unset, so callers must
 * check those fields for null rather than expect an exception.
 */
public class RedBagService extends HttpUtility {

    /**
     * 查询用户参与红包活动的获得情况
     */
    public HttpResultData getUserGain(UserExtraData userExtraData) {
        HttpResultData result = new HttpResultData();
        try {
            String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
            String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
            String uid = userExtraData.getUid();
            String username = userExtraData.getUserName();
            String channel = ControlCenter.getInstance().getBaseInfo().gChannnel;
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            String roleid = userExtraData.getRoleId();
            // isEmulator turns the boolean from CommonFunctionUtils.isEmulator into the string "1"
            // or "0", the form every payload in this class uses.
            String isEmulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isEmulator", isEmulator);
            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("channel", channel);
            // imeiCode is filled from BaseInfo.UUID; no hardware identifier is read here.
            jsonObject.put("imeiCode", uuid);
            jsonObject.put("roleId", roleid);
            jsonObject.put("createTime", userExtraData.getRoleCreateTime());
            jsonObject.put("serverId", userExtraData.getServerId());
            jsonObject.put("roleLevel",userExtraData.getRoleLevel());
            // uid is put a second time from the same getter. JSONObject.put replaces the earlier
            // value, so the payload holds one uid key.
            jsonObject.put("uid",userExtraData.getUid());
            // The signature covers only the service name, app id, key and this payload. The
            // service literal here and the one put into the map must be changed together so the
            // signed name matches the sent one.
            String sign = CommonFunctionUtils.getSignString("sdk.activity.userGain", gAppId, gAppKey, jsonObject);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.userGain");
            map.put("appid", gAppId);
            // sdkVersion is a fixed form field sent outside data and is not passed to
            // getSignString.
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            LogUtil.d("getUserGain map:" + map + "");
            // postRequset returns the reply body as a string, which the next step parses; a
            // non-JSON or missing body throws there and ends in the catch.
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            LogUtil.d("getUserGain resultStr:"+resultStr+"");
            JSONObject jo = new JSONObject(resultStr);
            // optJSONObject yields null for a missing or non-object key, so state or data may be
            // null even when the request completed.
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.i("getUserGain result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 领取活动奖励
     */

    public HttpResultData getReward(UserExtraData uservo,int rewardType,int rewardId) {
        HttpResultData result = new HttpResultData();
        try {
            String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
            String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
            String uid = uservo.getUid();
            String username = uservo.getUserName();
            String roleName = uservo.getRoleName();
            String roleId = uservo.getRoleId();
            String roleLevel = uservo.getRoleLevel();
            String serverId = uservo.getServerId();
            String serverName = uservo.getServerName();
            String channel = ControlCenter.getInstance().getBaseInfo().gChannnel;
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            // The extension string is sent under the key extends.
            String extension = uservo.getExtension();
            String isEmulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isEmulator", isEmulator);
            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("roleName", roleName);
            jsonObject.put("createTime", uservo.getRoleCreateTime());
            jsonObject.put("channel", channel);
            jsonObject.put("imeiCode", uuid);
            jsonObject.put("extends", extension);
            // rewardType and rewardId are put as JSON numbers, so they serialize without quotes;
            // for example rewardType 3 appears as "rewardType":3.
            jsonObject.put("rewardType",rewardType);
            jsonObject.put("rewardId",rewardId);
            jsonObject.put("serverId",serverId);
            jsonObject.put("serverName",serverName);
            LogUtil.i("getReward: "+jsonObject.toString());

            // The payload is logged and then signed. Nothing may be put into jsonObject after this
            // call, because data is serialized from the same object and would no longer match the
            // signature.
            String sign = CommonFunctionUtils.getSignString("sdk.activity.getReward", gAppId, gAppKey, jsonObject);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.getReward");
            map.put("appid", gAppId);
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            LogUtil.i("map: "+map);
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            LogUtil.i("resultStr: "+resultStr);
            // The reply is parsed the same way as in getUserGain, and the same catch covers a
            // non-JSON body.
            JSONObject jo = new JSONObject(resultStr);
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.i("getUserGain result1: " + jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 详情
     */
    public HttpResultData getMyUserInfo(LoginResult loginResult,String service) {
        // The caller supplies the service name, which is used both to sign and as the service form
        // field, so the two always agree. The payload carries the username from loginResult and
        // BaseInfo.UUID under both uuid and imeiCode.
        HttpResultData result = new HttpResultData();
        try {
            String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
            String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            // A null loginResult throws here, inside the try, and so yields an empty result
            // instead of an exception.
            String username = loginResult.getUsername();
            String channel = ControlCenter.getInstance().getBaseInfo().gChannnel;
            String imeiCode = ControlCenter.getInstance().getBaseInfo().UUID;
            String isEmulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isEmulator", isEmulator);
            jsonObject.put("uuid", uuid);
            jsonObject.put("username", username);
            jsonObject.put("channel", channel);
            jsonObject.put("imeiCode", imeiCode);
            String sign = CommonFunctionUtils.getSignString(service, gAppId, gAppKey, jsonObject);
            Map<String, String> map = new HashMap<String, String>();
            map.put("service", service);
            map.put("appid", gAppId);
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            LogUtil.d("map:" + map + "");
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            //返回json数据字符串
            JSONObject jo = new JSONObject(resultStr);
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.i("getUserGain result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 兑换红包（带奖励类型）
     */
    public HttpResultData getRedeemRedGag(UserExtraData uservo,int rewardType,int itemId) {
        // Posts to sdk.activity.exchange like the two-argument overload, but adds rewardType and
        // sends the emulator flag as a top-level simulator form field rather than as isEmulator
        // inside data.
        HttpResultData result = new HttpResultData();
        try {
            String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
            String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            String username = uservo.getUserName();
            String createTime = uservo.getRoleCreateTime();
            String roleName = uservo.getRoleName();
            String roleId = uservo.getRoleId();
            String serverId = uservo.getServerId();
            String serverName = uservo.getServerName();
            String roleLevel = uservo.getRoleLevel();
            String channel = ControlCenter.getInstance().getBaseInfo().gChannnel;

            String imeiCode = ControlCenter.getInstance().getBaseInfo().UUID;
            String simulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", uuid);
            jsonObject.put("username", username);
            jsonObject.put("createTime", createTime);
            jsonObject.put("roleName", roleName);
            jsonObject.put("roleId", roleId);
            jsonObject.put("serverId", serverId);
            jsonObject.put("serverName", serverName);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("channel", channel);
            jsonObject.put("imeiCode", imeiCode);
            // itemId is sent under the key amount; for example itemId 5 produces "amount":5 in
            // data.
            jsonObject.put("amount", itemId);
            jsonObject.put("rewardType", rewardType);

            String sign = CommonFunctionUtils.getSignString("sdk.activity.exchange", gAppId, gAppKey, jsonObject);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.exchange");
            map.put("appid", gAppId);
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            // simulator is a form field outside data and is never passed to getSignString, so only
            // data, service and app id take part in the signature.
            map.put("simulator", simulator);
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            JSONObject jo = new JSONObject(resultStr);
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Exchange request without a reward type: itemId goes out as amount, and the emulator flag
     * stays inside the signed data as isEmulator. Both overloads use the same service name and
     * differ only in payload and in where the emulator flag travels.
     */
    public HttpResultData getRedeemRedGag(UserExtraData uservo,int itemId) {
        HttpResultData result = new HttpResultData();
        try {
            String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
            String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            String username = uservo.getUserName();
            String createTime = uservo.getRoleCreateTime();
            String roleName = uservo.getRoleName();
            String roleId = uservo.getRoleId();
            String serverId = uservo.getServerId();
            String serverName = uservo.getServerName();
            String roleLevel = uservo.getRoleLevel();
            String channel = ControlCenter.getInstance().getBaseInfo().gChannnel;

            String imeiCode = ControlCenter.getInstance().getBaseInfo().UUID;
            String isEmulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isEmulator", isEmulator);
            jsonObject.put("uuid", uuid);
            jsonObject.put("username", username);
            jsonObject.put("createTime", createTime);
            jsonObject.put("roleName", roleName);
            jsonObject.put("roleId", roleId);
            jsonObject.put("serverId", serverId);
            jsonObject.put("serverName", serverName);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("channel", channel);
            jsonObject.put("imeiCode", imeiCode);
            jsonObject.put("amount", itemId);

            // The payload is complete before signing; adding a field after this call would make
            // the sent data differ from the signed payload.
            String sign = CommonFunctionUtils.getSignString("sdk.activity.exchange", gAppId, gAppKey, jsonObject);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.exchange");
            map.put("appid", gAppId);
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            LogUtil.d("map:" + map + "");
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            //返回json数据字符串
            JSONObject jo = new JSONObject(resultStr);
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.i("getRedeemRedGag result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取礼包列表
     *
     */
    public HttpResultData getGiftList(int page) {
        // Requests one page of the gift list with num fixed at 10. page is sent as given, with no
        // range check here.
        HttpResultData result = new HttpResultData();
        try {
            String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
            String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            String channel = ControlCenter.getInstance().getBaseInfo().gChannnel;
            String imeiCode = ControlCenter.getInstance().getBaseInfo().UUID;
            String simulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isEmulator", simulator);
            jsonObject.put("uuid", uuid);
            jsonObject.put("page", page);
            jsonObject.put("num", 10);
            jsonObject.put("channel", channel);
            jsonObject.put("imeiCode",imeiCode);
            // The service literal passed to getSignString must match the one put into the map
            // below.
            String sign = CommonFunctionUtils.getSignString("sdk.activity.getGiftList", gAppId, gAppKey, jsonObject);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.getGiftList");
            map.put("appid", gAppId);
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            LogUtil.d("map:" + map + "");
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            //返回json数据字符串
            JSONObject jo = new JSONObject(resultStr);
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.d("getGiftList result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取礼包码
     */
    public HttpResultData getGitfCode(int id,LoginResult loginResult) {
        // Requests a code for the gift with the given id and identifies the user by loginResult's
        // username. A null loginResult throws inside the try and gives an empty result.
        HttpResultData result = new HttpResultData();
        try {
            String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
            String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
            String uuid = ControlCenter.getInstance().getBaseInfo().UUID;
            String channel = ControlCenter.getInstance().getBaseInfo().gChannnel;
            String imeiCode = ControlCenter.getInstance().getBaseInfo().UUID;
            String simulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isEmulator", simulator);
            jsonObject.put("uuid", uuid);
            jsonObject.put("username", loginResult.getUsername());
            // The id parameter is sent under the key giftId as a JSON number.
            jsonObject.put("giftId", id);
            jsonObject.put("channel", channel);
            jsonObject.put("imeiCode",imeiCode);
            String sign = CommonFunctionUtils.getSignString("sdk.activity.getCdk", gAppId, gAppKey, jsonObject);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.getCdk");
            map.put("appid", gAppId);
            map.put("sdkVersion", "V2.0.0");
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            LogUtil.d("map:" + map + "");
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            //返回json数据字符串
            JSONObject jo = new JSONObject(resultStr);
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.d("getGitfCode result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 绑定手机号码
     */
    public HttpResultData getBindResult(String mobile, String code) {
        HttpResultData result = new HttpResultData();
        // These BaseInfo and login lookups run before the try block, unlike in the other methods.
        // An exception from them, such as one from a null login object, propagates to the caller
        // instead of giving an empty result.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gChannnel = baseInfo.gChannnel;
        String gAppKey = ControlCenter.getInstance().getBaseInfo().gAppKey;
        String gAppId = ControlCenter.getInstance().getBaseInfo().gAppId;
        String udid = ControlCenter.getInstance().getBaseInfo().UUID;
        // sid puts the session id from BaseInfo into the signed payload, next to the username
        // taken from login.getU().
        String sid = ControlCenter.getInstance().getBaseInfo().gSessionId;
        String u = ControlCenter.getInstance().getBaseInfo().login.getU();
        String isEmulator = CommonFunctionUtils.isEmulator(ControlCenter.getInstance().getmContext()) ? "1" : "0";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isEmulator",isEmulator);
            jsonObject.put("username", u);
            jsonObject.put("channel", gChannnel);
            jsonObject.put("code", code);
            jsonObject.put("udid",udid);
            jsonObject.put("mobile", mobile);
            jsonObject.put("sid",sid);
            // Device and channel details come from the InitInfo singleton; whatever it holds at
            // call time is what gets sent.
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();//解密后的渠道
            String unDecryptChannel = initInfo.getLogicChannel();//逻辑渠道
            String androidVersion = initInfo.getAndroidVersion();//安卓版本
            String manufacturer = initInfo.getManufacturer();//制造商
            String phoneModel = initInfo.getModel();//手机型号
            String oldChannel = initInfo.getU8OldChannel();//旧渠道

            // Only decryptChannel is replaced by an empty string when null. For the other InitInfo
            // values, org.json's put removes the key when the value is null, so those fields are
            // left out of data.
            jsonObject.put("decryptChannel",decryptChannel==null?"":decryptChannel);
            jsonObject.put("unDecryptChannel",unDecryptChannel);
            jsonObject.put("androidVersion",androidVersion);
            jsonObject.put("manufacturer",manufacturer);
            jsonObject.put("phoneModel",phoneModel);
            jsonObject.put("oldChannel",oldChannel);
            String sign = CommonFunctionUtils.getSignString("sdk.user.bindMobile", gAppId, gAppKey, jsonObject);
            LogUtil.i(jsonObject.toString());
            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.user.bindMobile");
            map.put("sdkVersion", "V2.0.0");
            map.put("appid", gAppId);
            // androidId is sent as a plain form field outside the signed data, as in the real-name
            // request.
            map.put("androidId", baseInfo.androidId);
            map.put("data", jsonObject.toString());
            map.put("sign", sign);
            String resultStr = HttpConnectionUtil.getHttp().postRequset("https://sdk-api.example", map);
            LogUtil.i("getBindResult resultStr: "+resultStr);
            //返回json数据字符串
            JSONObject jo = new JSONObject(resultStr);
            // As in the other methods, state and data are null when the reply lacks them as JSON
            // objects.
            result.state = jo.optJSONObject("state");
            result.data = jo.optJSONObject("data");
            LogUtil.i("getBindResult: " + result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
