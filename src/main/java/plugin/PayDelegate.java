/*
 * Routes pay requests to a pay plugin that PluginLoader creates once from its map of plugin type
 * to class name, so PluginLoader.loadPluginConfig must run before the first getInstance call or
 * the plugin stays null. startPay reports an error through MergeSdkCore when no plugin exists.
 * When pay switching is on and the pay channel id is 2, it first swaps in a fixed class loaded by
 * name, then delegates.
 */
package plugin;

import com.cyvatix.merge.models.Constants;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.MergePayParams;

import merge.listeners.MergePayCallback;
import com.cyvatix.merge.utils.Logger;
import sdk.merge.MergeSdkCore;

public class PayDelegate implements MergePayCallback {

    public static PayDelegate instance;

    /**
     * Lazily creates the single instance with double-checked locking, so the plugin lookup in the
     * constructor happens once, on the first call.
     */
    public static PayDelegate getInstance() {
        if (instance == null) {
            synchronized (PayDelegate.class) {
                if (instance == null) {
                    instance = new PayDelegate();
                }
            }
        }

        return instance;
    }

    public MergePayCallback payPlugin;

    public PayDelegate() {

        try {
            // Null when the pay type has no configured class or reflection fails; a class that
            // does not implement MergePayCallback makes the cast throw, which is caught below and
            // also leaves payPlugin null.
            payPlugin = (MergePayCallback) PluginLoader.getInstance().createPluginByType(Constants.Plugin.PLUGIN_TYPE_PAY);
            Logger.log("Pay Plugin : " + payPlugin);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void startPay(MergePayParams payParams) {
        if (payPlugin == null) {
            MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "Pay Plugin NULL");
        } else {
            Logger.log("Plugin , Pay --> pay");
            if (MergeSdkCore.getInstance().isSwitchPay() && MergeSdkCore.getInstance().getSdkPayChannelId() == 2) {
                MergePayCallback switchedPlugin = (MergePayCallback) PluginLoader.getInstance().createPluginByName("com.cyvatix.channel.hg6kw.Hg6kwPay");
                if (switchedPlugin == null) {
                    MergeSdkCore.getInstance().notifyResult(MergeCode.CODE_OTHER_ERROR, "Pay Plugin NULL");
                    return;
                }
                // The switched plugin overwrites the field, so later startPay calls delegate to it
                // even if the switch conditions no longer hold.
                payPlugin = switchedPlugin;
            }

            payPlugin.startPay(payParams);
        }
    }
}
