/*
 * Reads the SDK's switches from the app's manifest meta-data through MetaDataUtils, plus one flag
 * cached in SharedPreferences. Each boolean getter counts only the text "true", in any letter
 * case, as enabled; a missing key, any other value or a thrown exception gives false, and the
 * string getter gives "". Nothing is kept between calls, so each call asks MetaDataUtils again.
 */
package com.cyvatix.merge.manager;

import android.content.Context;

import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.merge.models.CacheKey;
import com.cyvatix.merge.models.Constants;
import com.cyvatix.merge.models.MetaData;
import com.cyvatix.merge.utils.Logger;

public class MergeConfigs {

    /**
     * Returns the configured proxy class name, or "" when the key is absent or the lookup throws,
     * so callers can test for an empty string instead of null.
     */
    public static String getChannelSdkApplicationProxy(Context context) {
        try {
            String property = MetaDataUtils.getMetaData(context, MetaData.CHANNEL_SDK_APPLICATION_PROXY_NAME);
            if (property != null) {
                return property;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    /**
     * "TRUE" or "True" also enable the dialog; "1" or "yes" do not.
     */
    public static boolean isShowReInitDialog(Context context) {
        try {
            String property = MetaDataUtils.getMetaData(context, MetaData.SHOW_RE_INIT_DIALOG);
            if (property != null) {
                return "true".equalsIgnoreCase(property);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * ApiManager.initChannelInfo reads this to send isAd as 1 or 0.
     */
    public static boolean isImplementationAd(Context context) {
        try {
            String property = MetaDataUtils.getMetaData(context, MetaData.IMPLEMENTATION_AD);
            if (property != null) {
                return "true".equalsIgnoreCase(property);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    public static boolean isGameEmergency(Context context) {
        try {
            String property = MetaDataUtils.getMetaData(context, MetaData.GAME_EMERGENCY);
            if (property != null) {
                return "true".equalsIgnoreCase(property);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * ApiManager.login reads this to set isStandAloneMode.
     */
    public static boolean isOfflineGame(Context context) { // 离线单机游戏
        try {
            String property = MetaDataUtils.getMetaData(context, MetaData.IS_OFFLINE_GAME);
            if (property != null) {
                return "true".equalsIgnoreCase(property);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    /**
     * ApiManager.login reads this to set isH5Login.
     */
    public static boolean isShellGame(Context context) { // 是否壳游戏
        try {
            String property = MetaDataUtils.getMetaData(context, MetaData.IS_SHELL_GAME);
            if (property != null) {
                return "true".equalsIgnoreCase(property);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }


    // 缓存激活是否被调用
    public static boolean hasPostActivate(Context context) {
        try {
            // The result defaults to false when the key was never stored in the preferences file.
            // If the read threw, or returned null so that unboxing failed, the catch below logs
            // the error and false is returned.
            Boolean activated = SharedPreferencesUtils.loadCacheData(context, Constants.ShareFileName, CacheKey.hasPostActivate, false);
            Logger.log("hasPostActivate : " + activated);
            return activated;
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }
}
