/*
 * Wraps an Android WebView owned by an Activity, applying one fixed configuration as soon as it is
 * constructed. That configuration covers JavaScript, storage, caching, zoom and scrollbars, a
 * user-agent suffix, and a download handler that sends file downloads to an external browser.
 * Subclasses supply show to load content, and hosts call hide, onPause, onResume, clearWebCache
 * and onDestroy, which pass through to the view. Every public operation guards against a null view
 * and logs exceptions instead of throwing, so a failure leaves the page unchanged rather than
 * crashing the host.
 */
package com.game.shell.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.game.shell.utils.Logger;
import com.cyvatix.merge.models.MergeUserResult;

/**
 * WebView基类
 */
public abstract class ShellBaseWebView {

    public Activity activity;

    public WebView webView;

    /**
     * initWebView runs inside the constructor, so it executes before any subclass constructor
     * body; subclass fields are not yet assigned while the settings are applied.
     */
    public ShellBaseWebView(Activity act, WebView webView) {
        try {
            activity = act;
            this.webView = webView;
            initWebView();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Implementations are expected to make the view visible and load the given url for the given
     * user.
     */
    public abstract void show(MergeUserResult userResult, String url);

    /**
     * Only url is used; the other download-listener arguments are accepted and ignored. The intent
     * names one fixed browser activity, so on a device without that component startActivity throws
     * and the download is logged and dropped rather than opened elsewhere.
     */
    private void openInBrowser(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Declared final so subclasses cannot change or skip the configuration the constructor relies
     * on. A null webView makes getSettings throw, which is caught and logged, leaving the instance
     * constructed but unconfigured.
     */
    public final void initWebView() {
        Logger.log("initWebView");
        try {

            WebSettings webSettings = webView.getSettings();

            // 使用JavaScript
            webSettings.setJavaScriptEnabled(true);
            // Lets page script call window.open without a user tap.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // 缓存模式：本地有缓存就使用缓存，否则从网络获取
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            // 适应内容大小
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);

            webSettings.setDefaultTextEncodingName("UTF-8"); //设置默认为utf-8

            webSettings.setAllowFileAccess(true);//设置允许访问文件数据
            // File access stays on, but pages loaded from file URLs cannot read other files or
            // reach other origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setSupportZoom(true);
            //关闭调试
            WebView.setWebContentsDebuggingEnabled(false);
            webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
            // The test is strictly greater than LOLLIPOP, so API 21 itself keeps the platform
            // default for mixed content, and only API 22 and above get the setting.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setBlockNetworkImage(false); // false指定 wenview 加载图片资源

            // 缩放比例
            webSettings.setDisplayZoomControls(false);


            // 适应屏幕
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(false); // 不启用内置的缩放控件

            // 内容
            webSettings.setAllowContentAccess(true);

            // Audio and video will not autoplay; a tap in the page is needed first.
            webSettings.setMediaPlaybackRequiresUserGesture(true);

            webSettings.setLoadWithOverviewMode(true);

            // 设置 UserAgent
            String userAgent = webSettings.getUserAgentString();
            // The platform user agent is kept and a fixed marker is appended after a semicolon, so
            // the server still sees the normal browser string plus this tag.
            webSettings.setUserAgentString(userAgent + ";6kWanH5App");

            // Colour 0 is fully transparent ARGB, so whatever lies behind the view shows through
            // until the page paints.
            webView.setBackgroundColor(0); // 设置背景色
            webView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
            webView.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            // The lambda parameter is named userAgent1 so it does not clash with the local
            // userAgent variable declared above.
            webView.setDownloadListener((url, userAgent1, contentDisposition, mimetype, contentLength) -> {
                openInBrowser(url, userAgent1, contentDisposition, mimetype, contentLength);

            });

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void clearWebCache() {
        Logger.log("clearCache");
        try {
            if (webView == null) {
                Logger.log("WebView is Null");
                return;
            }

            // Passing true also deletes the on-disk cache files, not only the in-memory cache.
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.loadUrl("");
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    public void hide() {
        Logger.log("hide");
        try {
            if (webView == null) {
                Logger.log("WebView is Null");
                return;
            }

            // GONE rather than INVISIBLE, so the view takes up no layout space while hidden.
            webView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            if (webView == null) {
                Logger.log("WebView is Null");
                return;
            }

            // After destroy the field still references the view, so the null guards in the other
            // methods will not stop later calls on the destroyed instance.
            webView.destroy();
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    public void onPause() {
        try {
            if (webView == null) {
                Logger.log("WebView is Null");
                return;
            }

            // Pauses the view's own processing, so the host activity must call this from its
            // onPause; otherwise the page keeps running in the background.
            webView.onPause();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onResume() {
        Logger.log("onResume");
        try {
            if (webView == null) {
                Logger.log("WebView is Null");
                return;
            }

            webView.onResume();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
