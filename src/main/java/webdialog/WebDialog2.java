/*
 * Shows a full-screen dialog whose WebView posts a signed form to a portal page chosen by a type
 * string. initView binds the WebView and close image from the layout named by initLayoutId, and
 * initData configures the WebView. The constructor only queues the POST on the main looper.
 * Navigation stays inside the WebView, and the close image dismisses the dialog.
 */
package webdialog;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyvatix.extension.author.manager.PreAuthorConfigs;
import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;

import com.cyvatix.extension.author.interfaces.IOperationListener;
import com.cyvatix.extension.author.ui.base.PreAuthorBaseDialog;
import com.cyvatix.extension.author.utils.Logger;

public class WebDialog2 extends PreAuthorBaseDialog {

    public WebView webView;
    public ImageView closeButton;

    public WebDialog2(Activity activity, String type, IOperationListener listener) {
        super(activity, DialogType.FullScreen, listener);
        try {
            String company = PreAuthorConfigs.getCompany(mActivity);
            String url;
            // The type is always sent; company is added as a second query parameter unless it is
            // empty, and neither value is URL-encoded. If getCompany returns null, equals throws,
            // the catch logs it, and no request is queued.
            if (company.equals("")) {
                url = "https://qd.portal.example/sdk_turn_url.php?type=" + type;
            } else {
                url = "https://qd.portal.example/sdk_turn_url.php?type=" + type + "&company=" + company;
            }
            Logger.log("url:" + url);
            // The form body sends username, sid and appid with no values, plus a sign computed
            // from the type and two empty strings; getBytes below encodes it in the default
            // charset.
            String params = "&username=&sid=&appid=&sign=" + CommonFunctionUtils.getSignFloat(type, "", "");
            // The Runnable runs on the main thread, which WebView calls need, and reads webView
            // only when it executes. initView must have bound the view by then; a
            // NullPointerException at that point is outside this try block.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    webView.postUrl(url, params.getBytes());
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void initData() {
        try {
            initWebView();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void initView() {
        try {
            this.webView = rootView.findViewById(ResourceHelper.getViewId(this.mActivity, "author_web"));
            this.closeButton = rootView.findViewById(ResourceHelper.getViewId(this.mActivity, "author_close_img"));
            this.closeButton.setOnClickListener(this);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void initWebView() {
        // JavaScript is on, but file URLs cannot read other files or other origins. LOAD_NO_CACHE
        // makes every load bypass the cache.
        webView.getSettings().setJavaScriptEnabled(true);
        // A color value of 0 is fully transparent, so the dialog behind shows through until the
        // page paints.
        webView.setBackgroundColor(0);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Logger.log("onReceivedError , errorCode : " + errorCode + " ,  description : " + description + " ,  failingUrl : " + failingUrl);
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.log(url);
                // Every link loads in this same WebView, and returning true tells WebView the
                // navigation has already been handled.
                webView.loadUrl(url);
                return true;
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Cancelling makes any page with a certificate error fail to load instead of
                // proceeding.
                handler.cancel();
            }
        });
        // These overrides only call the default WebChromeClient behavior.
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
            }

            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }
        });
    }

    public int initLayoutId() {
        return ResourceHelper.getLayoutId(this.mActivity, "author_dialog_web");
    }

    public void onClick(View view) {
        // Clicks on any other view are ignored; if initView could not find the close image,
        // closeButton stays null and nothing dismisses here.
        if (closeButton != null && view == closeButton) {
            dismiss();
        }
    }

}
