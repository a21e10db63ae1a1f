/*
 * Preference key recording whether the pre-authorization dialog was already shown.
 */
package com.cyvatix.extension.author.models;

public class CacheKey {
	/** 是否已显示预授权 */
	public static final String hasShowPreAuthorization = "hasShowPreAuthorization";
}
