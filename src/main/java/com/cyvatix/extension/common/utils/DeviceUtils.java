/*
 * Collects device and network details through system services for requests, and catches and logs
 * failures so that callers get a fallback value.
 */
package com.cyvatix.extension.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with every request. Each getter gives "" rather than null and never throws.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }

    /** The IMEI, "" where the device does not give it (no permission, API 29 and later). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service gives null here, and an exception from getDeviceId, such as a
            // missing permission, is caught below.
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            Logger.log("getDeviceId : " + e);
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** "1" on Wi-Fi, else "0". */
    public static String isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Checks only the type of the active network, not whether it is connected; with no active
        // network the answer is "0".
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
    }

    /** "WIFI", the mobile network's subtype name (e.g. "LTE"), or "NONE". */
    public static String getNetworkState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        // A null or empty subtype name falls back to MOBILE.
        return subtype == null || subtype.isEmpty() ? "MOBILE" : subtype;
    }

    /**
     * Shared by isWifi and getNetworkState. A missing service or an exception such as a
     * SecurityException without ACCESS_NETWORK_STATE gives null, which both callers treat as no
     * network.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
