/*
 * Reads feature switches from app metadata, and two cached values from shared preferences. Each
 * read sits in a try/catch that logs the error and falls back to a default. The three metadata
 * flags default to true when the key is absent, while hasActiveApp and loadImei read the
 * ExtensionCommon store.
 */
package com.cyvatix.extension.common.manager;

import android.content.Context;

import com.cyvatix.extension.common.utils.Logger;
import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;

public class CommonConfigs {


    /** 预授权读取OaId **/
    public static boolean isPreAuthorGetOaId(Context context){
        // Stays true when the key is missing or the read throws; only a present value can override
        // it.
        boolean preAuthorGetOaId = true;
        try {
            String value = MetaDataUtils.getMetaData(context,"PreAuthorGetOaIdFrom");
            if(value != null){
                // Any present value other than a case-insensitive "true", such as "yes" or "1",
                // turns the switch off.
                preAuthorGetOaId = "true".equalsIgnoreCase(value);
            }
        }catch (Exception e){
            Logger.error(e);
        }
        return preAuthorGetOaId;
    }

    /** 预授权系统权限 **/
    public static boolean isPreAuthorRequestPermission(Context context){
        boolean preAuthorRequestPermission = true;
        try {
            String value = MetaDataUtils.getMetaData(context,"PreAuthorRequestPermission");
            if(value != null){
                preAuthorRequestPermission = "true".equalsIgnoreCase(value);
            }
        }catch (Exception e){
            Logger.error(e);
        }
        return preAuthorRequestPermission;
    }

    /** 是否打印日志 **/
    public static boolean isPrintLogger(Context context){
        boolean showLog = true;
        try {
            String value = MetaDataUtils.getMetaData(context,"SHOW_LOG");
            if(value != null){
                showLog = "true".equalsIgnoreCase(value);
            }
        }catch (Exception e){
            Logger.error(e);
        }
        return showLog;
    }


    public static boolean hasActiveApp(Context context){
        boolean hasActiveApp = false;
        try {
            // Defaults to false both when the key was never saved and when loading throws.
            hasActiveApp = SharedPreferencesUtils.loadCacheData(context,"ExtensionCommon","hasActiveApp",false);
            Logger.log("hasActiveApp : "+hasActiveApp);
        }catch (Exception e){
            Logger.error(e);
        }
        return hasActiveApp;
    }


    public static String loadImei(Context context){
        // The same placeholder is the stored default and the fallback after an exception, so
        // callers cannot tell a missing value from a failed read.
        String imeiCode = "0000000000000";
        try {
            imeiCode = SharedPreferencesUtils.loadCacheData(context,"ExtensionCommon","imeiCode","0000000000000");
            Logger.log("imeiCode : " + imeiCode);
        }catch (Exception e){
            Logger.error(e);
        }
        return imeiCode;
    }

}
