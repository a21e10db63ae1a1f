/*
 * User plugin contract, identified by PLUGIN_TYPE 1. It covers init, login, account switching,
 * logout, submitting extra data and exit, plus Activity lifecycle hooks that mirror MergeSdk's
 * onMerge* methods.
 */
package com.cyvatix.merge.interfaces.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.merge.models.MergeUserExtraData;

public interface IUser {
    int PLUGIN_TYPE = 1;

    /**
     * Only init and exit receive an Activity here; login, switchLogin and logout take no
     * arguments, so any Activity these need has to come from init or the lifecycle calls.
     */
    void init(Activity activity);

    void login();

    void switchLogin();

    void logout();

    void submitExtraData(MergeUserExtraData userExtraData);

    void exit(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    void realName(String realName);

    boolean supportRealNameMethod();

}
