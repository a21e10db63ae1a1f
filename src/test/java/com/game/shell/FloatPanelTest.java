/*
 * Tests the float ball, its menu and the red-packet panel that the SDK lays over the game screen,
 * with RecordingWebView shadowing web views so that posted URLs and data can be read back. Helpers
 * find overlay views in the shadow window manager, tap them with synthetic touches, reach the game
 * page's JS bridge and submit a role through it. Each test starts the game through the
 * StandInServer rule, opens a page or pane, and checks views by resource id, toasts, the clipboard
 * and server state. Setting redBagStatus to "0" makes a ball tap open the menu instead of the
 * red-packet panel.
 */
package com.game.shell;

import static com.game.shell.testing.StandInServer.click;
import static com.game.shell.testing.StandInServer.shown;
import static com.game.shell.testing.StandInServer.type;
import static com.game.shell.testing.StandInServer.view;
import static com.game.shell.testing.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyvatix.extension.common.utils.Md5Util;
import com.cyvatix.extension.treaty.ui.TreatyDialog;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.models.account.UserAccount;
import com.fenvatro.sdk.ui.BindingWechatRuleDialog;
import com.fenvatro.sdk.ui.ConfirmRealNameInfoDialog;
import com.fenvatro.sdk.ui.CustomerServiceOnlineDialog;
import com.fenvatro.sdk.ui.ExchangeRedPacketDialog;
import com.fenvatro.sdk.ui.ForgetPasswordDialog;
import com.fenvatro.sdk.ui.LoginDialog;
import com.fenvatro.sdk.ui.OtherWayFindPasswordDialog;
import com.fenvatro.sdk.ui.ReceiveGiftDialog;
import com.fenvatro.sdk.ui.RedPacketActivityRuleDialog;
import com.fenvatro.sdk.ui.RedPacketDetailDialog;
import com.fenvatro.sdk.ui.ShareGameDialog;
import com.fenvatro.sdk.ui.UserLogoutDialog;
import com.fenvatro.sdk.ui.base.BaseFloatView;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneDialog;
import com.fenvatro.sdk.ui.floatview.FloatWebDialog;
import com.fenvatro.sdk.ui.floatview.RedBagFloatMainDialog;
import com.fenvatro.sdk.ui.widget.floatview.FloatMenuLayout;
import com.game.shell.testing.RecordingWebView;
import com.game.shell.testing.StandInServer;
import com.game.shell.ui.GameActivity;
import com.game.shell.ui.widget.GameWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class FloatPanelTest {

    /**
     * Gives each test its own stand.server, with its accounts, red packets, gifts and withdrawals.
     */
    @Rule
    public StandInServer stand = StandInServer.forApp();

    /**
     * Returns the first view of that type among the windows added to the window manager, or null
     * when there is none; the ball and the menu are separate windows, so view() on a dialog never
     * finds them.
     */
    private static <T extends View> T window(Activity activity, Class<T> type) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * A DOWN and then an UP 50 ms later at the same point (10,10) reads as a tap rather than a
     * drag; the always-true waitFor gives work posted by the tap a turn before the caller looks.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> true);
    }

    /** The float menu's items, in the order the menu shows them from the left. */
    private static View menuItem(Activity activity, int index) {
        FloatMenuLayout menu = window(activity, FloatMenuLayout.class);
        // A hidden menu fails here instead of letting a click on one of its children pass
        // silently.
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu.getChildAt(index);
    }

    /**
     * The object that the game page registered as "HGClientMethod"; tests call it as the page's
     * JavaScript would.
     */
    private static GameWebView.JSBridge game(GameActivity game) {
        return (GameWebView.JSBridge) shadowOf(StandInServer.page(game)).getJavascriptInterface("HGClientMethod");
    }

    /**
     * Splices the level into the role JSON and submits it under the logged-in user's id. The wait
     * ends once ChannelManager holds the role, and the red-packet list depends on that.
     */
    private static void submitRole(GameActivity game, String level) {
        game(game).h5Submit(game.userResult.getUserId(), "4", "{\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"r1\","
                + "\"roleName\":\"勇者\",\"roleLevel\":\"" + level + "\",\"roleCreateTime\":\"1700000000\"}");
        waitFor(() -> ChannelManager.getInstance().getCurrentUserExtraData() != null);
    }

    /**
     * The RecordingWebView shadow of the dialog's "webview" view, which keeps the last posted URL
     * and body.
     */
    private static RecordingWebView web(Dialog dialog) {
        return Shadow.extract(view(dialog, "webview"));
    }

    @Test
    public void floatBallFollowsTheGameScreenAndLoginAndItsTapOpensTheMenu() {
        stand.server.redBagStatus = "0";
        GameActivity game = stand.startAndLogin();
        // The ball is attached once login has finished.
        assertTrue(window(game, BaseFloatView.class) != null);
        // Pausing removes the ball's window, and resuming adds it back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        assertNull(window(game, BaseFloatView.class));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        tap(window(game, BaseFloatView.class));
        // With redBagStatus "0" the menu has seven items.
        assertEquals(7, window(game, FloatMenuLayout.class).getChildCount());

        // A logout from the page clears userResult and also takes the ball away.
        game(game).h5Logout();
        waitFor(() -> game.userResult == null);
        assertNull(window(game, BaseFloatView.class));
    }

    @Test
    public void menuPagesPostTheirSignedTurnUrlAndTheirJsLogsOutAndDownloads() throws Exception {
        stand.server.redBagStatus = "0";
        GameActivity game = stand.startAndLogin();
        UserAccount account = ChannelManager.getInstance().getCurrentLoginAccount();
        // Paired by index with items: menu item 1 opens "user", 3 "games", 4 "news", 5 "gifts", 6
        // "bbs"; item 2 is tested separately.
        String[] services = {"user", "games", "news", "gifts", "bbs"};
        int[] items = {1, 3, 4, 5, 6};
        for (int i = 0; i < services.length; i++) {
            tap(window(game, BaseFloatView.class));
            menuItem(game, items[i]).performClick();
            Dialog page = shown(FloatWebDialog.class);
            // Every page posts to sdk_turn_url.php, with its service as type.
            assertEquals("https://api.example/sdk_turn_url.php?type=" + services[i], web(page).postedUrl);
            // The body itself is the failure message, so a mismatch shows what was posted.
            assertTrue(web(page).postedData, web(page).postedData.startsWith("&username=" + account.getUserName() + "&sid=" + account.getSid()));
            // The sign is the MD5 of service, user name and sid joined with no separator, e.g. for
            // "user" it is md5("user" + name + sid), followed by "&uBtn=1".
            assertTrue(web(page).postedData.endsWith("&sign=" + Md5Util.getMd5String(services[i] + account.getUserName() + account.getSid()) + "&uBtn=1"));
            click(page, "iv_close");
            assertFalse(page.isShowing());
        }

        tap(window(game, BaseFloatView.class));
        menuItem(game, 1).performClick();
        Dialog page = shown(FloatWebDialog.class);
        // The interface the page registered as "qiqu_float"; its methods are reached by
        // reflection, as a page would call them.
        Object js = web(page).getJavascriptInterface("qiqu_float");
        java.lang.reflect.Method downLoadApk = js.getClass().getMethod("downLoadApk", String.class);
        // Lets the reflective call through even when the interface class is not public.
        downLoadApk.setAccessible(true);
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", "/"); // as on a device, where the page's file name is taken after it
        // a page calls in on the web view's bridge thread, not the main one
        Thread bridge = new Thread(() -> {
            try {
                downLoadApk.invoke(js, stand.server.baseUrl() + "/download/game-2.0.apk");
            } catch (ReflectiveOperationException e) {
                // Runnable cannot throw checked exceptions, so reflective failures are wrapped in
                // an unchecked one.
                throw new IllegalStateException(e);
            }
        });
        try {
            bridge.start();
            // join comes before the finally block, so the call runs while user.dir is "/" and the
            // property is restored even if the join is interrupted.
            bridge.join();
        } finally {
            System.setProperty("user.dir", userDir);
        }
        // The download call from the page leads to a confirmation alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming queues exactly one DownloadManager request.
        waitFor(() -> shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 1);
        // A completion broadcast with download id 0L makes the game start the install activity
        // checked below.
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitFor(() -> true);
        Intent install = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next activity started is an install intent with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        java.lang.reflect.Method logout = js.getClass().getMethod("logout");
        logout.setAccessible(true);
        // The page's logout clears the session and turns off auto-login for the stored account.
        logout.invoke(js);
        waitFor(() -> game.userResult == null);
        assertFalse(ChannelManager.getInstance().getLocalAccountList().get(0).isAutoLogin());
    }

    @Test
    public void customerServicePostsForALoggedInPlayerAndOpensThePlainPageOtherwise() {
        stand.server.redBagStatus = "0";
        // Not logged in, so the login dialog opens and the float ball never appears.
        GameActivity game = StandInServer.startGame();
        Dialog login = shown(LoginDialog.class);
        // The path from the account login screen through password recovery to online customer
        // service.
        click(login, "faw_account_login_btn");
        click(login, "faw_forget_password_layout");
        click(shown(ForgetPasswordDialog.class), "faw_other_way_find_pass_tv");
        click(shown(OtherWayFindPasswordDialog.class), "faw_connect_online_customer_service_tv");
        Dialog service = shown(CustomerServiceOnlineDialog.class);
        // Without a login the page is loaded by URL, not posted.
        assertTrue(web(service).getLastLoadedUrl().startsWith("https://customer-service.example/client?"));
        click(service, "iv_close");
        waitFor(() -> !service.isShowing());
    }

    @Test
    public void customerServiceFromTheMenuPostsTheSignedPage() {
        stand.server.redBagStatus = "0";
        GameActivity game = stand.startAndLogin();
        tap(window(game, BaseFloatView.class));
        // Menu item 2 posts type=services2 to a different host from the other menu pages.
        menuItem(game, 2).performClick();
        Dialog service = shown(CustomerServiceOnlineDialog.class);
        assertEquals("https://sdk.example/sdk_turn_url.php?type=services2", web(service).postedUrl);
        assertTrue(web(service).postedData.startsWith("&username=" + ChannelManager.getInstance().getCurrentLoginAccount().getUserName()));

        // Destroying the activity removes both the ball and the menu windows.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(game);
        assertNull(window(game, BaseFloatView.class));
        assertNull(window(game, FloatMenuLayout.class));
    }

    /**
     * Without redBagStatus "0", a ball tap opens the red-packet panel directly.
     */
    private Dialog openPanel(GameActivity game) {
        tap(window(game, BaseFloatView.class));
        return shown(RedBagFloatMainDialog.class);
    }

    @Test
    public void redPacketPanelOpensOnRedPacketsSwitchesPanesAndCloseBringsTheBallBack() {
        GameActivity game = stand.startAndLogin();
        Dialog panel = openPanel(game);
        // The ball is hidden while the panel is open.
        assertNull(window(game, BaseFloatView.class));
        assertTrue(view(panel, "faw_red_packet_tv").isSelected());
        // No role has been submitted, so the role name shows the placeholder text.
        assertEquals("暂无角色信息", ((TextView) view(panel, "faw_role_name_tv")).getText().toString());
        click(panel, "faw_mine_layout");
        assertTrue(view(panel, "faw_mine_tv").isSelected());
        // view fails when the id is missing, so this checks that the mine pane is showing.
        view(panel, "faw_user_account_tv");
        click(panel, "faw_gift_layout");
        view(panel, "faw_gift_ls");
        click(panel, "faw_close_layout");
        // Closing the panel is asynchronous; the wait ends when the panel is gone and the ball is
        // back.
        waitFor(() -> !panel.isShowing() && window(game, BaseFloatView.class) != null);
    }

    /** The claim button of the red packet in that row of the pane's list. */
    private static View claim(Dialog panel, int row) {
        // Builds the row afresh via getView with no recycled view, so it reflects the adapter's
        // current data rather than what is on screen; the id is looked up by name.
        ListView list = view(panel, "faw_red_packet_ls");
        View item = list.getAdapter().getView(row, null, list);
        return item.findViewById(panel.getContext().getResources().getIdentifier("faw_red_packet_status_btn", "id", panel.getContext().getPackageName()));
    }

    @Test
    public void redPacketsComeFromTheServerAndAClaimableOneIsClaimed() {
        GameActivity game = stand.startAndLogin();
        // A level-35 role, which the server uses to decide which packets can be claimed.
        submitRole(game, "35");
        Dialog panel = openPanel(game);
        ListView list = view(panel, "faw_red_packet_ls");
        // The server returns four packets.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        TextView claimLevel10 = (TextView) claim(panel, 1);
        // Row 1 starts out claimable.
        assertEquals("领取", claimLevel10.getText().toString());
        claimLevel10.performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a claim the claimed packet shows in row 3, and row 1 holds the next claimable one;
        // the withdrawal test relies on this.
        assertEquals("已领取", ((TextView) claim(panel, 3)).getText().toString());
        assertEquals("待完成", ((TextView) claim(panel, 2)).getText().toString()); // level 50 not reached

        click(panel, "faw_rule_btn");
        Dialog rule = shown(RedPacketActivityRuleDialog.class);
        // The rule text comes from the server.
        assertEquals("完成任务即可领取红包，红包可兑换到绑定的微信。", ((TextView) view(rule, "faw_rule_tv")).getText().toString());
        click(rule, "faw_close_img");
        click(panel, "faw_share_btn");
        Dialog share = shown(ShareGameDialog.class);
        // The share link is the server's base URL plus "/share?code=" and the account's uid.
        assertEquals(stand.server.baseUrl() + "/share?code=" + ChannelManager.getInstance().getCurrentLoginAccount().getUid(),
                ((TextView) view(share, "faw_game_link_tv")).getText().toString());
    }

    @Test
    public void minePaneShowsTheAccountAndOpensItsScreens() {
        GameActivity game = stand.startAndLogin();
        String user = ChannelManager.getInstance().getCurrentLoginAccount().getUserName();
        Dialog panel = openPanel(game);
        click(panel, "faw_mine_layout");
        // The amount is filled in asynchronously, so the checks below wait for it.
        waitFor(() -> ((TextView) view(panel, "faw_red_packet_amount_tv")).getText().length() > 0);
        assertEquals(user, ((TextView) view(panel, "faw_user_account_tv")).getText().toString());
        // A new account's balance is shown as zero, its phone is unbound, and the bind-WeChat
        // button is visible.
        assertEquals("￥0.00元", ((TextView) view(panel, "faw_red_packet_amount_tv")).getText().toString());
        assertEquals("请点击绑定手机", ((TextView) view(panel, "faw_wechat_binding_phone_tv")).getText().toString());
        assertEquals(View.VISIBLE, view(panel, "faw_binding_wechat_btn").getVisibility());

        click(panel, "faw_wechat_binding_phone_tv");
        click(shown(BindingPhoneDialog.class), "faw_close_img");
        click(panel, "faw_edit_password_btn");
        Dialog pwd = shown(FloatWebDialog.class);
        assertEquals("https://api.example/sdk_turn_url.php?type=pwd", web(pwd).postedUrl);
        click(pwd, "iv_close");
        // Each of these four rows opens a TreatyDialog, which is closed again before the next row.
        for (String row : new String[]{"faw_user_treaty_layout", "faw_user_privacy_layout", "faw_user_info_manifest_layout", "faw_data_sharing_layout"}) {
            click(panel, row);
            Dialog treaty = shown(TreatyDialog.class);
            click(treaty, "iv_close");
        }
        click(panel, "faw_user_logout_layout");
        Dialog cancel = shown(UserLogoutDialog.class);
        // Checks that the tip text of the account-cancel dialog contains the expected wording.
        assertTrue(((TextView) view(cancel, "faw_tip_tv")).getText().toString().contains("游戏中心"));
        click(cancel, "faw_confirm_btn");

        // Switching accounts logs out and turns off auto-login for the first stored account.
        click(panel, "faw_switch_account_btn");
        waitFor(() -> game.userResult == null);
        assertFalse(ChannelManager.getInstance().getLocalAccountList().get(0).isAutoLogin());
    }

    /** Submits a role of that level, opens the panel and claims the red packet in row 1. */
    private Dialog openPanelWithAClaimedPacket(GameActivity game, String level) {
        submitRole(game, level);
        Dialog panel = openPanel(game);
        ListView list = view(panel, "faw_red_packet_ls");
        // The list must have loaded all four rows before row 1 is clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        claim(panel, 1).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        return panel;
    }

    @Test
    public void withdrawRecordsShowAFailedRowsMessage() {
        GameActivity game = stand.startAndLogin();
        String user = ChannelManager.getInstance().getCurrentLoginAccount().getUserName();
        Dialog panel = openPanelWithAClaimedPacket(game, "30");
        // Row 3 must show the first claim before row 1 is clicked again.
        waitFor(() -> "已领取".equals(((TextView) claim(panel, 3)).getText().toString()));
        ShadowToast.reset();
        claim(panel, 1).performClick(); // the level-30 packet too: enough for two exchanges
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exchanges the quota at position 0, which binds WeChat along the way.
        exchange(panel, 0, user);
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()) && !panel.isShowing());
        // Marks the user's withdrawals so far as failed with this message; the exchange made next
        // stays pending, so the records hold one of each.
        stand.server.failWithdrawals(user, "微信未实名");
        // a second exchange, still pending
        Dialog again = openPanel(game);
        click(again, "faw_mine_layout");
        waitFor(() -> view(again, "faw_wechat_nickname_tv").getVisibility() == View.VISIBLE);
        click(again, "faw_exchange_btn");
        Dialog exchange = shown(ExchangeRedPacketDialog.class);
        ((android.widget.AdapterView<?>) view(exchange, "faw_grid_view")).performItemClick(null, 0, 0);
        // WeChat is already bound and the real name was confirmed during the first exchange, so
        // there is no rule or confirm dialog this time.
        click(exchange, "faw_exchange_btn");
        waitFor(() -> !again.isShowing());

        Dialog third = openPanel(game);
        click(third, "faw_mine_layout");
        click(third, "faw_red_packet_detail_tv");
        Dialog records = shown(RedPacketDetailDialog.class);
        ListView rows = view(records, "faw_red_packet_ls");
        // One row per exchange.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        int status = game.getResources().getIdentifier("faw_status_layout", "id", game.getPackageName());
        // Passing null as the recycled view builds row 0, the failed record, from scratch.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(status).performClick();
        assertEquals("微信未实名", ShadowToast.getTextOfLatestToast());
        // the failed row's view, reused for the pending record, shows no failure
        ShadowToast.reset();
        // Reusing row 0's view for row 1 checks that getView clears the failure message when it
        // binds a pending record.
        rows.getAdapter().getView(1, row, rows).findViewById(status).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Binds WeChat (rule dialog, code sent to the public account) and exchanges the quota at that position. */
    private void exchange(Dialog panel, int quota, String user) {
        click(panel, "faw_mine_layout");
        waitFor(() -> view(panel, "faw_binding_wechat_btn").getVisibility() == View.VISIBLE);
        click(panel, "faw_binding_wechat_btn");
        Dialog rule = shown(BindingWechatRuleDialog.class);
        TextView code = view(rule, "faw_code_tv");
        waitFor(() -> code.getText().length() > 0);
        // bindWeChat returns true when the server accepts the code and binds the nickname to it.
        assertTrue(stand.server.bindWeChat(code.getText().toString(), "微信玩家"));
        click(rule, "faw_close_img");

        // Reopening the mine pane reloads it, so the nickname shows once binding is done.
        click(panel, "faw_mine_layout");
        waitFor(() -> view(panel, "faw_wechat_nickname_tv").getVisibility() == View.VISIBLE);
        click(panel, "faw_exchange_btn");
        Dialog exchange = shown(ExchangeRedPacketDialog.class);
        ((android.widget.AdapterView<?>) view(exchange, "faw_grid_view")).performItemClick(null, quota, quota);
        click(exchange, "faw_exchange_btn");
        click(shown(ConfirmRealNameInfoDialog.class), "faw_confirm_btn");
        click(panel, "faw_mine_layout");
        waitFor(() -> view(panel, "faw_wechat_nickname_tv").getVisibility() == View.VISIBLE);
        click(panel, "faw_exchange_btn");
        exchange = shown(ExchangeRedPacketDialog.class);
        ((android.widget.AdapterView<?>) view(exchange, "faw_grid_view")).performItemClick(null, quota, quota);
        click(exchange, "faw_exchange_btn");
    }

    @Test
    public void exchangeWithinThePoolClosesThePanelAndOverItIsRefused() {
        GameActivity game = stand.startAndLogin();
        String user = ChannelManager.getInstance().getCurrentLoginAccount().getUserName();
        Dialog panel = openPanelWithAClaimedPacket(game, "35"); // 1 yuan
        claim(panel, 1).performClick(); // then 3 yuan: the pool holds 4
        // The second claim has landed once row 3 shows the claimed text.
        waitFor(() -> ((TextView) claim(panel, 3)).getText().toString().equals("已领取"));

        // Quota 1 takes 2 of the 4 yuan in the pool, which leaves 2.
        exchange(panel, 1, user); // 2 yuan
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !panel.isShowing());

        Dialog again = openPanel(game);
        click(again, "faw_mine_layout");
        waitFor(() -> view(again, "faw_wechat_nickname_tv").getVisibility() == View.VISIBLE);
        click(again, "faw_exchange_btn");
        Dialog exchange = shown(ExchangeRedPacketDialog.class);
        ((android.widget.AdapterView<?>) view(exchange, "faw_grid_view")).performItemClick(null, 2, 2); // 5 yuan
        click(exchange, "faw_exchange_btn");
        assertEquals("未达到提现要求", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatRuleShowsTheBindCodeAndCopiesIt() {
        GameActivity game = stand.startAndLogin();
        Dialog panel = openPanel(game);
        click(panel, "faw_mine_layout");
        waitFor(() -> view(panel, "faw_binding_wechat_btn").getVisibility() == View.VISIBLE);
        click(panel, "faw_binding_wechat_btn");
        Dialog rule = shown(BindingWechatRuleDialog.class);
        TextView code = view(rule, "faw_code_tv");
        // The bind code arrives asynchronously.
        waitFor(() -> code.getText().length() > 0);
        assertTrue(((TextView) view(rule, "faw_rule_tv")).getText().toString().contains("关注公众号"));
        click(rule, "faw_copy_btn");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the shown code on the clipboard.
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void giftsComeFromTheServerAndAClaimShowsItsCode() {
        GameActivity game = stand.startAndLogin();
        Dialog panel = openPanel(game);
        click(panel, "faw_gift_layout");
        ListView gifts = view(panel, "faw_gift_ls");
        // The server returns three gifts.
        waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 3);
        View row = gifts.getAdapter().getView(0, null, gifts);
        assertEquals("新手礼包", ((TextView) row.findViewById(game.getResources().getIdentifier("faw_gift_name_tv", "id", game.getPackageName()))).getText().toString());
        // Receiving the first gift opens a dialog that shows its code.
        row.findViewById(game.getResources().getIdentifier("faw_receive_btn", "id", game.getPackageName())).performClick();
        Dialog gift = shown(ReceiveGiftDialog.class);
        String code = ((TextView) view(gift, "faw_code_tv")).getText().toString();
        // Gift codes are 12 characters long.
        assertEquals(12, code.length());
        click(gift, "faw_copy_btn");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the same code on the clipboard.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
