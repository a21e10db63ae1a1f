package webdialog;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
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

    public WebDialog2(Activity activity, String str, IOperationListener webDialogListener) {
        super(activity, DialogType.FullScreen, webDialogListener);
        try {
            String company = PreAuthorConfigs.getCompany(mActivity);
            String str2;
            if (company.equals("")) {
                str2 = "https://qd.portal.example/sdk_turn_url.php?type=" + str;
            } else {
                str2 = "https://qd.portal.example/sdk_turn_url.php?type=" + str + "&company=" + company;
            }
            Logger.log("url:" + str2);
            final String str3 = str2;
            final String str4 = "&username=&sid=&appid=&sign=" + CommonFunctionUtils.getSignFloat(str, "", "");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    getWebView(WebDialog2.this).postUrl(str3, str4.getBytes());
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
            this.webView = (WebView) rootView.findViewById(ResourceHelper.getViewId(this.mActivity, "author_web"));
            this.closeButton = (ImageView) rootView.findViewById(ResourceHelper.getViewId(this.mActivity, "author_close_img"));
            this.closeButton.setOnClickListener(this);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(0);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(33554432);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                Logger.log("onReceivedError , errorCode : " + i + " ,  description : " + str + " ,  failingUrl : " + str2);
                super.onReceivedError(webView, i, str, str2);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                Logger.log(str);
                webView.loadUrl(str);
                return true;
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                handler.cancel();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
            }

            public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
                return super.onJsAlert(webView, str, str2, jsResult);
            }

            public boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
                return super.onJsConfirm(webView, str, str2, jsResult);
            }
        });
    }

    public int initLayoutId() {
        return ResourceHelper.getLayoutId(this.mActivity, "author_dialog_web");
    }

    public void onClick(View view) {
        ImageView imageView = this.closeButton;
        if (imageView != null && view == imageView) {
            dismiss();
        }
    }

    public static WebView getWebView(WebDialog2 iOSWebDialog) {
        return iOSWebDialog.webView;
    }

}
