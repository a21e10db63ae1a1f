/*
 * Passes activity and service straight to FloatWebDialog and adds two static slots for pending
 * file-chooser callbacks, one for a single Uri and one for an array.
 */
package com.fenvatro.sdk.inner.ui.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.fenvatro.sdk.ui.floatview.FloatWebDialog;

/**
 * The older engine's web page, which is the full engine's float web page, with the file chooser
 * callbacks that wait for a picked file.
 */
public class WebDialog extends FloatWebDialog {

    public static ValueCallback<Uri> uploadMessage;
    public static ValueCallback<Uri[]> uploadMessageAboveL;

    public WebDialog(Activity activity, String service) {
        super(activity, service);
    }
}
