/*
 * Builds and sends the SDK's server requests: channel initialization, activation, login, emergency
 * sign-in, client and server orders, role data, heartbeats and order-status checks. Each request
 * method starts from createBaseParams (local channel ids and user agent), adds its own fields,
 * builds a relative path of the form endpoint/gameId/channel/subChannel, and hands both the
 * absolute and relative path to the shared HttpManager. Success reaches the SdkCallback as
 * onEvent(msg, data) and failure as onFailure(msg). initHttpManager must run before any request,
 * because every request method calls httpManager directly, and a null manager throws inside the
 * try block, where the exception is only logged and the callback is never invoked. Ids, tokens and
 * emergency state are read from MergeSdkCore at the moment each call runs.
 */
package sdk.merge;

import android.app.Activity;
import android.content.Context;

import com.cyvatix.extension.common.manager.MsaManager;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.extension.common.utils.UdIdUtils;
import com.cyvatix.extension.net.interfaces.IHttpCallback;
import com.cyvatix.extension.net.manager.HttpManager;
import com.cyvatix.extension.net.models.HttpCode;
import com.cyvatix.merge.manager.MergeConfigs;
import com.cyvatix.merge.models.MergeUserExtraData;

import sdk.lifecycle.SdkCallback;

import com.cyvatix.merge.models.OrderParams;

import org.json.JSONObject;

import com.cyvatix.merge.utils.Logger;

/**
 * @Description: SDK 服务器 API 请求逻辑.
 */
public class ServerApi {
    //类的实例.
    public static ServerApi instance;
    //请求辅助类.
    public HttpManager httpManager;

    /**
     * @Description: 获取类的实例.
     */
    public static ServerApi getInstance() {
        // Lazy singleton with double-checked locking: the outer check skips the lock once the
        // instance exists, and the inner check under the lock stops two threads that both saw null
        // from each creating an instance.
        if (instance == null) {
            synchronized (ServerApi.class) {
                if (instance == null) {
                    instance = new ServerApi();
                }
            }
        }
        return instance;
    }

    /**
     * @Description: 执行登录请求.
     * @Param: context -> 上下文
     * @Param: sdkLoginString -> SDK 授权字符串
     * @Param: callback -> 请求回调
     */
    public void login(Context context, String sdkLoginString, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            // The offline and shell flags are sent as the strings "1" or "0", unlike isAd in
            // initChannel, which is sent as the integers 1 or 0.
            baseParams.put("isStandAloneMode", MergeConfigs.isOfflineGame(context) ? "1" : "0");
            // The channel SDK's authorization string is passed through unchanged under the key
            // extension.
            baseParams.put("extension", sdkLoginString);
            baseParams.put("isH5Login", MergeConfigs.isShellGame(context) ? "1" : "0");
            //请求 API 封装.
            String relativePath = "uslogin/" + MergeSdkCore.getInstance().getGameId() + "/" + MergeSdkCore.getInstance().getSdkChannelId() + "/" + MergeSdkCore.getInstance().getSdkSubChannelId();
            // Login routes by the SDK channel and sub-channel ids, not the local ids carried in
            // the base parameters; for example, game 100 with SDK channel 3 and sub-channel 2
            // gives the relative path uslogin/100/3/2, and the absolute path is the login host
            // followed by that same relative path.
            String absolutePath = "https://uslogin.merge.example/" + relativePath;
            // The anonymous callback only logs and forwards, with no parsing, so the SdkCallback
            // receives the raw msg and data strings.
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    // The full response data is written to the log on success, and code and msg on
                    // failure; the HttpCode itself is never passed on to the SdkCallback.
                    Logger.log("login --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("login --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            // Any exception while building parameters or starting the request, including a null
            // httpManager, is only logged; the callback is not called, so the caller receives no
            // result at all. Every request method below ends the same way.
            Logger.error(e);
        }
    }

    /**
     * @Description: 请求创建平台内部的正式订单.
     * @Param: context -> 上下文
     * @Param: orderParams -> 订单参数
     * @Param: callback -> 请求回调
     */
    public void submitServerOrder(Context context, OrderParams orderParams, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            // The token is read from MergeSdkCore's current login result at call time; if
            // getLoginResult() yields null, the exception is caught below and the callback is not
            // called.
            baseParams.put("token", MergeSdkCore.getInstance().getLoginResult().getToken());
            // The order payload is taken whole from OrderParams.getMergeOrder(), whereas
            // submitClientOrder copies each order field separately.
            baseParams.put("orderInfo", orderParams.getMergeOrder());
            //如果使用的是腾讯应用宝渠道，则需要以下参数.
            if (MergeSdkCore.getInstance().getLocalChannelId() == 15 && MergeSdkCore.getInstance().getSdkChannelId() == 15) {
                // Added only when both the local channel id and the SDK channel id equal 15; if
                // just one of them is 15, the field is omitted.
                baseParams.put("ysdkLoginData", orderParams.getySdkLoginData());
            }
            //如果使用的是 VIVO 应用商店渠道，则需要以下参数.
            if (MergeSdkCore.getInstance().getLocalChannelId() == 6 && MergeSdkCore.getInstance().getSdkChannelId() == 6) {
                // For channel 6 the value is read from the MergeSdk shared-preferences cache,
                // falling back to an empty string when nothing was stored.
                Object vivoChannelInfo = SharedPreferencesUtils.loadCacheData(context, "MergeSdk", "vivoChannelInfo", "");
                baseParams.put("channelInfo", vivoChannelInfo);
            }
            //请求 API 封装.
            String sdkApiSuffix = MergeSdkCore.getInstance().getSdkChannelId() + "/" + MergeSdkCore.getInstance().getSdkSubChannelId();
            // Normal routing uses the SDK channel and sub-channel ids.
            String relativePath = "usorder/" + MergeSdkCore.getInstance().getGameId() + "/" + sdkApiSuffix;
            // In emergency mode the path is rebuilt from the sign-in channel ids; for example,
            // game 100 with sign-in channel 1 and sub-channel 0 gives usorder/100/1/0 whatever the
            // SDK channel is, while the base parameters still carry the local ids.
            if (MergeSdkCore.getInstance().isGameEmergency()) {
                String LocalApiSuffix = MergeSdkCore.getInstance().getSignInChannelId() + "/" + MergeSdkCore.getInstance().getSignInSubChannelId();
                relativePath = "usorder/" + MergeSdkCore.getInstance().getGameId() + "/" + LocalApiSuffix;
            }
            String absolutePath = "https://usorder.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("serverOrder --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("serverOrder --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * @Description: 创建请求的基础参数.
     */
    public final JSONObject createBaseParams() {
        // Every request starts from this object; if building it fails, an empty JSONObject is
        // returned instead of null, so callers can still add their own fields and send the
        // request, just without channel ids and user agent.
        try {
            JSONObject params = new JSONObject();
            // The base parameters always carry the local channel ids, even for requests whose path
            // is built from the SDK, sign-in or pay channel ids.
            params.put("sdkChannelID", MergeSdkCore.getInstance().getLocalChannelId());
            params.put("subChannelID", MergeSdkCore.getInstance().getLocalSubChannelId());
            params.put("ua", MergeSdkCore.getInstance().getUserAgent());
            return params;
        } catch (Exception e) {
            Logger.error(e);
            return new JSONObject();
        }
    }

    /**
     * @Description: 处理特殊错误码.
     */
    public static void handleSpecialError(HttpCode code, String msg, String data) {
        // Registered with HttpManager in initHttpManager as its special-error callback; only
        // REQUEST_TOKEN_VERIFICATION is acted on, and every other code, as well as the data
        // argument, is ignored.
        if (code == HttpCode.REQUEST_TOKEN_VERIFICATION) {
            // The server's message is shown first, and MergeSdkCore's logout result handling is
            // triggered afterwards.
            MergeSdkCore.getInstance().showToast(msg);
            MergeSdkCore.getInstance().onLogoutResult();
        }
    }

    /**
     * @Description: 初始化网络请求辅助类.
     * @Param: activity -> 上下文对象
     */

    public void initHttpManager(Activity activity) {
        // Both ids are computed and logged on every call, even when httpManager already exists and
        // nothing else changes.
        try {
            String udId = UdIdUtils.createUdId(activity);
            String oaId =  MsaManager.getInstance().getOaId(activity);
            //打印 UdId、OaId 的值.
            Logger.log("UdId : " + udId + " , OaId : " + oaId);
            //如果还没初始化过该对象，则执行初始化.
            if (httpManager == null) {
                // The manager is built once, from the game id, game key and SDK version that
                // MergeSdkCore holds at that moment, so those must be set before this runs; later
                // calls neither rebuild it nor pick up changed values.
                httpManager = new HttpManager(activity, MergeSdkCore.getInstance().getGameId(), MergeSdkCore.getInstance().getGameKey(), MergeSdkCore.getInstance().getSdkVersion());
                // setOaId returns the manager, which lets the special-error registration be
                // chained; the OAID is set only when the manager is first created.
                httpManager.setOaId(oaId).setSpecialErrorCallback((ServerApi::handleSpecialError));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * @Description: 获取网络请求辅助类.
     */
    public HttpManager getHttpManager() {
        // Returns null until initHttpManager has successfully created the manager.
        return this.httpManager;
    }

    /**
     * @Description: 初始化分包渠道信息.
     * @Param: context -> 上下文
     * @Param: callback -> 请求回调
     */
    public void initChannel(Context context, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            // isAd is sent as the integer 1 or 0.
            baseParams.put("isAd", MergeConfigs.isImplementationAd(context) ? 1 : 0);
            //请求 API 封装.
            String relativePath = "usinit/" + MergeSdkCore.getInstance().getGameId() + "/" + MergeSdkCore.getInstance().getLocalChannelId() + "/" + MergeSdkCore.getInstance().getLocalSubChannelId();
            // Channel init routes by the local channel ids, the same ids placed in the base
            // parameters; for example, game 100 with local channel 5 and sub-channel 1 gives
            // usinit/100/5/1.
            String absolutePath = "https://usinit.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("initChannelInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("initChannelInfo --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * @Description: 激活用户.
     * @Param: callback -> 请求回调
     */
    public void activate(SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            //请求 API 封装.
            String relativePath = "usactivate/" + MergeSdkCore.getInstance().getGameId() + "/" + MergeSdkCore.getInstance().getLocalChannelId() + "/" + MergeSdkCore.getInstance().getLocalSubChannelId();
            // Activation also routes by the local channel ids and sends only the base parameters.
            String absolutePath = "https://usactivate.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("active --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("active --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * @Description: 请求创建客户端订单.
     * @Param: context -> 上下文
     * @Param: orderParams -> 订单参数
     * @Param: callback -> 请求回调
     */
    public void submitClientOrder(Context context, OrderParams orderParams, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            // Each order field is copied separately from OrderParams; uid comes from the order
            // parameters, while the token is read from the current login result.
            baseParams.put("uid", orderParams.getUid());
            baseParams.put("nums", orderParams.getNums());
            baseParams.put("money", orderParams.getMoney());
            baseParams.put("total", orderParams.getTotal());
            baseParams.put("payLevel", orderParams.getPayLevel());
            baseParams.put("gameOrder", orderParams.getGameOrder());
            baseParams.put("productID", orderParams.getProductId());
            baseParams.put("productName", orderParams.getProductName());
            baseParams.put("roleID", orderParams.getRoleId());
            baseParams.put("roleName", orderParams.getRoleName());
            baseParams.put("roleLevel", orderParams.getRoleLevel());
            baseParams.put("serverID", orderParams.getServerId());
            baseParams.put("serverName", orderParams.getServerName());
            baseParams.put("token", MergeSdkCore.getInstance().getLoginResult().getToken());
            baseParams.put("notifyUrl", orderParams.getNotifyUrl());
            baseParams.put("extension", orderParams.getExtension());
            //如果使用的是腾讯应用宝渠道，则需要以下参数.
            if (MergeSdkCore.getInstance().getLocalChannelId() == 15 && MergeSdkCore.getInstance().getSdkChannelId() == 15) {
                baseParams.put("ysdkLoginData", orderParams.getySdkLoginData());
            }
            //如果使用的是 VIVO 应用商店渠道，则需要以下参数.
            if (MergeSdkCore.getInstance().getLocalChannelId() == 6 && MergeSdkCore.getInstance().getSdkChannelId() == 6) {
                Object vivoChannelInfo = SharedPreferencesUtils.loadCacheData(context, "MergeSdk", "vivoChannelInfo", "");
                baseParams.put("channelInfo", vivoChannelInfo);
            }
            //请求 API 封装.
            String sdkApiSuffix = MergeSdkCore.getInstance().getSdkChannelId() + "/" + MergeSdkCore.getInstance().getSdkSubChannelId();
            // Uses the same SDK-versus-sign-in routing as submitServerOrder, but with the uspay
            // endpoint and host.
            String relativePath = "uspay/" + MergeSdkCore.getInstance().getGameId() + "/" + sdkApiSuffix;
            if (MergeSdkCore.getInstance().isGameEmergency()) {
                String LocalApiSuffix = MergeSdkCore.getInstance().getSignInChannelId() + "/" + MergeSdkCore.getInstance().getSignInSubChannelId();
                relativePath = "uspay/" + MergeSdkCore.getInstance().getGameId() + "/" + LocalApiSuffix;
            }
            String absolutePath = "https://uspay.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("clientOrder --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("clientOrder --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * @Description: 上传角色信息.
     * @Param: mergeUserExtraData -> 角色信息
     * @Param: callback -> 请求回调
     */
    public void submitRoleData(MergeUserExtraData mergeUserExtraData, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            // The role's VIP level is sent as payLevel, and uid and token come from the current
            // login result rather than from mergeUserExtraData; unlike sendHeartbeat, a null
            // mergeUserExtraData is not checked, so it ends in the catch block with no callback.
            baseParams.put("dataType", mergeUserExtraData.getDataType());
            baseParams.put("userID", mergeUserExtraData.getUserId());
            baseParams.put("payLevel", mergeUserExtraData.getRoleVipLevel());
            baseParams.put("roleID", mergeUserExtraData.getRoleId());
            baseParams.put("roleName", mergeUserExtraData.getRoleName());
            baseParams.put("roleLevel", mergeUserExtraData.getRoleLevel());
            baseParams.put("roleCreateTime", mergeUserExtraData.getRoleCreateTime());
            baseParams.put("serverID", mergeUserExtraData.getServerId());
            baseParams.put("serverName", mergeUserExtraData.getServerName());
            baseParams.put("uid", MergeSdkCore.getInstance().getLoginResult().getUserId());
            baseParams.put("token", MergeSdkCore.getInstance().getLoginResult().getToken());
            //请求 API 封装.
            String sdkApiSuffix = MergeSdkCore.getInstance().getSdkChannelId() + "/" + MergeSdkCore.getInstance().getSdkSubChannelId();
            String relativePath = "usrole/" + MergeSdkCore.getInstance().getGameId() + "/" + sdkApiSuffix;
            // In emergency mode role data is routed by the local channel ids, not by the sign-in
            // ids that the two order requests use.
            if (MergeSdkCore.getInstance().isGameEmergency()) {
                String LocalApiSuffix = MergeSdkCore.getInstance().getLocalChannelId() + "/" + MergeSdkCore.getInstance().getLocalSubChannelId();
                relativePath = "usrole/" + MergeSdkCore.getInstance().getGameId() + "/" + LocalApiSuffix;
            }
            String absolutePath = "https://usrole.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("submitExtraData --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("submitExtraData --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * @Description: 执行紧急登录请求.
     * @Param: user -> 用户名
     * @Param: pwd -> 密码
     * @Param: callback -> 请求回调
     */
    public void emergencyLogin(String user, String pwd, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            // The user name and password are placed into the request body as given, next to the
            // base parameters.
            baseParams.put("user", user);
            baseParams.put("pwd", pwd);
            //请求 API 封装.
            String relativePath = "ussignin/" + MergeSdkCore.getInstance().getGameId() + "/" + MergeSdkCore.getInstance().getLocalChannelId() + "/" + MergeSdkCore.getInstance().getLocalSubChannelId();
            // Emergency sign-in always routes by the local channel ids; the sign-in channel ids
            // that order requests use in emergency mode are read from MergeSdkCore and are not set
            // here.
            String absolutePath = "https://ussignin.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("emergencyLogin --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("emergencyLogin --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * @Description: 发送心跳包.
     * @Param: mergeUserExtraData -> 角色信息
     * @Param: callback -> 请求回调
     */
    public void sendHeartbeat(MergeUserExtraData mergeUserExtraData, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject baseParams = createBaseParams();
            // Role fields are optional here: with null data the heartbeat still goes out, carrying
            // only the base parameters, uid, token and times.
            if (mergeUserExtraData != null) {
                baseParams.put("serverID", mergeUserExtraData.getServerId());
                baseParams.put("serverName", mergeUserExtraData.getServerName());
                baseParams.put("roleID", mergeUserExtraData.getRoleId());
                baseParams.put("roleName", mergeUserExtraData.getRoleName());
                baseParams.put("roleLevel", mergeUserExtraData.getRoleLevel());
                baseParams.put("payLevel", mergeUserExtraData.getRoleVipLevel());
            }
            baseParams.put("uid", MergeSdkCore.getInstance().getLoginResult().getUserId());
            baseParams.put("token", MergeSdkCore.getInstance().getLoginResult().getToken());
            // The same value 60 is sent on every heartbeat; this method does not schedule itself,
            // so how often heartbeats are sent is decided by its caller.
            baseParams.put("times", 60);
            //请求 API 封装.
            String sdkApiSuffix = MergeSdkCore.getInstance().getSdkChannelId() + "/" + MergeSdkCore.getInstance().getSdkSubChannelId();
            String relativePath = "pong/" + MergeSdkCore.getInstance().getGameId() + "/" + sdkApiSuffix;
            // Emergency routing matches submitRoleData, switching from the SDK ids to the local
            // channel ids.
            if (MergeSdkCore.getInstance().isGameEmergency()) {
                String LocalApiSuffix = MergeSdkCore.getInstance().getLocalChannelId() + "/" + MergeSdkCore.getInstance().getLocalSubChannelId();
                relativePath = "pong/" + MergeSdkCore.getInstance().getGameId() + "/" + LocalApiSuffix;
            }
            // Unlike the other requests, the host name (usevent) differs from the endpoint name
            // (pong) in the path.
            String absolutePath = "https://usevent.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, baseParams, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("heartbeat --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("heartbeat --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Asks the server about an existing order by its id; payState and ysdkLoginData are used only
     * when both the local and the SDK channel ids equal 15, and are ignored otherwise.
     */
    public void checkOrderStatus(String payId, int payState, String ysdkLoginData, SdkCallback callback) {
        try {
            //请求参数.
            JSONObject params = createBaseParams();
            params.put("orderID", payId);
            // For channel 15, extension is a nested JSON object holding payState and
            // ysdkLoginData; for every other channel it is an empty string, so the same key
            // carries two different JSON types.
            if (MergeSdkCore.getInstance().getLocalChannelId() == 15 && MergeSdkCore.getInstance().getSdkChannelId() == 15) {
                JSONObject extension = new JSONObject();
                extension.put("payState", payState);
                extension.put("ysdkLoginData", ysdkLoginData);
                params.put("extension", extension);
            } else {
                params.put("extension", "");
            }
            //请求 API 封装.
            String sdkApiSuffix = MergeSdkCore.getInstance().getSdkPayChannelId() + "/" + MergeSdkCore.getInstance().getSdkPaySubChannelId();
            // There is no emergency switch here: the path always uses the pay channel ids; for
            // example, game 100 with pay channel 4 and pay sub-channel 0 gives uscheckpay/100/4/0.
            String relativePath = "uscheckpay/" + MergeSdkCore.getInstance().getGameId() + "/" + sdkApiSuffix;
            String absolutePath = "https://uscheckpay.merge.example/" + relativePath;
            httpManager.request(absolutePath, relativePath, params, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("checkOrderStatus --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    callback.onEvent(msg, data);
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("checkOrderStatus --> Failed , code : " + code + " , msg : " + msg);
                    callback.onFailure(msg);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
