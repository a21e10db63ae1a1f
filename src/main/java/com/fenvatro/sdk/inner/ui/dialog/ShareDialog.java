/*
 * Copies the share link and code from ControlCenter's stored login result into a config when the
 * dialog is built. The parent dialog shows that config, and beginDialog only calls show.
 */
package com.fenvatro.sdk.inner.ui.dialog;

import android.app.Activity;

import com.fenvatro.sdk.inner.base.LoginResult;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.ui.ShareGameDialog;

/**
 * The share link and code of the red-bag activity (kept in the login result), in the full
 * engine's share dialog.
 */
public class ShareDialog extends ShareGameDialog {

    public ShareDialog(Activity activity) {
        super(activity, config());
    }

    private static RedPacketConfig config() {
        // Read once at construction, so later changes to the login result do not reach an open
        // dialog. A null result throws here.
        LoginResult loginResult = ControlCenter.getInstance().getBaseInfo().loginResult;
        RedPacketConfig config = new RedPacketConfig();
        config.setShareGameLink(loginResult.getShareLink());
        config.setShareGameCode(loginResult.getCode());
        return config;
    }

    public void beginDialog() {
        show();
    }
}
