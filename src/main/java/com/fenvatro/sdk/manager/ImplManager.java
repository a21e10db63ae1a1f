/*
 * Forwards app lifecycle, account, payment and role events by reflection to an optional channel
 * implementation object. init reads the class name from ChannelConfigs, builds the object with its
 * no-argument constructor and keeps it. Each other method looks up a method declared on that class
 * by a fixed name and exact parameter types, then invokes it. When no class is loaded, the calls
 * return without doing anything; any lookup or invocation failure is logged, not thrown. init must
 * therefore run before the others for them to take effect.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fenvatro.sdk.utils.Logger;

import java.lang.reflect.Method;

public class ImplManager {
    private static ImplManager instance = null;
    // 实现类代理对象
    private Object mImplManager;


    private ImplManager() {
    }

    public static ImplManager getInstance() {
        if (instance == null) {
            synchronized (ImplManager.class) {
                if (instance == null) {
                    instance = new ImplManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            String implSdkProxyName = ChannelConfigs.getImplSdkProxyName(context);
            // An empty name, which ChannelConfigs also returns on a missing key or an error, means
            // no implementation is used.
            if (TextUtils.isEmpty(implSdkProxyName)) {
                Logger.log("没有配置媒体代理");
                return;
            }
            Logger.log("Proxy Name : " + implSdkProxyName);
            // Class.newInstance needs an accessible no-argument constructor. A missing class or a
            // failing constructor is logged, and the field keeps its earlier value.
            mImplManager = Class.forName(implSdkProxyName).newInstance();
            Logger.log("ImplManager : " + mImplManager);
        } catch (Exception e) {
            Logger.error(e);
        }

    }


    public void applicationOnCreate(Application application, Context context, String channelId) {
        Logger.log("applicationOnCreate --> Context : " + context + " , ChannelId : " + channelId);
        try {
            if (mImplManager == null)
                return;
            // getDeclaredMethod sees only methods declared on the class itself, not inherited
            // ones, and the parameter types must match exactly. The implementation must therefore
            // declare applicationOnCreate(Application, Context, String).
            Method method = mImplManager.getClass().getDeclaredMethod("applicationOnCreate", Application.class, Context.class, String.class);
            method.invoke(mImplManager, application, context, channelId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void channelSdkOnInit(Context context, String channelId) {
        Logger.log("channelSdkOnInit --> Context : " + context + " , ChannelId : " + channelId);
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("channelSdkOnInit", Context.class, String.class);
            method.invoke(mImplManager, context, channelId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void login(Context context, String uuId) {
        Logger.log("login --> Context : " + context + " , uuId : " + uuId);
        try {
            if (mImplManager == null)
                return;
            // The public name differs from the method called: login forwards to loginReport, and
            // register, pay, logout, createRole, roleLevel and exitGame likewise call their own
            // ...Report methods.
            Method method = mImplManager.getClass().getDeclaredMethod("loginReport", Context.class , String.class);
            method.invoke(mImplManager,context, uuId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void register(Context context, String uuId) {
        Logger.log("register --> Context : " + context + " , uuId : " + uuId);
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("registerReport", Context.class, String.class);
            method.invoke(mImplManager, context,uuId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void pay(Context context, String productId, String productName, String price) {
        Logger.log("pay --> Context : " + context + " , ProductId : " + productId + " , ProductName : " + productName + " , Price : " + price);
        try {
            if (mImplManager == null)
                return;
            // The price string is parsed and rounded up to a whole number: "6.01" becomes 7 and
            // "6" stays 6. A null or non-numeric price throws, the error is logged and nothing is
            // reported.
            int priceInt = (int) Math.ceil(Double.valueOf(price)); // 向上取整
            // The last parameter must be a primitive int; a method that takes Integer would not be
            // found.
            Method method = mImplManager.getClass().getDeclaredMethod("payReport", Context.class, String.class, String.class , int.class);
            method.invoke(mImplManager,context, productId,productName, priceInt);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void logout(Context context) {
        Logger.log("logout --> Context : " + context);
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("logoutReport", Context.class);
            method.invoke(mImplManager, context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void createRole(Context context, String roleId) {
        Logger.log("createRole --> Context : " + context + " , RoleId : " + roleId);
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("createRoleReport", Context.class, String.class);
            method.invoke(mImplManager,context, roleId);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void roleLevel(Context context, int level) {
        Logger.log("roleLevel --> Context : " + context + " , Level : " + level);
        try {
            if (mImplManager == null)
                return;
            // int.class matches only a primitive int parameter on the implementation's
            // roleLevelReport.
            Method method = mImplManager.getClass().getDeclaredMethod("roleLevelReport", Context.class, int.class);
            method.invoke(mImplManager,context, level);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void exitGame(Context context) {
        Logger.log("exitGame --> Context : " + context);
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("exitGameReport", Context.class);
            method.invoke(mImplManager,context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Lifecycle forwards pass the activity unchanged to methods of the same name.
     */
    public void onActivityResume(Activity activity) {
        Logger.log("onActivityResume");
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("onActivityResume", Activity.class);
            method.invoke(mImplManager,activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onActivityPause(Activity activity) {
        Logger.log("onActivityPause");
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("onActivityPause", Activity.class);
            method.invoke(mImplManager,activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onActivityDestroy(Activity activity) {
        Logger.log("onActivityDestroy");
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("onActivityDestroy", Activity.class);
            method.invoke(mImplManager,activity);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Logger.log("onRequestPermissionsResult");
        try {
            if (mImplManager == null)
                return;
            Method method = mImplManager.getClass().getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            // The two arrays go through as two separate arguments that match the String[] and
            // int[] parameters.
            method.invoke(mImplManager, requestCode, permissions, grantResults);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
