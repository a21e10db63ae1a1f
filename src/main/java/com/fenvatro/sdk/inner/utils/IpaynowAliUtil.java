/*
 * Returns the existing payment singleton and never creates a second instance.
 */
package com.fenvatro.sdk.inner.utils;

import com.fenvatro.sdk.utils.IPayNowAliPayUtil;

/**
 * The iPayNow Alipay payment, as the full engine holds it.
 */
public class IpaynowAliUtil {

    public static IPayNowAliPayUtil getInstance() {
        return IPayNowAliPayUtil.getInstance();
    }
}
