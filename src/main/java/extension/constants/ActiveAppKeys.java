/*
 * Holds a single key string for the has-active-app state.
 */
package extension.constants;

public class ActiveAppKeys {
    //是否已经有在线应用
    public static final String KEY_HAS_ACTIVE_APP = "hasActiveApp";
}
