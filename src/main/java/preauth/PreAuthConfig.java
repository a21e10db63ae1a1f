/*
 * Fixed strings for the pre-authorization module: log tag, version, a URL prefix ending in a type
 * query parameter that still needs its value, and portrait and landscape splash image paths.
 */
package preauth;

public class PreAuthConfig {

    public static final String PRE_AUTHOR_TAG = "PreAuthor";
    public static final String MODULE_VERSION = "2.0.0";
    public static final String SDK_TURN_URL = "http://qd.example/sdk_turn_url.php?type=";
    public static final String PORTRAIT_SPLASH_PATH = "splash/channel_splash_portrait.png";
    public static final String LANDSCAPE_SPLASH_PATH = "splash/channel_splash_landscape.png";
}
