/*
 * Holds the product id and name of a payment, copied from a PayParams at the moment fromPayParams
 * runs; later changes to that PayParams do not reach it.
 */
package com.fenvatro.sdk.inner.net.bean;

import com.fenvatro.sdk.inner.base.PayParams;

/**
 * The product of a finished payment, for the reports.
 */
public class PayBean {

    private String productId;
    private String productName;

    public static PayBean fromPayParams(PayParams payParams) {
        PayBean bean = new PayBean();
        // goodsID stays null until PayParams.setGoodsID has run, so the product id can be null.
        bean.productId = payParams.getGoodsID();
        bean.productName = payParams.getGoodsName();
        return bean;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
