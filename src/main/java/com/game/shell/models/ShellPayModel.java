/*
 * Holds one payment request from the game page. Gson's @SerializedName binds each private field to
 * a JSON key, so a JSON object with keys such as cpOrder and price fills the fields directly. A
 * missing key leaves the field at its default: null for strings and zero for numbers.
 * GameActivity's startPay reads each getter and copies the value into MergePayParams before
 * calling MergeSdk.showPay. Price is in fen and is divided by 100 there, and the exchange ratio is
 * read from the JSON key radio, not ratio.
 */
package com.game.shell.models;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏外壳支付数据
 */
public class ShellPayModel {

    /**
     * 开发平台服务端订单号
     */
    @SerializedName("cpOrder")
    private String cpOrder;

    /**
     * 角色ID
     */
    @SerializedName("roleId")
    private String roleId;

    /**
     * 角色名称
     */
    @SerializedName("roleName")
    private String roleName;

    /**
     * 角色等级
     */
    @SerializedName("roleLevel")
    private String roleLevel;

    /**
     * 角色VIP等级
     */
    @SerializedName("roleVipLevel")
    private String roleVipLevel;

    /**
     * 服务器ID
     */
    @SerializedName("serverId")
    private String serverId;

    /**
     * 服务器名称
     */
    @SerializedName("serverName")
    private String serverName;

    /**
     * 产品ID
     */
    @SerializedName("productId")
    private String productId;

    /**
     * 产品名称
     */
    @SerializedName("productName")
    private String productName;

    /**
     * 产品描述
     */
    @SerializedName("productDesc")
    private String productDesc;

    /**
     * 产品购买数量
     */
    @SerializedName("productNumber")
    private int productNumber;

    /**
     * 产品对应平台币
     */
    @SerializedName("coinNumber")
    private int coinNumber;

    /**
     * 支付结果回调地址
     */
    @SerializedName("notifyUrl")
    private String notifyUrl;

    /**
     * 价格--表示分
     */
    @SerializedName("price")
    private float price;

    /**
     * 兑换比例
     */
    @SerializedName("radio")
    private int ratio;

    /**
     * 扩展字段
     */
    @SerializedName("extension")
    private String extension;

    /**
     * Used when callPay logs the request. Every value, numbers included, is wrapped in single
     * quotes, and null strings print as null. The ratio is printed under the label radio, matching
     * its JSON key.
     */
    @Override
    public String toString() {
        return "ShellPayModel{" +
                "cpOrder='" + cpOrder + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productNumber='" + productNumber + '\'' +
                ", coinNumber='" + coinNumber + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", price='" + price + '\'' +
                ", radio='" + ratio + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }

    /**
     * Platform coin amount, passed unchanged to MergePayParams.setCoinNum.
     */
    public int getCoinNumber() {
        return coinNumber;
    }

    /**
     * Order number from the developer's server; startPay sends it to the SDK as the order ID
     * through setOrderId.
     */
    public String getCpOrder() {
        return cpOrder;
    }

    public String getExtension() {
        return extension;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Returns the raw fen value. The caller divides it by 100 in float arithmetic, so 600 becomes
     * 6.0 and 99 becomes about 0.99.
     */
    public float getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Purchase quantity, sent to the SDK through setBuyNum.
     */
    public int getProductNumber() {
        return productNumber;
    }

    /**
     * Exchange ratio, filled from the JSON key radio and forwarded to MergePayParams.setRatio.
     */
    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Sent to the SDK through setVip, not a method named after VIP level.
     */
    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Takes fen, not yuan; a yuan value here would be shrunk a hundredfold by startPay's division.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * The product ID is forwarded as is; no check is made that it is present.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
