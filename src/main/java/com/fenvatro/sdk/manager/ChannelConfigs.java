/*
 * Reads three string settings from the app's meta-data through MetaDataUtils, each under a fixed
 * key: the implementation proxy class name, the company and the SDK name. Each getter logs any
 * exception and returns the empty string when the lookup yields null or throws. Callers should
 * therefore test for emptiness rather than for null.
 */
package com.fenvatro.sdk.manager;

import android.content.Context;

import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.utils.MetaDataUtils;

public class ChannelConfigs {

    /**
     * 获取渠道SDK实现类的类名
     */
    public static String getImplSdkProxyName(Context context) {
        try {
            String result = MetaDataUtils.getMetaData(context, "ImplSdkProxyName");
            if (result != null)
                return result;
        } catch (Exception e) {
            Logger.error(e);
        }

        // ImplManager.init treats this empty result as meaning no proxy is configured, and skips
        // loading one.
        return "";
    }

    /**
     * 获取公司名
     */
    public static String getCompany(Context context) {
        try {
            String result = MetaDataUtils.getMetaData(context, "Company");
            if (result != null)
                return result;
        } catch (Exception e) {
            Logger.error(e);
        }

        return "";
    }

    /**
     * 获取SDK名称
     */
    public static String getSdkName(Context context) {
        try {
            String result = MetaDataUtils.getMetaData(context, "SdkName");
            if (result != null)
                return result;
        } catch (Exception e) {
            Logger.error(e);
        }

        return "";
    }
}
