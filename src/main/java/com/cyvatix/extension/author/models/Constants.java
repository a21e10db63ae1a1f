/*
 * Shared constants: the log tag, a base web address whose query ends in an open type parameter for
 * dialog pages, and asset paths for the portrait and landscape channel splash images.
 */
package com.cyvatix.extension.author.models;

/** 静态常量 */
public class Constants {
	/** 日志标签 */
	public static final String LOG_TAG = "PreAuthor";
	public static final String SDK_VERSION = "2.0.0";

	/** 弹框地址 */
	public static final String HTTP_FLOAT_DIALOG = "http://qd.portal.example/sdk_turn_url.php?type=";
	
	/** 渠道闪屏 */
	public static final String CHANNEL_SPLASH_PORTRAIT = "splash/channel_splash_portrait.png";
	public static final String CHANNEL_SPLASH_LANDSCAPE = "splash/channel_splash_landscape.png";
}
