/*
 * Runs the pay-state request in the background and reports a failure as code -3. On a code-1 reply
 * it first calls joinFullEngine, then asks ChannelManager for pay channels with a FawPayParam
 * copied field by field from payParams.
 */
package com.fenvatro.sdk.inner.utils.task;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.base.PayParams;
import com.fenvatro.sdk.inner.platform.ControlUI;
import com.fenvatro.sdk.inner.service.PayService;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.pay.FawPayParam;

/**
 * Asks which pay channels the server offers for a payment, then opens the channel SDK's pay
 * screen for it.
 */
public class PayStateTask extends ResultTask {

    public void getPayState(BaseInfo baseInfo, PayParams payParams) {
        run(() -> new PayService().getPayState(baseInfo, payParams), -3, result -> {
            // Called before the channel request, so that request always comes after this switch.
            ControlUI.getInstance().joinFullEngine();
            // Arguments are positional: price, server name, server id, role name, role id, role
            // level, goods name, goods id, CP order and extend string. A swap would compile but
            // send the wrong data.
            ChannelManager.getInstance().getPayChannelInfo(new FawPayParam(payParams.getPrice(), payParams.getServerName(),
                    payParams.getServerId(), payParams.getRoleName(), payParams.getRoleID(), payParams.getRoleLevel(),
                    payParams.getGoodsName(), payParams.getGoodsID(), payParams.getCpOrder(), payParams.getExtendstr()));
        });
    }
}
