/*
 * Reads package info and works out the app's distribution channel. The channel comes from the
 * HumeSDK channel when one is present. Otherwise it scans the installed APK's META-INF entry names
 * for two channel markers and cross-checks them. The result of the scan is also recorded in
 * ChannelManager as a ChannelInfo.
 */
package com.fenvatro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.ChannelInfo;
import com.cyvatix.extension.common.utils.Base64;
import com.cyvatix.extension.common.utils.CheckUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonUtils {

    /**
     * Returns 0 when the package lookup fails, so callers cannot tell a failed lookup from a real
     * value of 0.
     */
    public static int getTargetSdkVersion(Context context) {
        int version = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns "10000" unless a channel is resolved. Any unexpected exception is printed, and
     * whatever channel value had been reached is returned.
     */
    public static String getLogicChannel(Context context, String channelFlag) {
        String channel = "10000";
        try {
            // A non-empty Hume channel returns at once. In that case the APK is not scanned and no
            // ChannelInfo is stored.
            String humeChannel = HumeSDK.getChannel(context);
            Logger.log("Hume Channel : " + humeChannel);
            if (humeChannel != null && !humeChannel.isEmpty()){
                return humeChannel;
            }
            ChannelInfo channelInfo = new ChannelInfo();
            String sourceDir = context.getApplicationInfo().sourceDir;
            ZipFile zipfile = null;
            String logicChannelId = null;
            String oldChannelId = null;
            try {
                try {
                    // Both channel markers are read from entry names under META-INF in the installed APK
                    zipfile = new ZipFile(sourceDir);
                    Enumeration<? extends ZipEntry> entries = zipfile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String entryName = entry.getName();

                        // For the marker entry, the full entry name is stored. The part after the
                        // first underscore is Base64-decoded and passed through checkChannel.
                        // Scanning continues, so a later matching entry overwrites an earlier one.
                        if (entryName.startsWith("META-INF/" + "@&#^%")) {
                            channelInfo.setLogicChannel(entryName);
                            String[] strArr = entryName.split("_");
                            if (strArr.length >= 2) {
                                // Splitting is used only to measure the first segment, so later
                                // underscores are kept. For example, "META-INF/p_a_b" gives
                                // strArr[0] = "META-INF/p" and the substring "a_b".
                                String logicChannel = entryName.substring(strArr[0].length() + 1);
                                logicChannelId = checkChannel(new String(Base64.decode(logicChannel)));
                                channelInfo.setChannelId(logicChannelId);
                            }
                        } else if (entryName.startsWith("META-INF/" + channelFlag)) {
                            channelInfo.setU8OldChannel(entryName);
                            oldChannelId = checkChannel(entryName);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger.log("Channel1 : " + logicChannelId + " , Channel 2 : " + oldChannelId);
            // Both ids must be found for the default to change. For example, "123" and "123" give
            // "123", and "123" and "124" give "-10000". If only one id is found, "10000" stays.
            if (logicChannelId != null && oldChannelId != null) {
                if (logicChannelId.equalsIgnoreCase(oldChannelId)) {
                    channel = logicChannelId;
                } else {
                    channel = "-10000";
                }
            }

            // Stored even when the scan failed or found nothing, so ChannelManager always gets a
            // ChannelInfo, though its fields may be unset.
            ChannelManager.getInstance().setChannelInfo(channelInfo);
            Logger.log("Channel : " + channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Keeps the text after the first underscore and requires it to be numeric. For example,
     * "ch_123" gives "123" and "ch_12a" gives "-10000". Empty input, or input with no underscore
     * such as "ch", gives "".
     */
    private static String checkChannel(String channelStr) {
        String channel = "";
        if (!TextUtils.isEmpty(channelStr)) {
            String[] strArr = channelStr.split("_");
            if (strArr.length >= 2) {
                channel = channelStr.substring(strArr[0].length() + 1);
                if (!CheckUtils.isNumeric(channel)) {
                    channel = "-10000";
                }
            }
        }
        return channel;
    }

}
