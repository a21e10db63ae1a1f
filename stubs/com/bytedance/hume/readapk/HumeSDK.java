/*
 * Stand-in for ByteDance's Hume SDK (not served by any registry), which reads the channel that a
 * packaging tool wrote into the installed APK. This one reads a channel written as the APK's zip
 * comment ("channel=<id>"); an APK without one has no channel (null).
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

public class HumeSDK {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment != null && comment.startsWith("channel=") ? comment.substring("channel=".length()).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
