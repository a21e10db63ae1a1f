/*
 * Immutable snapshot of the role data the game reports. All nine fields are Strings, set once in
 * the constructor and exposed only through getters, so a new report needs a new object.
 */
package com.fenvatro.sdk.models;

/**
 * The game role the game last reported (type: 1 select server, 2 create role, 3 enter game,
 * 4 level up, 5 exit).
 */
public class FawUserExtraData {

    /**
     * Stored as a String, so the type codes listed above arrive as text such as "3", not as ints.
     */
    private final String type;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String roleCreateTime;
    private final String rechargeLevel;
    private final String extension;

    /**
     * Takes the nine values in field order. None is checked, so any of them may be null or empty.
     */
    public FawUserExtraData(String type, String serverId, String serverName, String roleId, String roleName,
                            String roleLevel, String roleCreateTime, String rechargeLevel, String extension) {
        this.type = type;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
        this.rechargeLevel = rechargeLevel;
        this.extension = extension;
    }

    public String getType() {
        return type;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRechargeLevel() {
        return rechargeLevel;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // toString leaves out extension, so logging this object never prints that free-form field.
        return "FawUserExtraData{type='" + type + "', serverId='" + serverId + "', serverName='" + serverName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel
                + "', roleCreateTime='" + roleCreateTime + "', rechargeLevel='" + rechargeLevel + "'}";
    }
}
