package com.game.shell.interfaces;

import com.game.shell.models.ShellPayModel;
import com.game.shell.models.ShellRoleInfo;

/**
 * 游戏操作监听
 */
public interface IGameOperationListener {

    /**
     * 游戏请求支付
     *
     * @param uid            用户ID
     * @param shellPayModel  支付数据
     */
    void callPay(String uid, ShellPayModel shellPayModel);

    /**
     * 游戏请求注销
     */
    void callLogout();

    /**
     * 游戏请求退出
     */
    void callExit();

    /**
     * 游戏请求提交角色信息
     *
     * @param uid            用户ID
     * @param userName       用户名
     * @param type           角色事件类型
     * @param shellRoleInfo  角色信息
     *                       <p>
     *                       角色事件类型
     *                       1.进入选服界面
     *                       2.创建角色界面
     *                       3.登录游戏
     *                       4.游戏升级
     *                       5.进入退出界面
     */
    void callSubmitRoleInfo(String uid, String userName, String type, ShellRoleInfo shellRoleInfo);
}
