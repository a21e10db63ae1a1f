/*
 * Callback that reports events as action and value strings, and failures as a message.
 */
package sdk.lifecycle;

public interface SdkCallback {

    void onEvent(String action,String value);

    void onFailure(String msg);
}
