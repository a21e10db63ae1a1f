/*
 * Lists payment channels, each holding a numeric code string and a display name and icon chosen by
 * the constructor from the name passed in. Several constants share one display name and icon, so
 * only getValue tells them apart.
 */
package com.fenvatro.sdk.models.pay;

/**
 * 支付渠道枚举
 */
public enum PayChannel {

    /**
     * 微信
     */
    WeChat("2", "微信"),
    /**
     * 支付宝
     */
    AliPay("3", "支付宝"),
    /**
     * 微信
     */
    IPayNowWeChat("9", "微信"),
    /**
     * 微信
     */
    IPayNowWeChatApp("10", "微信"),
    /**
     * 微信
     */
    @Deprecated
    IPayNow("30", "微信"),
    /**
     * 支付宝
     */
    @Deprecated
    IPayNowAliPay("19", "支付宝"),
    /**
     * 支付宝
     */
    IPayNowApp("23", "支付宝");

    /**
     * The channel code string, for example "2" for WeChat and "23" for IPayNowApp; no two
     * constants share one.
     */
    private final String value;
    private final String name;
    /**
     * A drawable resource name as text, not a resource id, so it must be looked up by name before
     * use.
     */
    private final String drawableId;

    PayChannel(String value, String name) {
        this.value = value;
        // The label "微信" becomes the display name "微信支付" with icon "faw_wechat_pay", while "支付宝"
        // keeps its name and gets "faw_alipay"; every declared constant uses one of these two
        // labels, so the default branch is not reached.
        switch (name) {
            case "微信":
                drawableId = "faw_wechat_pay";
                this.name = "微信支付";
                break;
            case "支付宝":
                drawableId = "faw_alipay";
                this.name = "支付宝";
                break;
            default:
                drawableId = "";
                this.name = name;
                break;
        }
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getDrawableId() {
        return drawableId;
    }

}
