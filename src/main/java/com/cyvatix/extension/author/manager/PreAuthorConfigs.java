/*
 * Reads pre-authorization settings as meta-data strings through MetaDataUtils, one key from
 * MetaData per method. Flag methods return true only for the string true in any letter case, and
 * string methods return the raw value. A missing value or an exception, which is logged, gives
 * false or an empty string.
 */
package com.cyvatix.extension.author.manager;

import android.content.Context;

import com.cyvatix.extension.author.models.MetaData;
import com.cyvatix.extension.author.utils.Logger;
import com.cyvatix.extension.common.utils.MetaDataUtils;

/** 预授权相关配置管理 */
public class PreAuthorConfigs {
	/** 是否渠道闪屏 */
	public static boolean isChannelSplash(Context context) {
		try {
			String configs = MetaDataUtils.getMetaData(context, MetaData.CHANNEL_SPLASH);
			if (configs != null) {
				// For example, TRUE or True give true, while yes or 1 give false.
				return "true".equalsIgnoreCase(configs);
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return false;
	}

	/** 是否预授权 */
	public static boolean isPreAuthorization(Context context) {
		try {
			String configs = MetaDataUtils.getMetaData(context, MetaData.PRE_AUTHORIZATION);
			if (configs != null) {
				return "true".equalsIgnoreCase(configs);
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return false;
	}

	/** 获取Company */
	public static String getCompany(Context context) {
		try {
			String configs = MetaDataUtils.getMetaData(context, MetaData.COMPANY);
			if (configs != null) {
				return configs;
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		// An empty string, not null, marks Company as unset or unreadable, so callers need no null
		// check.
		return "";
	}

	/** 获取SdkName */
	public static String getSdkName(Context context) {
		try {
			String configs = MetaDataUtils.getMetaData(context, MetaData.SDK_NAME);
			if (configs != null) {
				return configs;
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return "";
	}

	/** 是否Demo测试 */
	public static boolean isDemoTest(Context context) {
		try {
			String configs = MetaDataUtils.getMetaData(context, MetaData.IS_DEMO_TEST);
			if (configs != null) {
				return "true".equalsIgnoreCase(configs);
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return false;
	}
}
