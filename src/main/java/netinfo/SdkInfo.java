/*
 * Constants naming the network module and giving its version string.
 */
package netinfo;

public class SdkInfo {

    public static final String MODULE_NAME = "NetWork";

    public static final String VERSION = "2.0.0";
}
