/*
 * Holds three per-channel string settings, each with a plain getter and setter, and toString
 * prints all three for diagnostics.
 */
package com.fenvatro.sdk.models;

public class ChannelInfo {
    // 华为渠道使用参数
    private String channelId;
    // 360渠道使用参数
    private String logicChannel;
    // 部分需要老版本u8渠道才能找到渠道回调,多条用逗号分割
    private String u8OldChannel;

    /**
     * Starts every field as an empty string rather than null, so string methods work on a fresh
     * instance without a null check. A setter can still store null.
     */
    public ChannelInfo() {
        channelId = "";
        logicChannel = "";
        u8OldChannel = "";
    }

    @Override
    public String toString() {
        // The label reads channel_ID rather than the field name channelId, so searching printed
        // output for channelId finds nothing.
        return "ChannelInfo{" +
                "channel_ID='" + channelId + '\'' +
                ", logicChannel='" + logicChannel + '\'' +
                ", u8OldChannel='" + u8OldChannel + '\'' +
                '}';
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLogicChannel() {
        return logicChannel;
    }

    public void setLogicChannel(String logicChannel) {
        this.logicChannel = logicChannel;
    }

    public String getU8OldChannel() {
        return u8OldChannel;
    }

    public void setU8OldChannel(String u8OldChannel) {
        this.u8OldChannel = u8OldChannel;
    }
}
