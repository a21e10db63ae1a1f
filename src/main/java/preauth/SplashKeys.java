/*
 * Tags and key strings for splash and pre-authorization handling: two tags, SDK name and company
 * keys, a demo-test flag key and a game activity key.
 */
package preauth;

public class SplashKeys {

    //渠道启动图
    public static final String CHANNEL_SPLASH_TAG = "ChannelSplash";
    public static final String PRE_AUTHORIZATION_TAG = "PreAuthorization";

    public static final String SDK_NAME_KEY = "SdkName";
    public static final String COMPANY_KEY = "Company";

    public static final String IS_DEMO_TEST_KEY = "is_demo_test";

    public static final String GAME_ACTIVITY_KEY = "GAME_ACTIVITY";
}
