/*
 * Gathers the service names the SDK sends to its API, one string constant per server operation.
 * Each value is a dotted path whose first segment is sdk and whose second names the area: user,
 * realName, game, activity or pay. Callers refer to the constant rather than the literal, so each
 * operation's name is spelled in one place.
 */
package com.fenvatro.sdk.models;

/**
 * Holds only static final String constants and no instance state.
 */
public class ApiMethod {

    public static final String SERVICE_GET_SMS_CODE = "sdk.user.code";
    public static final String SERVICE_CHECK_SMS_CODE = "sdk.user.checkUserMobileCode";
    public static final String SERVICE_REAL_NAME = "sdk.user.realName";
    public static final String SERVICE_REAL_NAME_TIME_COUNT = "sdk.realName.timing";
    public static final String SERVICE_REG = "sdk.user.reg";
    public static final String SERVICE_BIND_PHONE = "sdk.user.bindMobile";
    public static final String SERVICE_ACCOUNT_LOGIN = "sdk.user.login";
    public static final String SERVICE_RESET_PASS = "sdk.user.resetPwd";
    public static final String SERVICE_RESET_COMMON_ACCOUNT_PASSWORD = "sdk.user.updatePwd";
    /**
     * The constant names do not follow the paths. SERVICE_INIT maps to switchState, while the
     * initsdk path belongs to SERVICE_NOTIFY_INIT, so check the value before choosing a constant.
     */
    public static final String SERVICE_INIT = "sdk.game.switchState";
    public static final String SERVICE_NOTIFY_INIT = "sdk.game.initsdk";
    public static final String SERVICE_REPORT_GAME_ROLE_INFO = "sdk.game.enterGame";
    public static final String SERVICE_GET_GIFT_LIST = "sdk.activity.getGiftList";
    public static final String SERVICE_GET_BIND_CODE = "sdk.activity.getBindCode";
    public static final String SERVICE_GET_APP_ORDER = "sdk.pay.getAppOrder";
    public static final String SERVICE_GET_PAY_STATE = "sdk.pay.getPayState";
    public static final String SERVICE_CHECK_RESULT = "sdk.pay.query";
    public static final String SERVICE_PHONE_TOKEN_LOGIN = "sdk.user.mobileTokenLogin";
    /**
     * Despite the OAuth wording in its name, this constant sends the mobileOneKeyLogin service,
     * not a third-party login path.
     */
    public static final String SERVICE_THIRD_OAUTH_LOGIN = "sdk.user.mobileOneKeyLogin";
    public static final String SERVICE_GET_GIFT_CODE = "sdk.activity.getCdk";//领取礼包活动
    public static final String SERVICE_GET_MINE = "sdk.activity.my";//我的记录活动
    public static final String SERVICE_GET_USER_GAIN = "sdk.activity.userGain";//我的收益活动
    public static final String SERVICE_RECEIVE_RED_BAG = "sdk.activity.getReward";//领取红包奖励
    public static final String SERVICE_RED_PACKET_DETAIL = "sdk.activity.wdDetail";//红包奖励记录

    public static final String SERVICE_EXCHANGE_RED_BAG = "sdk.activity.exchange";//兑换余额
    public static final String SERVICE_GET_LOCAL_ACCOUNT_LIST = "sdk.user.getLocalAccount";
    public static final String SERVICE_MOBILE_SMS_LOGIN = "sdk.user.mobileSmsLogin";
    public static final String SERVICE_SEND_SMS_WITH_VERIFYING = "sdk.user.checkMobileSendSms";//校验手机号后发送短信
    public static final String SERVICE_CHECK_MOBILE_SMS_CODE = "sdk.user.checkSmsMatchMobile";//检查验证码是否匹配手机号

    /**
     * Kept only for existing references, and the annotation flags each remaining use as
     * deprecated.
     */
    @Deprecated
    public static final String HTTP_GET_ORDER_SERVICE = "sdk.pay.fororder";//废弃
}
