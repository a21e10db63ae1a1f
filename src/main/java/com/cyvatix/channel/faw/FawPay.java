/*
 * Passes each payment request unchanged to the FawSdk singleton, which turns it into the channel's
 * pay call.
 */
package com.cyvatix.channel.faw;

import com.cyvatix.merge.interfaces.plugin.IPay;
import com.cyvatix.merge.models.MergePayParams;

/**
 * 此类主要进行与游戏（渠道）关游戏支付操作操作
 */
public class FawPay implements IPay {

    @Override
    public void pay(MergePayParams params) {
        FawSdk.getInstance().pay(params);
    }
}
