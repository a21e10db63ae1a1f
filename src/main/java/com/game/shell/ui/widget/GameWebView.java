/*
 * Runs an H5 game page in a WebView and bridges it to native code in both directions. show makes
 * the view visible, exposes a JSBridge object to page script as HGClientMethod, installs the page
 * clients and loads the game URL. Script calls on the bridge for payment, role submission, logout
 * and exit are parsed and handed to the static operationListener. Native code answers back through
 * callOrder and callLogout, which run global JavaScript functions in the page. Because the
 * listener is static, all instances and all bridges share whichever listener was passed to the
 * most recently constructed GameWebView.
 */
package com.game.shell.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.game.shell.interfaces.IGameOperationListener;
import com.game.shell.models.ShellPayModel;
import com.game.shell.models.ShellRoleInfo;
import com.game.shell.ui.base.ShellBaseWebView;
import com.game.shell.utils.Logger;
import com.google.gson.Gson;
import com.cyvatix.merge.models.MergeUserResult;

import org.json.JSONObject;

/**
 * H5游戏WebView
 */
public class GameWebView extends ShellBaseWebView {
    
    /**
     * Static, so constructing a second GameWebView replaces the listener used by every existing
     * bridge. When it is null, each bridge call throws inside its try block and is only logged.
     */
    public static IGameOperationListener operationListener;

    public GameWebView(Activity act, WebView webView, IGameOperationListener listener) {
        super(act, webView);

        operationListener = listener;
        // The view starts hidden and stays hidden until show is called.
        hide();
    }

    @Override
    public void show(MergeUserResult userResult, String url) {
        try {
            Logger.log("MergeUserResult :" + userResult);
            Logger.log("Game Url :" + url);
            if (null != webView) {
                webView.setVisibility(View.VISIBLE);
                // Registered before loadUrl so the bridge object already exists when the page
                // script first runs. Each call to show registers a fresh bridge carrying the new
                // user under the same name.
                webView.addJavascriptInterface(new JSBridge(activity, userResult), "HGClientMethod");
                webView.setWebViewClient(new GameWebClient());
                webView.setWebChromeClient(new GameWebChromeClient());
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * H5回调
     */
    public static class JSBridge {
        public MergeUserResult userResult;
        public Activity activity;

        /**
         * Leaves userResult null; with a bridge built this way, h5Submit fails on the uid check
         * and only logs the exception.
         */
        public JSBridge(Activity act) {
            activity = act;
        }

        public JSBridge(Activity act, MergeUserResult userResult) {
            activity = act;
            this.userResult = userResult;
        }


        /**
         * 接入充值/拉起SDK充值面板
         *
         * @param uid    用户id
         * @param paymsg 充值信息
         */
        @JavascriptInterface
        public void h5Pay(String uid, String paymsg) {
            Logger.log("h5Pay --> Uid : " + uid + " , PayInfo : " + paymsg);
            try {
                // If paymsg is null or an empty JSON value, Gson yields null, and setProductNumber
                // then throws; the exception is caught and logged, so no payment starts.
                ShellPayModel payModel = new Gson().fromJson(paymsg, ShellPayModel.class);
                // The quantity is forced to 1 whatever the page sent.
                payModel.setProductNumber(1);
                operationListener.callPay(uid, payModel);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        /**
         * 角色信息接口
         *
         * @param uid      用户id
         * @param roleInfo 角色信息
         */
        @JavascriptInterface
        public void h5Submit(String uid, String dataType, String roleInfo) {
            Logger.log("h5Submit --> Uid : " + uid + " , DataType : " + dataType + " , RoleInfo : " + roleInfo);
            try {
                // Rejects submissions whose uid differs from the user this bridge was created for.
                // For example, a page sending uid "42" while the logged-in id is "7" gets a toast
                // and no callback.
                if (!userResult.getUserId().equals(uid)) {
                    Toast.makeText(activity, "当前登录的用户Uid错误", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Parsing through JSONObject first means roleInfo must be a JSON object; an array
                // or plain text throws JSONException before Gson is reached.
                JSONObject data = new JSONObject(roleInfo);
                ShellRoleInfo shellRoleInfo = new Gson().fromJson(data.toString(), ShellRoleInfo.class);
                // The user name comes from the native login result rather than from the page.
                operationListener.callSubmitRoleInfo(uid, userResult.getUserName(), dataType, shellRoleInfo);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        /**
         * 渠道登出
         */
        @JavascriptInterface
        public void h5Logout() {
            Logger.log("h5Logout");
            try {
                operationListener.callLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 关闭H5
         */
        @JavascriptInterface
        public void h5Exit() {
            Logger.log("h5Exit");
            try {
                operationListener.callExit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * WebViewClient 事件监听
     */
    public class GameWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log("onPageFinished --> url:" + url);

            // The constructor already enables automatic image loading, so this only takes effect
            // if something turned it off after setup.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            Logger.log("onPageFinished --> UA :" + view.getSettings().getUserAgentString());
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("onPageStarted --> url:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.log("onReceivedSslError");

            // Cancelling refuses the certificate, so the resource or page that failed SSL is not
            // loaded at all.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            Logger.log("onReceivedError --> errorCode : " + errorCode + " , description : " + description + " , failingUrl : " + failingUrl);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The guard matters because WebResourceRequest.getUrl exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.log("shouldOverrideUrlLoading --> url:" + request.getUrl());
            }
            // The default implementation passes the URL on to the String overload below, so both
            // overloads end up in the same routing logic.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            return super.shouldInterceptRequest(view, request);
        }

        /**
         * http and https URLs load in this same view. Any other scheme goes to an external app
         * through a browsable VIEW intent with component and selector cleared, and if no app can
         * handle it the exception is logged and nothing opens.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("shouldOverrideUrlLoading --> url:" + url);
            // 放在webView中加载URL
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            // 不能解析的URL
            else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            // True on every path, because the code has already either loaded the URL itself or
            // handed it off; returning false after view.loadUrl would start a second load.
            return true;
        }



    }

    /**
     * WebChromeClient 交互处理
     */
    public static class GameWebChromeClient extends WebChromeClient {

        public GameWebChromeClient() {
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // Returning false leaves the WebView's default handling of alert and confirm dialogs
            // in place.
            return false;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return false;
        }

        @Override
        public void onCloseWindow(WebView window) {
            Logger.log("onCloseWindow");

            super.onCloseWindow(window);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            return super.onConsoleMessage(consoleMessage);

        }
    }


    /**
     * 充值回调（1为成功）
     *
     * @param orderStatus 订单状态
     * @param orderId     订单号
     */
    public void callOrder(int orderStatus, String orderId) {
        // Sends a payment result to the page's global callPayResult(status, text) function. The
        // second argument is the order id only when status is 1; any other status sends a fixed
        // "status unknown" text.
        Logger.log("callOrder --> status : " + orderStatus + " , OrderId : " + orderId);
        try {
            if (webView == null) {
                Logger.log("WebView is Null");
                return;
            }
            //参数，1成功，其他状态传"订单状态未知"
            String js = "javascript:callPayResult(" + orderStatus + ", \"";
            if (orderStatus == 1) {
                js += orderId;
            } else {
                js += "订单状态未知";
            }
            js += "\")";
            // The result of the script is only logged; nothing here waits for it or acts on it.
            webView.evaluateJavascript(js, value -> Logger.log("callOrder --> value : " + value));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 登出回调（退出账号）
     */
    public void callLogout() {
        Logger.log("callLogout");
        try {
            if (webView == null) {
                Logger.log("WebView is Null");
                return;
            }
            // Tells the page the account has logged out by calling its global callLogout function.
            webView.evaluateJavascript("javascript:callLogout()", value -> Logger.log("callLogout --> value : " + value));
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * Returns the shared static listener, which is null until a GameWebView has been constructed.
     */
    public static IGameOperationListener getOperationListener() {
        return operationListener;
    }


}
