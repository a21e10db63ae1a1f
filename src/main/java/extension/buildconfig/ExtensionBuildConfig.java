/*
 * Fixed build constants for the extension module: a release build with debugging off, plus a
 * package name.
 */
package extension.buildconfig;

public final class ExtensionBuildConfig {
    public static final boolean DEBUG = false;
    public static final String AUTHOR_PACKAGE = "com.cyvatix.extension.author";
    public static final String BUILD_TYPE = "release";
}
