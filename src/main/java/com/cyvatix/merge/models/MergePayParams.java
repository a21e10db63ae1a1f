/*
 * Carries one purchase through the payment flow in a single object: the game fills in the price,
 * quantity, product, role and server fields, and the order ids and user name are set on it too.
 * Every setter stores its argument as given, with no checks or conversion. The int fields start at
 * 0, price at 0.0 and all strings at null until they are set.
 */
package com.cyvatix.merge.models;

/**
 * A payment the game asks for (price in yuan per item), and the order the merge server made for
 * it.
 */
public class MergePayParams {

    /**
     * ratio, buyNum and coinNum are plain ints that only their setters change; nothing here
     * relates them to price or to each other.
     */
    private int ratio;
    private int buyNum;
    private int coinNum;
    private float price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    /** The role's VIP level, sent as the pay level. */
    private String payLevel;
    private String payNotifyUrl;
    private String extension;
    /**
     * orderId and mergeOrderId are separate fields; setting one leaves the other unchanged.
     */
    private String orderId;
    private String usExtension;
    private String userName;
    private String mergeOrderId;
    private String payCooperation;

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * setVip and setPayLevel write the same field, so whichever is called last decides the pay
     * level; getPayLevel reads it back and there is no getVip.
     */
    public void setVip(String vip) {
        this.payLevel = vip;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUsExtension() {
        return usExtension;
    }

    public void setUsExtension(String usExtension) {
        this.usExtension = usExtension;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMergeOrderId() {
        return mergeOrderId;
    }

    public void setMergeOrderId(String mergeOrderId) {
        this.mergeOrderId = mergeOrderId;
    }

    public String getPayCooperation() {
        return payCooperation;
    }

    public void setPayCooperation(String payCooperation) {
        this.payCooperation = payCooperation;
    }

    @Override
    public String toString() {
        // Leaves out roleName, roleLevel, serverName, productDesc, payNotifyUrl, extension,
        // usExtension, mergeOrderId and payCooperation, so those values never appear in log lines
        // built from this text.
        return "MergePayParams{price=" + price + ", buyNum=" + buyNum + ", ratio=" + ratio + ", coinNum=" + coinNum
                + ", productId='" + productId + "', productName='" + productName + "', roleId='" + roleId
                + "', serverId='" + serverId + "', payLevel='" + payLevel + "', orderId='" + orderId
                + "', userName='" + userName + "'}";
    }
}
