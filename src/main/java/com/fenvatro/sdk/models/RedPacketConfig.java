/*
 * Carries the red-packet activity settings that Gson reads from server JSON, with one String field
 * per property and a getter and setter for each. The @SerializedName annotations tie each field to
 * its JSON key, and five of the keys differ from the field names: code, shareLink, rule, newBonus
 * and newBackUp feed shareGameCode, shareGameLink, activityRule, noviceBonus and noviceDesc.
 */
package com.fenvatro.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Fields have no initializer, so any key missing from the JSON leaves its field null and its
 * getter returns null. Amounts such as bonus stay as text and are not parsed into numbers here.
 */
public class RedPacketConfig {

    //	活动时间
    @SerializedName("activityTime")
    private String activityTime;
    //	输出值
    @SerializedName("bonus")
    private String bonus;
    //	游戏分享码
    @SerializedName("code")
    private String shareGameCode;
    //	游戏分享链接
    @SerializedName("shareLink")
    private String shareGameLink;
    //	活动规则
    @SerializedName("rule")
    private String activityRule;
    //	活动服务器信息
    @SerializedName("activityServer")
    private String activityServer;
    //	平台红包
    @SerializedName("newBonus")
    private String noviceBonus;
    //	平台红包说明
    @SerializedName("newBackUp")
    private String noviceDesc;

    /**
     * Prints field names, not JSON keys, so the output shows shareGameCode where the payload said
     * code. A null field appears as the quoted text 'null', the same as a server string null.
     */
    @Override
    public String toString() {
        return "RedPacketConfig{" +
                "activityTime='" + activityTime + '\'' +
                ", bonus='" + bonus + '\'' +
                ", shareGameCode='" + shareGameCode + '\'' +
                ", shareGameLink='" + shareGameLink + '\'' +
                ", activityRule='" + activityRule + '\'' +
                ", activityServer='" + activityServer + '\'' +
                ", noviceBonus='" + noviceBonus + '\'' +
                ", noviceDesc='" + noviceDesc + '\'' +
                '}';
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

    public String getShareGameCode() {
        return shareGameCode;
    }

    public void setShareGameCode(String shareGameCode) {
        this.shareGameCode = shareGameCode;
    }

    public String getShareGameLink() {
        return shareGameLink;
    }

    public void setShareGameLink(String shareGameLink) {
        this.shareGameLink = shareGameLink;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(String activityRule) {
        this.activityRule = activityRule;
    }

    public String getNoviceBonus() {
        return noviceBonus;
    }

    public void setNoviceBonus(String noviceBonus) {
        this.noviceBonus = noviceBonus;
    }

    public String getNoviceDesc() {
        return noviceDesc;
    }

    public void setNoviceDesc(String noviceDesc) {
        this.noviceDesc = noviceDesc;
    }

    public String getActivityServer() {
        return activityServer;
    }

    public void setActivityServer(String activityServer) {
        this.activityServer = activityServer;
    }
}
