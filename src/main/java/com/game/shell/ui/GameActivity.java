/*
 * Hosts the H5 game. It draws a background image, builds a GameWebView whose page can request
 * payment, logout, exit and role submission, and drives the merge SDK through its listener.
 * initData relies on the views bound in initView; a null view throws inside its try, which skips
 * both listener registration and initSdk. Control then moves through SDK callbacks. onInit resets
 * the view and opens login, onLoginResult stores userResult, and onRealNameVerify shows the page
 * with that result and the SDK game URL. onLogout clears userResult and resets the view, and each
 * callback switches to the UI thread before it touches views.
 */
package com.game.shell.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.game.shell.interfaces.IGameOperationListener;
import com.game.shell.models.ShellPayModel;
import com.game.shell.models.ShellRoleInfo;
import com.game.shell.ui.base.ShellBaseActivity;
import com.game.shell.ui.widget.GameWebView;
import com.game.shell.utils.Logger;
import com.cyvatix.extension.common.utils.ScreenUtils;
import com.cyvatix.merge.MergeSdk;
import com.cyvatix.merge.interfaces.IMergeListener;
import com.cyvatix.merge.models.MergeCode;
import com.cyvatix.merge.models.MergeExtraDataType;
import com.cyvatix.merge.models.MergePayParams;
import com.cyvatix.merge.models.MergeUserExtraData;
import com.cyvatix.merge.models.MergeUserResult;

import java.io.InputStream;

/**
 * 游戏活动
 */
public class GameActivity extends ShellBaseActivity {

    /**
     * Bound in initView; initData draws the orientation-specific background into it.
     */
    public AppCompatImageView backgroundImage;
    /**
     * Hidden during setup, shown by resetGameView and hidden again by showGameView. A click opens
     * the SDK login only while userResult is null.
     */
    public AppCompatButton loginButton;
    /**
     * Shown only after CODE_INIT_FAIL so the user can retry initSdk, and hidden again when onInit
     * fires.
     */
    public AppCompatButton initButton;
    /**
     * Wraps the layout's WebView and routes page calls to the listener built in initView. It stays
     * null if view setup throws, so callers null-check it.
     */
    public GameWebView gameWebView;

    /**
     * 用户登录结果
     */
    public MergeUserResult userResult;

    @Override
    public int initLayoutId() {
        // Resolves the layout by its resource name through loadLayout, not through an R constant.
        return loadLayout("shell_activity_game");
    }

    @Override
    public void initData() {
        Logger.log("initData");
        // One try covers the whole setup. A missing asset or unbound view stops both the listener
        // registration and initSdk.
        try {
            // 获取横屏与竖屏背景图
            InputStream portraitStream = getAssets().open("game_background_portrait.png");
            // In landscape a second stream is opened for the landscape image; in portrait the
            // portrait stream is decoded. The portrait asset is opened in both cases.
            InputStream backgroundStream = ScreenUtils.isScreenLandscape(this) ? getAssets().open("game_background_landscape.png") : portraitStream;
            Bitmap bitmap = BitmapFactory.decodeStream(backgroundStream);
            backgroundStream.close();
            portraitStream.close();
            // decodeStream returns null for data it cannot decode. The image view then keeps
            // whatever the layout gave it.
            if (bitmap != null) {
                backgroundImage.setImageBitmap(bitmap);
            }

            // Both buttons start hidden; the SDK callbacks decide which one appears.
            loginButton.setVisibility(View.GONE);

            initButton.setVisibility(View.GONE);

            // The listener is registered before initSdk so that init results reach it.
            MergeSdk.getInstance().setSdkListener(new IMergeListener() {

                @Override
                public void onResult(int code, String msg) {

                    Logger.log("onResult , Code :" + code + " , message : " + msg);

                    // The body runs through runOnUiThread, so the Toasts and view changes happen
                    // on the main thread whatever thread the SDK calls from.
                    runOnUiThread(() -> {
                        // Codes not listed fall to default, which shows msg alone.
                        // CODE_SUBMIT_SUCCESS is only logged and shows no Toast.
                        switch (code) {
                            case MergeCode.CODE_SUBMIT_SUCCESS:
                                Logger.log("游戏角色信息提交成功 , " + msg);
                                break;
                            case MergeCode.CODE_INIT_FAIL:
                                Toast.makeText(GameActivity.this, "初始化失败 , " + msg, Toast.LENGTH_SHORT).show();
                                // 初始化失败 显示初始化按钮
                                initButton.setVisibility(View.VISIBLE);
                                break;
                            case MergeCode.CODE_REGISTER_FAIL:
                                Toast.makeText(GameActivity.this, "注册失败 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_LOGIN_FAIL:
                                Toast.makeText(GameActivity.this, "登录失败 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_NO_LOGIN:
                                Toast.makeText(GameActivity.this, "用户尚未登录 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_LOGIN_CANCEL:
                                Toast.makeText(GameActivity.this, "登录取消 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_PAY_FAIL:
                                Toast.makeText(GameActivity.this, "支付失败 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_PAY_CANCEL:
                                Toast.makeText(GameActivity.this, "支付取消 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_VERIFY_FAIL:
                                Toast.makeText(GameActivity.this, "校验失败 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_LOGOUT_FAIL:
                                Toast.makeText(GameActivity.this, "退出当前账号失败 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_HAS_LOGIN:
                                Toast.makeText(GameActivity.this, "用户已登录 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            case MergeCode.CODE_REAL_NAME_FAIL:
                                Toast.makeText(GameActivity.this, "实名认证失败 , " + msg, Toast.LENGTH_SHORT).show();
                                // After a failed real-name check, a logged-in user is sent to the
                                // SDK logout. With userResult null, only the Toast appears.
                                if (userResult != null) {
                                    MergeSdk.getInstance().showLogout();
                                }
                                break;
                            case MergeCode.CODE_SUBMIT_FAIL:
                                Toast.makeText(GameActivity.this, "游戏角色信息提交失败 , " + msg, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(GameActivity.this, msg, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    });
                }

                @Override
                public void onInit() {
                    runOnUiThread(() -> {
                        initButton.setVisibility(View.GONE);
                        Logger.log("onInit");

                        // Hides and clears the web view and shows the login button before the SDK
                        // login UI opens over it.
                        resetGameView();

                        MergeSdk.getInstance().showLogin();

                        Toast.makeText(GameActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void onLoginResult(MergeUserResult result) {
                    runOnUiThread(() -> {
                        // The result is stored but the page is not shown yet. The page waits for
                        // onRealNameVerify, whose showGameView passes this stored result.
                        Toast.makeText(GameActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        Logger.log("onLoginResult , UserResult : " + result);

                        // 保存登录结果
                        userResult = result;
                    });
                }

                @Override
                public void onPayResult(String orderId) {
                    runOnUiThread(() -> {
                        Logger.log("onPayResult , OrderId : " + orderId);
                        // Hands the SDK order ID to the page through callOrder, with 1 as the
                        // first argument.
                        gameWebView.callOrder(1, orderId);
                    });
                }

                @Override
                public void onLogout() {
                    runOnUiThread(() -> {
                        Toast.makeText(GameActivity.this, "退出当前账号成功", Toast.LENGTH_SHORT).show();
                        Logger.log("onLogout");

                        // 清除登录结果
                        userResult = null;

                        // With userResult cleared, the login button can start a new login and the
                        // page is hidden.
                        resetGameView();
                    });
                }

                @Override
                public void onRealNameVerify() {
                    runOnUiThread(() -> {
                        Toast.makeText(GameActivity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
                        Logger.log("onIDVerification");
                        // Shows the page with the stored userResult; if no login result was
                        // stored, null is passed on.
                        showGameView();
                    });
                }

                @Override
                public void onExitResult() {
                    runOnUiThread(() -> {
                        Logger.log("onExitResult");
                        finish();
                        // finish closes the activity, and overridePendingTransition(0, 0) removes
                        // the closing animation.
                        overridePendingTransition(0, 0);
                    });
                }
            });

            initSdk();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void initView() {
        try {
            // Views are looked up by name through loadId. If any lookup or the GameWebView
            // construction throws, later fields stay null and the click listeners are not
            // attached.
            backgroundImage = findViewById(loadId("shell_game_background_img"));
            loginButton = findViewById(loadId("shell_login_btn"));
            initButton = findViewById(loadId("shell_init_btn"));
            WebView webView = findViewById(loadId("shell_game_web_view"));
            gameWebView = new GameWebView(this, webView, new IGameOperationListener() {

                @Override
                public void callPay(String uid, ShellPayModel shellPayModel) {

                    Logger.log("callPay --> Uid : " + uid + "ShellPayModel : " + shellPayModel);

                    try {
                        // Ui线程中支付
                        runOnUiThread(() -> startPay(shellPayModel));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                // Copies the page's pay data field by field into MergePayParams and opens SDK
                // payment. A null shellPayModel throws inside the posted task, outside callPay's
                // try.
                private void startPay(ShellPayModel shellPayModel) {
                    MergePayParams newGameOrder = new MergePayParams();
                    newGameOrder.setCoinNum(shellPayModel.getCoinNumber());
                    newGameOrder.setRatio(shellPayModel.getRatio());
                    newGameOrder.setProductId(shellPayModel.getProductId());
                    newGameOrder.setProductName(shellPayModel.getProductName());
                    newGameOrder.setProductDesc(shellPayModel.getProductDesc());
                    // Converts fen to yuan in float arithmetic: a price of 600 becomes 6.0.
                    newGameOrder.setPrice(shellPayModel.getPrice() / 100);
                    newGameOrder.setBuyNum(shellPayModel.getProductNumber());
                    newGameOrder.setRoleId(shellPayModel.getRoleId());
                    newGameOrder.setRoleName(shellPayModel.getRoleName());
                    newGameOrder.setRoleLevel(shellPayModel.getRoleLevel());
                    newGameOrder.setServerId(shellPayModel.getServerId());
                    newGameOrder.setServerName(shellPayModel.getServerName());
                    newGameOrder.setVip(shellPayModel.getRoleVipLevel());
                    newGameOrder.setPayNotifyUrl(shellPayModel.getNotifyUrl());
                    newGameOrder.setExtension(shellPayModel.getExtension());
                    // The page's cpOrder becomes the SDK order ID.
                    newGameOrder.setOrderId(shellPayModel.getCpOrder());
                    MergeSdk.getInstance().showPay(newGameOrder, true);
                }

                @Override
                public void callLogout() {
                    Logger.log("callLogout");
                    // SDK exceptions are printed and swallowed, so the page gets no error back
                    // from this call.
                    try {
                        MergeSdk.getInstance().showLogout();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void callExit() {
                    Logger.log("callExit");
                    try {
                        // onBackPressed makes the same SDK exit call, so the page's exit and the
                        // back key share one path.
                        MergeSdk.getInstance().showExitGame(GameActivity.this);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void callSubmitRoleInfo(String uid, String userName, String type, ShellRoleInfo shellRoleInfo) {
                    Logger.log("callSubmitRoleInfo --> Uid : " + uid + " , UserName : " + userName + " , Type : " + type + " , ShellRoleInfo : " + shellRoleInfo);
                    try {
                        MergeUserExtraData data = new MergeUserExtraData();
                        // Type "3" maps to EnterGame. A null type throws here and is caught below,
                        // so nothing is submitted. An unknown string skips setDataType but still
                        // submits the data.
                        switch (type) {
                            case "1":
                                // 进入选服界面
                                data.setDataType(MergeExtraDataType.SelectServer);
                                break;
                            case "2":
                                // 创建角色界面
                                data.setDataType(MergeExtraDataType.CreateRole);
                                break;
                            case "3":
                                // 登录游戏
                                data.setDataType(MergeExtraDataType.EnterGame);
                                break;
                            case "4":
                                // 等级升级
                                data.setDataType(MergeExtraDataType.LevelUp);
                                break;
                            case "5":
                                // 进入退出界面
                                data.setDataType(MergeExtraDataType.ExitGame);
                                break;
                            default:
                                break;
                        }

                        // uid and userName come from the page's call, not from the stored
                        // userResult.
                        data.setUserId(uid);
                        data.setUserName(userName);

                        // A null shellRoleInfo throws here and is caught, so nothing is submitted.
                        data.setExtension(shellRoleInfo.getExtension());
                        data.setRoleId(shellRoleInfo.getRoleId());
                        data.setRoleName(shellRoleInfo.getRoleName());
                        data.setRoleLevel(shellRoleInfo.getRoleLevel());
                        data.setRoleCreateTime(shellRoleInfo.getRoleCreateTime());
                        data.setRoleVipLevel(shellRoleInfo.getRoleVipLevel());
                        data.setServerId(shellRoleInfo.getServerId());
                        data.setServerName(shellRoleInfo.getServerName());
                        MergeSdk.getInstance().submitExtraData(data);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
            // Both buttons share this activity's onClick, which tells them apart by view ID.
            loginButton.setOnClickListener(this);
            initButton.setOnClickListener(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 重置游戏界面
     */
    public final void resetGameView() {
        try {
            // Runs after init and after logout. The wrapper's web cache is cleared before the view
            // is hidden, and the login button is shown even when gameWebView is null.
            if (gameWebView != null) {
                gameWebView.clearWebCache();
                gameWebView.hide();
            }
            loginButton.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * 初始化SDK
     */
    public final void initSdk() {
        try {
            // Called from initData and again from the init button after a failure. Each retry
            // makes the same SDK init call with the same arguments.
            MergeSdk.getInstance().initSdk(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 显示游戏界面
     */
    public final void showGameView() {
        Logger.log("Show Game --> LoginResult : " + userResult);
        try {
            // 隐藏登录按钮
            loginButton.setVisibility(View.GONE);

            if (gameWebView != null) {
                // Passes userResult and the SDK-provided game URL to the page.
                gameWebView.show(userResult, MergeSdk.getInstance().getGameUrl());
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons are null-checked because initView may have failed before binding them. With
        // userResult set, the login click is refused with a Toast.
        if (loginButton != null && view.getId() == loginButton.getId()) {
            if (userResult != null) {
                Toast.makeText(this, "用户已登录", Toast.LENGTH_SHORT).show();
                return;
            }
            MergeSdk.getInstance().showLogin();
            return;
        }
        if (initButton != null && view.getId() == initButton.getId()) {
            initSdk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gameWebView != null) {
            // Clears the web cache first, then tears down the wrapper; super.onDestroy has already
            // run.
            gameWebView.clearWebCache();
            gameWebView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gameWebView != null) {
            // Pause and resume are forwarded so the page follows the activity lifecycle.
            gameWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameWebView != null) {
            gameWebView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity directly. Leaving goes
        // through the SDK exit call, and onExitResult finishes the activity.
        MergeSdk.getInstance().showExitGame(this);
    }
}
