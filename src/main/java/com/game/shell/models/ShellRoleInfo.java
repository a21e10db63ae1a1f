/*
 * Carries the role details that the game page attaches to a role event, with each field bound to a
 * JSON key through Gson's @SerializedName. GameActivity's callSubmitRoleInfo copies the server,
 * role and extension values into MergeUserExtraData. It pairs them with the event type, uid and
 * user name passed alongside, then submits the data to the SDK. Every field is a string, so
 * levels, times and VIP levels pass through without parsing or range checks.
 */
package com.game.shell.models;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏外壳角色信息
 */
public class ShellRoleInfo {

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
     * 角色创建时间
     */
    @SerializedName("roleCreateTime")
    private String roleCreateTime;

    /**
     * 角色战斗力
     */
    @SerializedName("roleBatterPower")
    private String roleBatterPower;

    /**
     * 角色VIP等级
     */
    @SerializedName("roleVipLevel")
    private String roleVipLevel;

    /**
     * 扩展字段
     */
    @SerializedName("extension")
    private String extension;

    /**
     * Used when callSubmitRoleInfo logs the call. Each value is single-quoted, and absent ones
     * print as null.
     */
    @Override
    public String toString() {
        return "ShellRoleInfo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleBatterPower='" + roleBatterPower + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }

    /**
     * Forwarded unchanged as the submitted data's extension.
     */
    public String getExtension() {
        return extension;
    }

    public String getRoleBatterPower() {
        return roleBatterPower;
    }

    /**
     * Passed as a plain string to setRoleCreateTime, with no format checks.
     */
    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * The level is kept as text, so a value such as "12" reaches the SDK exactly as the page sent
     * it.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    /**
     * The server ID and server name travel together into setServerId and setServerName.
     */
    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleBatterPower(String roleBatterPower) {
        this.roleBatterPower = roleBatterPower;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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
