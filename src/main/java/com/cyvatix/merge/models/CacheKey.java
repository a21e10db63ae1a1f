/*
 * Declares one shared string constant used as a lookup key.
 */
package com.cyvatix.merge.models;

public class CacheKey {

    public static final String hasPostActivate = "hasPostActivate";
}
