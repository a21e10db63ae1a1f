/*
 * Gives the older engine one singleton view of the channel and the device. The three channel
 * getters ask ChannelManager for its ChannelInfo on every call, so they reflect its current value.
 * The others read android.os.Build.
 */
package com.fenvatro.sdk.inner.base;

import android.os.Build;

import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.ChannelInfo;

/**
 * The channel the APK carries (read by ChannelManager) and the device's system facts.
 */
public class InitInfo {

    private static final InitInfo instance = new InitInfo();

    public static InitInfo getInstance() {
        return instance;
    }

    private ChannelInfo channel() {
        return ChannelManager.getInstance().getChannelInfo();
    }

    public String getChannel_ID() {
        return channel().getChannelId();
    }

    public String getLogicChannel() {
        return channel().getLogicChannel();
    }

    public String getU8OldChannel() {
        return channel().getU8OldChannel();
    }

    public String getAndroidVersion() {
        // SDK_INT as text, so a device on API level 30 reports "30" rather than a release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
