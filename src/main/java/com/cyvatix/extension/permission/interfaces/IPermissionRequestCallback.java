/*
 * Receives permission request outcomes: a bypass, a full grant, or a refusal with the denied
 * permissions.
 */
package com.cyvatix.extension.permission.interfaces;

import java.util.List;

public interface IPermissionRequestCallback {
    void onPermissions();

    void onPermissionsAccess(int requestCode);

    void onPermissionsRefused(int requestCode, List<String> permissions);
}
