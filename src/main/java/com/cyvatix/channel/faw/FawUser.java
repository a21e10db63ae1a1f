/*
 * Implements the plugin user interface by forwarding each call to the FawSdk singleton, so login,
 * logout, extra data, exit and activity lifecycle events all reach the same object. Real-name
 * handling is not supported here: realName does nothing and supportRealNameMethod reports false.
 * Several forwarded lifecycle calls land in FawSdk overrides that are empty. Calls to FawSdk's
 * protected methods compile because both classes share a package.
 */
package com.cyvatix.channel.faw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.merge.interfaces.plugin.IUser;
import com.cyvatix.merge.models.MergeUserExtraData;

/**
 * 此类主要是游戏（渠道）登录以及其他用户账户操作
 */
public class FawUser implements IUser {

    /**
     * FawSdk does not declare init, so this reaches the inherited PluginSdk method.
     */
    @Override
    public void init(Activity activity) {
        FawSdk.getInstance().init(activity);
    }

    @Override
    public void login() {
        FawSdk.getInstance().login();
    }

    @Override
    public void switchLogin() {
        FawSdk.getInstance().switchLogin();
    }

    /**
     * This does nothing, consistent with supportRealNameMethod returning false.
     */
    @Override
    public void realName(String extension) {

    }

    @Override
    public void logout() {
        FawSdk.getInstance().logout();
    }

    @Override
    public boolean supportRealNameMethod() {
        return false;
    }

    @Override
    public void submitExtraData(MergeUserExtraData mergeUserExtraData) {
        FawSdk.getInstance().submitExtraData(mergeUserExtraData);
    }

    @Override
    public void exit(Activity activity) {
        FawSdk.getInstance().exit(activity);
    }

    /**
     * onCreate, onStart, onStop, onRestart, onNewIntent, onSaveInstanceState,
     * onWindowFocusChanged, onConfigurationChanged and switchLogin all reach empty FawSdk
     * overrides.
     */
    @Override
    public void onCreate(Activity activity) {
        FawSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        FawSdk.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Pause, resume, destroy, activity results and permission results do reach the channel
        // SDK.
        FawSdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        FawSdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        FawSdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FawSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        FawSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        FawSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FawSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FawSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FawSdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        FawSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FawSdk.getInstance().onConfigurationChanged(newConfig);
    }
}
