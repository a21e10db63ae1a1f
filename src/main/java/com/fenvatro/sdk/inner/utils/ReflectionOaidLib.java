/*
 * A singleton over MsaManager. init passes the context on at attach time, and obtainOaId asks
 * MsaManager for the identifier and hands it to the callback.
 */
package com.fenvatro.sdk.inner.utils;

import android.content.Context;

import com.cyvatix.extension.common.manager.MsaManager;

/**
 * The device's OAID, through the extension library's MsaManager.
 */
public class ReflectionOaidLib {

    private static final ReflectionOaidLib instance = new ReflectionOaidLib();

    public interface OaIdCallback {
        void onOaId(String oaId);
    }

    public static ReflectionOaidLib getInstance() {
        return instance;
    }

    public void init(Context context) {
        MsaManager.getInstance().onApplicationAttachBaseContext(context);
    }

    public void obtainOaId(Context context, OaIdCallback callback) {
        // The callback runs synchronously on the caller's thread with whatever getOaId returns
        // right after initOaId.
        MsaManager.getInstance().initOaId(context);
        callback.onOaId(MsaManager.getInstance().getOaId(context));
    }
}
