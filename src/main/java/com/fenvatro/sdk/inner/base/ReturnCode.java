/*
 * Integer result and state codes grouped by range: 10000 to 10006 for channel events, -1 to -9 for
 * failures, 1000 to 1003 for permission outcomes and 1 to 3 for menu display. No value repeats
 * across groups.
 */
package com.fenvatro.sdk.inner.base;

public class ReturnCode {
    /**
     * Events count up by one from init at 10000 to pay at 10006.
     */
    public static final int COMMON_CHANNEL_INIT = 10000;
    public static final int COMMON_CHANNEL_LOGIN = 10001;
    public static final int COMMON_CHANNEL_REGISTER = 10002;//注册
    public static final int COMMON_CHANNEL_CREATEROLE = 10003;
    public static final int COMMON_CHANNEL_LEVELUP = 10004;
    public static final int COMMON_CHANNEL_LOGOUT = 10005;
    public static final int COMMON_CHANNEL_PAY = 10006;

    /**
     * Failures are negative, one per operation, from -1 down to -9.
     */
    public static final int COM_INIT_SDK_FAIL = -1;//(初始化失败)

    public static final int COM_LOGIN_ACCOUNT_FAIL = -2;//(登录 失败)

    public static final int COM_PAY_COIN_FAIL = -3;//(充值 失败)

    public static final int COM_LOGOUT_PLT_FAIL = -4;//(注销 失败)

    public static final int COM_ENTERGAME_FAIL = -5;//(进入游戏 失败)

    public static final int COM_TRUENAME_FAIL = -6;  //(实名认证 失败)

    public static final int COM_REGISTER_FAIL = -7;  //(注册 失败)

    /**
     * -8 and -9 report an existing login and a user cancel.
     */
    public static final int COM_HAS_LOGIN_ACCOUNT = -8;  //(用户已经登录)

    public static final int COM_LOGIN_ACCOUNT_CANCEL = -9;  //(登录取消)

    // 权限相关
    public static final int PERMISSION_ACCESS = 1000;
    public static final int PERMISSION_DIMISS = 1001;
    public static final int PERMISSION_DIMISSASK = 1002;
    public static final int PERMISSION_WITH_ACCESS = 1003;

    // 菜单列表视图呈现样式
    public static final int MENU_SHOW = 1;
    public static final int MENU_HIDE = 2;
    public static final int MENU_NORMAL = 3;
}
