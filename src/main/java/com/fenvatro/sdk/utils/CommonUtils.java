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

    public static String getLogicChannel(Context context, String channelFlag) {
        String channel = "10000";
        try {
            String hemuChannel = HumeSDK.getChannel(context);
            Logger.log("Hume Channel : " + hemuChannel);
            if (hemuChannel != null && !hemuChannel.isEmpty()){
                return hemuChannel;
            }
            ChannelInfo channelInfo = new ChannelInfo();
            String sourceDir = context.getApplicationInfo().sourceDir;
            ZipFile zipfile = null;
            String channel1 = null;
            String channel2 = null;
            try {
                try {
                    // Both channel markers are read from entry names under META-INF in the installed APK
                    zipfile = new ZipFile(sourceDir);
                    Enumeration<?> entries = zipfile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = ((ZipEntry) entries.nextElement());
                        String entryName = entry.getName();

                        if (entryName.startsWith("META-INF/" + "@&#^%")) {
                            channelInfo.setLogicChannel(entryName);
                            String[] strArr = entryName.split("_");
                            if (strArr.length >= 2) {
                                String logicChannel = entryName.substring(strArr[0].length() + 1);
                                channel1 = checkChannel(new String(Base64.decode(logicChannel)));
                                channelInfo.setChannelId(channel1);
                            }
                        } else if (entryName.startsWith("META-INF/" + channelFlag)) {
                            channelInfo.setU8OldChannel(entryName);
                            channel2 = checkChannel(entryName);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

            Logger.log("Channel1 : " + channel1 + " , Channel 2 : " + channel2);
            if (channel1 != null && channel2 != null) {
                if (channel1.equalsIgnoreCase(channel2)) {
                    channel = channel1;
                } else {
                    channel = "-10000";
                }
            }

            ChannelManager.getInstance().setChannelInfo(channelInfo);
            Logger.log("Channel : " + channel);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return channel;
    }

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
