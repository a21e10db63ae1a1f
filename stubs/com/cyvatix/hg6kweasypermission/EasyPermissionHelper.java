/*
 * Stand-in for the maker's permission helper module (not in this repository and served by no
 * registry). No permission request of this app goes through it, so a result has no request of its
 * to answer; it keeps the last result it was given.
 */
package com.cyvatix.hg6kweasypermission;

import android.app.Activity;

public class EasyPermissionHelper {

    private static final EasyPermissionHelper instance = new EasyPermissionHelper();
    private int lastRequestCode = -1;

    public static EasyPermissionHelper getInstance() {
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        lastRequestCode = requestCode;
    }
}
