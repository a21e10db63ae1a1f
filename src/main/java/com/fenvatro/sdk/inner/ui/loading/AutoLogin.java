/*
 * Shows a title-less, transparent-backed dialog with a spinning loading image while an automatic
 * login is queued. Once the spin starts, a delayed task calls ControlCenter.autoLogin three
 * seconds later. Tapping the switch-account view sets a flag that stops that task and posts a
 * message whose handler closes the SDK UI, calls getBaseInfo, opens the login screen and reports
 * result -2.
 */
package com.fenvatro.sdk.inner.ui.loading;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.platform.ControlUI;
import com.fenvatro.sdk.inner.ui.uiUtils;

public class AutoLogin extends Dialog {
	private final int MSG_REG_FAIL = 1;
	private Context mContext;
	private ImageView iv_loading,iv_logo,switchAcc;
	private TextView tv_loading;
	// set to 1 once the user switches account, so the pending auto login is skipped
	private int code = 0;

	public AutoLogin(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void handleMessage(Message msg) {
			ControlUI.getInstance().closeSDKUI();
			ControlCenter.getInstance().getBaseInfo();
			// Every message closes the SDK UI and calls getBaseInfo first; only MSG_REG_FAIL goes
			// on to reopen login and report the cancel.
			switch (msg.what) {
			case MSG_REG_FAIL:
				ControlUI.getInstance().startUI(mContext,
						ControlUI.LOGIN_TYPE.LOGIN);
				ControlCenter.getInstance().onResult(-2, "取消自动登录");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(uiUtils.getResourceId(
				"com_6kwsdk_ui_loading_phone", "layout"));

		iv_loading = findViewById(uiUtils.getResourceId(
				"com_hg6kw_loading", "id"));

		tv_loading = findViewById(uiUtils.getResourceId(
				"text_loading", "id"));

		switchAcc = findViewById(uiUtils.getResourceId(
				"switchAcc", "id"));

		RotateAnimation mAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mAnimation.setDuration(3000);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setRepeatCount(Animation.INFINITE);
		iv_loading.startAnimation(mAnimation);

		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			// With an infinite repeat count this fires once, not per turn, so only one auto login
			// is ever scheduled.
			public void onAnimationStart(Animation animation) {
				tv_loading.setText("自动登录中…");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// A switch-account tap within the 3 s window leaves code at 1, so no login
						// is started.
						if(code == 1){
							return;
						}
						ControlCenter.getInstance().autoLogin("");
					}
				}, 3000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		switchAcc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(MSG_REG_FAIL);
				// The message is handled later on the handler's looper, while the flag is set at
				// once.
				code = 1;
			}
		});
	}
}
