/*
 * Single-method callback that delivers one string result.
 */
package sdk.lifecycle;

public interface ResultCallback {

    void onResult(String result);
}
