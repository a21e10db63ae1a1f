/*
 * Gson-mapped record shared by the red-packet activity lists and the withdrawal records. Each use
 * fills only its own fields and leaves the rest at 0 or null, so rewardState and status must be
 * read in the context of the list the object came from.
 */
package com.fenvatro.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * A red packet of the activity lists (level, pay and lightning ones, each under its own award
 * key), or a withdrawal record (time, amount, status, message).
 */
public class RedPacketInfo {

    private int rewardId;
    private int rewardType;
    /** 0 not reached, 1 claimed, 2 claimable, 3 expired, 4 none left. */
    @SerializedName("gainState")
    private int rewardState;
    /**
     * Gson fills award from whichever of award, levelAward or payAward the JSON holds. If several
     * are present, the one processed last wins.
     */
    @SerializedName(value = "award", alternate = {"levelAward", "payAward"})
    private String award;
    @SerializedName("ruleText")
    private String rewardDesc;
    /**
     * An Integer rather than an int, so a missing balance stays null instead of reading as 0.
     * Unboxing that null into an int throws a NullPointerException.
     */
    @SerializedName("balance")
    private Integer remainCount;
    private String time;
    private String amount;
    /** Withdrawal: 0, 3 and 4 pending, 1 paid out, 2 failed. */
    private int status;
    private String message;

    public int getRewardId() {
        return rewardId;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardState() {
        return rewardState;
    }

    /**
     * Type, state, award and description have setters, so callers can change a packet after
     * parsing, for example setting state to 1 once it is claimed.
     */
    public void setRewardState(int rewardState) {
        this.rewardState = rewardState;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public Integer getRemainCount() {
        return remainCount;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // toString omits rewardDesc, time and message.
        return "RedPacketInfo{rewardId=" + rewardId + ", rewardType=" + rewardType + ", rewardState=" + rewardState
                + ", award='" + award + "', remainCount=" + remainCount + ", amount='" + amount + "', status=" + status + "}";
    }
}
