/*
 * Holds the SDK configuration that Gson parses from server JSON: app credentials, login-screen
 * switches, agreement settings, customer-service contacts and floating-button options.
 * @SerializedName names the JSON key wherever it differs from the field, while appId and appKey
 * map by their own names. Setters store the raw text. The boolean getters turn that text into
 * flags by comparing it with a fixed word, so callers see true or false rather than the server's
 * codes.
 */
package com.fenvatro.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Two flag conventions coexist. The agreement, find-password and logo flags are true only for the
 * exact text open, and the red-bag, phone-only and activity flags are true only for 1. Values such
 * as OPEN, 0 or an empty string all read false.
 */
public class SdkConfigInfo {

    // 		appId
    private String appId;
    //	appKey
    private String appKey;
    //	是否显示用户协议
    @SerializedName("xieyistate")
    private String showUserAgreement;
    //	是否显示其他方式找回密码
    @SerializedName("otherWayState")
    private String showOtherWayFindPass;
    //	是否显示登录界面的游戏logo
    @SerializedName("logoState")
    private String showSdkLogo;
    // name
    @SerializedName("name")
    private String company;
    //	用户协议的类型
    @SerializedName("agreementType")
    private Integer agreementType;

    //	短名（对应用户协议里的touchScreenTwo字段）
    @SerializedName("shortName")
    private String sdkName;
    //  游戏名称
    @SerializedName("gameName")
    private String gameName;
    //  悬浮球图片的地址
    @SerializedName("buoyIcon")
    private String floatViewUrl;
    //  悬浮球图片的大小
    @SerializedName("buoyIconSize")
    private String floatViewSize;
    //  客服 电话
    @SerializedName("KF_tel")
    private String customerServicePhoneNumber;
    //  客服 Q Q
    @SerializedName("QQofficialAccount")
    private String customerServiceQQAccount;
    //  悬浮球菜单开关
    @SerializedName("buoyMenuState")
    private String floatMenuConfig;
    //  客服 微信
    @SerializedName("VofficialAccountKF")
    private String customerServiceWeChatAccount;
    //  悬浮球 钱包红包
    @SerializedName("redBagStatus")
    private String showRedBagFloat;
    //  仅手机号登陆（1：开启,0:关闭  默认关闭）
    @SerializedName("banLoginWay")
    private String onlyPhoneLogin;
    //  悬浮窗活动入口控制
    @SerializedName("publicityState")
    public String showFloatActivityState;

    /**
     * Prints the raw stored text of all 18 fields, appKey included. A flag therefore shows as open
     * or 1 here even where its getter reports true, and agreementType appears unquoted because it
     * is an Integer.
     */
    @Override
    public String toString() {
        return "SdkConfigInfo{" +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", showUserAgreement='" + showUserAgreement + '\'' +
                ", showOtherWayFindPass='" + showOtherWayFindPass + '\'' +
                ", showSdkLogo='" + showSdkLogo + '\'' +
                ", gameName='" + gameName + '\'' +
                ", agreementType=" + agreementType +
                ", company='" + company + '\'' +
                ", sdkName='" + sdkName + '\'' +
                ", floatViewUrl='" + floatViewUrl + '\'' +
                ", floatViewSize='" + floatViewSize + '\'' +
                ", customerServicePhoneNumber='" + customerServicePhoneNumber + '\'' +
                ", customerServiceQQAccount='" + customerServiceQQAccount + '\'' +
                ", customerServiceWeChatAccount='" + customerServiceWeChatAccount + '\'' +
                ", floatMenuConfig='" + floatMenuConfig + '\'' +
                ", showRedBagFloat='" + showRedBagFloat + '\'' +
                ", onlyPhoneLogin='" + onlyPhoneLogin + '\'' +
                ", showFloatActivityState='" + showFloatActivityState + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Calls equals on the stored value. If xieyistate was absent from the JSON, the field is null
     * and this throws NullPointerException instead of returning false.
     */
    public boolean getShowUserAgreement() {
        return showUserAgreement.equals("open");
    }

    public void setShowUserAgreement(String showUserAgreement) {
        this.showUserAgreement = showUserAgreement;
    }

    /**
     * Follows the same rule as getShowUserAgreement: it is true only for open, and it throws when
     * otherWayState was absent.
     */
    public boolean getShowOtherWayFindPass() {
        return showOtherWayFindPass.equals("open");
    }

    public void setShowOtherWayFindPass(String showOtherWayFindPass) {
        this.showOtherWayFindPass = showOtherWayFindPass;
    }

    /**
     * For example, a logoState of open gives true and a logoState of 1 gives false, because this
     * flag uses the open convention, not the numeric one.
     */
    public boolean getShowSdkLogo() {
        return showSdkLogo.equals("open");
    }

    public void setShowSdkLogo(String showSdkLogo) {
        this.showSdkLogo = showSdkLogo;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Returns the boxed Integer, which is null when agreementType was absent. Unboxing that into
     * an int throws NullPointerException.
     */
    public Integer getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(Integer agreementType) {
        this.agreementType = agreementType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getFloatViewUrl() {
        return floatViewUrl;
    }

    public void setFloatViewUrl(String floatViewUrl) {
        this.floatViewUrl = floatViewUrl;
    }

    /**
     * Kept as text, because buoyIconSize is not parsed into a number here.
     */
    public String getFloatViewSize() {
        return floatViewSize;
    }

    public void setFloatViewSize(String floatViewSize) {
        this.floatViewSize = floatViewSize;
    }

    public String getCustomerServicePhoneNumber() {
        return customerServicePhoneNumber;
    }

    public void setCustomerServicePhoneNumber(String customerServicePhoneNumber) {
        this.customerServicePhoneNumber = customerServicePhoneNumber;
    }

    public String getCustomerServiceQQAccount() {
        return customerServiceQQAccount;
    }

    public void setCustomerServiceQQAccount(String customerServiceQQAccount) {
        this.customerServiceQQAccount = customerServiceQQAccount;
    }

    public String getCustomerServiceWeChatAccount() {
        return customerServiceWeChatAccount;
    }

    public void setCustomerServiceWeChatAccount(String customerServiceWeChatAccount) {
        this.customerServiceWeChatAccount = customerServiceWeChatAccount;
    }

    /**
     * Returned as raw text and not turned into a flag, so interpreting buoyMenuState is left to
     * the caller.
     */
    public String getFloatMenuConfig() {
        return floatMenuConfig;
    }

    public void setFloatMenuConfig(String floatMenuConfig) {
        this.floatMenuConfig = floatMenuConfig;
    }

    /**
     * Unlike the open-style flags, this one tests for the text 1. A redBagStatus of 1 gives true,
     * 0 or open gives false, and a missing key makes the call throw.
     */
    public boolean getShowRedBagFloat() {
        return showRedBagFloat.equals("1");
    }

    public void setShowRedBagFloat(String showRedBagFloat) {
        this.showRedBagFloat = showRedBagFloat;
    }

    /**
     * True only when banLoginWay is exactly 1. An absent key leaves the field null, so this throws
     * rather than reporting the option as off.
     */
    public boolean getOnlyPhoneLogin() {
        return onlyPhoneLogin.equals("1");
    }

    public void setOnlyPhoneLogin(String onlyPhoneLogin) {
        this.onlyPhoneLogin = onlyPhoneLogin;
    }

    /**
     * The field is public, so it can be set directly as well as through the setter. Either way,
     * only the text 1 makes this return true, and a null value throws.
     */
    public boolean getShowFloatActivityState() {
        return showFloatActivityState.equals("1");
    }

    public void setShowFloatActivityState(String showFloatActivityState) {
        this.showFloatActivityState = showFloatActivityState;
    }
}
