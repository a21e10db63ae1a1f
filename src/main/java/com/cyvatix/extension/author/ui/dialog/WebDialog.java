/*
 * Shows an agreement page in a full-screen WebView. The constructor builds the page address from
 * the agreement type and an optional company, then queues a POST of signed parameters on the main
 * thread. initView finds the WebView and the close image, and initData configures the WebView
 * through initWebView. Navigation stays inside the WebView, pages with certificate errors are
 * cancelled, and the close image only dismisses the dialog.
 */
package com.cyvatix.extension.author.ui.dialog;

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

import com.cyvatix.extension.author.interfaces.IOperationListener;
import com.cyvatix.extension.author.manager.PreAuthorConfigs;
import com.cyvatix.extension.author.ui.base.PreAuthorBaseDialog;
import com.cyvatix.extension.author.utils.Logger;
import com.cyvatix.extension.common.models.DialogType;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;

public class WebDialog extends PreAuthorBaseDialog {

    private ImageView closeImg;
    private WebView mWebView;

    /**
     * @param type 要展示的协议页面类型
     */
    public WebDialog(Activity activity, String type, IOperationListener listener) {
        super(activity,DialogType.FullScreen,listener);

        try {
            // An empty company leaves the company parameter out of the query entirely. A null
            // company throws here and is logged, so no request is queued.
            String company = PreAuthorConfigs.getCompany(mActivity);
            String url;
            if(company.equals("")){
                url = "https://agreements.example/sdk_turn_url.php?type="+type;
            }else{
                url = "https://agreements.example/sdk_turn_url.php?type="+type+"&company="+company;
            }
            Logger.log("url:"+url);

            //进行post请求
            String params = "&username="+""+"&sid="+""+"&appid="+""+"&sign="+ CommonFunctionUtils.getSignFloat(type,"","");
            // The body carries empty username, sid and appid values plus a sign computed from the
            // type. The runnable reads mWebView only when it runs on the main looper, so initView
            // must have assigned it by then.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // getBytes encodes the body with the platform default charset.
                    mWebView.postUrl(url, params.getBytes());
                }
            });
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected int initLayoutId() {
        return ResourceHelper.getLayoutId(mActivity,"author_dialog_web");
    }

    @Override
    protected void initView() {
        try {
            mWebView = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_web"));
            closeImg = rootView.findViewById(ResourceHelper.getViewId(mActivity,"author_close_img"));

            closeImg.setOnClickListener(this);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected void initData() {
        try {
            initWebView();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onClick(View view) {
        if(closeImg != null && view == closeImg){
            dismiss();
        }
    }

    /**
     *配置WebView相关设置，监听WebView的回调
     */
    protected void initWebView() {

        mWebView.getSettings().setJavaScriptEnabled(true);// 允许执行js
        // Colour 0 is fully transparent, so the dialog background shows through until the page
        // paints.
        mWebView.setBackgroundColor(0);
        mWebView.requestFocus();// webview中的image或者input组件能够响应事件
        mWebView.setVerticalScrollBarEnabled(true);// 允许手动拉动webview上下滚动
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条类型
        mWebView.getSettings().setUseWideViewPort(true);// 允许webview加载大的UI图
        // LOAD_NO_CACHE fetches each page from the network rather than from the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// cache类型
        mWebView.getSettings().setSupportZoom(true);// 允许缩放
        mWebView.getSettings().setLoadWithOverviewMode(true);// 初始全图范围
        mWebView.getSettings().setSupportMultipleWindows(false);// 不支持多窗口
        mWebView.getSettings().setAllowContentAccess(true);// 允许访问content URL
        mWebView.getSettings().setAllowFileAccess(true);// 允许访问资源文件

        // File URLs may not read other files or other origins, even though general file access is
        // enabled above.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log(url);
                // Each navigation, link taps included, is loaded in this same WebView. Returning
                // true stops the default handling, so pages do not leave the dialog.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error, so such a page is not
                // displayed.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log("onReceivedError , errorCode : "  + errorCode +" ,  description : "+ description +" ,  failingUrl : "+ failingUrl);
                // This older overload only logs the failure and then keeps the default behaviour.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Each override only calls super, so alerts, confirms and window closing keep the
        // WebChromeClient defaults.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }
}
