/*
 * Callback for an API call: success carries two response body strings, and failure carries a
 * description.
 */
package com.cyvatix.merge.interfaces;

public interface IApiCallback {
    void onSuccess(String responseBody, String otherResponseBody);

    void onFailed(String description);
}
