package com.cyvatix.extension.author.interfaces;

/// <summary>
/// 操作事件监听器
/// </summary>
public interface IOperationListener {
	/// <summary>
	/// 请求权限
	/// </summary>
	void requestPermission();

	/// <summary>
	/// 显示预授权弹框
	/// </summary>
	void showPreAuthorization();

	/// <summary>
	/// 显示退出弹框
	/// </summary>
	void showExit();

	/// <summary>
	/// 显示Web页弹框
	/// </summary>
	void showWeb(String url);

	/// <summary>
	/// 跳转到游戏
	/// </summary>
	void jumpToGame();
}
