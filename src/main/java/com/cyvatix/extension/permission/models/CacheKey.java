/*
 * Holds the preference key the permission activity sets when it asks the system.
 */
package com.cyvatix.extension.permission.models;

public class CacheKey {

    public static final String hasActiveApp = "hasActiveApp";
}
