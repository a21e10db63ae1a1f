/*
 * Runs an update screen for a newer APK. initData reads the download URL from MergeManager: a link
 * without ".apk" is handed to whatever app opens it, and an APK link shows either an install
 * prompt, when a file of that name is already in the public Downloads folder, or an update prompt.
 * Tapping update queues a DownloadManager request, and a Timer polls it every second. The poll
 * mirrors progress onto the bar and text on the main thread and calls installApk when the download
 * succeeds. On Android O and later, installing may first pass through the unknown-sources settings
 * screen, whose result comes back through onActivityResult. fileName, set once in initData, ties
 * the download destination, the local file check and the install to one path.
 */
package com.cyvatix.merge.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cyvatix.extension.common.ui.base.BaseActivity;
import com.cyvatix.merge.interfaces.dialog.IMessageDialogCallback;
import com.cyvatix.merge.manager.MergeManager;
import com.cyvatix.merge.models.DialogConfig;
import com.cyvatix.merge.utils.Logger;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateActivity extends BaseActivity {

    /**
     * Set in initData from MergeManager and read again by download(), so initData must run before
     * any download starts.
     */
    private String downloadUrl;

    /**
     * Last path segment of downloadUrl. It is both the DownloadManager destination name and the
     * name getLocalFileName checks and installs, which keeps the two sides on the same file. It
     * stays null when the URL holds no ".apk".
     */
    private String fileName;

    private TextView messageTv;

    private Button knowBtn;

    private Button updateBtn;

    private Button installBtn;

    private ProgressBar downloadProgressBar;

    /**
     * Blocks a second enqueue. Only the poll sets it true, on STATUS_RUNNING, and success, failure
     * or removal clear it, so taps made before the first running poll are not blocked.
     */
    private boolean isDownloading = false;

    // Polls the download's progress; cancelled when the screen goes away.
    private Timer downloadTimer;

    private DownloadManager.Request request;

    /**
     * R.layout.merge_activity_update
     */
    @Override
    protected int initLayoutId() {
        return loadLayout("merge_activity_update");
    }

    @Override
    protected void initView() {
        // All lookups share one try, so a failed lookup leaves the later views null; onClick
        // null-checks each button for that reason.
        try {
            messageTv = findViewById(loadId("merge_message_tv"));
            downloadProgressBar = findViewById(loadId("merge_download_progress"));
            knowBtn = findViewById(loadId("merge_know_btn"));
            updateBtn = findViewById(loadId("merge_update_btn"));
            installBtn = findViewById(loadId("merge_install_btn"));
            knowBtn.setOnClickListener(this);
            updateBtn.setOnClickListener(this);
            installBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because super is not called, the screen can only be left through its buttons and dialogs,
     * each of which ends in goAhead, an exit or an install.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void initData() {
        try {
            // 获取下载URL
            downloadUrl = MergeManager.getInstance().getUpdateDownloadUrl();
            Logger.log("Download Url : " + downloadUrl);
            // The test matches ".apk" anywhere in the URL. The name is then everything after the
            // last slash: "a/b/game.apk" gives "game.apk", while a URL ending in "/" gives an
            // empty name and the invalid-link dialog below.
            if (downloadUrl.contains(".apk")) {
                downloadProgressBar.setVisibility(View.GONE);
                // 从URL中获取文件名称
                fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                Logger.log("Download File Name : " + fileName);
                if (TextUtils.isEmpty(fileName)) {
                    // 下载链接无效
                    DialogConfig config = new DialogConfig(!MergeManager.getInstance().isForceUpdate(), "下载链接无效");
                    config.setCancelText("确定");
                    config.setSubmitText("退出游戏");
                    MergeManager.getInstance().showMessageDialog(UpdateActivity.this, config, new IMessageDialogCallback() {
                        @Override
                        public void onSubmitClick() {
                            MergeManager.getInstance().dismissMessageDialog();
                            finish();
                            overridePendingTransition(0, 0);
                            MergeManager.getInstance().onExitResult();
                        }

                        @Override
                        public void onCancelClick() {
                            MergeManager.getInstance().dismissMessageDialog();
                            goAhead();
                        }
                    });
                } else {
                    // 下载链接有效
                    if (checkFile()) {
                        // 判断本地是否有安装包
                        messageTv.setText("游戏最新版Apk已经下载完成了，赶紧去安装吧!");
                        installBtn.setVisibility(View.VISIBLE);
                        knowBtn.setVisibility(View.GONE);
                        updateBtn.setVisibility(View.GONE);
                    } else {
                        messageTv.setText("该游戏有新版本发布，为了给您更好的游戏体验，请前往更新!");
                        installBtn.setVisibility(View.GONE);
                        knowBtn.setVisibility(View.VISIBLE);
                        updateBtn.setVisibility(View.VISIBLE);
                    }
                    // Runs after both branches, so a forced update always hides the skip button,
                    // whichever prompt was chosen.
                    if (MergeManager.getInstance().isForceUpdate()) {
                        knowBtn.setVisibility(View.GONE);
                    } else {
                        knowBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // 如果下载链接地址不是Apk，则直接拉起第三方浏览器来进行下载
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Buttons are matched by id, and each is null-checked because initView may have
            // stopped before assigning it.
            if (knowBtn != null && view.getId() == knowBtn.getId()) {
                goAhead();
            } else if (updateBtn != null && view.getId() == updateBtn.getId()) {
                download();
            } else if (installBtn != null && view.getId() == installBtn.getId()) {
                installApk();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log("onActivityResult" + " , requestCode : " + requestCode + " , resultCode : " + resultCode + " , data : " + data);
        // 2001 is the request code of the unknown-sources settings screen. On OK, installApk runs
        // again and re-reads canRequestPackageInstalls, so it does not rely on the result code
        // alone.
        if (resultCode == RESULT_OK) {
            // 用户同意授权
            if (requestCode == 2001) {
                installApk();
            }
        } else {
            // 用户拒绝授权
            if (requestCode == 2001) {
                // Builds the same path as getLocalFileName, but with "/" instead of
                // File.separator, so the user can find the APK by hand.
                DialogConfig config = new DialogConfig(!MergeManager.getInstance().isForceUpdate(),
                        "没有获取授权,请手动前往文件管理器,安装最新版应用.(路径:" + Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName + ")");
                config.setCancelText("确定");
                config.setSubmitText("退出游戏");
                MergeManager.getInstance().showMessageDialog(UpdateActivity.this, config, new IMessageDialogCallback() {
                    @Override
                    public void onSubmitClick() {
                        MergeManager.getInstance().dismissMessageDialog();
                        finish();
                        overridePendingTransition(0, 0);
                        MergeManager.getInstance().onExitResult();
                    }

                    @Override
                    public void onCancelClick() {
                        MergeManager.getInstance().dismissMessageDialog();
                        goAhead();
                    }
                });
            }
        }
    }

    /**
     * 安装本地已经下载好的APK
     */
    private void installApk() {
        try {
            // 安装文件是否存在
            if (checkFile()) {
                // 文件存在,检查权限并安装应用
                File file = new File(getLocalFileName());
                // From O on, installing from this app needs the per-app unknown-sources grant,
                // which canRequestPackageInstalls reports.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean isGranted = getPackageManager().canRequestPackageInstalls();
                    Logger.log("isGranted : " + isGranted);
                    if (isGranted) {
                        // 用户开启安装权限,进行安装APK操作
                        installApk(file);
                    } else {
                        // 跳转设置开启安装权限
                        Uri packageUri = Uri.parse("package:" + getPackageName());
                        // Started in this task, so its result comes back when the user leaves it.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        // 2001 must match the code onActivityResult checks, or the retry or
                        // refusal dialog never appears.
                        startActivityForResult(intent, 2001);
                        overridePendingTransition(0, 0);
                    }
                } else {
                    // android O以下,直接进行安装APK操作
                    installApk(file);
                }
            } else {
                // 文件不存在,询问是否重新下载
                DialogConfig config = new DialogConfig(!MergeManager.getInstance().isForceUpdate(),
                        "下载文件已丢失,是否重新下载");
                config.setCancelText("取消");
                config.setSubmitText("重新下载");
                MergeManager.getInstance().showMessageDialog(UpdateActivity.this, config, new IMessageDialogCallback() {
                    @Override
                    public void onSubmitClick() {
                        MergeManager.getInstance().dismissMessageDialog();
                        download();
                    }

                    @Override
                    public void onCancelClick() {
                        MergeManager.getInstance().dismissMessageDialog();
                        goAhead();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装APK
     *
     * @param file 文件
     */
    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider.getUriForFile throws if no provider with this authority covers the
                // file, and the catch below then swallows it, so nothing is installed.
                String authority = getApplicationContext().getPackageName() + ".fileprovider";
                Logger.log("authority : " + authority);
                Uri uri = FileProvider.getUriForFile(UpdateActivity.this, authority, file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // setFlags replaces the value set above, so on N and later the intent carries the
                // read grant rather than FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // The codes only record whether a handler was found. onActivityResult acts on 2001
            // alone, so results for 2002 and 2003 are just logged.
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivityForResult(intent, 2002);
            } else {
                // 没有可以处理intent的应用
                startActivityForResult(intent, 2003);
            }
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载APK
     */
    private void download() {
        try {
            // The text is set before the guard, so a repeated tap during a download resets it
            // until the next poll rewrites it.
            messageTv.setText("正在下载: ");
            if (isDownloading) {
                Logger.log("正在下载");
                return;
            }
            // The bar starts at 1 so it shows movement before the first poll arrives.
            updateBtn.setVisibility(View.GONE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(1);
            // 申请一个DownloadManager下载请求
            request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // 设置一些基本显示信息
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // The destination name must equal fileName, or checkFile and installApk would look in
            // the wrong place.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id is the only link to this download. The query below filters on it, so
            // each poll reads this download's row.
            long downloadId = downloadManager.enqueue(request);
            Logger.log("Download Id : " + downloadId);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // TimerTask runs on the Timer's own thread, starting at once and then every 1000 ms.
            // The field lets onDestroy cancel it, and the local reference passed to the poll makes
            // each poll cancel the timer that scheduled it.
            final Timer timer = new Timer();
            downloadTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // fileName is passed only for the failure log.
                    updateDownloadSize(query, timer, downloadManager, fileName);
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the Timer thread. It reads the first row for the queried id and posts UI changes
     * through runOnMainThread. try-with-resources closes the cursor after every poll.
     */
    private void updateDownloadSize(DownloadManager.Query query, Timer timer, DownloadManager downloadManager, String fileName) {
        // 监测下载进度以及status 更新progressBar和提示文字
        // downloadManager.query(query) queries and returns
        // a cursor with information
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null) {
                // 移动到第一行数据
                if (cursor.moveToFirst()) {
                    // 获取下载状态
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int downloadSo = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    long bytesSoFar = cursor.getLong(downloadSo);
                    int totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    long totalSize = cursor.getLong(totalIndex);
                    // Multiplying before dividing keeps precision in long arithmetic. For example,
                    // 5,242,880 of 20,971,520 bytes gives 524,288,000 / 20,971,520 = 25. The "M"
                    // figures below use integer division, so 5,767,168 bytes shows as 5M.
                    int progress = (int) (100 * bytesSoFar / totalSize);
                    switch (status) {
                        // 下载完成
                        case DownloadManager.STATUS_SUCCESSFUL: {
                            isDownloading = false;
                            timer.cancel();
                            MergeManager.getInstance().runOnMainThread(this::installApk);
                            break;
                        }
                        // 下载暂停
                        case DownloadManager.STATUS_PAUSED:
                            MergeManager.getInstance().runOnMainThread(() -> {
                                downloadProgressBar.setProgress(progress);
                                messageTv.setText("下载暂停: " + bytesSoFar / 1024 / 1024 + "M/" + totalSize / 1024 / 1024 + "M");
                            });
                            break;
                        case DownloadManager.STATUS_PENDING:
                            MergeManager.getInstance().runOnMainThread(() -> {
                                downloadProgressBar.setProgress(progress);
                                messageTv.setText("下载延迟: " + bytesSoFar / 1024 / 1024 + "M/" + totalSize / 1024 / 1024 + "M");
                            });
                            break;
                        case DownloadManager.STATUS_RUNNING: {
                            // This is the only place the flag becomes true, so paused or pending
                            // downloads leave it as it was.
                            isDownloading = true;
                            MergeManager.getInstance().runOnMainThread(() -> {
                                downloadProgressBar.setProgress(progress);
                                messageTv.setText("正在下载: " + bytesSoFar / 1024 / 1024 + "M/" + totalSize / 1024 / 1024 + "M");
                            });
                            break;
                        }
                        // 下载失败,询问是否重新下载
                        case DownloadManager.STATUS_FAILED: {
                            isDownloading = false;
                            timer.cancel();
                            Logger.log("下载失败:" + fileName);
                            DialogConfig config = new DialogConfig("下载失败");
                            config.setCancelText("重新下载");
                            config.setSubmitText("退出游戏");
                            MergeManager.getInstance().showMessageDialog(UpdateActivity.this, config, new IMessageDialogCallback() {
                                @Override
                                public void onSubmitClick() {
                                    MergeManager.getInstance().dismissMessageDialog();
                                    finish();
                                    overridePendingTransition(0, 0);
                                    MergeManager.getInstance().onExitResult();
                                }

                                @Override
                                public void onCancelClick() {
                                    MergeManager.getInstance().dismissMessageDialog();
                                    download();
                                }
                            });
                            break;
                        }
                    }
                } else {
                    // The download was removed: nothing is left to poll.
                    isDownloading = false;
                    timer.cancel();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so ticks stop touching this activity's views. The request itself
        // stays queued with DownloadManager.
        if (downloadTimer != null) downloadTimer.cancel();
        super.onDestroy();
    }

    /**
     * Clears the update flag and calls initPlugin before finishing, so the next step starts while
     * this screen closes without animation.
     */
    private void goAhead() {
        try {
            MergeManager.getInstance().setUpDateGame(false);
            MergeManager.getInstance().initPlugin();
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查本地是否有安装包
     *
     * @return 是否
     */
    private boolean checkFile() {
        try {
            File f = new File(getLocalFileName());
            Logger.log("File : " + f.exists());
            return f.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception reports the file as missing, so callers offer a new download rather than
        // an install.
        return false;
    }

    /**
     * Joins the external storage root, Downloads and fileName, matching where
     * setDestinationInExternalPublicDir saves the file. A null fileName makes the path end in
     * "null".
     */
    private String getLocalFileName() {
        try {
            // 获取本地存储位置拼接文件名称
            String fileUrl = Environment.getExternalStorageDirectory()
                    .getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
            Logger.log("Local File Name : " + fileUrl);
            return fileUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure, the bare file name is returned, which is a relative path.
        return fileName;
    }
}
