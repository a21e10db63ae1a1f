/*
 * Lazily created singleton that shows one TreatyDialog at a time. Each showTreaty call posts work
 * to the activity's UI thread, dismisses a dialog that is still showing, and then builds and shows
 * a new one. Both overloads share the mDialog field and differ only in whether an appId is passed
 * to the dialog.
 */
package com.cyvatix.extension.treaty.manager;

import android.app.Activity;

import com.cyvatix.extension.treaty.models.TreatyType;
import com.cyvatix.extension.treaty.ui.TreatyDialog;

public class TreatyManager {
    /**
     * Holds the most recent dialog so the next call can dismiss it; it is only replaced on the UI
     * thread.
     */
    private TreatyDialog mDialog;

    private static TreatyManager instance;

    public static TreatyManager getInstance() {
        if (instance == null) {
            synchronized (TreatyManager.class) {
                if (instance == null) {
                    instance = new TreatyManager();
                }
            }
        }
        return instance;
    }

    private TreatyManager() {
    }

    public void showTreaty(final Activity activity, final TreatyType treatyType) {
        try {
            // If the caller is already on the UI thread, the lambda runs at once inside this try;
            // otherwise it runs later, outside it. A null activity throws here and is caught.
            activity.runOnUiThread(() -> {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = new TreatyDialog(activity, treatyType);
                mDialog.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTreaty(final Activity activity, String appId, final TreatyType treatyType) {
        try {
            activity.runOnUiThread(() -> {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = new TreatyDialog(activity, appId, treatyType);
                mDialog.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
