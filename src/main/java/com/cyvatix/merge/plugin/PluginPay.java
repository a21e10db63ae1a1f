/*
 * Forwards payment requests to a pay plugin resolved through PluginFactory, and implements IPay
 * itself so callers have one entry point. When MergeManager reports switched payment with pay
 * channel id 2, it loads a fixed pay plugin class by name before paying. A missing plugin is
 * reported as CODE_OTHER_ERROR through MergeManager.onResult.
 */
package com.cyvatix.merge.plugin;

import com.cyvatix.merge.interfaces.plugin.IPay;
import com.cyvatix.merge.manager.MergeManager;
import com.cyvatix.merge.models.Constants;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.utils.Logger;

public class PluginPay implements IPay {
    private static PluginPay instance;
    private IPay payPlugin;

    /**
     * Resolved when the singleton is first built, so PluginFactory.loadPluginInfo must have run
     * earlier; otherwise payPlugin stays null and every pay call reports an error.
     */
    private PluginPay() {
        try {
            payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.Plugin.PLUGIN_TYPE_PAY);
            Logger.log("Pay Plugin : "+payPlugin);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static PluginPay getInstance() {
        if (instance == null) {
            synchronized (PluginPay.class) {
                if (instance == null) {
                    instance = new PluginPay();
                }
            }
        }
        return instance;
    }
    @Override
    public void pay(MergePayParams params) {
        if (payPlugin != null) {
            Logger.log("Plugin , Pay --> pay");
            // 切换支付且支付渠道为2时，改用 Hg6kwPay 插件
            if (MergeManager.getInstance().isSwitchPay() && MergeManager.getInstance().getSdkPayChannelId() == 2){
                IPay switchedPlugin = (IPay) PluginFactory.getInstance().initPlugin("com.cyvatix.channel.hg6kw.Hg6kwPay");
                if (switchedPlugin == null) {
                    MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "Pay Plugin NULL");
                    return;
                }
                // The replacement stays in the field, so later pay calls use it even if the switch
                // condition no longer holds.
                payPlugin = switchedPlugin;
            }
            payPlugin.pay(params);
        } else {
            MergeManager.getInstance().onResult(MergeCode.CODE_OTHER_ERROR, "Pay Plugin NULL");
            return;
        }
    }
}
