/*
 * Returns the existing payment singleton and never creates a second instance.
 */
package com.fenvatro.sdk.inner.utils;

import com.fenvatro.sdk.utils.IPayNowWeChatUtil;

/**
 * The iPayNow WeChat payment, as the full engine holds it.
 */
public class IpaynowUtil {

    public static IPayNowWeChatUtil getInstance() {
        return IPayNowWeChatUtil.getInstance();
    }
}
