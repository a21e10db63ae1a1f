/*
 * Drives the whole app end to end under Robolectric and checks what reaches the server, the page's
 * JavaScript and AppLog. Each test starts the game through StandInServer's helpers, then waits on
 * toasts, dialogs and page state while the server answers on other threads. The rule gives every
 * test a fresh server and clears the SDK singletons afterwards, so no init or login state carries
 * from one test to the next. Server settings a test changes (failNext, channel key names,
 * updateUrl, forceUpdate, realNameType) must be set before the call whose request should see them.
 */
package com.game.shell;

import static com.game.shell.testing.StandInServer.click;
import static com.game.shell.testing.StandInServer.follow;
import static com.game.shell.testing.StandInServer.shown;
import static com.game.shell.testing.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.cyvatix.merge.MergeSdk;
import com.cyvatix.merge.ui.UpdateActivity;
import com.cyvatix.merge.ui.dialog.ExitDialog;
import com.cyvatix.merge.ui.dialog.MessageDialog;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.ui.LoginDialog;
import com.fenvatro.sdk.ui.PayDialog;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneTipDialog;
import com.game.shell.testing.StandInServer;
import com.game.shell.ui.GameActivity;
import com.game.shell.ui.widget.GameWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    @Rule
    public StandInServer stand = StandInServer.forApp();

    @Test
    public void startReachesTheChannelLoginAfterInit() {
        // startGame passes the consent and permission screens before returning the game activity.
        GameActivity game = StandInServer.startGame();
        // Init finishes asynchronously, so the success toast is the signal to wait on; the channel
        // login dialog opens only after it.
        waitFor(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LoginDialog);
        assertEquals(View.VISIBLE, game.loginButton.getVisibility());
    }

    /**
     * Fetches the object the game page registered under HGClientMethod, so tests call its h5
     * methods as page script would, without running any script.
     */
    private static GameWebView.JSBridge js(GameActivity game) {
        return (GameWebView.JSBridge) shadowOf(StandInServer.page(game)).getJavascriptInterface("HGClientMethod");
    }

    @Test
    public void initFailureShowsTheInitButtonThatInitsAgain() {
        // Only the next usinit request fails with this message, so the toast shows the message
        // after the failure prefix and the button's retry then succeeds.
        stand.server.failNext("usinit", "维护中");
        GameActivity game = StandInServer.startGame();
        waitFor(() -> "初始化失败 , 维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, game.initButton.getVisibility());
        game.initButton.performClick();
        waitFor(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, game.initButton.getVisibility());
    }

    @Test
    public void aChannelConfigWithoutItsKeysFailsInitAndItsOtherKeysInit() {
        // The first init gets the channel's id and key under names it does not read, so it fails;
        // renaming them to APPID and APPSECRET before the retry shows the names are read again on
        // each init.
        stand.server.channelAppIdName = "id";
        stand.server.channelAppKeyName = "key";
        GameActivity game = StandInServer.startGame();
        waitFor(() -> game.initButton.getVisibility() == View.VISIBLE);
        stand.server.channelAppIdName = "APPID";
        stand.server.channelAppKeyName = "APPSECRET";
        game.initButton.performClick();
        waitFor(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LoginDialog);
    }

    @Test
    public void loginOpensTheGamePageFromTheMergeLogin() {
        GameActivity game = stand.startAndLogin();
        assertEquals(View.GONE, game.loginButton.getVisibility());
        assertTrue(ShadowToast.showedToast("登录成功"));
        String url = shadowOf(StandInServer.page(game)).getLastLoadedUrl();
        // The page URL carries the channel account's uid as it is, while the game-facing user id
        // prefixes a 9, e.g. uid 123 gives user id 9123; the h5 calls below must pass the latter.
        assertEquals(stand.server.baseUrl() + "/game/index.html?uid=" + ChannelManager.getInstance().getCurrentLoginAccount().getUid(), url);
        assertEquals("9" + ChannelManager.getInstance().getCurrentLoginAccount().getUid(), game.userResult.getUserId());
    }

    /**
     * One order as the page sends it, shared by the pay tests; cpOrder is the game's id, while the
     * server records its own ids, the merge one starting with M.
     */
    private static final String PAY_JSON = "{\"cpOrder\":\"game-1\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\","
            + "\"roleVipLevel\":\"2\",\"serverId\":\"1\",\"serverName\":\"一区\",\"productId\":\"p60\",\"productName\":\"60钻石\","
            + "\"productDesc\":\"钻石\",\"coinNumber\":60,\"notifyUrl\":\"http://game.example/notify\",\"price\":600,\"radio\":10,\"extension\":\"\"}";

    @Test
    public void pagePayGoesThroughTheChannelPayAndPaidOrdersReachThePage() {
        GameActivity game = stand.startAndLogin();
        js(game).h5Pay(game.userResult.getUserId(), PAY_JSON);
        Dialog pay = shown(PayDialog.class);
        click(pay, "faw_channel_alipay_layout");
        click(pay, "faw_pay_btn");
        // A cancelled pay ends on the cancel toast and leaves the page without any evaluated
        // script.
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(StandInServer.page(game)).getLastEvaluatedJavascript());

        js(game).h5Pay(game.userResult.getUserId(), PAY_JSON);
        pay = shown(PayDialog.class);
        // The newest server order is the merge order this second pay created; it is marked paid
        // before the click so the result check finds it paid.
        List<String> orders = stand.server.orderIds();
        String mergeOrder = orders.get(orders.size() - 1);
        assertTrue(mergeOrder.startsWith("M"));
        stand.server.markPaid(mergeOrder);
        // Reset in finally so the paid answer cannot reach later tests even when the wait fails.
        PayTask.answerPaid(true);
        try {
            click(pay, "faw_channel_alipay_layout");
            click(pay, "faw_pay_btn");
            waitFor(() -> shadowOf(StandInServer.page(game)).getLastEvaluatedJavascript() != null);
        } finally {
            PayTask.answerPaid(false);
        }
        // Re-read after paying, because the pay itself may add orders; the page is told the newest
        // one.
        orders = stand.server.orderIds();
        assertEquals("javascript:callPayResult(1, \"" + orders.get(orders.size() - 1) + "\")",
                shadowOf(StandInServer.page(game)).getLastEvaluatedJavascript());
        assertTrue(ShadowToast.showedToast("充值成功"));
    }

    /** Pays by WeChat: the pay page is opened for request code 18, and the host hands its result back as the page closes. */
    private static void payOnThePage(GameActivity game) {
        Dialog pay = shown(PayDialog.class);
        click(pay, "faw_channel_wechat_layout");
        click(pay, "faw_pay_btn");
        // A one-slot array lets the lambda keep what it found: getNextStartedActivityForResult
        // removes each intent it returns, so the first clause holds on to a code-18 intent across
        // polls while other intents are skipped.
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        waitFor(() -> page[0] != null && page[0].requestCode == 18
                || (page[0] = shadowOf(game).getNextStartedActivityForResult()) != null && page[0].requestCode == 18);
        // The host gives back only RESULT_CANCELED with no data; whether the order is reported
        // paid then depends on what the server says of it.
        shadowOf(game).receiveResult(page[0].intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void webPayReportsWhatTheServerSaysOfTheOrder() {
        GameActivity game = stand.startAndLogin();
        js(game).h5Pay(game.userResult.getUserId(), PAY_JSON);
        Dialog pay = shown(PayDialog.class);
        assertEquals(game.getWindow().getDecorView().getWidth(), pay.getWindow().getDecorView().getWidth()); // full screen
        payOnThePage(game);
        // With the order still unpaid on the server, the dialog closes and the unpaid toast shows.
        waitFor(() -> !pay.isShowing() && "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        js(game).h5Pay(game.userResult.getUserId(), PAY_JSON);
        shown(PayDialog.class);
        List<String> orders = stand.server.orderIds();
        stand.server.markPaid(orders.get(orders.size() - 1));
        payOnThePage(game);
        waitFor(() -> shadowOf(StandInServer.page(game)).getLastEvaluatedJavascript() != null);
        orders = stand.server.orderIds();
        assertEquals("javascript:callPayResult(1, \"" + orders.get(orders.size() - 1) + "\")",
                shadowOf(StandInServer.page(game)).getLastEvaluatedJavascript());
    }

    @Test
    public void pageRoleDataReachesBothServersAndAForeignUidIsRefused() {
        GameActivity game = stand.startAndLogin();
        String role = "{\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\","
                + "\"roleCreateTime\":\"1700000000\",\"roleVipLevel\":\"2\",\"extension\":\"\"}";
        // A uid other than the current game user is refused at once: the toast is read without any
        // waiting.
        js(game).h5Submit("123", "3", role);
        assertEquals("当前登录的用户Uid错误", ShadowToast.getTextOfLatestToast());
        String channelUid = ChannelManager.getInstance().getCurrentLoginAccount().getUid();
        js(game).h5Submit(game.userResult.getUserId(), "3", role);
        // One submit stores the role under both ids: the channel copy keys it as roleID, while the
        // copy under the game user id keeps the page's roleCreateTime.
        waitFor(() -> stand.server.role(channelUid) != null && stand.server.role(game.userResult.getUserId()) != null);
        assertEquals("r1", stand.server.role(channelUid).get("roleID"));
        assertEquals("1700000000", stand.server.role(game.userResult.getUserId()).get("roleCreateTime"));
    }

    @Test
    public void pageLogoutClearsThePageAndLoginWorksAgain() {
        GameActivity game = stand.startAndLogin();
        // Logging out clears userResult, hides the page and shows the login button again, while
        // the channel keeps its saved account.
        js(game).h5Logout();
        waitFor(() -> "退出当前账号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, game.userResult);
        assertEquals(View.GONE, StandInServer.page(game).getVisibility());
        assertEquals(View.VISIBLE, game.loginButton.getVisibility());

        game.loginButton.performClick(); // the saved account logs in by itself
        // Forgets earlier dialogs, so shown() waits for this login's bind-phone tip instead of
        // returning the one left over from startAndLogin.
        ShadowDialog.reset();
        click(shown(BindingPhoneTipDialog.class), "faw_ignore_btn");
        waitFor(() -> game.userResult != null && StandInServer.page(game).getVisibility() == View.VISIBLE);
    }

    @Test
    public void exitFromThePageFinishesTheGameThroughTheChannelExitDialog() {
        GameActivity game = stand.startAndLogin();
        js(game).h5Exit();
        // Named in full because the short name ExitDialog refers to the merge SDK's dialog
        // imported above.
        click(shown(com.fenvatro.sdk.ui.ExitDialog.class), "faw_exit_btn");
        waitFor(game::isFinishing);
    }

    @Test
    public void exitBeforeInitFinishesTheGameThroughTheMergeExitDialog() {
        stand.server.failNext("usinit", "维护中");
        GameActivity game = StandInServer.startGame();
        waitFor(() -> game.initButton.getVisibility() == View.VISIBLE);
        // With init failed, a back press brings up the merge SDK's exit dialog instead of the
        // channel one used after login.
        game.onBackPressed();
        click(shown(ExitDialog.class), "merge_exit_btn");
        waitFor(game::isFinishing);
    }

    /** Starts the game with an update on the server, on to the update screen. */
    private Activity updateScreen(GameActivity[] game) {
        // A set update URL makes init answer with an update; the download test checks this exact
        // URL reaches DownloadManager.
        stand.server.updateUrl = stand.server.baseUrl() + "/download/game-2.0.apk";
        game[0] = StandInServer.startGame();
        waitFor(() -> {
            // peek leaves the intent queued, so follow() below can still take and start it.
            Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null && UpdateActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return follow();
    }

    @Test
    public void anUpdateNotForcedLetsThePlayerGoOnIntoTheGame() {
        // With forceUpdate false the know button is offered; realNameType gets the same value
        // startAndLogin sets before registering.
        stand.server.forceUpdate = false;
        stand.server.realNameType = 1;
        GameActivity[] game = new GameActivity[1];
        Activity update = updateScreen(game);
        View know = update.findViewById(update.getResources().getIdentifier("merge_know_btn", "id", update.getPackageName()));
        assertEquals(View.VISIBLE, know.getVisibility());
        know.performClick();
        // Dismissing the update finishes only that screen; the game activity underneath stays
        // usable for login.
        assertTrue(update.isFinishing());
        game[0].loginButton.performClick();
        Dialog login = shown(LoginDialog.class);
        click(login, "faw_treaty_checkbox");
        click(login, "faw_register_btn");
        click(shown(BindingPhoneTipDialog.class), "faw_ignore_btn");
        waitFor(() -> game[0].userResult != null);
    }

    @Test
    public void updateAnswerOpensTheUpdateScreenThatDownloads() {
        Activity update = updateScreen(new GameActivity[1]);
        TextView message = update.findViewById(update.getResources().getIdentifier("merge_message_tv", "id", update.getPackageName()));
        assertEquals("该游戏有新版本发布，为了给您更好的游戏体验，请前往更新!", message.getText().toString());
        View updateBtn = update.findViewById(update.getResources().getIdentifier("merge_update_btn", "id", update.getPackageName()));
        assertEquals(View.VISIBLE, updateBtn.getVisibility());
        updateBtn.performClick();
        // One click on update queues exactly one download request, for the server's update URL.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(stand.server.updateUrl, shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    /** Init refused, then a call that needs init: the re-init prompt. */
    private Dialog reInitPrompt(GameActivity[] game) {
        stand.server.failNext("usinit", "维护中");
        game[0] = StandInServer.startGame();
        waitFor(() -> game[0].initButton.getVisibility() == View.VISIBLE);
        // showLogin while init has failed brings up a MessageDialog offering to init again
        // (submit) or to exit (cancel).
        MergeSdk.getInstance().showLogin();
        return shown(MessageDialog.class);
    }

    @Test
    public void reInitPromptInits() {
        click(reInitPrompt(new GameActivity[1]), "merge_submit_btn");
        waitFor(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reInitPromptExits() {
        GameActivity[] game = new GameActivity[1];
        click(reInitPrompt(game), "merge_cancel_btn");
        waitFor(game[0]::isFinishing);
    }

    @Test
    public void expiredMergeTokenLogsTheGameOut() {
        GameActivity game = stand.startAndLogin();
        // The next usrole request fails with a token-check message; the game user is then dropped
        // and the login button shown again.
        stand.server.failNext("usrole", "令牌校验失败");
        js(game).h5Submit(game.userResult.getUserId(), "3", "{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"serverId\":\"1\",\"serverName\":\"一区\"}");
        waitFor(() -> game.userResult == null);
        assertTrue(ShadowToast.showedToast("令牌校验失败"));
        assertEquals(View.VISIBLE, game.loginButton.getVisibility());

        // Clears the dialog history so shown() below waits for the tip from this new login.
        ShadowDialog.reset();
        game.loginButton.performClick(); // the channel is logged out too: its saved account logs in again
        click(shown(BindingPhoneTipDialog.class), "faw_ignore_btn");
        waitFor(() -> game.userResult != null);
    }

    @Test
    public void analyticsReportsReachAppLog() {
        // Counts the events already recorded, so the checks below look only at events from this
        // test onward.
        int before = AppLog.getEvents().size();
        GameActivity game = stand.startAndLogin();
        // Submitting role data with type 2 leads to a create_gamerole event.
        js(game).h5Submit(game.userResult.getUserId(), "2", "{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"1\",\"serverId\":\"1\",\"serverName\":\"一区\"}");
        waitFor(() -> AppLog.getEvents().stream().skip(before).anyMatch(e -> e.startsWith("create_gamerole")));
        PayTask.answerPaid(true);
        try {
            js(game).h5Pay(game.userResult.getUserId(), PAY_JSON);
            Dialog pay = shown(PayDialog.class);
            click(pay, "faw_channel_alipay_layout");
            click(pay, "faw_pay_btn");
            waitFor(() -> AppLog.getEvents().stream().skip(before).anyMatch(e -> e.startsWith("purchase")));
        } finally {
            PayTask.answerPaid(false);
        }
        List<String> events = AppLog.getEvents().subList(before, AppLog.getEvents().size());
        String uid = ChannelManager.getInstance().getCurrentLoginAccount().getUid();
        // Register and login are each reported with the channel uid, e.g. user=123 for uid 123;
        // the event list is the failure message so a miss shows what did arrive.
        assertTrue(events.toString(), events.contains("register {method=register, success=true} user=" + uid));
        assertTrue(events.toString(), events.contains("login {method=login, success=true} user=" + uid));
    }
}
