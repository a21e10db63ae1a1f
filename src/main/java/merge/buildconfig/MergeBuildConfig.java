/*
 * Fixed build constants for the merge module: release build, debugging off, application id.
 */
package merge.buildconfig;

public final class MergeBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyvatix.merge";
    public static final String BUILD_TYPE = "release";
}
