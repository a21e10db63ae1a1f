/*
 * Startup and account requests to the SDK server. notifyInitSDK and getSdkInfo each build their
 * own signed JSON payload from BaseInfo, InitInfo and an emulator check, post it, and read the
 * response's state code; getSdkInfo also stores switch flags and an SdkInfoBean on BaseInfo. The
 * account methods (login, registration, phone verification, binding, password reset and phone
 * login) pass a service name and their arguments to getResult, mobileResult or tokenResult
 * inherited from HttpUtility. They hand back the HttpResultData those return. All of them except
 * sendAuthMsg catch any exception, print it and return null, so callers see null rather than an
 * exception.
 */
package com.fenvatro.sdk.inner.service;

import android.content.Context;
import android.util.Log;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.InitInfo;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.net.HttpConnectionUtil;
import com.fenvatro.sdk.inner.net.HttpResultData;
import com.fenvatro.sdk.inner.net.HttpUtility;
import com.fenvatro.sdk.inner.net.bean.SdkInfoBean;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆服务类。
 */
public class LoginService extends HttpUtility {

    /**
     * 通知SDK初始化。
     *
     * @param sAppId  应用id。
     * @param sAppKey 游戏Key。
     */
    public void notifyInitSDK(Context context, String sAppId, String sAppKey) {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo(context);
        String channel = baseInfo.gChannnel;
        String uuid = BaseInfo.UUID;

        String isEmulator = "0";
        if (CommonFunctionUtils.isEmulator(context)) {
            isEmulator = "1";
        }
        LogUtil.e("isEmulator:"+isEmulator);
        String service = "sdk.game.initsdk";
        JSONObject jo = new JSONObject();
        // From here on every failure is printed and swallowed, including a network error or a
        // response without a state object. The caller gets no signal, since the method returns
        // nothing.
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String channelId = initInfo.getChannel_ID();
            String logicChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String model = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            // Only the channel id is defaulted. Android's JSONObject.put removes a key whose value
            // is null, so this keeps decryptChannel present as an empty string, while a null
            // InitInfo value below simply leaves its key out.
            if (channelId == null) channelId = "";
            jo.put("decryptChannel", channelId);
            jo.put("isEmulator", isEmulator);
            jo.put("unDecryptChannel", logicChannel);
            jo.put("androidVersion", androidVersion);
            jo.put("manufacturer", manufacturer);
            jo.put("phoneModel", model);
            jo.put("oldChannel", oldChannel);
            Log.d("gameSDK111:",channel);
            jo.put("channel", channel);
            jo.put("udid", uuid);
            String sign = CommonFunctionUtils.getSignString(service,
                    sAppId, sAppKey, jo);
            HttpResultData result = new HttpResultData();
            String url = "https://api.sdk.example";
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", sAppId);
            // androidId travels as a plain form parameter beside data and is not among the inputs
            // given to getSignString above.
            params.put("androidId", BaseInfo.androidId);
            params.put("sdkVersion", "V2.0.0");
            params.put("data", jo.toString());
            params.put("sign", sign);
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            JSONObject resultJo = new JSONObject(response);
            result.state = resultJo.optJSONObject("state");
            result.data = resultJo.optJSONObject("data");
            Log.i("notifyInitSDK:",""+result);
            // code defaults to 0 when state has no code field. If state itself is absent,
            // optJSONObject returned null and this call throws into the catch.
            int code = result.state.optInt("code", 0);

            String username = "";
            // The username check runs only when no accounts are saved on the device and the code
            // is 1; a missing data object ends the method early.
            if(CommonFunctionUtils.getAccountListFromSharePreferences(ControlCenter.getInstance().getmContext()).size()==0){
                if (code == 1) {
                    if (result.data == null) return;
                    username = result.data.optString("username");
                    if (username == null) return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录验证。
     *
     * @param userName 用户名。
     * @param password 密码。
     * @return 返回结果。
     */
    public HttpResultData login(String userName, String password) {
        try {
            String service = "sdk.user.login";
            // Empty strings fill the remaining getResult arguments; any exception from it yields
            // null instead of a result.
            HttpResultData result = this.getResult(userName, password, "", "", service, "https://api.sdk.example", "", "", "");
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用户注册。
     *
     * @param userName 用户名。
     * @param password 密码。
     * @return 返回结果。
     */
    public HttpResultData register(String userName, String password) {
        try {
            String service = "sdk.user.reg";
            HttpResultData result = this.getResult(userName, password, "", "", service, "https://api.sdk.example", "", "", "");
            LogUtil.e("register:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData regPhone(String userName, String password, String code,String mobileToken) {
        try {
            String service = "sdk.user.mobileReg";
            HashMap<String, Object> singleMap = new HashMap<>();
            singleMap.put("pwd", password);
            // The password also goes in a separate map under the key pwd, through the getResult
            // overload that takes an extra map as its last argument.
            HttpResultData result = this.getResult(userName, password, code, mobileToken, service, "https://api.sdk.example", "", "", "", singleMap);
            LogUtil.e("regPhone:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public void sendAuthMsg(String userName) {
        String mAppid = ControlCenter.getInstance().mAppid;
        String service = "sdk.user.code";
        // The user name is passed as both the first and third argument. There is no try block, so
        // a runtime exception from getResult reaches the caller, and the result is only logged,
        // not returned.
        HttpResultData result = this.getResult(userName, "", userName, "", service, "https://api.sdk.example", "", "", "");
        LogUtil.e("sendAuthMsg:" + result);

    }


    public HttpResultData checkAuthMsg(String userName, String checkNum,String mobileToken) {
        try {

            String service = "sdk.user.checkUserMobileCode";
            // The check number and mobile token go in the third and fourth slots, where regPhone
            // puts its code and mobileToken.
            HttpResultData result = this.getResult(userName, "", checkNum, mobileToken, service, "https://api.sdk.example", "", "", "");
            LogUtil.e("checkAuthMsg:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public HttpResultData bindingPhone(String userName, String checkNum,String mobileToken) {
        try {
            String service = "sdk.user.bindMobile";
            HttpResultData result = this.getResult(userName, "", checkNum, mobileToken, service, "https://api.sdk.example", "", "", "");
            LogUtil.e("bindingPhone:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public HttpResultData resetPassword(String userName, String password) {
        try {
            String service = "sdk.user.updatePwd";
            // Same argument layout as login; only the service name differs.
            HttpResultData result = this.getResult(userName, password, "", "", service, "https://api.sdk.example", "", "", "");
            LogUtil.e("resetPassword:" + result);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData mobileSmsPhone(String userName, String checkNum,String mobileToken) {
        try {
            String service = "sdk.user.mobileSmsLogin";
            // Goes through mobileResult, which takes just the user name, check number, token,
            // service and URL.
            HttpResultData result = this.mobileResult(userName, checkNum,mobileToken, service, "https://api.sdk.example");
            LogUtil.e("regPhone:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HttpResultData loginLoadingPhone(String mobile, String token,String extends_str) {
        try {
            String service = "sdk.user.mobileTokenLogin";
            HashMap<String, Object> singleMap = new HashMap<>();
            // tokenResult receives the mobile number, token and extension string along with the
            // service name and URL.
            HttpResultData result = this.tokenResult(mobile, token, extends_str, service, "https://api.sdk.example");
            LogUtil.e("regPhone:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取开关状态。
     *
     * @param sAppId  应用id。
     * @param sAppKey 游戏Key。
     * @return 返回结果。
     */
    public HttpResultData getSdkInfo(Context context,String sAppId, String sAppKey) {
        HttpResultData result = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo(context);
        // Unlike notifyInitSDK, the app id and key come from the arguments rather than from
        // BaseInfo, and the form below carries neither androidId nor sdkVersion.
        String mAppkey = sAppKey;
        String mAppid = sAppId;
        String channel = baseInfo.gChannnel;
        String udid = BaseInfo.UUID;
        String sessionId = BaseInfo.gSessionId;
        String service = "sdk.game.switchState";

        JSONObject jo = new JSONObject();
        try {
            jo.put("channel", channel);
            jo.put("udid", udid);
            String sign = CommonFunctionUtils.getSignString(service,
                    mAppid, mAppkey, jo);

            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", mAppid);
            params.put("data", jo.toString());
            params.put("sign", sign);
            String url = "https://api.sdk.example";
            String response = HttpConnectionUtil.getHttp().postRequset(url, params);
            LogUtil.e("getSdkInfo result: " + response);

            JSONObject resultJo = new JSONObject(response);
            result.state = resultJo.optJSONObject("state");
            // Example: a response whose state has code 1 applies its data to BaseInfo. Any other
            // code, including 0 when code is missing, sends -1 and the state's msg to
            // ControlCenter.onResult.
            int code = result.state.optInt("code", 0);
            if (code == 1) {
                JSONObject data = resultJo.optJSONObject("data");
                // getString and getInt throw if a key is missing, which jumps to the catch and
                // leaves the remaining fields unchanged. logoState is written through the class,
                // the next two on this BaseInfo instance.
                BaseInfo.logoState = data.getString("logoState");
                baseInfo.publicityState = data.getInt("publicityState");
                baseInfo.banLoginWay = data.getInt("banLoginWay");
                // Gson maps the whole data object onto SdkInfoBean, so fields of data that the
                // bean does not declare are ignored.
                baseInfo.sdkInfo = new Gson().fromJson(data.toString(), SdkInfoBean.class);
            } else {
                ControlCenter.getInstance().onResult(-1, result.state.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned result carries only state; the data object is applied to BaseInfo instead
        // of being stored here.
        return result;
    }

}
