/*
 * Stand-in for ByteDance's AppLog analytics SDK (not served by any registry; its server is not
 * here). It keeps the events it is told, with the user they were told for, so that the reports can
 * be seen (getEvents), and hands each to the configured logger. The device and install ids are
 * the ones AppLog's server would assign, so they stay empty here.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    private static InitConfig config;
    private static String userUniqueId;
    private static final List<String> events = new ArrayList<>();

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        onEvent("init", "aid=" + initConfig.getAid() + ", channel=" + initConfig.getChannel());
    }

    public static synchronized void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    static synchronized void onEvent(String name, String params) {
        String event = name + " {" + params + "} user=" + userUniqueId;
        events.add(event);
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(event, null);
        }
    }

    /** The events reported so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static void onResume(Context context) {
        onEvent("resume", String.valueOf(context));
    }

    public static void onPause(Context context) {
        onEvent("pause", String.valueOf(context));
    }

    public static String getAid() {
        return config == null ? "" : config.getAid();
    }

    public static String getSsid() {
        return "";
    }

    public static String getDid() {
        return "";
    }

    public static String getIid() {
        return "";
    }

    public static String getUdid() {
        return "";
    }

    public static String getClientUdid() {
        return "";
    }

    public static String getOpenUdid() {
        return "";
    }
}
