/*
 * Defines the integer result and event codes used across the SDK, in separate groups: menu display
 * modes, success and failure results, payment outcomes, common failure codes, channel event types
 * and permission results. The groups reuse the same numbers, so a code only means something
 * together with the group it was checked against.
 */
package com.fenvatro.sdk.models;

/**
 * Values repeat across groups. For example -1 is both CANCEL and COM_INIT_SDK_FAIL, -2 is both
 * UNKNOWN and COM_LOGIN_ACCOUNT_FAIL, and -6 is both INIT_FAILED and COM_TRUENAME_FAIL. A sign
 * does not mark success either, since PAY_SUCCESS is -153 while SUCCESS is 200. Compare a result
 * only against constants from the group its source uses.
 */
public class FawCode {

    //未初始化、初始化中
    public static final int UNKNOWN = -2;
    //禁用平台悬浮窗
    public static final int MENU_HIDE = 2;
    //显示平台悬浮窗
    public static final int MENU_SHOW = 1;
    //普通模式，对接时默认使用这个模式
    public static final int MENU_NORMAL = 3;
    //成功
    public static final int SUCCESS = 200;
    //初始化失败
    public static final int INIT_FAILED = -6;
    //登录失败
    public static final int LOGIN_FAILED = -100;
    //注销失败
    public static final int LOGOUT_FAILED = -250;
    //支付成功
    public static final int PAY_SUCCESS = -153;
    //支付失败
    public static final int PAY_FAILED = -150;
    //未确认支付结果
    public static final int PAY_UNKNOWN = -154;
    //支付订单已提交
    public static final int PAY_ORDER_SUBMITTED = -151;
    //支付取消
    public static final int PAY_CANCEL = -152;
    //注册失败
    public static final int REGISTER_FAILED = -260;
    //未登录
    public static final int NOT_LOGIN = -181;
    //服务异常
    public static final int SERVER_ERROR_MSG = -4;

    //参数非法
    public static final int PARAM_ILLEGAL = -5;

    //渠道切换用户成功
    public static final int SWITCH_ACCOUNT_SUCCESS = 10;


    //取消
    public static final int CANCEL = -1;
    //支付联网失败
    public static final int NETWORK_FAIL = -3;


    //初始化SDK失败
    public static final int COM_INIT_SDK_FAIL = -1;
    //登录失败
    public static final int COM_LOGIN_ACCOUNT_FAIL = -2;
    //支付失败
    public static final int COM_PAY_COIN_FAIL = -3;
    //注销失败
    public static final int COM_LOGOUT_PLT_FAIL = -4;
    //进入游戏失败
    public static final int COM_ENTERGAME_FAIL = -5;
    //实名认证失败
    public static final int COM_TRUENAME_FAIL = -6;
    //注册失败
    public static final int COM_REGISTER_FAIL = -7;
    //登录了其它账号
    public static final int COM_HAS_LOGIN_ACCOUNT = -8;
    //用户取消登录
    public static final int COM_LOGIN_ACCOUNT_CANCEL = -9;

    //初始化
    public static final int COMMON_CHANNEL_INIT = 10000;
    //登录
    public static final int COMMON_CHANNEL_LOGIN = 10001;
    //注册
    public static final int COMMON_CHANNEL_REGISTER = 10002;
    //创角
    public static final int COMMON_CHANNEL_CREATEROLE = 10003;
    //升级
    public static final int COMMON_CHANNEL_LEVELUP = 10004;
    //登出
    public static final int COMMON_CHANNEL_LOGOUT = 10005;
    //支付
    public static final int COMMON_CHANNEL_PAY = 10006;

    //允许
    public static final int PERMISSION_ACCESS = 1000;
    //拒绝
    public static final int PERMISSION_DIMISS = 1001;
    //拒绝并不再询问
    public static final int PERMISSION_DIMISSASK = 1002;
    //已经允许权限了。
    public static final int PERMISSION_WITH_ACCESS = 1003;
}
