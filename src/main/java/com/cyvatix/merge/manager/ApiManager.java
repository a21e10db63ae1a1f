/*
 * Builds and sends the SDK's server requests through one shared HttpManager, which a lazily
 * created singleton holds. init must run before any request method, because it creates that
 * HttpManager from MergeManager's app id, app key and SDK version. It also installs a handler that
 * shows a toast and logs out when the server answers REQUEST_TOKEN_VERIFICATION. Each request
 * method starts from initCommonJson, adds its own fields and builds a path of the form
 * endpoint/appId/channelId/subChannelId. It passes that path and an https URL to
 * HttpManager.request, then logs the result and forwards it to the caller's IApiCallback as
 * onSuccess(message, data) or onFailed(message).
 */
package com.cyvatix.merge.manager;

import android.app.Activity;
import android.content.Context;

import com.cyvatix.extension.common.manager.MsaManager;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.extension.common.utils.UdIdUtils;
import com.cyvatix.extension.net.interfaces.IHttpCallback;
import com.cyvatix.extension.net.manager.HttpManager;
import com.cyvatix.extension.net.models.HttpCode;
import com.cyvatix.merge.interfaces.IApiCallback;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.models.OrderParams;
import com.cyvatix.merge.utils.Logger;

import org.json.JSONObject;

/**
 * 负责API请求
 */
public class ApiManager {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static ApiManager instance;
    /**
     * Created once by init and reused by every request method. It stays null until init succeeds,
     * so a request method called earlier throws inside its try block; that failure is only logged,
     * and only login also reports it through onFailed.
     */
    private HttpManager mManager;

    private ApiManager() {
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both passed the outer test from each creating an instance.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    // 初始化请求SDK
    public void init(Activity context) {
        try {
            // The udid is computed only to be logged. The OAID is logged and is also handed to the
            // HttpManager below.
            String udid = UdIdUtils.createUdId(context);
            String oaid = MsaManager.getInstance().getOaId(context);
            Logger.log("UdId : " + udid + " , OaId : " + oaid);
            // The null check keeps the first HttpManager across repeated init calls, so a later
            // call with another Activity does not replace it.
            if (mManager == null) {
                mManager = new HttpManager(context, MergeManager.getInstance().getMergeAppId(), MergeManager.getInstance().getMergeAppKey(), MergeManager.getInstance().getSdKVersion());
                // setOaId returns the manager, which allows the chained call. The callback reacts
                // only to REQUEST_TOKEN_VERIFICATION, showing the server's message and then
                // logging out, and it ignores every other code.
                mManager.setOaId(oaid).setSpecialErrorCallback((code, message, data) -> {
                    if (code == HttpCode.REQUEST_TOKEN_VERIFICATION) {
                        MergeManager.getInstance().showToast(message);
                        MergeManager.getInstance().logout();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, including one in the udid or OAID lookup, leaves mManager unchanged
            // (null on a first call) and is only logged.
            Logger.error(e);
        }
    }

    // 初始化渠道信息
    public void initChannelInfo(Context context, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            // Sent as the integer 1 or 0 from the IMPLEMENTATION_AD meta-data flag, whereas login
            // sends its flags as the strings "1" and "0".
            post.put("isAd", MergeConfigs.isImplementationAd(context) ? 1 : 0);
            String subUrl = "usinit/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getLocalChannelId() + "/" + MergeManager.getInstance().getLocalSubChannelId();
            String javaUrl = "https://usinit.mergesdk.example/" + subUrl;
            // request receives both the absolute URL and the bare path built above.
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("initChannelInfo --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("initChannelInfo --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            // A failure while the request is being built is only logged, so callback gets neither
            // onSuccess nor onFailed and a caller waiting on it receives no answer.
            Logger.error(e);
        }
    }

    // 激活
    public void active(IApiCallback callback) {
        try {
            // Activation sends only the common fields.
            JSONObject post = initCommonJson();
            // Like initChannelInfo, this path is built from the local channel ids.
            String subUrl = "usactivate/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getLocalChannelId() + "/" + MergeManager.getInstance().getLocalSubChannelId();
            String javaUrl = "https://usactivate.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("active --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("active --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // 登录
    public void login(Context context, String extension, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            // Offline and shell flags come from manifest meta-data and are sent as the strings "1"
            // or "0".
            post.put("isStandAloneMode", MergeConfigs.isOfflineGame(context) ? "1" : "0");
            // The caller's extension string is passed through unchanged.
            post.put("extension", extension);
            post.put("isH5Login", MergeConfigs.isShellGame(context) ? "1" : "0");
            // Login targets the SDK channel ids rather than the local ones that init and
            // activation use.
            String subUrl = "uslogin/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSdkChannelId() + "/" + MergeManager.getInstance().getSdkSubChannelId();
            String javaUrl = "https://uslogin.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("login --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("login --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
            // Unlike the other request methods, login also reports a build failure to the caller.
            // String.valueOf turns a null exception message into the text "null", so onFailed
            // never receives null from this path.
            callback.onFailed(String.valueOf(e.getMessage()));
        }
    }

    // 紧急登录
    public void emergencyLogin(String user, String pwd, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            // The user and password go into the body as given.
            post.put("user", user);
            post.put("pwd", pwd);
            // Emergency sign-in uses the local channel ids, like init and activation.
            String subUrl = "ussignin/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getLocalChannelId() + "/" + MergeManager.getInstance().getLocalSubChannelId();
            String javaUrl = "https://ussignin.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("emergencyLogin --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("emergencyLogin --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // 心跳
    public void heartbeat(MergeUserExtraData extraData, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            // Server and role fields are added only when extraData is given, so a heartbeat can be
            // sent before any role data exists.
            if (extraData != null) {
                post.put("serverID", extraData.getServerId());
                post.put("serverName", extraData.getServerName());
                post.put("roleID", extraData.getRoleId());
                post.put("roleName", extraData.getRoleName());
                post.put("roleLevel", extraData.getRoleLevel());
                post.put("payLevel", extraData.getRoleVipLevel());
            }
            // uid and token are read from the current login result on every call; if
            // getLoginResult() returns null, the call throws and the heartbeat is only logged.
            post.put("uid", MergeManager.getInstance().getLoginResult().getUserId());
            post.put("token", MergeManager.getInstance().getLoginResult().getToken());
            post.put("times", 60);
            // By default the heartbeat goes to the SDK channel ids. In emergency mode the path is
            // rebuilt with the local channel ids. For example, app 100 with SDK channel 8/2 and
            // local channel 3/0 gives pong/100/8/2 normally and pong/100/3/0 in emergency mode.
            String subUrl = "pong/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSdkChannelId() + "/" + MergeManager.getInstance().getSdkSubChannelId();
            if (MergeManager.getInstance().isGameEmergency()) {
                subUrl = "pong/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getLocalChannelId() + "/" + MergeManager.getInstance().getLocalSubChannelId();
            }
            // Heartbeats go to the usevent host even though the path starts with pong.
            String javaUrl = "https://usevent.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("heartbeat --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("heartbeat --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // 上报游戏数据
    public void submitExtraData(MergeUserExtraData extraData, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            // Unlike heartbeat, extraData is dereferenced without a null check, so a null argument
            // throws here and is only logged.
            post.put("dataType", extraData.getDataType());
            post.put("userID", extraData.getUserId());
            post.put("payLevel", extraData.getRoleVipLevel());
            post.put("roleID", extraData.getRoleId());
            post.put("roleName", extraData.getRoleName());
            post.put("roleLevel", extraData.getRoleLevel());
            post.put("roleCreateTime", extraData.getRoleCreateTime());
            post.put("serverID", extraData.getServerId());
            post.put("serverName", extraData.getServerName());
            // The login result's uid is sent alongside the userID taken from extraData.
            post.put("uid", MergeManager.getInstance().getLoginResult().getUserId());
            post.put("token", MergeManager.getInstance().getLoginResult().getToken());
            String subUrl = "usrole/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSdkChannelId() + "/" + MergeManager.getInstance().getSdkSubChannelId();
            // In emergency mode this switches to the local channel ids, the same rule heartbeat
            // follows.
            if (MergeManager.getInstance().isGameEmergency()) {
                subUrl = "usrole/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getLocalChannelId() + "/" + MergeManager.getInstance().getLocalSubChannelId();
            }
            String javaUrl = "https://usrole.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("submitExtraData --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("submitExtraData --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // 客户端订单
    public void clientOrder(Context context, OrderParams extraData, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            // Order fields are copied one to one from OrderParams, including uid. Only the token
            // is taken from the login result.
            post.put("uid", extraData.getUid());
            post.put("nums", extraData.getNums());
            post.put("money", extraData.getMoney());
            post.put("total", extraData.getTotal());
            post.put("payLevel", extraData.getPayLevel());
            post.put("gameOrder", extraData.getGameOrder());
            post.put("productID", extraData.getProductId());
            post.put("productName", extraData.getProductName());
            post.put("roleID", extraData.getRoleId());
            post.put("roleName", extraData.getRoleName());
            post.put("roleLevel", extraData.getRoleLevel());
            post.put("serverID", extraData.getServerId());
            post.put("serverName", extraData.getServerName());
            post.put("token", MergeManager.getInstance().getLoginResult().getToken());
            post.put("notifyUrl", extraData.getNotifyUrl());
            post.put("extension", extraData.getExtension());
            // Added only when both the local and the SDK channel id equal 15; if the two ids
            // differ, the field is left out.
            if (MergeManager.getInstance().getLocalChannelId() == 15 && MergeManager.getInstance().getSdkChannelId() == 15) {
                post.put("ysdkLoginData", extraData.getySdkLoginData());
            }
            if (MergeManager.getInstance().getLocalChannelId() == 6 && MergeManager.getInstance().getSdkChannelId() == 6) {
                // For channel 6 on both ids, a cached string is loaded from the MergeSdk
                // preferences file, and an empty string is sent when nothing was cached.
                post.put("channelInfo", SharedPreferencesUtils.loadCacheData(context, "MergeSdk", "vivoChannelInfo", ""));
            }
            String subUrl = "uspay/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSdkChannelId() + "/" + MergeManager.getInstance().getSdkSubChannelId();
            // In emergency mode, payment is routed through the sign-in channel ids, not the local
            // ids that heartbeat and submitExtraData switch to.
            if (MergeManager.getInstance().isGameEmergency()) {
                subUrl = "uspay/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSignInChannelId() + "/" + MergeManager.getInstance().getSignInSubChannelId();
            }
            String javaUrl = "https://uspay.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("clientOrder --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("clientOrder --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // 服务端下单
    public void serverOrder(Context context, OrderParams extraData, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            post.put("token", MergeManager.getInstance().getLoginResult().getToken());
            // Sends the ready-made order from extraData as orderInfo, instead of the separate
            // fields that clientOrder sends.
            post.put("orderInfo", extraData.getMergeOrder());
            // Same channel-specific additions as clientOrder: the extra login data for channel 15
            // and the cached channel info for channel 6.
            if (MergeManager.getInstance().getLocalChannelId() == 15 && MergeManager.getInstance().getSdkChannelId() == 15) {
                post.put("ysdkLoginData", extraData.getySdkLoginData());
            }
            if (MergeManager.getInstance().getLocalChannelId() == 6 && MergeManager.getInstance().getSdkChannelId() == 6) {
                post.put("channelInfo", SharedPreferencesUtils.loadCacheData(context, "MergeSdk", "vivoChannelInfo", ""));
            }
            String subUrl = "usorder/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSdkChannelId() + "/" + MergeManager.getInstance().getSdkSubChannelId();
            // The emergency branch uses the sign-in channel ids, matching clientOrder.
            if (MergeManager.getInstance().isGameEmergency()) {
                subUrl = "usorder/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSignInChannelId() + "/" + MergeManager.getInstance().getSignInSubChannelId();
            }
            String javaUrl = "https://usorder.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("serverOrder --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("serverOrder --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // 校验订单
    public void checkOrderStatus(String orderId, int payState, String ySdkLoginData, IApiCallback callback) {
        try {
            JSONObject post = initCommonJson();
            post.put("orderID", orderId);
            // For channel 15 on both ids, extension is a nested JSON object holding payState and
            // the login data. For any other channel it is an empty string, so payState and
            // ySdkLoginData are not sent.
            if (MergeManager.getInstance().getLocalChannelId() == 15 && MergeManager.getInstance().getSdkChannelId() == 15) {
                JSONObject extension = new JSONObject();
                extension.put("payState", payState);
                extension.put("ysdkLoginData", ySdkLoginData);
                post.put("extension", extension);
            } else {
                post.put("extension", "");
            }
            // The check is addressed to the pay channel ids and has no emergency branch, unlike
            // the order calls.
            String subUrl = "uscheckpay/" + MergeManager.getInstance().getMergeAppId() + "/" + MergeManager.getInstance().getSdkPayChannelId() + "/" + MergeManager.getInstance().getSdkPaySubChannelId();
            String javaUrl = "https://uscheckpay.mergesdk.example/" + subUrl;
            mManager.request(javaUrl, subUrl, post, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    Logger.log("checkOrderStatus --> Success , code : " + code + " , msg : " + message + " , data : " + data);
                    callback.onSuccess(message, data);
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    Logger.log("checkOrderStatus --> Failed , code : " + code + " , msg : " + message);
                    callback.onFailed(message);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // 通用JSON参数
    private JSONObject initCommonJson() {
        // Every request body starts from these fields: the local channel id, the local sub channel
        // id and the user agent.
        JSONObject map = null;
        try {
            map = new JSONObject();
            map.put("sdkChannelID", MergeManager.getInstance().getLocalChannelId());
            map.put("subChannelID", MergeManager.getInstance().getLocalSubChannelId());
            map.put("ua", MergeManager.getInstance().getUserAgent());
        } catch (Exception e) {
            Logger.error(e);
            // If a put fails, the partly filled object is dropped and an empty one is returned.
            // Callers therefore never receive null, but they may send a body without the common
            // fields.
            map = new JSONObject();
        }
        return map;
    }

    /**
     * Exposes the shared HttpManager, which is null until init has created it.
     */
    public HttpManager getHttpManager() {
        return mManager;
    }
}
