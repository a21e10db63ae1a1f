/*
 * Enumerates role and game stages (server selection, role creation, entering, level up, exit),
 * each pairing a numeric string code from "0" to "5" with a readable label.
 */
package com.cyvatix.merge.models;

public enum MergeExtraDataType {
    None("0", "None"),
    SelectServer("1", "选择区服"),
    CreateRole("2", "创建角色"),
    EnterGame("3", "进入游戏"),
    LevelUp("4", "等级提升"),
    ExitGame("5", "退出游戏");

    private final String value;
    private final String name;

    MergeExtraDataType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
