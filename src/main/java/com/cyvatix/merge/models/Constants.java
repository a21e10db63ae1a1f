/*
 * Groups fixed constants: a log tag, a version string, two file name strings, property key names
 * and numeric plugin type codes.
 */
package com.cyvatix.merge.models;

public class Constants {

	public static final String LOG_TAG = "Merge";
	public static final String SDK_VERSION = "5.0.0";
	public static final String ShareFileName = "MergeSdk";	
	public static final String GameEmergencyShareFileName = "GameEmergency";

	public static class Properties {
		public static final String MERGE_CHANNEL = "MERGE_CHANNEL";
		public static final String CHANNEL_SDK_VERSION_CODE = "CHANNEL_SDK_VERSION_CODE";
		public static final String GAME_NAME = "GAME_NAME";

		public static final String GAME_VERSION = "GAME_VERSION";

	}
    /**
     * PluginFactory.loadPluginInfo reads the numeric type attribute of each plugin config entry,
     * and PluginPay looks up its plugin with PLUGIN_TYPE_PAY, so changing a code here needs the
     * same change in that config asset.
     */
    public static class Plugin{
        public final static int PLUGIN_TYPE_USER = 1;
        public final static int PLUGIN_TYPE_PAY = 2;
        public final static int PLUGIN_TYPE_PUSH = 3;
        public final static int PLUGIN_TYPE_SHARE = 4;
        public final static int PLUGIN_TYPE_ANALYTICS = 5;
        public final static int PLUGIN_TYPE_DOWNLOAD = 6;
        public final static int PLUGIN_TYPE_AD = 7;
        public final static int PLUGIN_TYPE_OPENPLATFROM = 8;

    }
}
