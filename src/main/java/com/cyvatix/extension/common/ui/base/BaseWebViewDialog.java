/*
 * Hosts a page in a WebView inside a full-screen dialog, and the subclass chooses the title-bar
 * layout and where it sits. initView inflates that layout into one of two ViewStubs, sets up the
 * WebView, sends page start and finish to the abstract hooks, shows page titles in the title text
 * view and registers the subclass's bridge. Only then does it call initWidget, where the subclass
 * finds its title views and starts loading. The back button steps through the WebView history, and
 * loadUrl and postRequest work only once initView has set mWebView.
 */
package com.cyvatix.extension.common.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.extension.common.models.DialogType;

import java.nio.charset.StandardCharsets;

/**
 * A full-screen web page with a title bar that the subclass supplies, on top (position 1) or on
 * the right. The views are built when the dialog is first shown, so subclasses may set their
 * fields after super().
 */
public abstract class BaseWebViewDialog extends BaseDialog {

    /**
     * Set in initView and null before it, so loadUrl, postRequest and onClick must not run
     * earlier.
     */
    protected WebView mWebView;
    /**
     * These three stay null unless the subclass calls the matching init method from initWidget.
     */
    protected ImageView mBackImageView;
    protected ImageView mCloseImageView;
    protected TextView mTitleTextView;

    public BaseWebViewDialog(Activity activity) {
        super(activity, DialogType.FullScreen);
    }

    /**
     * May return null, and then no object is exposed to the page.
     */
    protected abstract BaseJSBridge getJSBridge();

    protected abstract int getTitleBarLayoutId();

    /** 1 puts the title bar on top, anything else on the right. */
    protected abstract int getTitleBarPosition();

    /**
     * Called for every page start the WebViewClient reports, not only for the first load.
     */
    protected abstract void onPageStarted();

    protected abstract void onPageFinished();

    protected abstract void onPageExit();

    /** Finds the title bar's views (initBackButton, ...) and starts loading. */
    protected abstract void initWidget();

    @Override
    protected int initLayoutId() {
        return loadLayout("common_base_webview");
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initView() {
        // Position 1 picks the top stub; any other value, 0 or 2 alike, picks the right one.
        String stubName = getTitleBarPosition() == 1 ? "viewStub_top_title_bar" : "viewStub_right_title_bar";
        ViewStub titleBarStub = rootView.findViewById(loadId(stubName));
        titleBarStub.setLayoutResource(getTitleBarLayoutId());
        // A ViewStub inflates once and then leaves the hierarchy, so a second initView on the same
        // root would not find it. The title views exist only after this call, which is why
        // initWidget runs last.
        titleBarStub.inflate();

        mWebView = rootView.findViewById(loadId("webview"));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches every page from the network instead of from the local cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseWebViewDialog.this.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BaseWebViewDialog.this.onPageFinished();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Null when the subclass never called initTitleTextView, and the page title is
                // then dropped.
                if (mTitleTextView != null) {
                    mTitleTextView.setText(title);
                }
            }
        });
        // Registered before initWidget starts loading, because an added interface only becomes
        // visible to scripts on the next page load.
        BaseJSBridge bridge = getJSBridge();
        if (bridge != null) {
            mWebView.addJavascriptInterface(bridge, bridge.mObjectName);
        }
        initWidget();
    }

    @Override
    protected void initData() {
    }

    protected void initBackButton() {
        // The inflated title bar must contain iv_back; otherwise findViewById returns null and
        // setOnClickListener throws.
        mBackImageView = rootView.findViewById(loadId("iv_back"));
        mBackImageView.setOnClickListener(this);
    }

    protected void initTitleTextView() {
        mTitleTextView = rootView.findViewById(loadId("tv_title"));
    }

    protected void initCloseButton() {
        // The same holds for iv_close, which this class leaves to subclasses to handle.
        mCloseImageView = rootView.findViewById(loadId("iv_close"));
        mCloseImageView.setOnClickListener(this);
    }

    protected void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    protected void postRequest(String url, String postData) {
        // The body is the UTF-8 bytes of postData, so a null postData throws before any request is
        // made.
        mWebView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
    }

    /** Back goes one page back in the web view; subclasses handle close. */
    @Override
    public void onClick(View view) {
        // A click with no history, or a click on any other view, does nothing here; a subclass
        // that overrides this must call super to keep back navigation.
        if (view == mBackImageView && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /** The object that the page reaches under its name. */
    public static class BaseJSBridge {
        protected Activity mActivity;
        /**
         * The global name under which the page's scripts reach this object; initView reads it when
         * registering the bridge.
         */
        private final String mObjectName;

        /**
         * mActivity stays null with this constructor.
         */
        public BaseJSBridge(String objectName) {
            this.mObjectName = objectName;
        }

        public BaseJSBridge(Activity activity, String objectName) {
            this.mActivity = activity;
            this.mObjectName = objectName;
        }
    }
}
