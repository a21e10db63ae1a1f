/*
 * Carries one payment of the older engine. The constructor fixes the role, server, price and game
 * order values as given. The goods id, goods name, server order id and pay URL stay settable and
 * are filled after construction. PayBean.fromPayParams reads the goods id and name, so setGoodsID
 * has to run before it or the bean's product id is null.
 */
package com.fenvatro.sdk.inner.base;

/**
 * A payment of the older engine: the game's order (cpOrder) for a product, and the pay page of
 * the order the server made.
 */
public class PayParams {

    private final String uuid;
    private final String userName;
    private final String cpOrder;
    private final String roleId;
    private final String serverId;
    private final String serverName;
    private final String roleName;
    private final String roleLevel;
    private final String price;
    private final String quantity;
    private final String rate;
    /**
     * Null until setGoodsID; the constructor takes no goods id.
     */
    private String goodsID;
    /**
     * Starts as the constructor's propName and can be replaced with setGoodsName.
     */
    private String goodsName;
    /**
     * Filled once the server has made its order; toString prints it.
     */
    private String orderId;
    private String payUrl;

    public PayParams(String uuid, String userName, String cpOrder, String roleId, String serverId, String serverName,
                     String roleName, String roleLevel, String price, String quantity, String rate, String propName) {
        this.uuid = uuid;
        this.userName = userName;
        this.cpOrder = cpOrder;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.price = price;
        this.quantity = quantity;
        this.rate = rate;
        // propName is stored as goodsName; there is no separate prop field.
        this.goodsName = propName;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleID() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    /** The quantity and the currency rate, as the game gave them. */
    public String getExtendstr() {
        // Values are joined as they are, without URL encoding. For example, quantity "2" and rate
        // "10" give quantity=2&rate=10.
        return "quantity=" + quantity + "&rate=" + rate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    @Override
    public String toString() {
        // Leaves out role, server, quantity, rate and pay URL; a goods id not yet set prints as
        // null.
        return "PayParams{uuid='" + uuid + "', userName='" + userName + "', cpOrder='" + cpOrder + "', orderId='" + orderId
                + "', price='" + price + "', goodsID='" + goodsID + "', goodsName='" + goodsName + "'}";
    }
}
