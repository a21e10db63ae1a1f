/*
 * Holds one role report from the game: a data type plus user, role and server fields. The string
 * fields are stored as given through plain setters, with no parsing or checks. Only dataType has a
 * default, so a report built field by field never has a null type unless null is set explicitly.
 */
package com.cyvatix.merge.models;

/**
 * A role report of the game: what happened (data type) and the role's fields.
 */
public class MergeUserExtraData {

    /**
     * Starts as MergeExtraDataType.None, so a report whose type was never set still has a non-null
     * type.
     */
    private MergeExtraDataType dataType = MergeExtraDataType.None;
    /**
     * userId and userName are separate fields; neither is derived from the other.
     */
    private String userId;
    private String userName;
    private String extension;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Kept as a string like the other role fields, in whatever format the caller passes.
     */
    private String roleCreateTime;
    private String roleVipLevel;
    private String serverId;
    private String serverName;

    public MergeExtraDataType getDataType() {
        return dataType;
    }

    public void setDataType(MergeExtraDataType dataType) {
        this.dataType = dataType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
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

    @Override
    public String toString() {
        // Prints every field, extension included, so a log line of this object shows everything it
        // carries, with unset fields as null.
        return "MergeUserExtraData{dataType=" + dataType + ", userId='" + userId + "', userName='" + userName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleLevel='" + roleLevel
                + "', roleCreateTime='" + roleCreateTime + "', roleVipLevel='" + roleVipLevel
                + "', serverId='" + serverId + "', serverName='" + serverName + "', extension='" + extension + "'}";
    }
}
