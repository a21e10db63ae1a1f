/*
 * Compile-time constants giving the library package name, a release build type, and debugging
 * switched off.
 */
package config;

public final class NetConfig {
    public final static String LIBRARY_PACKAGE = "com.cyvatix.extension.net";

    public final static String BUILD_TYPE = "release";
    public final static boolean DEBUG = false;
}
