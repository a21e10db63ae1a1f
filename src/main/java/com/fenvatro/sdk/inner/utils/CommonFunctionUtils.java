/*
 * Static helpers, mostly one-line forwards to device, channel, metadata and signing utilities. A
 * few have their own logic: reading saved values from SharedPreferences, parsing a stored account
 * list, making random account names and passwords, and starting an APK install. One SecureRandom
 * is shared by both generators, and no other state is kept between calls.
 */
package com.fenvatro.sdk.inner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.cyvatix.extension.common.manager.SimulatorManager;
import com.cyvatix.extension.common.utils.DeviceUtils;
import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.common.utils.UdIdUtils;
import com.cyvatix.extension.net.utils.HttpSignUtils;
import com.fenvatro.sdk.utils.CommonUtils;

import org.json.JSONObject;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers of the older engine, most of them the full engine's and the extension libraries' own.
 */
public class CommonFunctionUtils {

    private static final SecureRandom random = new SecureRandom();

    public static String getAndroidID(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static String creatUUID(Context context) {
        return UdIdUtils.createUdId(context);
    }

    public static boolean isEmulator(Context context) {
        return SimulatorManager.getInstance().isSimulator(context);
    }

    public static String getLogicChannel(Context context, String channelFlag) {
        return CommonUtils.getLogicChannel(context, channelFlag);
    }

    public static String getMetaData(Context context, String key) {
        return MetaDataUtils.getMetaData(context, key);
    }

    public static boolean getBooleanMetaData(Context context, String key) {
        // Case-insensitive, so TRUE also counts. A missing key or any other value gives false.
        return "true".equalsIgnoreCase(MetaDataUtils.getMetaData(context, key));
    }

    /** A value the older engine saved for the app ("token", "mobile"); "" when none. */
    public static String getStringKeyForValue(Context context, String key) {
        // The preferences file is named after the package, e.g. package a.b reads file a.b.
        return new SPUtil(context, context.getPackageName()).getString(key, "");
    }

    /** The sign of a form call: its data signed as HttpManager signs a form request. */
    public static String getSignString(String service, String appId, String appKey, JSONObject data) {
        // Every value goes through optString, so numbers and nested objects are signed as their
        // text.
        HashMap<String, String> fields = new HashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, data.optString(key));
        }
        // The service name and app credentials go in with the fields. The signing rule itself is
        // HttpSignUtils's.
        return HttpSignUtils.signRequestParams(appId, appKey, service, fields);
    }

    /** The accounts of the old account list ("account:password:flag,..."), by name. */
    public static List<String> getAccountListFromSharePreferences(Context context) {
        List<String> accounts = new ArrayList<>();
        String saved = new SPUtil(context, "data_sdk_preferences_account").getString("qiqu_account_info_list", "");
        // E.g. a saved value u1:p1:0,u2:p2:1 gives [u1, u2]. Empty entries from extra commas are
        // skipped, so nothing saved gives an empty list.
        for (String entry : saved.split(",")) {
            if (!TextUtils.isEmpty(entry)) {
                // Keeps only the text before the first colon, and an entry with no colon is kept
                // whole.
                accounts.add(entry.split(":")[0]);
            }
        }
        return accounts;
    }

    /** Ten digits, as the register screen suggests an account. */
    public static String getRandomAccount() {
        // Leading zeros can occur, e.g. 0481937265, so the result must stay text and not be parsed
        // as a number.
        StringBuilder account = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            account.append(random.nextInt(10));
        }
        return account.toString();
    }

    /** Six to twelve letters and digits. */
    public static String getRandomPassword() {
        // 32 lowercase letters and digits, without l, o, 0 or 1.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        // nextInt(7) gives 0 to 6, so the length is 6 to 12, e.g. a draw of 3 makes nine
        // characters.
        for (int i = 6 + random.nextInt(7); i > 0; i--) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    /** Opens the system installer on a downloaded APK (shared through the app's FileProvider). */
    public static void install(File apk, Context context) {
        // The authority is the package name plus .fileprovider, so the manifest must declare a
        // FileProvider with exactly that authority or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
