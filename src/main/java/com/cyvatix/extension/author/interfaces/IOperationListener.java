package com.cyvatix.extension.author.interfaces;

/** 操作事件监听器 */
public interface IOperationListener {
	/** 请求权限 */
	void requestPermission();

	/** 显示预授权弹框 */
	void showPreAuthorization();

	/** 显示退出弹框 */
	void showExit();

	/** 显示Web页弹框 */
	void showWeb(String url);

	/** 跳转到游戏 */
	void jumpToGame();
}
