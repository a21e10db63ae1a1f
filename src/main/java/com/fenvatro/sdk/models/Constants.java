/*
 * Collects fixed SDK-wide values: the API endpoint, the log tag, the cache file name, local
 * database settings, H5 page URL templates and the keys under which agreement page URLs are looked
 * up.
 */
package com.fenvatro.sdk.models;

public class Constants {

    public static final String API_REQUEST_URL = "https://api.sdk.example";
    public static final String SDK_VERSION = "5.1.0";

    public static final String LOG_TAG = "Base5aw";

    public static final String ShareFileName = "Base5aw";//缓存保存的文件

    public static final String SQL_NAME = "Base5aw.db";
    public static final int    SQL_VERSION = 1;
    public static final String SQL_TABLE_USER_ACCOUNT_NAME = "base_user_account";

    /**
     * Build a page URL by formatting this template with the page type, then appending the
     * formatted params template and optionally the role template. Each later template begins with
     * an ampersand, so it extends the same query.
     */
    public static final String SDK_COMMON_H5_URL_TEMPLATE = "https://api.sdk.example/sdk_turn_url.php?type=%s";
    public static final String SDK_COMMON_H5_URL_PARAMS_TEMPLATE = "&username=%s&sid=%s&appid=%s&deviceId=%s&sign=%s";
    public static final String SDK_COMMON_H5_URL_ROLE_PARAMS_TEMPLATE = "&serverId=%s&roleId=%s&roleName=%s&roleVip=%s&roleLevel=%s&uid=%s";

    /**
     * Uses numbered specifiers, so String.format takes the base URL, the showBack value, the short
     * name and the company in that order. Unlike its neighbours it is not final.
     */
    public static String TREATY_URL_TEMPLATE = "%1$s?showBack=%2$s&buoy=1&short_name=%3$s&company=%4$s";

    public static final String KEY_USER_TREATY_URL = "userTreatyUrl";
    public static final String KEY_USER_PRIVACY_URL = "userPrivacyUrl";
    public static final String KEY_DATA_SHARING_URL = "dataSharingUrl";
    public static final String KEY_USER_INFO_MANIFEST_URL = "userInfoManifestUrl";

}
