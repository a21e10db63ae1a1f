/*
 * Shows a web page in a dialog and loads it by posting the current account's user name and sid,
 * the app id, the device id and a signature to a redirect endpoint chosen by the service type.
 * Each page start shows a loading dialog, and each page finish hides it again. After each load,
 * the back arrow is shown only when the web view has history to return to. Page script calls into
 * the nested bridge registered as "qiqu_float": most of its methods only log, while toast,
 * downLoadApk and logout act on the host activity. Every close path ends in UiManager dismissing
 * UiOperationCode.FloatWeb.
 */
package com.fenvatro.sdk.ui.floatview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fenvatro.sdk.inner.log.LogUtil;
import com.fenvatro.sdk.inner.ui.uiState;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.ui.base.BaseWebViewDialog;
import com.cyvatix.extension.common.utils.CommonFunctionUtils;
import com.cyvatix.extension.common.utils.DeviceUtils;

import java.io.File;

public class FloatWebDialog extends BaseWebViewDialog {

    /**
     * Service type fixed at construction; it goes both into the endpoint's type query value and
     * into the signature.
     */
    private final String service;

    public FloatWebDialog(Activity activity, String service) {
        super(activity);
        this.service = service;
    }

    @Override
    protected BaseJSBridge getJSBridge() {
        // Page script reaches the bridge's @JavascriptInterface methods under this name.
        return new CustomerServiceOnlineBridge(mActivity, "qiqu_float");
    }

    @Override
    protected int getTitleBarLayoutId() {
        return loadLayout("faw_dialog_float_web");
    }

    @Override
    protected void onPageStarted() {
        // Runs on every page start, including in-page navigations, so each start is paired with
        // the dismissal in onPageFinished.
        UiManager.getInstance().showLoadingDialog(mActivity, "正在加载...");
    }

    @Override
    protected void onPageFinished() {
        UiManager.getInstance().dismissLoadingDialog();

        Logger.log("CanGoBack : " + mWebView.canGoBack());
        Logger.log("canGoForward : " + mWebView.canGoForward());

        // Rechecked after every load: on the first page canGoBack is false, so the arrow stays
        // GONE; after following one link it becomes VISIBLE.
        if (mWebView.canGoBack()) {
            mBackImageView.setVisibility(View.VISIBLE);
        } else {
            mBackImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPageExit() {
        UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
    }

    @Override
    protected void initWidget() {
        initBackButton();
        initTitleTextView();
        initCloseButton();
        // The first page has no history yet, so the arrow starts hidden until onPageFinished
        // decides.
        mBackImageView.setVisibility(View.GONE);

        Logger.log("Service : " + service);

        loadPage(service);
    }

    /**
     * With no logged-in account, user name and sid fall back to empty strings and the request is
     * still sent. The signature is built from the same service, user name and sid as the
     * parameters, so changing one set without the other breaks the match.
     */
    private void loadPage(String service) {
        UserAccount account = ChannelManager.getInstance().getCurrentLoginAccount();

        String userName = account == null ? "" : account.getUserName();
        String sid = account == null ? "" : account.getSid();

        String params = String.format("&username=%s&sid=%s&appid=%s&deviceId=%s&sign=%s",
                userName,
                sid,
                ChannelManager.getInstance().getConfigInfo().getAppId(),
                DeviceUtils.getDeviceId(mActivity),
                CommonFunctionUtils.getSignFloat(service, userName, sid));

        // Appended after formatting, so it always trails the signed parameters, e.g.
        // "...&sign=<sig>&uBtn=1".
        params += "&uBtn=1";

        String url = String.format("https://api.example/sdk_turn_url.php?type=%s", service);

        Logger.log("Url : " + url);
        Logger.log("Params : " + params);

        // The account values travel in the POST body; only the service type is in the URL.
        postRequest(url, params);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The base class handles the click first; the close image then goes through onPageExit, so
        // closing always uses the same UiManager dismissal.
        if (view == mCloseImageView) {
            onPageExit();
        }
    }

    @Override
    protected int getTitleBarPosition() {
        return 1;
    }

    private static class CustomerServiceOnlineBridge extends BaseJSBridge {

        public CustomerServiceOnlineBridge(Activity activity, String jsbName) {
            super(activity, jsbName);
        }

        @JavascriptInterface
        public void jumpPage(String args) {
            Logger.log("jumpPage --> msg : " + args);
        }

        @JavascriptInterface
        public void toast(String args) {
            Logger.log("toast --> msg : " + args);
            // The message text comes straight from the page and is shown as is.
            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, args, Toast.LENGTH_SHORT).show());
        }

        @JavascriptInterface
        public void toWeChat() {
            Logger.log("toWeChat");
        }

        @JavascriptInterface
        public void changePsd(String isOk, String msg) {
            Logger.log("changePsd --> isOk : " + isOk + " , msg : " + msg);
        }

        @JavascriptInterface
        public void changeNick(String msg) {
            Logger.log("changeNick --> nickname : " + msg);
        }

        @JavascriptInterface
        @TargetApi(9)
        public void downLoadApk(String url) {
            // Skips the download when this file name is already being fetched. Installs the file
            // when it is already on external storage. Otherwise it asks the user to confirm, then
            // hands the URL to DownloadManager. The catch only covers the synchronous part;
            // anything thrown later inside the posted runnable is not caught here.
            Logger.log("downLoadApk --> apk : " + url);

            try {
                String fileName = url.substring(url.lastIndexOf(System.getProperty("user.dir")) + 1);

                // The page calls in on its bridge thread; the toast and the dialog need the main one.
                mActivity.runOnUiThread(() -> {
                    if (uiState.downloadList.size() > 0) {
                        // The map holds download ids mapped to file names, so duplicate detection
                        // scans the values, not the keys.
                        if (uiState.downloadList.values().contains(fileName)) {
                            Toast.makeText(mActivity, "apk已在下载中", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    File parentFile = new File(Environment.getExternalStorageDirectory() + "/download/" + fileName);

                    if (parentFile.exists()) {
                        com.fenvatro.sdk.inner.utils.CommonFunctionUtils.install(parentFile, mActivity);
                    } else {
                        // Not cancelable, so the user has to pick a button; the negative button
                        // only closes the dialog.
                        new AlertDialog.Builder(mActivity).setMessage("您确定要下载此游戏吗？").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                            LogUtil.d("download:开始下载");
                            DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setMimeType("application/vnd.android.package-archive");
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                            long downloadId = downloadManager.enqueue(request);
                            // Recording the id here makes a second tap on the same file hit the
                            // "already downloading" branch above.
                            uiState.downloadList.put(downloadId, fileName);
                        }).setNegativeButton("取消", (dialog, which) -> {

                        }).create().show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void clipGiftCode(String code) {
            Logger.log("clipGiftCode --> code : " + code);
        }

        @JavascriptInterface
        public void closeTrueName(int adult) {
            Logger.log("closeTrueName --> adult : " + adult);
        }

        @JavascriptInterface
        public void logout() {
            Logger.log("logout");

            // Order matters: auto-login is cleared for the current user before the dialog closes
            // and the channel logs out. Any exception stops the remaining steps, and it is only
            // printed.
            try {

                SqlManager.getInstance().updateAccountAutoLoginState(ChannelManager.getInstance().getCurrentLoginAccount().getUserName(), false);
                UiManager.getInstance().dismissUi(mActivity, UiOperationCode.FloatWeb);
                ChannelManager.getInstance().logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void switchLogin() {
            Logger.log("switchLogin");
        }

        @JavascriptInterface
        public void takePictureByPic() {
            Logger.log("takePictureByPic");
        }
    }
}
