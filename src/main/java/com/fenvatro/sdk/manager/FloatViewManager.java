/*
 * Shows a draggable 50dp floating icon over the activity through its WindowManager, next to a menu
 * window that stays attached and is only switched between visible and gone. init must run first:
 * it caches the window manager, the layout params, the menu window, the two slide animations and a
 * 4-second countdown. showFloat then adds a new icon view and starts the countdown. The flags
 * isShowFloatView, isShowFloatMenu, isMoving and isRunAnimLeft tie the parts together: a drag
 * moves both windows, a release snaps the icon to the nearer side, a tap toggles the menu, and an
 * idle countdown slides the icon toward its edge.
 */
package com.fenvatro.sdk.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.fenvatro.sdk.models.ui.UiExtension;
import com.fenvatro.sdk.models.ui.UiOperationCode;
import com.fenvatro.sdk.ui.base.BaseFloatView;
import com.fenvatro.sdk.ui.widget.floatview.FloatMenuLayout;
import com.fenvatro.sdk.ui.widget.floatview.FloatView;
import com.fenvatro.sdk.ui.widget.floatview.RedBagFloatView;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.intefaecs.ICountDownListener;
import com.cyvatix.extension.common.utils.CountTimeUtils;
import com.cyvatix.extension.common.utils.DimensionsUtils;

import org.json.JSONObject;

public class FloatViewManager {

    /**
     * Created lazily by getInstance, so every caller shares one manager and therefore one icon and
     * one menu window.
     */
    private static FloatViewManager instance = null;
    /**
     * Set by init and used to build new icon views, the menu and every UiManager call, so init
     * must come before showFloat.
     */
    private Activity mActivity;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mFloatLayoutParams;
    private WindowManager.LayoutParams mFloatMenuLayoutParams;
    private FloatMenuLayout mFloatMenuLayout;
    private BaseFloatView mFloatView;
    /**
     * True from a successful addView in showFloat until the removal in hideFloat; it keeps the
     * icon from being added twice.
     */
    private boolean isShowFloatView = false;
    /**
     * True while the menu window is visible; showFloat, toggleMenu, the countdown and the drag
     * check all branch on it.
     */
    private boolean isShowFloatMenu = false;

    /**
     * 屏幕宽高
     */
    private int screenWidth = 0;
    /**
     * Both are filled by init. screenHeight / 2 is the starting y of both windows, and screenWidth
     * / 2 divides left from right when the icon snaps.
     */
    private int screenHeight = 0;
    /**
     * 状态栏高度
     */
    @Deprecated
    private int statusBarHeight;

    /**
     * 导航栏高度
     */
    @Deprecated
    private int navigationBarHeight;
    /**
     * 判断小悬浮球是否正在移动
     */
    private boolean isMoving = false;

    /**
     * 悬浮球初始化时的大小 = 50dp ，Float View 是需要拖动的
     */
    private int mIconSize;

    /**
     * Created once in init with 4000 ms. startAnim starts it and every touch cancels it; when it
     * finishes, the menu is hidden and the icon runs its slide animation unless a drag is in
     * progress.
     */
    private CountTimeUtils mCountTimeUtils;
    // 悬浮球运动的方向
    private boolean isRunAnimLeft = true;
    /**
     * Each shifts the icon horizontally by 25dp, half the 50dp icon; isRunAnimLeft picks the one
     * that matches the edge the icon last snapped to.
     */
    private Animation leftAnimation;
    private Animation rightAnimation;


    /**
     * Squared so the drag test can compare dx² + dy² without a square root. With a slop of 8 px
     * this is 64, so a move of (5, 6) gives 61 and is ignored, while (6, 6) gives 72 and starts a
     * drag.
     */
    private int mTouchSlopSquare; // 移动临界值的平方

    private FloatViewManager() {
    }

    /**
     * Double-checked lock: only the first call creates the manager.
     */
    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init(Activity mActivity) {
        Logger.log("FloatView --> init");
        try {
            this.mActivity = mActivity;

            ViewConfiguration configuration = ViewConfiguration.get(mActivity);
            int mTouchSlop = configuration.getScaledTouchSlop();
            mTouchSlopSquare = mTouchSlop * mTouchSlop;

            // 初始化尺寸
            mIconSize = DimensionsUtils.dp2px(50);
            screenWidth = DimensionsUtils.getPhoneWidthPixels(mActivity);
            screenHeight = DimensionsUtils.getPhoneHeightPixels(mActivity);
            Logger.log("init --> Screen Width : " + screenWidth);
            Logger.log("init --> Screen Height : " + screenHeight);


            statusBarHeight = DimensionsUtils.getStatusHeight(mActivity);
            Logger.log("init --> Status Height : " + statusBarHeight);

            navigationBarHeight = DimensionsUtils.getNavigationBarHeight(mActivity);
            Logger.log("init --> NavigationBar Height : " + navigationBarHeight);

            // 获取WindowManager
            if (mWindowManager == null)
                mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

            // The params object is kept across hide and show, so the icon reappears where it was
            // left unless showFloat(true) rebuilds it.
            if (mFloatLayoutParams == null)
                mFloatLayoutParams = initLayoutParams();

            /*********初始化菜单界面*********/
            if (mFloatMenuLayoutParams == null) {
                mFloatMenuLayoutParams = initMenuLayoutParams();

                // Menu callback: the menu is closed first. The key "services" opens the online
                // customer service screen, and any other key opens the FloatWeb screen with
                // {"service": key} as its extension.
                mFloatMenuLayout = new FloatMenuLayout(this.mActivity, service -> {
                    try {
                        hideMenuLayout();
                        if (service.equals("services")) {
                            UiManager.getInstance().showUi(this.mActivity, UiOperationCode.CustomerServiceOnline);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("service", service);
                            UiManager.getInstance().showUi(this.mActivity, UiOperationCode.FloatWeb, new UiExtension(jsonObject));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                mFloatMenuLayout.setVisibility(View.GONE);
                // Added once in the hidden state; after that showMenuLayout and hideMenuLayout
                // only flip its visibility, and updateViewLayout moves it along with the icon.
                mWindowManager.addView(mFloatMenuLayout, mFloatMenuLayoutParams);
            }
            /*********初始化菜单界面*********/

            // 初始化动画
            if (leftAnimation == null)
                leftAnimation = new TranslateAnimation(0, -DimensionsUtils.dp2px(25), 0, 0);
            if (rightAnimation == null)
                rightAnimation = new TranslateAnimation(0, DimensionsUtils.dp2px(25), 0, 0);
            // 初始化时间
            if (mCountTimeUtils == null) {
                mCountTimeUtils = new CountTimeUtils(4000, new ICountDownListener() {
                    @Override
                    public void onFinish() {
                        try {
                            Logger.log("onFinish --> 开始浮标动画 , isMoving : " + isMoving);
                            hideMenuLayout(); // 需先消失
                            // No slide while a drag is in progress, or after hideFloat has cleared
                            // the view.
                            if (mFloatView != null && !isMoving) {
                                if (isRunAnimLeft)
                                    mFloatView.startFloatAnim(leftAnimation);
                                else
                                    mFloatView.startFloatAnim(rightAnimation);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Logger.log("浮标动画开始倒计时 : " + millisUntilFinished);
                    }
                });
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Keeps the existing position and direction.
     */
    public void showFloat() {
        Logger.log("showFloat , isShowFloatView : " + isShowFloatView);
        showFloat(false);
    }

    /**
     * 显示悬浮球，并开启延时动画
     */
    public void showFloat(boolean resetParams) {
        // Does nothing without a window manager, that is, before init or after recycle. A new icon
        // view is built on each show: RedBagFloatView when the channel config asks for the red-bag
        // icon, FloatView otherwise. resetParams true puts the icon back at the left edge at half
        // screen height and selects the left-hand animation.
        Logger.log("showFloat , isShowFloatView : " + isShowFloatView + " , resetParams : " + resetParams);
        try {
            if (mWindowManager != null) {
                if (!isShowFloatView) {
                    if (ChannelManager.getInstance().getConfigInfo().getShowRedBagFloat()) // 红包悬浮球
                        mFloatView = new RedBagFloatView(mActivity);
                    else
                        mFloatView = new FloatView(mActivity);
                    mFloatView.setOnTouchListener(new FloatViewTouchListener());
                    if (resetParams) {
                        mFloatLayoutParams = initLayoutParams();
                        isRunAnimLeft = true;
                    }
                    mWindowManager.addView(mFloatView, mFloatLayoutParams);
                    // Set only after addView returns, so a failed add leaves the icon marked as
                    // hidden.
                    isShowFloatView = true;
                    // 开启延时消失动画
                    startAnim();
                }

                Logger.log("showFloat , isShowFloatMenu : " + isShowFloatMenu);
                // 显示浮标的同时消失菜单
                if (ChannelManager.getInstance().getConfigInfo().getShowRedBagFloat()) // 红包悬浮球
                    UiManager.getInstance().dismissUi(mActivity, UiOperationCode.RedBagFloatMain);
                else if (isShowFloatMenu) {
                    hideMenuLayout();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    public void hideFloat() {
        Logger.log("hideFloat");
        try {
            // No-op unless the icon is showing. The view reference is cleared so the next
            // showFloat builds a new one; the menu window stays attached.
            if (mFloatView != null && mWindowManager != null && isShowFloatView) {
                mFloatView.stopFloatAnim();
                mWindowManager.removeViewImmediate(mFloatView);
                mFloatView = null;
                isShowFloatView = false;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * 呼出功能菜单
     */
    private void toggleMenu() {
        Logger.log("toggleMenu , isShowFloatMenu : " + isShowFloatMenu);
        try {
            // Three cases. In red-bag mode the small icon is removed and the large red-bag screen
            // is shown instead. An open menu is closed and the idle countdown restarted. Otherwise
            // the menu opens, and the countdown, which the touch cancelled, stays off.
            if (ChannelManager.getInstance().getConfigInfo().getShowRedBagFloat()) {
                // 红包悬浮球 , 显示大的悬浮球
                hideFloat();
                UiManager.getInstance().showUi(mActivity, UiOperationCode.RedBagFloatMain);
            } else if (isShowFloatMenu) {
                hideMenuLayout();
                startAnim();
            } else {
                showMenuLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示浮标菜单
     */
    private void showMenuLayout() {
        Logger.log("showMenuLayout , isShowFloatMenu : " + isShowFloatMenu);
        try {
            if (mWindowManager != null && !isShowFloatMenu) {
                // The menu opens on the side the icon is docked to.
                mFloatMenuLayout.setShowLeft(isRunAnimLeft);
                mFloatMenuLayout.setVisibility(View.VISIBLE);
                isShowFloatMenu = true;
                // The touch listener is removed because it consumes every event and would block
                // clicks. While the menu is open, a tap on the icon closes the menu, restores the
                // touch listener through hideMenuLayout and restarts the countdown.
                mFloatView.setOnTouchListener(null);
                mFloatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("Menu Has Show , Float View Click");
                        hideMenuLayout();
                        startAnim();
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 隐藏浮标菜单
     */
    private void hideMenuLayout() {
        Logger.log("showMenuLayout , isShowFloatMenu : " + isShowFloatMenu);
        try {
            if (mWindowManager != null && isShowFloatMenu) {
                mFloatMenuLayout.setVisibility(View.GONE);
                // Brings dragging back; the click listener from showMenuLayout stays set but does
                // not fire while this listener consumes the touch events.
                mFloatView.setOnTouchListener(new FloatViewTouchListener());
                isShowFloatMenu = false;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * 回收悬浮球
     */
    public void recycle() {
        // Removes the icon through hideFloat and the menu window directly, then drops the window
        // manager and both params. init must run again before showFloat does anything.
        Logger.log("FloatView --> recycle");
        try {
            if (mWindowManager != null) {
                if (mFloatView != null) {
                    hideFloat();
                    mFloatView = null;
                }
                if (mFloatMenuLayout != null) {
                    mWindowManager.removeViewImmediate(mFloatMenuLayout);
                    mFloatMenuLayout = null;
                    mFloatMenuLayoutParams = null;
                    isShowFloatMenu = false;
                }
                mWindowManager = null;
                mFloatLayoutParams = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 更新LayoutParams
     */
    private void updateViewLayout(int x, int y) {
        Logger.log("updateViewLayout --> x:" + x + " , y:" + y + " , Params X:" + mFloatLayoutParams.x + " , Params Y:" + mFloatLayoutParams.y);
        try {
            // Both windows get the same top-left offset, so the menu stays anchored to the icon.
            // The values are screen pixels because both params use START | TOP gravity. If either
            // view is not attached, the update throws and the error is only logged.
            mFloatLayoutParams.x = x;
            mFloatLayoutParams.y = y;

            mFloatMenuLayoutParams.x = x;
            mFloatMenuLayoutParams.y = y;

            mWindowManager.updateViewLayout(mFloatView, mFloatLayoutParams);
            mWindowManager.updateViewLayout(mFloatMenuLayout, mFloatMenuLayoutParams);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void startAnim() {
        Logger.log("startAnim");
        try {
            // Clearing isMoving lets the countdown's finish run the slide. The countdown starts
            // only when idle, so repeated calls do not restart it.
            isMoving = false;
            if (!mCountTimeUtils.isStart())
                mCountTimeUtils.start();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 滑动监听类
     */
    private class FloatViewTouchListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates of the last ACTION_DOWN, the origin for the drag threshold.
         */
        private float mDownX;
        private float mDownY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.log("onTouch");

            if (event == null) {
                return false;
            }

            // Any event stops the countdown and the animation so the icon holds still while
            // touched; only a snap or a menu close restarts the countdown.
            if (mCountTimeUtils.isStart())
                mCountTimeUtils.cancel();
            mFloatView.stopFloatAnim();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    isMoving = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动距离超过临界值且菜单未显示时才移动悬浮球
                    int disX = (int) (event.getRawX() - mDownX);
                    int disY = (int) (event.getRawY() - mDownY);
                    if (disX * disX + disY * disY > mTouchSlopSquare && !isShowFloatMenu) {
                        // Centres the icon on the finger: with a 150 px icon and the finger at
                        // (300, 800), both windows move to (225, 725).
                        int x = (int) event.getRawX() - mIconSize / 2;
                        int y = (int) event.getRawY() - mIconSize / 2;

                        updateViewLayout(x, y);
                        isMoving = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // No move past the slop counts as a tap, which toggles the menu instead of
                    // snapping.
                    if (!isMoving) {
                        Logger.log("onTouch --> 点击 , " + mCountTimeUtils.isStart());
                        if (mCountTimeUtils.isStart())
                            mCountTimeUtils.cancel();
                        mFloatView.stopFloatAnim();
                        toggleMenu();
                        break;
                    }
                    isMoving = false;
                    Logger.log("onTouch --> 自动贴边");
                    // Snaps to the nearer side and keeps the finger's height. On a 1080 px wide
                    // screen with a 150 px icon, a release at x 600 docks right at x 1005, and a
                    // release at x 400 docks left at x -75, leaving half the icon off screen
                    // either way.
                    int halfScreenWidth = screenWidth / 2;
                    if (event.getRawX() <= halfScreenWidth) {
                        isRunAnimLeft = true;
                        int x = -mIconSize / 2;
                        int y = (int) event.getRawY() - mIconSize / 2;
                        updateViewLayout(x, y);
                    } else {
                        isRunAnimLeft = false;
                        int x = screenWidth - mIconSize / 2;
                        int y = (int) event.getRawY() - mIconSize / 2;
                        updateViewLayout(x, y);
                    }
                    // Restarts the idle countdown, which will slide the icon toward the side just
                    // chosen.
                    startAnim();
                    break;
                default:
                    // Other actions, such as a cancel, only clear the drag flag; the countdown is
                    // not restarted here.
                    if (isMoving) {
                        isMoving = false;
                    }
                    break;
            }

            // Every event is consumed, which is why no click listener fires while this listener is
            // attached.
            return true;
        }
    }


    /**
     * 初始化普通悬浮球布局
     */
    private WindowManager.LayoutParams initLayoutParams() {
        // A TYPE_APPLICATION window placed from the top-left corner, starting at the left edge at
        // half screen height and sized 50dp square like mIconSize.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
        try {
            params.x = 0;
            params.y = screenHeight / 2;

            // 指定位图的格式
            params.format = PixelFormat.RGBA_8888;
            // 不抢占焦点 , 不拦截窗口外的触摸事件
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.gravity = Gravity.START | Gravity.TOP;// 调整悬浮球显示的停靠位置为左侧置顶
            params.width = DimensionsUtils.dp2px(50); // 控件宽度
            params.height = DimensionsUtils.dp2px(50); // 控件高度(单位px)

            Logger.log("init --> LayoutParam Width : " + params.width);
            Logger.log("init --> LayoutParam Height : " + params.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 初始化悬浮球Menu布局
     */
    private WindowManager.LayoutParams initMenuLayoutParams() {
        // Same origin and flags as the icon, but the width wraps the menu content while the height
        // matches the icon's 50dp.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
        try {
            params.x = 0;
            params.y = screenHeight / 2;

            // 指定位图的格式
            params.format = PixelFormat.RGBA_8888;
            // 不抢占焦点 , 不拦截窗口外的触摸事件
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.gravity = Gravity.START | Gravity.TOP;// 调整悬浮球显示的停靠位置为左侧置顶
            params.width = WindowManager.LayoutParams.WRAP_CONTENT; // 控件宽度
            params.height = DimensionsUtils.dp2px(50); // 控件高度(单位px)

            Logger.log("init --> LayoutParam Width : " + params.width);
            Logger.log("init --> LayoutParam Height : " + params.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
