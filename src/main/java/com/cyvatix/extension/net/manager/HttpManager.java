/*
 * Sends signed POST requests to a server with OkHttp and turns its JSON replies into success or
 * failure callbacks. The constructor stores the activity, app id, app key and SDK version. It then
 * builds one shared client and caches device facts that every later request reads, together with
 * the channel and oaid fields set through the setters. The form overload signs the call and wraps
 * the caller's map through dealRequestParams, while the JSON overload adds device fields to the
 * caller's object and signs it into a header. Both check connectivity, then hand off to
 * postRequest, whose results are reposted to the activity's UI thread.
 */
package com.cyvatix.extension.net.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cyvatix.extension.common.manager.SimulatorManager;
import com.cyvatix.extension.common.utils.DeviceUtils;
import com.cyvatix.extension.common.utils.OSUtils;
import com.cyvatix.extension.common.utils.UdIdUtils;
import com.cyvatix.extension.net.interfaces.IHttpCallback;
import com.cyvatix.extension.net.interfaces.ISpecialErrorCallback;
import com.cyvatix.extension.net.models.HttpCode;
import com.cyvatix.extension.net.utils.HttpSignUtils;
import com.cyvatix.extension.net.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class HttpManager {
    private OkHttpClient mClient;
    private Activity mActivity;
    /**
     * channelId and oaId keep these defaults until a setter gives a non-empty value; the other
     * fields are filled once, in init.
     */
    private String appId, appKey, sdkVersion, androidId, channelId = "1000000", oaId = "";
    private String imei, brand, model;
    private boolean isWifi, isSimulator;
    private final int maxRetryCount = 3;
    /**
     * Optional listener, null-checked before each use, that gets an extra notice for server errors
     * with status above 300 and for token failures.
     */
    private ISpecialErrorCallback mSpecialErrorCallback;

    /**
     * Errors from init are caught and printed here, so construction itself never throws.
     */
    public HttpManager(Activity activity, String appId, String appKey, String sdkVersion) {
        Logger.log("AppId : " + appId + " , SdkVersion : " + sdkVersion);
        try {
            this.mActivity = activity;
            this.appId = appId;
            this.appKey = appKey;
            this.sdkVersion = sdkVersion;
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interceptors run in the order added. The base-URL rewrite runs first, so logging and retries
     * see the rewritten address. Logging sits outside the retry loop, so it prints the request
     * once and only the final response.
     */
    private void init() {
        Logger.log("init");
        try {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    // With the system property "sdk.server.base" set to a base URL, every request
                    // goes to that server, its path and query kept.
                    .addInterceptor(chain -> {
                        // When the property is unset or is not a valid http or https URL, parse
                        // gives null and the request passes through unchanged.
                        HttpUrl base = HttpUrl.parse(System.getProperty("sdk.server.base", ""));
                        Request request = chain.request();
                        if (base != null) {
                            // Only scheme, host and port are taken from the base, so any path on
                            // the base is ignored and the request's own path and query stay as
                            // they were.
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
                        }
                        return chain.proceed(request);
                    })
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        // Only responses with a non-2xx status are retried here; an IOException
                        // leaves the chain and reaches onFailure without a retry. With a limit of
                        // 3, one request is sent at most 4 times. Each call counts its own retries.
                        int retryCount = 0;
                        while (!response.isSuccessful() && retryCount < maxRetryCount) {
                            retryCount++;
                            Logger.log("网络请求失败 ， 正在重连 ， 次数 ： " + retryCount);
                            // Each failed response is closed to free its connection before the
                            // next attempt; the last one is returned open for postRequest to read.
                            response.close();
                            response = chain.proceed(request);
                        }
                        return response;
                    })
                    .build();
            // Device facts are read once here and reused by every request, so a change of Wi-Fi
            // state after construction is not reflected in isWifi.
            androidId = DeviceUtils.getAndroidId(mActivity);
            imei = DeviceUtils.getDeviceId(mActivity);
            brand = DeviceUtils.getBrand();
            model = DeviceUtils.getModel();
            isSimulator = SimulatorManager.getInstance().isSimulator(mActivity);
            isWifi = DeviceUtils.isWifi(mActivity).equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input keeps the current channel; returns this so setters can be chained.
     */
    public HttpManager setChannelId(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        return this;
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Null or empty input keeps the current oaid, while a value starting with the marker text
     * below resets it to an empty string.
     */
    public HttpManager setOaId(String oaId) {
        if (!TextUtils.isEmpty(oaId)) {
            this.oaId = oaId;
        }
        if (oaId != null && oaId.startsWith("不支持获取")) {
            this.oaId = "";
        }
        return this;
    }

    /**
     * Passing null detaches the listener; postRequest checks for null before calling it.
     */
    public void setSpecialErrorCallback(ISpecialErrorCallback callback) {
        this.mSpecialErrorCallback = callback;
    }

    /**
     * The no-network and empty-method failures are reported synchronously on the caller's thread;
     * every later result arrives through runOnUiThread.
     */
    public void request(String url, String method, HashMap<String, String> requestParams, IHttpCallback callback) {
        Logger.log("request--> Url : " + url + " , Method : " + method + " , requestParams : " + requestParams);
        try {
            if (!isNetConnect()) {
                callback.onFailed(HttpCode.NET_WORK_CONNECT_FAILED, "网络连接错误");
                return;
            }
            if (method.isEmpty()) {
                callback.onFailed(HttpCode.REQUEST_PARAMS_ERROR, "请求接口为空");
                return;
            }
            // dealRequestParams returns null when signing fails or any step throws, and that null
            // is turned into a data error here.
            FormBody.Builder formBuilder = dealRequestParams(method, requestParams, callback);
            if (formBuilder == null) {
                callback.onFailed(HttpCode.DATA_ERROR, "请求参数异常");
                return;
            }
            // FORCE_NETWORK skips any HTTP cache, so each call reaches the server.
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBuilder.build())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Charset", "utf-8")
                    .build();
            // OkHttp delivers results on its own dispatcher thread; this wrapper moves them to the
            // activity's UI thread before the caller's callback runs.
            postRequest(request, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    mActivity.runOnUiThread(() -> callback.onSuccess(code, message, data));
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    mActivity.runOnUiThread(() -> callback.onFailed(code, message));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the form version, this writes device fields straight into the caller's JSONObject,
     * replacing any keys of the same name, and it sends no channel field.
     */
    public void request(String url, String method, JSONObject requestParams, IHttpCallback callback) {
        Logger.log("request--> Url : " + url + " , Method : " + method + " , requestParams : " + requestParams);
        try {
            if (!isNetConnect()) {
                callback.onFailed(HttpCode.NET_WORK_CONNECT_FAILED, "网络连接错误");
                return;
            }
            // With org.json, a null value passed to put removes the key, so a device fact that
            // could not be read is simply absent from the body.
            requestParams.put("udid", UdIdUtils.createUdId(mActivity));
            requestParams.put("usGameVersion", sdkVersion);
            requestParams.put("androidId", androidId);
            requestParams.put("oaid", oaId);
            requestParams.put("imei", imei);
            requestParams.put("brand", brand);
            requestParams.put("model", model);
            // Network type is read on every call, whereas isWifi and the other flags were fixed at
            // construction.
            requestParams.put("networkType", DeviceUtils.getNetworkState(mActivity));
            requestParams.put("isSimulator", isSimulator ? "1" : "0");
            requestParams.put("mobileVersion", Build.VERSION.RELEASE);
            requestParams.put("isWifi", isWifi ? "1" : "0");
            requestParams.put("romType", OSUtils.getVersion());

            // Signing runs after the device fields are added, so the signature covers them. With a
            // null method there is no signature and no AUTH6KW header is sent.
            String sign = null;
            if (method != null) {
                sign = HttpSignUtils.signRequestParams(appKey, method, requestParams);
            }
            Logger.log("Sign : " + sign);
            MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            // The body is the full JSON text of requestParams, encoded as UTF-8 from the media
            // type.
            RequestBody body = RequestBody.create(JSON, requestParams.toString());
            Request.Builder builder = new Request.Builder();
            if (sign != null) {
                builder.addHeader("AUTH6KW", sign);
            }
            Request request = builder.url(url)
                    .post(body)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept-Charset", "utf-8")
                    .addHeader("Accept-Language", "zh-CN")
                    .addHeader("contentType", "utf-8")
                    .build();
            postRequest(request, new IHttpCallback() {
                @Override
                public void onSuccess(HttpCode code, String message, String data) {
                    mActivity.runOnUiThread(() -> callback.onSuccess(code, message, data));
                }

                @Override
                public void onFailed(HttpCode code, String message) {
                    mActivity.runOnUiThread(() -> callback.onFailed(code, message));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the form for the map overload. The caller's map goes in twice: as a JSON string under
     * "data", and raw to the signer with app id, key and method. An empty signature reports a
     * signature error and returns null. Any exception also returns null, including a null map or a
     * listed optional key mapped to null.
     */
    private FormBody.Builder dealRequestParams(String method, HashMap<String, String> requestParams, IHttpCallback callback) {
        try {
            JSONObject jsonData = new JSONObject();
            // An empty map leaves jsonData as an empty object, so "data" is sent as {}.
            if (!requestParams.isEmpty()) {
                for (String key :
                        requestParams.keySet()) {
                    jsonData.put(key, requestParams.get(key));
                }
            }
            Logger.log("dealRequestParams-->Method : " + method + " , requestParams : " + requestParams);
            String sign = HttpSignUtils.signRequestParams(appId, appKey, method, requestParams);
            if (!"".equals(sign)) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("appid", appId);
                formBuilder.add("service", method);
                formBuilder.add("sign", sign);
                formBuilder.add("sdkVersion", sdkVersion);
                formBuilder.add("udid", UdIdUtils.createUdId(mActivity));
                formBuilder.add("androidId", androidId);
                formBuilder.add("data", jsonData.toString());
                formBuilder.add("isEmulator", isSimulator ? "1" : "0");
                formBuilder.add("channel", channelId);
                formBuilder.add("oaid", oaId);
                formBuilder.add("imei", imei);
                formBuilder.add("brand", brand);
                formBuilder.add("model", model);
                formBuilder.add("isWifi", isWifi ? "1" : "0");
                formBuilder.add("os", "1");
                // phoneModel and manufacturer are read fresh from DeviceUtils on each call, while
                // model and brand use the values cached in init.
                formBuilder.add("phoneModel", DeviceUtils.getModel());
                formBuilder.add("manufacturer", DeviceUtils.getBrand());
                formBuilder.add("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                // These four keys, when present, are also copied to the top level of the form
                // beside their copy inside "data".
                if (requestParams.containsKey("payCooperation")) {
                    formBuilder.add("payCooperation", Objects.requireNonNull(requestParams.get("payCooperation")));
                }
                if (requestParams.containsKey("forReferer")) {
                    formBuilder.add("forReferer", Objects.requireNonNull(requestParams.get("forReferer")));
                }
                if (requestParams.containsKey("forNewWx")) {
                    formBuilder.add("forNewWx", Objects.requireNonNull(requestParams.get("forNewWx")));
                }
                if (requestParams.containsKey("alipay_xz")) {
                    formBuilder.add("alipay_xz", Objects.requireNonNull(requestParams.get("alipay_xz")));
                }
                return formBuilder;
            } else {
                callback.onFailed(HttpCode.DATA_ERROR, "签名错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A reply passes through several checks. A non-2xx status (after the retry interceptor) or a
     * missing or empty body fails. The JSON must carry code and msg, either directly or inside
     * "state", plus "data"; a missing field or non-JSON text throws and becomes REQUEST_FAILED.
     * Otherwise code 1 is success; any other code fails, and status and message choose the failure
     * code.
     */
    private void postRequest(Request request, IHttpCallback callback) {
        try {
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailed(HttpCode.REQUEST_FAILED, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                // Decodes with the platform default charset, which is UTF-8 on
                                // Android.
                                String result = new String(body.bytes());
                                if ("".equals(result)) {
                                    callback.onFailed(HttpCode.DATA_ERROR, "数据转义异常");
                                } else {
                                    JSONObject json = new JSONObject(result);
                                    int code = 0;
                                    String message = "";
                                    // Two reply shapes are accepted:
                                    // {"state":{"code":1,"msg":""},"data":...} or
                                    // {"code":1,"msg":"","data":...}.
                                    if (json.has("state")) {
                                        JSONObject stateJson = json.getJSONObject("state");
                                        code = stateJson.getInt("code");
                                        message = stateJson.getString("msg");
                                    } else {
                                        code = json.getInt("code");
                                        message = json.getString("msg");
                                    }
                                    // status stays 0 when the reply has none, which always takes
                                    // the branch for status 300 or below.
                                    int status = 0;
                                    if (json.has("status")) {
                                        status = json.getInt("status");
                                    }
                                    // getString gives object data as its JSON text. Text that
                                    // starts with { and ends with } is read again as an object and
                                    // re-serialized, so {"a":1} reaches the caller as {"a":1};
                                    // arrays and plain strings pass through as given.
                                    String data = json.getString("data");
                                    if (data.startsWith("{") && data.endsWith("}")) {
                                        data = json.getJSONObject("data").toString();
                                    }
                                    // Success ignores the server message and passes an empty one.
                                    if (code == 1) {
                                        callback.onSuccess(HttpCode.REQUEST_SUCCESS, "", data);
                                    } else {
                                        // For example status 401 with code 0 sends
                                        // REQUEST_CALLBACK_ERROR with {"msg":...,"data":...} as
                                        // the message, then notifies the special listener.
                                        if (status > 300) {
                                            JSONObject errJson = new JSONObject();
                                            errJson.put("msg", message);
                                            errJson.put("data", data);
                                            callback.onFailed(HttpCode.REQUEST_CALLBACK_ERROR, errJson.toString());
                                            if (mSpecialErrorCallback != null)
                                                mSpecialErrorCallback.onCallBack(HttpCode.REQUEST_CALLBACK_ERROR, message, data);
                                        } else {
                                            // The token-failure case matches this exact message
                                            // text, reports REQUEST_TOKEN_VERIFICATION with an
                                            // empty message, and also notifies the special
                                            // listener.
                                            if (message.equals("令牌校验失败")) {
                                                callback.onFailed(HttpCode.REQUEST_TOKEN_VERIFICATION, "");
                                                if (mSpecialErrorCallback != null)
                                                    mSpecialErrorCallback.onCallBack(HttpCode.REQUEST_TOKEN_VERIFICATION, message, data);
                                            } else {
                                                callback.onFailed(HttpCode.REQUEST_CALLBACK_FAILED, message);
                                            }
                                        }
                                    }
                                }
                            } else {
                                callback.onFailed(HttpCode.REQUEST_CALLBACK_FAILED, "Body is Null");
                            }
                        } else {
                            // response.message() is the HTTP status text, which can still be read
                            // after the response is closed.
                            response.close();
                            callback.onFailed(HttpCode.REQUEST_CALLBACK_FAILED, response.message());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // JSON parsing errors and any other exception while handling the reply end
                        // here as REQUEST_FAILED.
                        callback.onFailed(HttpCode.REQUEST_FAILED, e.getLocalizedMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查网络连接
     */
    private boolean isNetConnect() {
        // A network that is still connecting counts as connected; a missing ConnectivityManager or
        // no active network gives false.
        boolean isNetConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                isNetConnected = true;
            }
        }
        return isNetConnected;
    }
}
