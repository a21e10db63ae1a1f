/*
 * Holds one user's account data as Gson reads it from server JSON, with @SerializedName keys
 * mapping server names onto differently named fields, for example "trueName" to realName,
 * "shopState" to showFloatShop and "payBonusStatus" to isShowReChargeRedPacket. Integer flags stay
 * nullable, and their boolean getters return true only for the value 1. isRealName derives a
 * status from two stored strings, and toString prints every field plus that derived status.
 * setExtension does not store its argument as given but wraps it in a state/data JSON envelope.
 */
package com.fenvatro.sdk.models.account;

import android.text.TextUtils;

import com.fenvatro.sdk.utils.Logger;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Fields are written either by Gson reflection or by the setters; no constructor or method checks
 * that values are consistent with one another.
 */
public class UserAccount {

    @SerializedName("uid")
    // 用户ID
    private String uid;

    @SerializedName("user_name")
    // 用户账号
    private String userName;

    @SerializedName("nick_name")
    // 用户昵称
    private String nickName;

    @SerializedName("profile")
    // 简介签名
    private String profile;

    @SerializedName("sid")
    // sid
    private String sid;

    /**
     * Kept as the raw server number, with no boolean view; isRealName does not use it and looks
     * only at realName and idCard.
     */
    @SerializedName("trueNameType")
    // 实名类型
    private Integer realNameType;

    @SerializedName("trueName")
    // 真实姓名
    private String realName;

    @SerializedName("idCard")
    // 身份证号
    private String idCard;

    @SerializedName("userSex")
    // 性别
    private String sex;

    /**
     * Raw flag, read through isBindMobile(), which maps 1 to true and null, 0 or any other number
     * to false.
     */
    @SerializedName("isBindMobile")
    // 是否绑定手机号
    private Integer isBindMobile;

    @SerializedName("mobile")
    // 手机号
    private String mobile;

    @SerializedName("isOldUser")
    // 是否老用户
    private Integer isOldUser;

    @SerializedName("adult")
    // 是否成年
    private Integer adult;

    /**
     * The JSON key is "shopState", but isShowFloatShop() reads it as a flag where only 1 means
     * show.
     */
    @SerializedName("shopState")
    // 是否显示悬浮充值shop
    private Integer showFloatShop;

    @SerializedName("officialAccount")
    private String redPacketBindWeChatAccount;//绑定微信公众号账号

    @SerializedName("buoyState")
    private String buoyState;

    @SerializedName("autoLoginState")
    private Integer autoLoginState;

    @SerializedName("maskName")
    private String maskName;

    @SerializedName("isTest")
    private Integer isTest;

    @SerializedName("token")
    private String token;

    @SerializedName("isPhoneReg")
    private String isPhoneReg;

    private String extension;
    @SerializedName("payBonusStatus")
    private Integer isShowReChargeRedPacket;

    @SerializedName("ltStatus")
    private Integer isShowLightingRedPacket;

    /**
     * 是否已实名（真实姓名与身份证号均不为空）
     *
     * @return true 已实名；false 未实名
     */
    public boolean isRealName() {
        try {
            // TextUtils.isEmpty is true for both null and "", so realName "Li" with idCard ""
            // gives false; both must be non-empty for true.
            return realName != null && idCard != null && !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard);
        } catch (Exception e) {
            // Any exception is logged and reported as not real-named, so callers always get a
            // boolean.
            Logger.error(e);
            return false;
        }
    }

    @Override
    public String toString() {
        // Calls isRealName(), so the printed isRealName is computed at print time and not stored.
        return "UserAccount{" +
                "uid='" + uid + '\'' +
                ", username='" + userName + '\'' +
                ", nickname='" + nickName + '\'' +
                ", profile='" + profile + '\'' +
                ", sid='" + sid + '\'' +
                ", token='" + token + '\'' +
                ", isPhoneReg='" + isPhoneReg + '\'' +
                ", realNameType=" + realNameType +
                ", isRealName=" + isRealName() +
                ", realName='" + realName + '\'' +
                ", idCard='" + idCard + '\'' +
                ", sex='" + sex + '\'' +
                ", isBindMobile=" + isBindMobile +
                ", mobile='" + mobile + '\'' +
                ", isOldUser=" + isOldUser +
                ", adult=" + adult +
                ", showFloatShop=" + showFloatShop +
                ", redPacketBindWeChatAccount='" + redPacketBindWeChatAccount + '\'' +
                ", buoyState='" + buoyState + '\'' +
                ", autoLoginState=" + autoLoginState +
                ", maskName='" + maskName + '\'' +
                ", isTest=" + isTest +
                ", isShowReChargeRedPacket=" + isShowReChargeRedPacket +
                ", isShowLightingRedPacket=" + isShowLightingRedPacket +
                ", extension=" + extension +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Integer getRealNameType() {
        return realNameType;
    }

    public void setRealNameType(Integer realNameType) {
        this.realNameType = realNameType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isBindMobile() {
        // The null check must come first, because comparing a null Integer with 1 would unbox it
        // and throw; 0 or 2 also give false.
        return isBindMobile != null && isBindMobile == 1;
    }

    public void setIsBindMobile(Integer isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean getIsOldUser() {
        // Same rule as the other flags: null counts as false, not as unknown.
        return (isOldUser != null && isOldUser == 1);
    }

    public void setIsOldUser(Integer isOldUser) {
        this.isOldUser = isOldUser;
    }

    public boolean getAdult() {
        // A null adult value gives false, the same as an explicit 0.
        return (adult != null && adult == 1);
    }

    public void setAdult(Integer adult) {
        this.adult = adult;
    }

    public boolean isShowFloatShop() {
        return showFloatShop != null && showFloatShop == 1;
    }

    public void setShowFloatShop(Integer showFloatShop) {
        this.showFloatShop = showFloatShop;
    }

    public String getRedPacketBindWeChatAccount() {
        return redPacketBindWeChatAccount;
    }

    public void setRedPacketBindWeChatAccount(String redPacketBindWeChatAccount) {
        this.redPacketBindWeChatAccount = redPacketBindWeChatAccount;
    }

    public String getBuoyState() {
        return buoyState;
    }

    public void setBuoyState(String buoyState) {
        this.buoyState = buoyState;
    }

    public Integer getAutoLoginState() {
        return autoLoginState;
    }

    public void setAutoLoginState(Integer autoLoginState) {
        this.autoLoginState = autoLoginState;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public Integer getIsTest() {
        return isTest;
    }

    public void setIsTest(Integer isTest) {
        this.isTest = isTest;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsPhoneReg() {
        return isPhoneReg;
    }

    public void setIsPhoneReg(String isPhoneReg) {
        this.isPhoneReg = isPhoneReg;
    }

    /**
     * 拓展字段
     *
     * @return 包含 state 与 data 的 JSON 字符串
     */
    public String getExtension() {
        // Returns the wrapped envelope built by setExtension, or the raw value if Gson set the
        // field, never the exact argument passed to the setter.
        return extension;
    }

    public void setExtension(String extensionJson) {
        try {
            // The input {"a":1} is stored as {"state":{"code":1,"msg":""},"data":{"a":1}}; code
            // and msg are fixed values here.
            JSONObject stateObject = new JSONObject();
            stateObject.put("code", 1);
            stateObject.put("msg", "");
            JSONObject allObject = new JSONObject();
            allObject.put("state", stateObject);
            // A string that does not parse as a JSON object throws here, so extension keeps its
            // previous value.
            allObject.put("data", new JSONObject(extensionJson));
            extension = allObject.toString();
        } catch (Exception e) {
            // The failure is only printed, so callers cannot tell that the value was not replaced.
            e.printStackTrace();
        }
    }

    /**
     * 是否展示充值红包
     *
     * @return true 展示，false 不展示
     */
    public boolean isShowPayRedPacket() {
        // Reads the field filled from "payBonusStatus"; null or any value other than 1 means do
        // not show.
        return isShowReChargeRedPacket != null && isShowReChargeRedPacket == 1;
    }

    public void setIsShowReChargeRedPacket(Integer isShowReChargeRedPacket) {
        this.isShowReChargeRedPacket = isShowReChargeRedPacket;
    }

    public void setIsShowLightingRedPacket(Integer isShowRedPacketIcon) {
        this.isShowLightingRedPacket = isShowRedPacketIcon;
    }

    /**
     * 是否展示闪电红包图标
     * @return true 展示；false 不展示
     */
    public boolean isShowLightingRedPacket() {
        // Reads the field filled from "ltStatus" under the same rule: true only for exactly 1.
        return isShowLightingRedPacket != null && isShowLightingRedPacket == 1;
    }
}
