/*
 * Format templates for the treaty pages that TreatyDialog loads, plus version and log tag strings.
 * The positional arguments are %1$s for showBack, %2$s for short_name and %3$s for company.
 * UNION_TREATY_URL alone also takes %4$s for appid.
 */
package com.cyvatix.extension.treaty.models;

public class Constants {
    public static final String UNION_TREATY_URL = "https://iqd.vendor.example/sdk_turn_url.php?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s&appid=%4$s&type=xieyiPlat";
    public static final String USER_TREATY_URL = "https://m.vendor.example/xieyi/33347.html?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s";
    public static final String USER_PRIVACY_URL = "https://m.vendor.example/xieyi/88931.html?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s";
    public static final String DATA_SHARING_URL = "https://m.vendor.example/xieyi/97677.html?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s";
    public static final String USER_INFO_MANIFEST_URL = "https://m.vendor.example/xieyi/97676.html?showBack=%1$s&buoy=1&short_name=%2$s&company=%3$s";

    public static final String SDK_VERSION = "1.0.0";
    public static final String LOG_TAG = "Treaty";

}
