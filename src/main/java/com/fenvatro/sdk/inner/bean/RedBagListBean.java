/*
 * Holds one red packet, filled through one setter per server field and read back through a few
 * getters. The three award strings are alternatives, and getAward picks the first one that is set.
 * The id and type are stored but have no getters.
 */
package com.fenvatro.sdk.inner.bean;

/**
 * A red packet of the older red-bag screen.
 */
public class RedBagListBean {

    private int rewardId;
    private int rewardType;
    private int gainState;
    private String levelAward;
    private String payAward;
    private String ltAward;
    private String balance;
    private String awardContent;

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setGainState(int gainState) {
        this.gainState = gainState;
    }

    public void setLevelAward(String levelAward) {
        this.levelAward = levelAward;
    }

    public void setPayAward(String payAward) {
        this.payAward = payAward;
    }

    public void setLtAward(String ltAward) {
        this.ltAward = ltAward;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setAwardContent(String awardContent) {
        this.awardContent = awardContent;
    }

    /** The award of whichever list the packet is in. */
    public String getAward() {
        // Precedence is level, then pay, then lt award. With levelAward null and payAward "5" it
        // returns "5" even if ltAward is set; with all three null it returns null. An empty string
        // counts as set.
        return levelAward != null ? levelAward : payAward != null ? payAward : ltAward;
    }

    public int getGainState() {
        return gainState;
    }

    public String getBalance() {
        return balance;
    }

    public String getAwardContent() {
        return awardContent;
    }
}
