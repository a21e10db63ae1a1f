/*
 * Holds the user account and session data carried by a login response, laid out for Gson through
 * @SerializedName and extending BaseResultBean. Most members are plain getters and setters over
 * private fields. Four JSON keys map onto fields with different names, and the rest map by field
 * name. getIsTrueName and getIsAdult compute booleans from trueName and adult rather than
 * returning the isTrueName and isAdult strings that their setters store. fromLoginResult goes the
 * other way and builds a bean from a LoginResult.
 */
package com.fenvatro.sdk.inner.net.bean;

import com.fenvatro.sdk.inner.base.LoginResult;
import com.fenvatro.sdk.inner.log.LogUtil;
import com.google.gson.annotations.SerializedName;

public class LoginResultBean extends BaseResultBean {

	/**
	 * This field is static and not final, so every instance shares one value and any assignment is
	 * seen by all readers. Gson skips static fields by default, so parsing a response never sets
	 * it.
	 */
	public static int FLOATVIEW_ICON_STATE_SHOW = 1;
	private String bindWechat;
	/**
	 * Gson reads this field from the JSON key user_name and writes it under that key, so renaming
	 * the Java field leaves the wire format unchanged.
	 */
	@SerializedName("user_name")
	private String userName;
	@SerializedName("nick_name")
	private String nickName;
	private String profile;
	private String isTrueName;
	private String trueName;
	private String isAdult;
	/**
	 * A missing key leaves this Integer null, so unboxing it into an int without a null check
	 * throws.
	 */
	private Integer userSex;
	private String mobile;
	private String idCard;
	private String buoyState;
	private String autoLoginState;
	/**
	 * Filled from the key uid, not uuid; a response that carries only a uuid key leaves this field
	 * null.
	 */
	@SerializedName("uid")
	private String uuid;
	/**
	 * Filled from the JSON key sid; a key named sessionId in a response is not read into this
	 * field.
	 */
	@SerializedName("sid")
	private String sessionId;
	/**
	 * The annotation repeats the field name, so the mapping is the same as it would be without it.
	 */
	@SerializedName("mobileToken")
	private String mobileToken;
	private String token;
	private Integer isPhoneReg;
	private String extension;
	private Integer trueNameSwitch;
	private String loginId;
	private String trueNameType;
	private Integer isBindMobile;
	private String redBagStatus;
	private String activityTime;

	private String activityServer;
	private String activityId;
	/**
	 * This is a primitive, so an absent key leaves 0 rather than null, and callers cannot tell a
	 * missing value from a real zero.
	 */
	private long reTime;

	private String bonus;
	private String code;
	private String shareLink;
	private String rule;
	private String newBonus;
	private String newBackUp;
	private String levelBonus;
	private Integer isOldUser;
	private String newBounsContent;
	private String payBonus;
	/**
	 * Like withdraw below, this is a primitive int, so a response without the key yields 0.
	 */
	private int payBonusStatus;

    private int withdraw;
    private String quota;
	/**
	 * Read by getIsAdult, where only the value 1 counts as adult.
	 */
	private Integer adult;
	private Integer isTest;

	/**
	 * Starts false and stays false unless the response has an isEnd key. That holds as long as
	 * Gson builds the bean through a no-argument constructor, which runs this initializer.
	 */
	private boolean isEnd = false;


	public String getMobileToken() {
		return mobileToken;
	}

	public void setMobileToken(String mobileToken) {
		this.mobileToken = mobileToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getIsPhoneReg() {
		return isPhoneReg;
	}

	public void setIsPhoneReg(Integer isPhoneReg) {
		this.isPhoneReg = isPhoneReg;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * Derived from trueName, not from the isTrueName field that setIsTrueName writes. Returns true
	 * when trueName has at least one character; a missing trueName gives false.
	 */
	public Boolean getIsTrueName() {
		// Logs whether trueName is missing, which is the negation of the value returned below: a
		// logged true means the getter returns false.
		LogUtil.e("TrueName state is ++++++"+ (trueName == null || trueName.isEmpty()));
		return trueName != null && !trueName.isEmpty();
	}

	public void setIsTrueName(String isTrueName) {
		this.isTrueName = isTrueName;
	}

	/**
	 * Derived from adult, not from the isAdult field that setIsAdult writes. Returns true only
	 * when adult equals 1, so 0, 2 or a missing adult give false.
	 */
	public Boolean getIsAdult() {
		// The null check runs first, so the Integer is never unboxed when adult is absent;
		// unboxing a null would throw a NullPointerException.
		return (adult != null && adult == 1);
	}

	public void setIsAdult(String isAdult) {
		this.isAdult = isAdult;
	}

	public String getBindWechat() {
		return bindWechat;
	}

	public void setBindWechat(String bindWechat) {
		this.bindWechat = bindWechat;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getNewBonus() {
		return newBonus;
	}

	public void setNewBonus(String newBonus) {
		this.newBonus = newBonus;
	}

	public String getNewBackUp() {
		return newBackUp;
	}

	public void setNewBackUp(String newBackUp) {
		this.newBackUp = newBackUp;
	}

	public String getLevelBonus() {
		return levelBonus;
	}

	public void setLevelBonus(String levelBonus) {
		this.levelBonus = levelBonus;
	}

	public int getPayBonusStatus() {
		return payBonusStatus;
	}

	public void setPayBonusStatus(int payBonusStatus) {
		this.payBonusStatus = payBonusStatus;
	}

	public String getPayBonus() {
		return payBonus;
	}

	public void setPayBonus(String payBonus) {
		this.payBonus = payBonus;
	}

	public int getWithdraw() {
		return withdraw;
	}

	public void setWithdraw(int withdraw) {
		this.withdraw = withdraw;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getNewBounsContent() {
		return newBounsContent;
	}

	public void setNewBounsContent(String newBounsContent) {
		this.newBounsContent = newBounsContent;
	}

	public long getReTime() {
		return reTime;
	}

	public void setReTime(long reTime) {
		this.reTime = reTime;
	}

	public String getActivityServer() {
		return activityServer;
	}

	public void setActivityServer(String activityServer) {
		this.activityServer = activityServer;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}

	public String getRedBagStatus() {
		return redBagStatus;
	}

	public void setRedBagStatus(String redBagStatus) {
		this.redBagStatus = redBagStatus;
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

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public Integer getUserSex() {
		return userSex;
	}

	public void setUserSex(Integer userSex) {
		this.userSex = userSex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getBuoyState() {
		return buoyState;
	}

	public void setBuoyState(String buoyState) {
		this.buoyState = buoyState;
	}

	public Integer getTrueNameSwitch() {
		return trueNameSwitch;
	}

	public void setTrueNameSwitch(Integer trueNameSwitch) {
		this.trueNameSwitch = trueNameSwitch;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getTrueNameType() {
		return trueNameType;
	}

	public void setTrueNameType(String trueNameType) {
		this.trueNameType = trueNameType;
	}

	public Integer getIsBindMobile() {
		return isBindMobile;
	}

	public void setIsBindMobile(Integer isBindMobile) {
		this.isBindMobile = isBindMobile;
	}

	public Integer getIsOldUser() {
		return isOldUser;
	}

	public void setIsOldUser(Integer isOldUser) {
		this.isOldUser = isOldUser;
	}

	public Integer getAdult() {
		return adult;
	}

	public void setAdult(Integer adult) {
		this.adult = adult;
	}

	public String getAutoLoginState() {
		return autoLoginState;
	}

	public void setAutoLoginState(String autoLoginState) {
		this.autoLoginState = autoLoginState;
	}

	public Integer getIsTest() {
		return isTest;
	}

	public void setIsTest(Integer isTest) {
		this.isTest = isTest;
	}

	/**
	 * Sets only uuid, so every other field keeps its default: token, sessionId and userName stay
	 * null and reTime stays 0. A null loginResult throws a NullPointerException on the next line.
	 */
	public static LoginResultBean fromLoginResult(LoginResult loginResult) {
		LoginResultBean bean = new LoginResultBean();
		bean.setUuid(loginResult.getUuid());

		return bean;
	}

}
