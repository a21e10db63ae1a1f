/*
 * Reads the SDK name and company from app metadata through MetaDataUtils, using the keys in
 * MetaData. Each getter returns an empty string when the value is null or the lookup throws, and
 * logs the exception when one is thrown. TreatyDialog uses both values to fill its page URLs.
 */
package com.cyvatix.extension.treaty.manager;

import android.content.Context;

import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.treaty.models.MetaData;
import com.cyvatix.extension.treaty.utils.Logger;

public class TreatyConfigs {

    public static String getCompany(Context context) {
        try {
            String company = MetaDataUtils.getMetaData(context, MetaData.COMPANY);
            if (company != null) {
                return company;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    public static String getSdkName(Context context) {
        try {
            String sdkName = MetaDataUtils.getMetaData(context, MetaData.SDK_NAME);
            if (sdkName != null) {
                return sdkName;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

}
