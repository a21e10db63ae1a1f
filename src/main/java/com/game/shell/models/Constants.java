package com.game.shell.models;

/**
 * 系统配置数据
 */
public class Constants {
    /**
     * 版本号
     */
    public final static String VERSION = "1.1.0";


    /**
     * 分享文件名称
     */
    public final static String ShareFileName = "H5MergeShell";

    /**
     * 是否开发环境
     */
    public final static boolean isDebug = false;
}
