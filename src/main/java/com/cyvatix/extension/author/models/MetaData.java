/*
 * Names of the meta-data keys read through MetaDataUtils: the game activity class name, the
 * splash, pre-authorization and demo flags, and the company and SDK name strings.
 */
package com.cyvatix.extension.author.models;

public class MetaData {
	/** GAME ACTIVITY */
	public static final String GAME_ACTIVITY = "GAME_ACTIVITY";
	
	/** 渠道闪屏 */
	public static final String CHANNEL_SPLASH = "ChannelSplash";
	
	/** 预授权 */
	public static final String PRE_AUTHORIZATION = "PreAuthorization";
	
	/** Company */
	public static final String COMPANY = "Company";
	
	/** SdkName */
	public static final String SDK_NAME = "SdkName";
	
	/** DemoTest */
	public static final String IS_DEMO_TEST = "is_demo_test";
}
