/*
 * Requests an order in the background. On a code-1 reply it stores the order id and pay URL in
 * payParams and opens that URL; a failure reports code -3.
 */
package com.fenvatro.sdk.inner.utils.task;

import com.fenvatro.sdk.inner.base.PayParams;
import com.fenvatro.sdk.inner.platform.ControlUI;
import com.fenvatro.sdk.inner.service.PayService;

/**
 * Makes the order of an H5 payment and opens its pay page.
 */
public class H5GetOrderTask extends ResultTask {

    public void getOrderId(PayParams payParams) {
        run(() -> new PayService().getOrderId(payParams), -3, result -> {
            // optString gives an empty string for a missing field, so the page may open with an
            // empty URL.
            payParams.setOrderId(result.data.optString("order_id"));
            payParams.setPayUrl(result.data.optString("payURL"));
            ControlUI.getInstance().doIpayAliPay(payParams.getPayUrl());
        });
    }
}
