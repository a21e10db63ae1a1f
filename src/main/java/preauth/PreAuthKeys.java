/*
 * Key string recording whether the pre-authorization flow has been shown.
 */
package preauth;

public class PreAuthKeys {

    //是否显示过预授权流
    public static final String KEY_HAS_SHOWN_PRE_AUTHORIZATION = "hasShowPreAuthorization";
}
