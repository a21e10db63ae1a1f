/*
 * Defines the integer result codes passed with a message to result callbacks, such as
 * MergeManager.onResult as used by PluginPay.
 */
package com.cyvatix.merge.models;

/**
 * Failures are negative and grouped in steps of ten per operation; CODE_SUBMIT_SUCCESS (10) is the
 * only positive value, so compare exact codes rather than signs.
 */
public class MergeCode {
    // 初始化
    public static final int CODE_INIT_FAIL = -10;
    // 注册
    public static final int CODE_REGISTER_FAIL = -20;
    // 登录
    public static final int CODE_LOGIN_FAIL = -30;
    public static final int CODE_NO_LOGIN = -40;
    /**
     * Cancel codes sit one below their group's base, as -51 does for pay, while login cancel is
     * -41 next to the no-login code -40.
     */
    public static final int CODE_LOGIN_CANCEL = -41;
    // 支付
    public static final int CODE_PAY_FAIL = -50;
    public static final int CODE_PAY_CANCEL = -51;
    // 验证
    public static final int CODE_VERIFY_FAIL = -60;
    // 登出
    public static final int CODE_LOGOUT_FAIL = -70;
    // 是否已经登录
    public static final int CODE_HAS_LOGIN = -80;
    // 实名认证
    public static final int CODE_REAL_NAME_FAIL = -90;
    // 上传角色信息失败
    public static final int CODE_SUBMIT_FAIL = -100;
    // 上传角色信息成功
    public static final int CODE_SUBMIT_SUCCESS = 10;
    // 切换账号失败
    public static final int CODE_SWITCH_ACCOUNT_FAIL = -110;

    // 其他
    public static final int CODE_OTHER_ERROR = -404;
}
