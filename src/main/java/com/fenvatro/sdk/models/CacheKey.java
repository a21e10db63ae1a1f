/*
 * String keys for values the SDK caches, so that every writer and reader of a value spells its key
 * the same way.
 */
package com.fenvatro.sdk.models;

public class CacheKey {

    /**
     * The two send-time keys are kept apart, so the forget-password flow and the phone-code login
     * flow each track their own timing.
     */
    public static final String FORGET_PASS_LAST_SEND_CODE_COUNT_TIME  = "ForgetPassLastSendCodeCountTime";
    public static final String PHONE_CODE_LOGIN_LAST_SEND_CODE_COUNT_TIME  = "PhoneCodeLoginLastSendCodeCountTime";
    //是否为点击钱包实名认证
    public static final String IS_EXCHANGE_CONFIRM_REAL_NAME = "isExchangeConfirmRealName";
    public static final String IS_FIRST_ACTIVE_APP_REPORT = "isFirstActiveAppReport";
    //每次显示都要进行绑定手机号，点击关闭时，当次游戏不再弹出绑定手机号弹窗
    public static final String IS_ALWAYS_IGNORE_BINDING_PHONE_TIP = "isAlwaysIgnoreBindingPhoneTip";
    //当用户在游戏内没有充值会延迟弹出充值弹出窗
    public static final String IS_FIRST_PAY = "isFirstPay";
}
