/*
 * Small helpers that put text on the clipboard and build a request sign through Md5Util.
 */
package com.cyvatix.extension.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CommonFunctionUtils {

    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the clip itself holds the given text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The sign of a sdk_turn_url.php page request: MD5 of type, user name and session id. */
    public static String getSignFloat(String type, String userName, String sid) {
        // The parts are joined with no separator, and a null part enters as the word null; for
        // example, type 1, name abc and sid x hash the string 1abcx.
        return Md5Util.getMd5String(type + userName + sid);
    }
}
