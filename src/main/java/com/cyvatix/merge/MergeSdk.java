/*
 * Facade over MergeManager: a lazily created singleton in which every method delegates straight to
 * MergeManager.getInstance() and keeps no state beyond the instance. Callers set an
 * IMergeListener, call initSdk with an Activity and an app id and key, then start login, account
 * switching, logout, payment and exit. IMergeListener declares a callback for each of these
 * outcomes. The onMerge* methods take the host Activity's lifecycle events and pass each one to
 * the matching MergeManager method.
 */
package com.cyvatix.merge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.merge.interfaces.IMergeListener;
import com.cyvatix.merge.manager.MergeManager;
import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.models.MergeUserExtraData;

public class MergeSdk {
    /**
     * Created on the first getInstance call; the private constructor keeps other code from making
     * more instances.
     */
    private static MergeSdk instance;

    private MergeSdk() {}

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static MergeSdk getInstance() {
        if (instance == null) {
            synchronized (MergeSdk.class) {
                if (instance == null) {
                    instance = new MergeSdk();
                }
            }
        }
        return instance;
    }

    public void setSdkListener(IMergeListener listener) {
        MergeManager.getInstance().setListener(listener);
    }

    /**
     * Always passes false as the second init argument; the id and key are passed on unchanged.
     */
    public void initSdk(Activity activity, String mergeAppId, String mergeAppKey) {
        MergeManager.getInstance().init(activity, false, mergeAppId, mergeAppKey);
    }

    public void showLogin() {
        MergeManager.getInstance().login();
    }

    public void showSwitchAccount() {
        MergeManager.getInstance().switchAccount();
    }

    public void showLogout() {
        MergeManager.getInstance().logout();
    }

    public void submitExtraData(MergeUserExtraData extraData) {
        MergeManager.getInstance().submitExtraData(extraData);
    }

    /**
     * isSubAccountOrder is passed through as is, and payParams is not checked here.
     */
    public void showPay(MergePayParams payParams, boolean isSubAccountOrder) {
        MergeManager.getInstance().pay(payParams, isSubAccountOrder);
    }

    public void showExitGame(Activity activity) {
        MergeManager.getInstance().exit(activity);
    }

    /**
     * Returns whatever MergeManager returns; the Activity is only passed along.
     */
    public String getOaId(Activity activity) {
        return MergeManager.getInstance().getOaId(activity);
    }

    public String getGameUrl() {
        return MergeManager.getInstance().getGameUrl();
    }

    // 页面生命周期

    public void onMergeActivityResult(int requestCode, int resultCode, Intent data) {
        MergeManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Like the rest of the lifecycle group, this forwards its argument to the MergeManager method
     * of the matching name and adds no logic.
     */
    public void onMergeCreate(Activity activity) {
        MergeManager.getInstance().onActivityCreate(activity);
    }

    public void onMergeStart(Activity activity) {
        MergeManager.getInstance().onActivityStart(activity);
    }

    public void onMergePause(Activity activity) {
        MergeManager.getInstance().onActivityPause(activity);
    }

    public void onMergeResume(Activity activity) {
        MergeManager.getInstance().onActivityResume(activity);
    }

    public void onMergeStop(Activity activity) {
        MergeManager.getInstance().onActivityStop(activity);
    }

    public void onMergeDestroy(Activity activity) {
        MergeManager.getInstance().onActivityDestroy(activity);
    }

    public void onMergeRestart(Activity activity) {
        MergeManager.getInstance().onActivityRestart(activity);
    }

    public void onMergeNewIntent(Intent intent) {
        MergeManager.getInstance().onActivityNewIntent(intent);
    }

    /**
     * Both arrays are passed by reference, not copied.
     */
    public void onMergeRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MergeManager.getInstance().onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onMergeWindowFocusChanged(boolean hasFocus) {
        MergeManager.getInstance().onActivityWindowFocusChanged(hasFocus);
    }

    public void onMergeConfigurationChanged(Configuration newConfig) {
        MergeManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    public void onMergeSaveInstanceState(Bundle outState) {
        MergeManager.getInstance().onActivitySaveInstanceState(outState);
    }

}
