/*
 * Collects the order fields sent to the merge server: game and merge order ids, quantity, amounts,
 * product, role, server, notify address and login data. Each field is set separately through a
 * plain setter with no checks; ints start at 0, floats at 0.0 and strings at null.
 */
package com.cyvatix.merge.models;

/**
 * The order fields sent to the merge server (money and total in fen).
 */
public class OrderParams {

    /**
     * uid is an int, unlike the string ids elsewhere, so only a numeric user id fits here.
     */
    private int uid;
    private int nums;
    /**
     * money and total are floats in fen: an amount of 6 yuan is 600.0 here.
     */
    private float money;
    private float total;
    private String gameOrder;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String notifyUrl;
    private String extension;
    private String payLevel;
    /**
     * mergeOrder and gameOrder are separate fields; setting one does not fill the other.
     */
    private String mergeOrder;
    private String ySdkLoginData;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getMergeOrder() {
        return mergeOrder;
    }

    public void setMergeOrder(String mergeOrder) {
        this.mergeOrder = mergeOrder;
    }

    /**
     * The accessors keep the lower-case y of the field name: getySdkLoginData and
     * setySdkLoginData.
     */
    public String getySdkLoginData() {
        return ySdkLoginData;
    }

    public void setySdkLoginData(String ySdkLoginData) {
        this.ySdkLoginData = ySdkLoginData;
    }

    @Override
    public String toString() {
        // Prints only uid, nums, money, total, gameOrder, productId and payLevel; the role,
        // server, notify address, extension, mergeOrder and ySdkLoginData fields stay out of log
        // lines built from it.
        return "OrderParams{uid=" + uid + ", nums=" + nums + ", money=" + money + ", total=" + total
                + ", gameOrder='" + gameOrder + "', productId='" + productId + "', payLevel='" + payLevel + "'}";
    }
}
