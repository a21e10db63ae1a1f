/*
 * Holds SDK configuration received as JSON and mapped by Gson into String and Integer fields, with
 * plain getters and setters and no logic of its own. Three fields take their values from JSON keys
 * that differ from the field names, and all others match by name. Every field is an object type,
 * so any key missing from a response leaves its field null.
 */
package com.fenvatro.sdk.inner.net.bean;

import com.google.gson.annotations.SerializedName;

public class SdkInfoBean extends BaseResultBean {

	private String buoyMenuState;//显示mini
	private String xieyistate;//协议显示
	/**
	 * This is an Integer, so comparing it with == against another Integer compares references
	 * outside the small cached range. Compare with equals, or unbox after a null check.
	 */
	private Integer agreementType;
	private String otherWayState;//显示另一种登录方式
	/**
	 * Filled from the capitalised key KF_tel; Gson matches keys case-sensitively, so a lowercase
	 * kf_tel key would not match.
	 */
	@SerializedName("KF_tel")
	private String kFTel;
	private String logoState;//公司log控制
	/**
	 * Filled from the key QQofficialAccount, whose leading capitals differ from the field name.
	 */
	@SerializedName("QQofficialAccount")
	private String qQofficialAccount;
	/**
	 * Mapped to VofficialAccountKF, which differs from the field name only in its first letter;
	 * that is enough to need the annotation, because matching is case-sensitive.
	 */
	@SerializedName("VofficialAccountKF")
	private String vofficialAccountKF;

	private String gameName;
	private Integer isHg;
	private String redBagStatus;

	public String getVisitorState() {
		return visitorState;
	}

	public void setVisitorState(String visitorState) {
		this.visitorState = visitorState;
	}

	/**
	 * Declared after its accessors; Java resolves fields regardless of where they appear, so the
	 * order has no effect.
	 */
	private String visitorState;//游客

	public String getVisitorExist() {
		return visitorExist;
	}

	public void setVisitorExist(String visitorExist) {
		this.visitorExist = visitorExist;
	}

	private String visitorExist;//游客开关


	private String name;
	private String shortName;
	private String buoyIcon;
	private String buoyIconSize;

	public String getXieyistate() {
		return xieyistate;
	}

	public void setXieyistate(String xieyistate) {
		this.xieyistate = xieyistate;
	}

	public String getOtherWayState() {
		return otherWayState;
	}

	public void setOtherWayState(String otherWayState) {
		this.otherWayState = otherWayState;
	}

	public String getLogoState() {
		return logoState;
	}

	public void setLogoState(String logoState) {
		this.logoState = logoState;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public Integer getAgreementType() {
		return agreementType;
	}

	public void setAgreementType(Integer agreementType) {
		this.agreementType = agreementType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getBuoyIcon() {
		return buoyIcon;
	}

	public void setBuoyIcon(String buoyIcon) {
		this.buoyIcon = buoyIcon;
	}

	public String getBuoyIconSize() {
		return buoyIconSize;
	}

	public void setBuoyIconSize(String buoyIconSize) {
		this.buoyIconSize = buoyIconSize;
	}



	/**
	 * Returns null until a response carries KF_tel or setkFTel is called.
	 */
	public String getkFTel() {
		return kFTel;
	}

	public void setkFTel(String kFTel) {
		this.kFTel = kFTel;
	}

	public String getqQofficialAccount() {
		return qQofficialAccount;
	}

	public void setqQofficialAccount(String qQofficialAccount) {
		this.qQofficialAccount = qQofficialAccount;
	}

	public String getVofficialAccountKF() {
		return vofficialAccountKF;
	}

	public void setVofficialAccountKF(String vofficialAccountKF) {
		this.vofficialAccountKF = vofficialAccountKF;
	}

	public Integer getIsHg() {
		return isHg;
	}

	public void setIsHg(Integer isHg) {
		this.isHg = isHg;
	}

	public String getBuoyMenuState() {
		return buoyMenuState;
	}

	public void setBuoyMenuState(String buoyMenuState) {
		this.buoyMenuState = buoyMenuState;
	}

	public String getRedBagStatus() {
		return redBagStatus;
	}

	public void setRedBagStatus(String redBagStatus) {
		this.redBagStatus = redBagStatus;
	}
}
