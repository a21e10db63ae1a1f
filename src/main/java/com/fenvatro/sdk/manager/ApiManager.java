/*
 * Wraps one shared HttpManager so the rest of the SDK can make each server call with one method
 * call. init must run first: it builds and configures mManager with the channel and device values
 * from ChannelManager, and every request method uses it. Each request method puts its inputs into
 * a new string map, sends it under its own ApiMethod, and passes the reply to an IApiCallback. On
 * success the callback gets only the data string, and on failure only the message; the HttpCode is
 * logged and dropped. Several methods also read the logged-in account from ChannelManager, so they
 * need a login first.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;

import com.fenvatro.sdk.interfaces.callback.IApiCallback;
import com.fenvatro.sdk.models.ApiMethod;
import com.fenvatro.sdk.models.FawUserExtraData;
import com.fenvatro.sdk.models.pay.FawPayParam;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.utils.Md5Util;
import com.cyvatix.extension.net.interfaces.IHttpCallback;
import com.cyvatix.extension.net.manager.HttpManager;
import com.cyvatix.extension.net.models.HttpCode;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One instance for the whole process, reached through getInstance; the constructor is private, so
 * callers cannot make a second one.
 */
public class ApiManager {

    /**
     * Created lazily on the first getInstance call and never cleared or replaced afterwards.
     */
    private static ApiManager instance;
    /**
     * Every request method assigns a new map here before filling it, so each request gets its own
     * map object. The field only ever holds the most recent request's map.
     */
    private HashMap<String, String> mDataMap;
    /**
     * Stays null until init succeeds. A request made before then throws NullPointerException
     * inside its try block, which is logged. Its callback never fires, except in realNameUser,
     * which has no try block.
     */
    private HttpManager mManager;
    /**
     * Read by the special error callback each time it fires, not captured once, so a later init
     * call changes which activity runs the forced logout.
     */
    private Activity mActivity;

    private ApiManager() {
    }

    /**
     * Double-checked creation. The first null test avoids taking the lock once the instance
     * exists. The second test, inside the lock, stops two threads that both saw null from each
     * building one.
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

    /**
     * Call this once, before any request method, with an Activity that can run UI work. Any
     * exception is caught and logged, which can leave mManager null or only partly set up.
     */
    public void init(Activity activity, String domain, String thirdGameId) {
        try {
            mActivity = activity;
            // The channel id is read before the HttpManager exists, because it is passed to
            // setChannelId in the chain below.
            String channelId = ChannelManager.getInstance().getChannelId(mActivity);
            // Called for its effect on ChannelManager; its return value is not used here.
            ChannelManager.getInstance().getUdId(mActivity);
            // The domain and thirdGameId passed in go straight to the HttpManager along with a
            // fixed string argument; this class never keeps them itself.
            mManager = new HttpManager(mActivity, domain, thirdGameId, "5.1.0");
            // The setters return the manager, so channel id, OAID and the special error handler
            // are all set in one chain on the new instance.
            mManager.setChannelId(channelId)
                    .setOaId(ChannelManager.getInstance().getOaId(mActivity))
                    .setSpecialErrorCallback((code, msg, data) -> {
                        Logger.log("Special Callback --> Code : " + code + " , Msg : " + msg + " , Data : " + data);
                        // Only REQUEST_CALLBACK_ERROR triggers a forced logout. Every other
                        // special code is just logged, and the server message goes to forceLogout
                        // unchanged.
                        if (code == HttpCode.REQUEST_CALLBACK_ERROR) {
                            // The answer comes on a network thread; the toast and logout run on the main one.
                            mActivity.runOnUiThread(() -> ChannelManager.getInstance().forceLogout(msg));
                        }
                    });
        } catch (Exception e) {
            // Failures in setup are only logged, so the caller gets no signal that init failed.
            Logger.error(e);
        }
    }

    /**
     * Sends an empty parameter map under SERVICE_INIT. Anything the server needs comes from what
     * the HttpManager adds to each request.
     */
    public void switchState(IApiCallback callback) {
        Logger.log("switchState");
        try {
            mDataMap = new HashMap<>();
            // Every request method in this class passes the same fixed address and picks the
            // endpoint through the ApiMethod argument. To change an endpoint, change the
            // ApiMethod, not this string.
            mManager.request("https://api.example", ApiMethod.SERVICE_INIT, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("switchState --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        // The raw data string is passed on without parsing. Turning it into
                        // objects is up to the caller.
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("switchState --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        // The failure code is dropped here, so a caller cannot tell failure kinds
                        // apart except by the message text.
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sends three channel values from ChannelManager's channel info under SERVICE_NOTIFY_INIT.
     */
    public void activeAppReport(IApiCallback callback) {
        Logger.log("activeAppReport");
        try {
            mDataMap = new HashMap<>();
            // The server expects these exact keys: the channel id as "decryptChannel", the logic
            // channel as "unDecryptChannel" and the old channel as "oldChannel".
            mDataMap.put("decryptChannel", ChannelManager.getInstance().getChannelInfo().getChannelId());
            mDataMap.put("unDecryptChannel", ChannelManager.getInstance().getChannelInfo().getLogicChannel());
            mDataMap.put("oldChannel", ChannelManager.getInstance().getChannelInfo().getU8OldChannel());
            mManager.request("https://api.example", ApiMethod.SERVICE_NOTIFY_INIT, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("activeAppReport --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("activeAppReport --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Logs only the account name. The password is sent only as an MD5 hex string under "passwd"
     * and is never put into the map in plain form.
     */
    public void login(String account, String password, IApiCallback callback) {
        Logger.log("login , username : " + account);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", account);
            // Hashed before it goes into the map, so the server compares digests. Register and
            // reset hash the same way, which keeps the stored value and the login value in the
            // same form.
            mDataMap.put("passwd", Md5Util.getMd5String(password));
            mManager.request("https://api.example", ApiMethod.SERVICE_ACCOUNT_LOGIN, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("login --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("login --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Logs in with the SMS code that sendSmsCode delivered. The code goes into the map unchanged
     * under "code", next to "username" and "mobile".
     */
    public void phoneSmsLogin(String account, String phone, String smsCode, IApiCallback callback) {
        Logger.log("phoneSmsLogin , username : " + account + ", phone : " + phone + ", code : " + smsCode);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", account);
            mDataMap.put("mobile", phone);
            mDataMap.put("code", smsCode);
            mManager.request("https://api.example", ApiMethod.SERVICE_MOBILE_SMS_LOGIN, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("phoneSmsLogin --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("phoneSmsLogin --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * The phone number fills both the "username" and "mobile" keys, so this login has no separate
     * account name. The token goes under "token".
     */
    public void phoneTokenLogin(String phone, String token, IApiCallback callback) {
        Logger.log("phoneTokenLogin , phone : " + phone);
        try {
            mDataMap = new HashMap<>();
            // The same phone value is used twice on purpose. Calling it with "138..." sends
            // username "138..." and mobile "138...".
            mDataMap.put("username", phone);
            mDataMap.put("mobile", phone);
            mDataMap.put("token", token);
            mManager.request("https://api.example", ApiMethod.SERVICE_PHONE_TOKEN_LOGIN, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("phoneTokenLogin --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("phoneTokenLogin --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Same map shape as login ("username" plus MD5 "passwd"), but sent under SERVICE_REG.
     */
    public void register(String username, String password, IApiCallback callback) {
        Logger.log("register , username : " + username);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mDataMap.put("passwd", Md5Util.getMd5String(password));
            mManager.request("https://api.example", ApiMethod.SERVICE_REG, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("register --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("register --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Convenience overload for when the account is the phone number. sendSmsCode("138...", cb)
     * sends username "138..." and mobile "138...".
     */
    public void sendSmsCode(String account, IApiCallback callback) {
        sendSmsCode(account, account, callback);
    }

    /**
     * Asks the server to send an SMS code. It works whether or not someone is logged in: "sid" is
     * added only when ChannelManager has a current account.
     */
    public void sendSmsCode(String account, String phone, IApiCallback callback) {
        Logger.log("sendSmsCode");
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", account);
            mDataMap.put("mobile", phone);
            // The account is fetched twice, once to test and once to read the sid. If there is no
            // login, the "sid" key is simply absent rather than set to null.
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_SMS_CODE, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("sendSmsCode --> onSuccess , Code : " + code + " , Msg : " + msg + " , Data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("sendSmsCode --> onFailed , Code : " + code + " , Msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Checks an SMS code without logging in. Same keys as phoneSmsLogin, plus the optional "sid"
     * when an account is logged in.
     */
    public void checkSmsCode(String account, String phone, String smsCode, IApiCallback callback) {
        Logger.log("checkSmsCode , username : " + account + ", phone : " + phone + ", code : " + smsCode);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", account);
            mDataMap.put("mobile", phone);
            mDataMap.put("code", smsCode);
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.example", ApiMethod.SERVICE_CHECK_SMS_CODE, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("checkSmsCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("checkSmsCode --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sends a new password for the account or phone, hashed the same way as in login and register,
     * so the new value matches what a later login sends. "sid" is optional, as in sendSmsCode.
     */
    public void resetCommonAccountPassword(String accountOrPhone, String phone, String password, IApiCallback callback) {
        Logger.log("resetCommonAccountPassword , username : " + accountOrPhone);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", accountOrPhone);
            mDataMap.put("mobile", phone);
            // Hashing must match login exactly, or the reset password would never compare equal on
            // the next login.
            mDataMap.put("passwd", Md5Util.getMd5String(password));
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.example", ApiMethod.SERVICE_RESET_COMMON_ACCOUNT_PASSWORD, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("resetCommonAccountPassword --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("resetCommonAccountPassword --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Binds a phone number to an account using an SMS code from sendSmsCode. The parameter named
     * code becomes the "code" value. Inside the callbacks, the name code refers to the HttpCode
     * instead.
     */
    public void bindMobilePhone(String accountOrMobile, String phone, String code, IApiCallback callback) {
        Logger.log("bindMobilePhone , username : " + accountOrMobile + ", phone : " + phone + ", code : " + code);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", accountOrMobile);
            mDataMap.put("mobile", phone);
            mDataMap.put("code", code);
            if (ChannelManager.getInstance().getCurrentLoginAccount() != null) {
                mDataMap.put("sid", ChannelManager.getInstance().getCurrentLoginAccount().getSid());
            }
            mManager.request("https://api.example", ApiMethod.SERVICE_BIND_PHONE, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("bindMobilePhone --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("bindMobilePhone --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Needs a logged-in account: uid and userName come from getCurrentLoginAccount without a null
     * check. With no login, the NullPointerException is caught below and logged, and the callback
     * never fires.
     */
    public void reportGameInfo(FawUserExtraData userData, IApiCallback callback) {
        Logger.log("reportGameInfo , UserExtraData : " + userData);
        try {
            mDataMap = new HashMap<>();
            // uid and userName come from ChannelManager. The role and server fields come from the
            // userData the game passed in.
            mDataMap.put("uid", ChannelManager.getInstance().getCurrentLoginAccount().getUid());
            mDataMap.put("roleName", userData.getRoleName());
            mDataMap.put("userName", ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            mDataMap.put("roleID", userData.getRoleId());
            mDataMap.put("roleLevel", userData.getRoleLevel());
            mDataMap.put("serverId", userData.getServerId());
            mDataMap.put("serverName", userData.getServerName());
            mDataMap.put("payLevel", userData.getRechargeLevel());
            // Only the role creation time gets an empty-string default. The other userData fields
            // go into the map as they are, null included, since HashMap accepts null values.
            mDataMap.put("roleCreateTime", userData.getRoleCreateTime() == null ? "" : userData.getRoleCreateTime());
            mDataMap.put("extends", userData.getExtension());
            mManager.request("https://api.example", ApiMethod.SERVICE_REPORT_GAME_ROLE_INFO, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("reportGameInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("reportGameInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sends the logged-in user name and the price from params under SERVICE_GET_PAY_STATE. With no
     * login, the call fails inside the try block and no callback fires.
     */
    public void getPayState(FawPayParam params, IApiCallback callback) {
        Logger.log("getPayState , PayParams : " + params);
        try {
            mDataMap = new HashMap<>();
            // getCurrentLoginAccount is not null-checked here, unlike in sendSmsCode. A
            // NullPointerException here is caught and logged and skips the request.
            mDataMap.put("username", ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            mDataMap.put("price", params.getPrice());
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_PAY_STATE, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getPayState --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getPayState --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Asks about one order by id. It does not read the login state, so it can run without a
     * current account.
     */
    public void checkPayResult(String orderId, IApiCallback callback) {
        Logger.log("checkPayResult , orderId : " + orderId);
        try {
            mDataMap = new HashMap<>();
            // This endpoint uses the snake_case key "order_id"; the other endpoints use camelCase
            // keys. Keep the spelling the server expects.
            mDataMap.put("order_id", orderId);
            mManager.request("https://api.example", ApiMethod.SERVICE_CHECK_RESULT, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("checkPayResult --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("checkPayResult --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Builds an order request from the logged-in user name, the chosen pay channel and the game's
     * pay parameters. Each value goes under a server-specific key: product name as "goodsName",
     * product id as "goodsID", and the game's own order id as "cpOrder".
     */
    public void getOrderInfo(String payChannel, FawPayParam params, IApiCallback callback) {
        Logger.log("getOrderInfo , PayChannel : " + payChannel + " , FawPayParam : " + params);
        try {
            mDataMap = new HashMap<>();
            // Needs a current login for the same reason as getPayState; without one, the request
            // is never sent.
            mDataMap.put("username", ChannelManager.getInstance().getCurrentLoginAccount().getUserName());
            mDataMap.put("price", params.getPrice());
            mDataMap.put("payChannel", payChannel);
            mDataMap.put("serverName", params.getServerName());
            mDataMap.put("serverId", params.getServerId());
            mDataMap.put("roleName", params.getRoleName());
            mDataMap.put("roleID", params.getRoleId());
            mDataMap.put("roleLevel", params.getRoleLevel());
            mDataMap.put("goodsName", params.getProductName());
            mDataMap.put("goodsID", params.getProductId());
            mDataMap.put("cpOrder", params.getCpOrderId());
            mDataMap.put("extends", params.getExtension());
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_APP_ORDER, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getOrderInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getOrderInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            // In this method, exceptions go to the standard stack trace printer instead of
            // Logger.error, so they do not show up in the SDK's own log.
            e.printStackTrace();
        }
    }

    /**
     * Submits a real-name check. This is the only request method without a try block: an exception
     * while building or sending the request, such as mManager being null, reaches the caller.
     */
    public void realNameUser(String username, String realName, String idCard, IApiCallback callback) {
        Logger.log("realNameUser , username : " + username + " , name :" + realName + " , id :" + idCard);

        // With no try around these lines, a caller of realNameUser has to handle a failure to
        // send, since no callback fires in that case.
        mDataMap = new HashMap<>();
        mDataMap.put("username", username);
        mDataMap.put("realName", realName);
        mDataMap.put("idCard", idCard);
        // The reply handling differs from the other methods only in onFailed, where one failure
        // code leads to a forced logout instead of a callback.
        mManager.request("https://api.example", ApiMethod.SERVICE_REAL_NAME, mDataMap, new IHttpCallback() {
            @Override
            public void onSuccess(HttpCode code, String msg, String data) {
                Logger.log("realNameUser --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(HttpCode code, String msg) {
                Logger.log("realNameUser --> Failed , code : " + code + " , msg : " + msg);
                if (callback != null) {
                    // For REQUEST_CALLBACK_ERROR the caller's onFailed is never called; the user
                    // is logged out instead. This branch is reached only when a callback was
                    // passed, because it sits inside the null check.
                    if (code == HttpCode.REQUEST_CALLBACK_ERROR) {
                        String requestMsg = "";
                        try {
                            // The failure message may be a JSON object whose "msg" field holds the
                            // text to show. For {"msg":"expired"}, forceLogout receives "expired".
                            JSONObject jsonObject = new JSONObject(msg);
                            requestMsg = jsonObject.getString("msg");
                        } catch (Exception e) {
                            Logger.error(e);
                            // If msg is not JSON or has no "msg" field, the raw text is used. For
                            // "timeout", parsing throws and forceLogout receives "timeout".
                            requestMsg = msg;
                        }
                        // Called directly on whichever thread delivers onFailed, not posted
                        // through runOnUiThread as the handler in init does.
                        ChannelManager.getInstance().forceLogout(requestMsg);
                    } else {
                        callback.onFailed(msg);
                    }
                }
            }
        });
    }

    /**
     * Sends only the user name under SERVICE_REAL_NAME_TIME_COUNT and passes the reply data
     * through unchanged.
     */
    public void realNameTiming(String username, IApiCallback callback) {
        Logger.log("realNameTiming , username : " + username);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mManager.request("https://api.example", ApiMethod.SERVICE_REAL_NAME_TIME_COUNT, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("realNameTiming --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("realNameTiming --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Fetches account details for the given name. It passes the account in explicitly rather than
     * reading the current login.
     */
    public void getMineInfo(String account, IApiCallback callback) {
        Logger.log("getMineInfo , username : " + account);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", account);
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_MINE, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getMineInfo --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getMineInfo --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sends the user name under SERVICE_GET_BIND_CODE. Its start-of-call log line reads
     * "getMineInfo", so search the log for that text to find the start of this request.
     */
    public void getWeChatBindCode(String username, IApiCallback callback) {
        Logger.log("getMineInfo");
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_BIND_CODE, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getWeChatBindCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getWeChatBindCode --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Requests the red packet details for the given user name; only "username" is sent.
     */
    public void redPacketDetails(String username, IApiCallback callback) {
        Logger.log("redPacketDetails");
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mManager.request("https://api.example", ApiMethod.SERVICE_RED_PACKET_DETAIL, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("redPacketDetails --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("redPacketDetails --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * All values go through as strings with no conversion or checks. The amount string, for
     * example, reaches the server exactly as passed, so the caller must format it.
     */
    public void exChangeAmount(String uid, String username, String amount, String serverId, String serverName, String roleId, String roleLevel, String roleName, String createTime, IApiCallback callback) {
        Logger.log("exChangeAmount");
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("amount", amount);
            mDataMap.put("username", username);
            mDataMap.put("createTime", createTime);
            mDataMap.put("roleName", roleName);
            mDataMap.put("roleId", roleId);
            mDataMap.put("serverId", serverId);
            mDataMap.put("serverName", serverName);
            mDataMap.put("roleLevel", roleLevel);
            mDataMap.put("uid", uid);
            mManager.request("https://api.example", ApiMethod.SERVICE_EXCHANGE_RED_BAG, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("exChangeAmount --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("exChangeAmount --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Lists rewards for one role: it sends user, role id and level, creation time, server id and
     * uid. Unlike receiveRegBag, it sends no server name or role name.
     */
    public void getRegBagList(String uid, String username, String serverId, String roleId, String roleLevel, String createTime, IApiCallback callback) {
        Logger.log("getRegBagList");
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            mDataMap.put("roleId", roleId);
            mDataMap.put("createTime", createTime);
            mDataMap.put("roleLevel", roleLevel);
            mDataMap.put("serverId", serverId);
            mDataMap.put("uid", uid);
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_USER_GAIN, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getRegBagList --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getRegBagList --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Claims one reward. The role and server fields match the exchange call, plus the reward type
     * and id that pick what to claim.
     */
    public void receiveRegBag(String uid, String username, int rewardType, int rewardId, String serverId, String serverName, String roleId, String roleLevel, String roleName, String createTime, IApiCallback callback) {
        Logger.log("receiveRegBag");
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // The map holds only strings, so the int reward type and id are sent as decimal text:
            // rewardType 2 becomes "2".
            mDataMap.put("rewardType", String.valueOf(rewardType));
            mDataMap.put("rewardId", String.valueOf(rewardId));
            mDataMap.put("createTime", createTime);
            mDataMap.put("roleId", roleId);
            mDataMap.put("roleLevel", roleLevel);
            mDataMap.put("roleName", roleName);
            mDataMap.put("serverId", serverId);
            mDataMap.put("serverName", serverName);
            mDataMap.put("uid", uid);
            mManager.request("https://api.example", ApiMethod.SERVICE_RECEIVE_RED_BAG, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("receiveRegBag --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("receiveRegBag --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Pages through the gift list. The page number is turned into text and a fixed "num" of 10
     * goes with every request, so page 3 sends page "3" and num "10".
     */
    public void getGiftList(int page, IApiCallback callback) {
        Logger.log("getGiftList , page : " + page);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("page", String.valueOf(page));
            // The value is fixed here; the caller has no way to change it.
            mDataMap.put("num", "10");
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_GIFT_LIST, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getGiftList --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getGiftList --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Asks for the code of one gift for the user. The parameter gitId is sent under the key
     * "giftId".
     */
    public void getGiftCode(String username, String gitId, IApiCallback callback) {
        Logger.log("getGiftCode , username :" + username + " , giftId : " + gitId);
        try {
            mDataMap = new HashMap<>();
            mDataMap.put("username", username);
            // The key must stay "giftId" even though the parameter name differs; the server reads
            // the key, not the Java name.
            mDataMap.put("giftId", gitId);
            mManager.request("https://api.example", ApiMethod.SERVICE_GET_GIFT_CODE, mDataMap, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String msg, String data) {
                    Logger.log("getGiftCode --> Success , code : " + code + " , msg : " + msg + " , data : " + data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(HttpCode code, String msg) {
                    Logger.log("getGiftCode --> Failed , code : " + code + " , msg : " + msg);
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
