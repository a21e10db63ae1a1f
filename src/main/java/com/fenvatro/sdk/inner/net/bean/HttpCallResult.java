/*
 * Carries one HTTP call's integer state, its result text and an extra object, all in public
 * mutable fields.
 */
package com.fenvatro.sdk.inner.net.bean;

public class HttpCallResult {
	public int state;
	public String result;
	public Object objReturnProperty;
}
