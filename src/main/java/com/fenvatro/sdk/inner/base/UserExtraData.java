/*
 * Holds one role report of the older engine as immutable strings passed straight through the
 * constructor. Two values leave under other names: getRechargeLevel returns the game coin balance
 * and getExtension returns the title. The type code is stored and printed, but it has no getter.
 */
package com.fenvatro.sdk.inner.base;

/**
 * A role report of the older engine (type: 1 select server, 2 create role, 3 enter game, 4 level
 * up, 5 exit).
 */
public class UserExtraData {

    private final String uid;
    private final String type;
    private final String userName;
    private final String roleId;
    private final String serverId;
    private final String serverName;
    private final String roleName;
    private final String roleLevel;
    /** The role's title; sent as its extension. */
    private final String official;
    /** The game coin balance; sent as its recharge level. */
    private final String gameCoin;
    private final String createTime;

    /**
     * All arguments are positional strings, so swapping two (roleId and roleName, say) still
     * compiles; callers have to keep the order of this parameter list.
     */
    public UserExtraData(String uid, String type, String userName, String roleId, String serverId, String serverName,
                         String roleName, String roleLevel, String official, String gameCoin, String createTime) {
        this.uid = uid;
        this.type = type;
        this.userName = userName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.official = official;
        this.gameCoin = gameCoin;
        this.createTime = createTime;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Returns the createTime argument under a different name, as given and with no format check.
     */
    public String getRoleCreateTime() {
        return createTime;
    }

    public String getRechargeLevel() {
        return gameCoin;
    }

    public String getExtension() {
        return official;
    }

    @Override
    public String toString() {
        // Prints the ids, type and level, but not the user or server names, title, coin balance or
        // creation time.
        return "UserExtraData{uid='" + uid + "', type='" + type + "', roleId='" + roleId + "', roleName='" + roleName
                + "', roleLevel='" + roleLevel + "', serverId='" + serverId + "'}";
    }
}
