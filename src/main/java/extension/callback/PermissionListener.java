/*
 * Callback set for permission outcomes, including denial of one named permission.
 */
package extension.callback;

public interface PermissionListener {
    void onSuccess();
    void onCancel();
    void onDenied(String permission);
    void onActive();
    void requestPermission();
}
