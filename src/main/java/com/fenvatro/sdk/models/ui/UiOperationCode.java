/*
 * Names the SDK's UI screens and dialogs, such as login, real-name verification, binding a phone,
 * payment and red-packet screens, as plain enum constants. The constants carry no fields or
 * behaviour, so each one is told apart only by its identity, name() and ordinal(). Constant names
 * are used exactly as written.
 */
package com.fenvatro.sdk.models.ui;

/**
 * Since no values are attached, anything that stores or sends a constant can only use name() or
 * ordinal(); adding a constant in the middle shifts the ordinals of all later ones, and renaming
 * one changes its name().
 */
public enum UiOperationCode {
    /**
     * 自动登录
     */
    autoLogin,
    /**
     * 账号密码登录
     */
    accountPasswordLogin,
    /**
     * 删除本地账号确认
     */
    deleteLocalAccountConfirm,
    /**
     * 手机号登录
     */
    phoneCodeLogin,
    /**
     * 注册
     */
    RegisterAccount,
    /**
     * 忘记密码
     */
    ForgetPassword,
    /**
     * 重置密码
     */
    ResetPassword,
    /**
     * 其他方式找回密码
     */
    OtherWayFindPassword,
    /**
     * 实名认证
     */
    realName,
    /**
     * 实名提示
     */
    realNameTip,
    /**
     * 退出游戏
     */
    exitGame,
    /**
     * 正在加载中
     */
    loading,
    /**
     * 绑定手机号
     */
    BindingPhone,
    /**
     * 绑定手机号提示
     */
    BindingPhoneTip,
    /**
     * 在线咨询客服
     */
    CustomerServiceOnline,
    /**
     * 充值付款
     */
    Pay,
    /**
     * 退出当前账号框
     */
    UserLogout,
    /**
     * 悬浮窗网页
     */
    FloatWeb,
    /**
     * 红包浮窗
     */
    RedBagFloatMain,
    /**
     * 红包记录
     */
    RedPacketDetail,
    /**
     * 红包兑换
     */
    ExchangeRedPacket,
    /**
     * 确认实名信息
     */
    ConfirmRealNameInfo,
    /**
     * 校验微信实名
     */
    CheckWechatRealName,
    /**
     * 微信绑定规则
     */
    WechatBindingRule,
    /**
     * 分享游戏
     */
    ShareGame,
    /**
     * 红包活动规则说明
     */
    RedPacketActivityRule,
    /**
     * 领取奖励
     */
    ReceiveGift,
}
