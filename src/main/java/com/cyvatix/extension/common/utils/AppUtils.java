/*
 * Starts other apps from an activity: one app chosen by its package name, and the phone dialer.
 */
package com.cyvatix.extension.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /** Opens WeChat; throws ActivityNotFoundException when it is not installed. */
    public static void jumpToWeChat(Activity activity) {
        // Null when no launchable activity is installed for that package, and the exception then
        // reaches the caller.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            throw new ActivityNotFoundException("com.tencent.mm");
        }
        activity.startActivity(intent);
    }

    /** Opens the dialer with the number filled in. */
    public static void jumpToTelephonePage(Activity activity, String phone) {
        // ACTION_DIAL only fills in the number, so no call permission is needed; a null phone
        // gives the text tel:null.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
