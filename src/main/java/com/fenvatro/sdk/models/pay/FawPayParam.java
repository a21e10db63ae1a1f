/*
 * State of one payment, built up in stages. The constructor fixes the ten values the game
 * supplied. channelList, payChannel, orderId, data, payUrl and referer start null and are set
 * later through setters as the server answers and a channel is chosen. Code reading those later
 * fields has to handle null until the matching step has run.
 */
package com.fenvatro.sdk.models.pay;

import java.util.List;

/**
 * One payment: what the game asked for, the channels the server offers, and the order the server
 * made for the chosen channel.
 */
public class FawPayParam {

    /**
     * Amounts and ids are all kept as text, so price is passed on exactly as given, without
     * parsing or rounding.
     */
    private String price;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String productName;
    private String productId;
    private String cpOrderId;
    private String extension;
    /**
     * The setter stores the list reference it is given, so later edits to that list show up here.
     */
    private List<PayChannel> channelList;
    private PayChannel payChannel;
    private String orderId;
    private String data;
    private String payUrl;
    private String referer;

    /**
     * Fills only the game-side values. The channel and order fields stay null until their setters
     * run.
     */
    public FawPayParam(String price, String serverName, String serverId, String roleName, String roleId,
                       String roleLevel, String productName, String productId, String cpOrderId, String extension) {
        this.price = price;
        this.serverName = serverName;
        this.serverId = serverId;
        this.roleName = roleName;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.productName = productName;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.extension = extension;
    }

    public String getPrice() {
        return price;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public List<PayChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<PayChannel> channelList) {
        this.channelList = channelList;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public String toString() {
        // toString shows price, product, cpOrderId, channels and orderId. It leaves out role data,
        // extension, data, payUrl and referer.
        return "FawPayParam{price='" + price + "', productId='" + productId + "', productName='" + productName
                + "', cpOrderId='" + cpOrderId + "', channelList=" + channelList + ", payChannel=" + payChannel
                + ", orderId='" + orderId + "'}";
    }
}
