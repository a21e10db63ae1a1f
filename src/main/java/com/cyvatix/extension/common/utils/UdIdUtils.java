/*
 * Builds a device identifier string by joining the Android ID with a second ID. Above Android P
 * the second ID is the OAID; on older SDKs it is the device ID. When both parts are empty, it
 * falls back to a string made from the current time and a random number.
 */
package com.cyvatix.extension.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyvatix.extension.common.manager.CommonConfigs;
import com.cyvatix.extension.common.manager.MsaManager;

import java.util.Date;
import java.util.Random;

public class UdIdUtils {

    /**
     * Returns an empty string if an exception is thrown before udId is assigned. The dash is kept
     * when one side is missing, so a result like "abc-" means only the Android ID was found.
     */
    public static String createUdId(Context context){
        String udId = "";
        try {
            String androidId = DeviceUtils.getAndroidId(context);
            String deviceId = DeviceUtils.getDeviceId(context);
            // An empty lookup falls back to CommonConfigs.loadImei, while a non-empty one is saved
            // to the ExtensionCommon store under imeiCode.
            if(TextUtils.isEmpty(deviceId)){
                deviceId = CommonConfigs.loadImei(context);
            }else{
                SharedPreferencesUtils.saveCacheData(context, "ExtensionCommon", "imeiCode", deviceId);
            }
            String oaId = MsaManager.getInstance().getOaId(context);
            Logger.log("Android Id : " + androidId  + " , Imei : " + deviceId + " , OaId : " + oaId);
            // nextInt(900) yields 0..899, so adding 100 makes random always three digits
            // (100..999).
            int random = new Random().nextInt(900) + 100; // 随机数，用于保证任何情况下都能生成不同的udid
            long date = new Date().getTime(); // 当前时间戳，用于保证任何情况下都能生成不同的udid
            Logger.log("SdkIni : " + Build.VERSION.SDK_INT);
            // Above P (API 28) the OAID fills the second slot; on P and below the device ID does.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                if(!TextUtils.isEmpty(oaId) && !TextUtils.isEmpty(androidId)){
                    udId = androidId + "-" + oaId;
                }else{
                    if(!TextUtils.isEmpty(androidId)){
                        udId = androidId + "-";
                    }else{
                        if(!TextUtils.isEmpty(oaId)){
                            udId = "-" + oaId;
                        }else{
                            // Example: time 1700000000000 and random 123 give diy1700000000000123.
                            udId = "diy" + date + random;
                        }
                    }
                }
            }else{
                if(!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(androidId)){
                    udId = androidId + "-" + deviceId;
                }else{
                    if(!TextUtils.isEmpty(androidId)){
                        udId = androidId + "-";
                    }else{
                        if(!TextUtils.isEmpty(deviceId)){
                            udId = "-" + deviceId;
                        }else{
                            udId = "diy" + date + random;
                        }
                    }
                }
            }
            Logger.log("UdId : " + udId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return udId;
    }
}
