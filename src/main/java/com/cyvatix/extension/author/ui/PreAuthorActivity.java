/*
 * Launch screen that uses meta-data flags to choose a channel splash, a pre-authorization dialog
 * or a permission request before it starts the game activity and finishes itself. onCreate loads
 * the layout and runs initData, which walks the chain splash, then pre-authorization, then
 * permissions, then game, skipping each step whose flag is off. The shared listener is the one way
 * forward: dialogs receive it and call its methods, and the routes converge on jumpToGame. The
 * three dialog fields keep the latest instances so that closeAllDialog can dismiss whatever is
 * open before the next step.
 */
package com.cyvatix.extension.author.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvatix.extension.author.interfaces.IOperationListener;
import com.cyvatix.extension.author.manager.PreAuthorConfigs;
import com.cyvatix.extension.author.models.CacheKey;
import com.cyvatix.extension.author.models.Constants;
import com.cyvatix.extension.author.models.MetaData;
import com.cyvatix.extension.author.ui.dialog.ExitDialog;
import com.cyvatix.extension.author.ui.dialog.PreAuthorizationDialog;
import com.cyvatix.extension.author.ui.dialog.WebDialog;
import com.cyvatix.extension.author.utils.Logger;
import com.cyvatix.extension.common.manager.CommonConfigs;
import com.cyvatix.extension.common.manager.MsaManager;
import com.cyvatix.extension.common.utils.MetaDataUtils;
import com.cyvatix.extension.common.utils.ResourceHelper;
import com.cyvatix.extension.common.utils.ScreenUtils;
import com.cyvatix.extension.common.utils.SharedPreferencesUtils;
import com.cyvatix.extension.permission.interfaces.IPermissionRequestCallback;
import com.cyvatix.extension.permission.manager.PermissionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PreAuthorActivity extends Activity {
	/** 渠道闪屏图片 */
	private ImageView channelSplashImg;
	
	/** 预授权对话框 */
	private PreAuthorizationDialog mPreAuthorizationDialog;
	/** 退出确认对话框 */
	private ExitDialog mExitDialog;
	/** Web页对话框 */
	private WebDialog mWebDialog;
	
	/** 操作事件监听 */
	private final IOperationListener listener = new IOperationListener() {
		/** 请求权限 */
		@Override
		public void requestPermission() {
			Logger.log("requestPermission");
			try {
				// Any open dialog is closed before the system prompt appears.
				closeAllDialog();

				ArrayList<String> permissions = new ArrayList<>();
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				permissions.add(Manifest.permission.READ_PHONE_STATE);

				// Every callback, whether permissions are granted, refused or reported through
				// onPermissions, leads to jumpToGame, so the game starts regardless of the
				// outcome; 10 is only passed through as the request code.
				PermissionManager.getInstance().requestPermission(PreAuthorActivity.this, 10, permissions,
						new IPermissionRequestCallback() {
							@Override
							public void onPermissionsAccess(int requestCode) {
								jumpToGame();
							}

							@Override
							public void onPermissionsRefused(int requestCode, List<String> deniedPermissions) {
								// A refusal only shows a short toast before continuing.
								Toast.makeText(PreAuthorActivity.this, "\u7528\u6237\u5df2\u62d2\u7edd\u6388\u4e88\u6743\u9650", Toast.LENGTH_SHORT).show();

								jumpToGame();
							}

							@Override
							public void onPermissions() {
								jumpToGame();
							}
						});
			} catch (Exception e) {
				Logger.error(e);
				// A failure while requesting also goes on to the game rather than leaving the user
				// on this screen.
				jumpToGame();
			}
		}

		/** 显示预授权弹框 */
		@Override
		public void showPreAuthorization() {
			Logger.log("showPreAuthorization");
			try {
				// The flag is read from the preferences file named ExtensionPreAuthor, with false
				// passed as the default.
				boolean hasShowPrivate = SharedPreferencesUtils.loadCacheData(PreAuthorActivity.this, "ExtensionPreAuthor",
						CacheKey.hasShowPreAuthorization, false);
				Logger.log("showPreAuthorization --> hasShowPrivate : " + hasShowPrivate);
				// Once the dialog has been shown, it is skipped and the flow continues as if
				// pre-authorization were off: a permission request or straight to the game.
				if (hasShowPrivate) {
					boolean isRequestPermissionInSplash = CommonConfigs.isPreAuthorRequestPermission(PreAuthorActivity.this);
					if (isRequestPermissionInSplash) {
						requestPermission();
					} else {
						jumpToGame();
					}
				} else {
					closeAllDialog();

					// The dialog receives the listener, so its buttons drive the next step through
					// these same methods.
					mPreAuthorizationDialog = new PreAuthorizationDialog(PreAuthorActivity.this, listener);
					mPreAuthorizationDialog.show();
				}
			} catch (Exception e) {
				// On failure only a log entry is written; unlike requestPermission, this method
				// does not fall back to the game.
				Logger.error(e);
			}

		}

		/** 显示退出弹框 */
		@Override
		public void showExit() {
			
			Logger.log("showExit");
			try {
				// The exit confirmation replaces whatever dialog is open.
				closeAllDialog();

				mExitDialog = new ExitDialog(PreAuthorActivity.this, listener);
				mExitDialog.show();
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		/** 显示Web页弹框 */
		@Override
		public void showWeb(String url) {
			Logger.log("showWeb");
			try {
				// Only a previous web dialog is dismissed, so the page can open on top of a
				// pre-authorization or exit dialog that is still visible.
				if (mWebDialog != null && mWebDialog.isShowing()) {
					mWebDialog.dismiss();
				}

				mWebDialog = new WebDialog(PreAuthorActivity.this, url, listener);
				mWebDialog.show();
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		/** 跳转到游戏 */
		@Override
		public void jumpToGame() {
			Logger.log("jumpToGame");
			
			try {
				// Dialogs are closed first so that none stays attached to the activity that is
				// about to finish.
				closeAllDialog();
				
				// OAID initialization runs here only when the common config asks for it.
				boolean isPreAuthorGetOaId = CommonConfigs.isPreAuthorGetOaId(PreAuthorActivity.this);
				Logger.log("isPreAuthorGetOaId : " + isPreAuthorGetOaId);
				if (isPreAuthorGetOaId) {
					Logger.log("===> PreAuthor init OaId");
					MsaManager.getInstance().initOaId(PreAuthorActivity.this);
				}

				// The fully qualified class name of the game activity comes from the GAME_ACTIVITY
				// meta-data, and the third argument is passed as the fallback value.
				String strGameActName = MetaDataUtils.getMetaData(PreAuthorActivity.this, MetaData.GAME_ACTIVITY, "{sdk_game_activity}");

				boolean isDemoTest = PreAuthorConfigs.isDemoTest(PreAuthorActivity.this);
				// Demo builds ignore the meta-data and always target the demo game activity.
				if (isDemoTest) {
					strGameActName = "com.cyvatix.demo.GameActivity";
				}

				// The class is resolved by name at runtime; if it cannot be found, the exception
				// is logged and this activity stays open.
				Class<?> gameActClass = Class.forName(strGameActName);

				Intent it = new Intent(PreAuthorActivity.this, gameActClass);
				startActivity(it);
				// finish removes this screen from the back stack, and overridePendingTransition(0,
				// 0) right after it turns off the switch animation.
				finish();

				overridePendingTransition(0, 0);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window settings are applied before super.onCreate and setContentView.
		ScreenUtils.SetWindowScreen(getWindow());
		super.onCreate(savedInstanceState);
		
		// The layout, and later the view ID, are looked up by resource name at runtime.
		setContentView(ResourceHelper.getLayoutId(this, "author_activity_pre_authorization"));

		initView();
		
		initData();
	}
	
	/** 初始化数据 */
	private void initData() {
		try {
			// The full chain runs only when this activity is the root of its task, and the first
			// enabled step wins: splash, then pre-authorization, then permission request,
			// otherwise the game.
			if (isTaskRoot()) {
				if (PreAuthorConfigs.isChannelSplash(this)) {
					showChannelSplash();
				} else if (PreAuthorConfigs.isPreAuthorization(this)) {
					listener.showPreAuthorization();
				} else {
					boolean isRequestPermissionInSplash = CommonConfigs.isPreAuthorRequestPermission(this);
					if (isRequestPermissionInSplash) {
						listener.requestPermission();
					} else {
						listener.jumpToGame();
					}
				}
			} else {
				// A launcher MAIN intent that lands on top of an existing task goes straight to
				// the game; any other start that is not the task root takes no step here.
				Intent intent = getIntent();
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
					listener.jumpToGame();
				}
			}
		} catch (Exception e) {
			Logger.error(e);
			// Any unexpected error while choosing a route falls back to the game.
			listener.jumpToGame();
		}
	}

	/** 初始化视图 */
	private void initView() {
		try {
			channelSplashImg = findViewById(ResourceHelper.getViewId(this, "author_channel_img"));
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	/** 显示渠道闪屏 */
	private void showChannelSplash() {
		Logger.log("showChannelSplash");
		try {
			// Portrait is the default, and a landscape screen switches to the landscape asset.
			String path = Constants.CHANNEL_SPLASH_PORTRAIT;
			boolean landscape = ScreenUtils.isScreenLandscape(this);
			if (landscape) {
				path = Constants.CHANNEL_SPLASH_LANDSCAPE;
			}

			// A missing splash only leaves the image empty; the hold below still leads on.
			try (InputStream is = this.getAssets().open(path)) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				channelSplashImg.setImageBitmap(bitmap);
			} catch (IOException e) {
				Logger.error(e);
			}

			// 创建Alpha透明度动画对象
			AlphaAnimation anim = new AlphaAnimation(1, 1);
			// 设置动画效果重复的模式
			anim.setRepeatMode(Animation.REVERSE);
			// 设置动画播放次数
			// 0：一次，1：二次,-1：无限
			anim.setRepeatCount(0);
			// 设置动画每次播放时长
			anim.setDuration(1500);
			// 给ImageView添加动画效果
			channelSplashImg.setAnimation(anim);
			// 给动画添加监听器
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					Logger.log("onAnimationStart");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				// The animation keeps alpha at 1 from start to end, so it only serves as a 1500 ms
				// hold played once (repeat count 0). When it ends, the image is cleared and the
				// same decision as initData follows, minus the splash.
				@Override
				public void onAnimationEnd(Animation animation) {
					Logger.log("onAnimationEnd");
					// Dropping the bitmap reference lets the decoded splash image be released
					// before moving on.
					channelSplashImg.setImageBitmap(null);

					if (PreAuthorConfigs.isPreAuthorization(PreAuthorActivity.this)) {
						listener.showPreAuthorization();
					} else {
						boolean isRequestPermissionInSplash = CommonConfigs.isPreAuthorRequestPermission(PreAuthorActivity.this);
						if (isRequestPermissionInSplash) {
							listener.requestPermission();
						} else {
							listener.jumpToGame();
						}
					}
				}
			});

		} catch (Exception e) {
			// An error here is only logged; because the end listener is attached last, it is never
			// set and the flow stops on this screen.
			Logger.error(e);
		}
	}

	/** 关闭所有对话框 */
	private void closeAllDialog() {
		// Each dialog is checked for null and isShowing, so this can be called when a dialog was
		// never created; the fields keep their references after dismissal.
		try {
			if (mPreAuthorizationDialog != null && mPreAuthorizationDialog.isShowing()) {
				mPreAuthorizationDialog.dismiss();
			}

			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}

			if (mWebDialog != null && mWebDialog.isShowing()) {
				mWebDialog.dismiss();
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
