/*
 * Carries a login verification outcome: either an error message with verifySuccess left false, or
 * full user, channel, token, time and flag fields with verifySuccess set true by the many-argument
 * constructor. PluginSdk.getUserResult returns the instance held by MergeManager, and the setters
 * let callers fill in or correct fields afterwards.
 */
package com.cyvatix.merge.models;

public class MergeUserResult {
    /**
     * False until the full constructor or setVerifySuccess runs, so a default or error-message
     * instance reads as failed.
     */
    private boolean verifySuccess = false;
    /**
     * Empty rather than null, so getErrorMsg on a default or successful result can be concatenated
     * or compared without a null check.
     */
    private String errorMsg = "";

    private String userId;
    private String userName;

    private String sdkUserId;
    private String sdkUserName;

    private String token;

    /**
     * Plain ints left at 0 when unset; the full constructor copies them unchanged, so their unit
     * is whatever the caller passes.
     */
    private int loginTime;
    private int registerTime;

    /**
     * Flags kept as ints rather than booleans, defaulting to 0 when not supplied.
     */
    private int isRegister;
    private int isNextDayLogin;

    private String extension;

    private String channelId;

    @Override
    public String toString() {
        return "UserResult{" +
                "verifySuccess=" + verifySuccess +
                ", errorMsg='" + errorMsg + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", sdkUserId='" + sdkUserId + '\'' +
                ", sdkUserName='" + sdkUserName + '\'' +
                ", token='" + token + '\'' +
                ", loginTime=" + loginTime +
                ", regTime=" + registerTime +
                ", isRegister=" + isRegister +
                ", isNextDayLogin=" + isNextDayLogin +
                ", extension='" + extension + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }

    public MergeUserResult() {

    }

    /**
     * Builds a failed result: only errorMsg is set, every id, name and token stays null and each
     * int stays 0.
     */
    public MergeUserResult(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Argument order differs from field order: channelId comes first and sdkUserId precedes
     * userName. Most arguments are Strings, so swapping two of them still compiles.
     */
    public MergeUserResult(String channelId, String userId, String sdkUserId, String userName, String sdkUserName, String token, int loginTime, int registerTime, int isRegister, int isNextDayLogin, String extension) {
        this.verifySuccess = true;

        this.userId = userId;
        this.channelId = channelId;

        this.sdkUserId = sdkUserId;
        this.userName = userName;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.loginTime = loginTime;
        this.registerTime = registerTime;
        this.isRegister = isRegister;
        this.isNextDayLogin = isNextDayLogin;
        this.extension = extension;
    }

    /**
     * Check this before reading user fields, because an error result leaves them null.
     */
    public boolean isVerifySuccess() {
        return verifySuccess;
    }

    public void setVerifySuccess(boolean verifySuccess) {
        this.verifySuccess = verifySuccess;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(int registerTime) {
        this.registerTime = registerTime;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public int getIsNextDayLogin() {
        return isNextDayLogin;
    }

    public void setIsNextDayLogin(int isNextDayLogin) {
        this.isNextDayLogin = isNextDayLogin;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
