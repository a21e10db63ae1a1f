/*
 * Shows one of three login-related panels inside a FrameLayout, chosen by a position index: 0 for
 * phone-code login, 1 for account login with the extension string, and 2 for registration. The
 * first panel comes from the constructor's position in initData. The BottomNavigation bar sends
 * its clicks to this dialog, which swaps the panel and calls the bar's matching show method.
 */
package com.fenvatro.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvatro.sdk.ui.widget.BottomNavigation;
import com.fenvatro.sdk.ui.widget.login.AccountLogin;
import com.fenvatro.sdk.ui.widget.login.PhoneCodeLogin;
import com.fenvatro.sdk.ui.widget.login.RegisterAccount;
import com.fenvatro.sdk.ui.widget.titlebar.TitleBar;
import com.fenvatro.sdk.utils.Logger;
import com.cyvatix.extension.common.ui.base.BaseDialog;

public class LoginDialog extends BaseDialog {

    private TitleBar mTitleBar;
    private FrameLayout mFrameLayout;
    private BottomNavigation mBottomNavigation;
    /**
     * Read only in initData to pick the first panel; later tab clicks do not update it.
     */
    private int selectPosition = 0;
    /**
     * Only AccountLogin receives this value, and the two-argument constructor passes an empty
     * string.
     */
    private String extension;

    public LoginDialog(Activity activity, int selectPosition, String extension) {
        super(activity);
        this.selectPosition = selectPosition;
        this.extension = extension;
    }

    public LoginDialog(Activity activity, int selectPosition) {
        this(activity, selectPosition, "");
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("faw_dialog_login");
    }

    @Override
    protected void initView() {
        try {
            mTitleBar = new TitleBar(mActivity, rootView.findViewById(loadId("faw_title_bar")), this);
            mFrameLayout = rootView.findViewById(loadId("faw_frame_layout"));
            // Passing this dialog as the listener makes the bar's button clicks arrive in onClick.
            mBottomNavigation = new BottomNavigation(mActivity, rootView.findViewById(loadId("faw_navigation_layout")), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            showView(selectPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showView(int position) {
        Logger.log("Show View : " + position);

        try {
            // Clearing first keeps exactly one panel in the frame. Each switch builds a new panel
            // instance, so input typed into the previous panel is not kept.
            mFrameLayout.removeAllViews();

            // A position other than 0, 1 or 2 leaves the frame empty and the navigation bar
            // unchanged.
            switch (position) {
                case 0:
                    mFrameLayout.addView(new PhoneCodeLogin(mActivity));

                    mBottomNavigation.showPhoneLogin();
                    break;

                case 1:
                    mFrameLayout.addView(new AccountLogin(mActivity, this.extension));

                    mBottomNavigation.showAccountLogin();
                    break;

                case 2:
                    mFrameLayout.addView(new RegisterAccount(mActivity));

                    mBottomNavigation.showRegister();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each navigation button maps to the position numbers used in showView.
        if (mBottomNavigation.phoneLoginBtn != null && view.getId() == mBottomNavigation.phoneLoginBtn.getId()) {
            showView(0);
        } else if (mBottomNavigation.accountLoginBtn != null && view.getId() == mBottomNavigation.accountLoginBtn.getId()) {
            showView(1);
        } else if (mBottomNavigation.registerBtn != null && view.getId() == mBottomNavigation.registerBtn.getId()) {
            showView(2);
        }
    }
}
