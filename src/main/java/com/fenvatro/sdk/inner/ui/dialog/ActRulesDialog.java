/*
 * Builds a config whose only rule text comes from ControlCenter's stored login result, passes it
 * to the parent dialog, and shows it on beginDialog.
 */
package com.fenvatro.sdk.inner.ui.dialog;

import android.app.Activity;

import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.models.RedPacketConfig;
import com.fenvatro.sdk.ui.RedPacketActivityRuleDialog;

/**
 * The red-bag activity's rules (kept in the login result), in the full engine's rule dialog.
 */
public class ActRulesDialog extends RedPacketActivityRuleDialog {

    public ActRulesDialog(Activity activity) {
        super(activity, config());
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static RedPacketConfig config() {
        RedPacketConfig config = new RedPacketConfig();
        // The login result must be set before construction, because a null loginResult throws
        // NullPointerException here.
        config.setActivityRule(ControlCenter.getInstance().getBaseInfo().loginResult.getRule());
        return config;
    }

    public void beginDialog() {
        show();
    }
}
