/*
 * Callback with a single method that takes a user id and token for a login.
 */
package com.cyvatix.merge.interfaces.emergency;

public interface ILoginCallback {
    void callLogin(String userId, String token);
}
