/*
 * Installs an APK when the download manager broadcast carries a download id that this SDK recorded
 * in uiState.downloadList.
 */
package com.fenvatro.sdk.inner.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.fenvatro.sdk.inner.ui.uiState;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;

import java.io.File;

public class InstallApkReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no id extra this is -1, which is not a key in the map, so the receiver returns.
        long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (!uiState.downloadList.keySet().contains(myDwonloadID)){//判断是否响应
            return;
        }
        //状态改变
        String uri = uiState.downloadList.get(myDwonloadID);
        // The map value is a file name under the external storage download folder. Removing the
        // entry afterwards makes a repeated broadcast for the same id return early.
        File file = new File(Environment.getExternalStorageDirectory() + "/download/" + uri);
        CommonFunctionUtils.install(file, context);
        uiState.downloadList.remove(myDwonloadID);
    }
}
