/*
 * Gives every game-shell screen one shared base that forwards each Android lifecycle, result,
 * permission and focus callback to the MergeSdk singleton, and manages a single loading dialog.
 * Each override calls the framework's super method first and only then forwards, so the SDK always
 * sees a screen the framework has already updated. Subclasses inherit the forwarding without
 * writing any of these overrides themselves.
 */
package com.game.shell.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvatix.extension.common.ui.LoadingDialog;
import com.cyvatix.extension.common.ui.base.BaseActivity;
import com.cyvatix.merge.MergeSdk;

/**
 * 将Activity的生命周期回调转发给MergeSdk
 */
public abstract class ShellBaseActivity extends BaseActivity {
    /**
     * Holds at most one dialog. Each showLoadingDialog call replaces it, and it stays referenced
     * after dismissal until the next show.
     */
    public LoadingDialog loadingDialog;
    
    /**
     * 关闭等待弹窗
     */
    public void dismissLoadingDialog() {
        // A null field or a dialog that is not showing is a no-op, and any exception from dismiss
        // is printed rather than thrown, so callers can invoke this at any time.
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示等待弹窗
     */
    public void showLoadingDialog(String desc) {
        try {
            // Closes the previous dialog before the field is overwritten; otherwise an earlier
            // dialog would stay on screen with no reference left to dismiss it.
            dismissLoadingDialog();
            // A new dialog is built on every call rather than reusing the old one, so the
            // description text always matches the latest request.
            loadingDialog = new LoadingDialog(this,desc);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are not filtered here, so the SDK sees results for every request this
        // activity started, including ones it did not issue.
        MergeSdk.getInstance().onMergeActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MergeSdk.getInstance().onMergeConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded after super.onCreate so the SDK receives an activity whose framework state is
        // already initialised; only the activity itself is passed, not the saved bundle.
        MergeSdk.getInstance().onMergeCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MergeSdk.getInstance().onMergeDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MergeSdk.getInstance().onMergeNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MergeSdk.getInstance().onMergePause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MergeSdk.getInstance().onMergeRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MergeSdk.getInstance().onMergeRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MergeSdk.getInstance().onMergeResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same bundle is handed on after super has written into it, so the SDK can add its own
        // entries to the saved state.
        MergeSdk.getInstance().onMergeSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        MergeSdk.getInstance().onMergeStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MergeSdk.getInstance().onMergeStop(this);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MergeSdk.getInstance().onMergeWindowFocusChanged(hasFocus);
    }
}
