/*
 * Declares callbacks a host invokes at points in an app's life: application and channel SDK setup,
 * account, role and payment reports, activity resume, pause and destroy, and permission results.
 * No call order is defined here.
 */
package com.cyvatix.extension.common.intefaecs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface IImplListener {

    void applicationOnCreate(Application application, Context context, String channel);

    void channelSdkOnInit(Context context, String channel);

    void loginReport(Context context,String account);

    void registerReport(Context context,String account);

    void exitGameReport(Context context);

    void logoutReport(Context context);

    void roleLevelReport(Context context,int roleLevel);

    void createRoleReport(Context context,String roleName);

    void payReport(Context context ,String productId , String productName , int productPrice);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    /**
     * Takes the same parameters as Activity.onRequestPermissionsResult, so grantResults lines up
     * index by index with permissions.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
