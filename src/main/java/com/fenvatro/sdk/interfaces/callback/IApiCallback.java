/*
 * Callback pair for one channel server call: an implementer receives either the result text or a
 * failure message.
 */
package com.fenvatro.sdk.interfaces.callback;

/**
 * Result of one channel server call: the response data, or the failure message.
 */
public interface IApiCallback {

    void onSuccess(String result);

    void onFailed(String message);
}
