/*
 * Runs FawChannelSdk's public calls (init, login, pay, role data, logout, exit) through their
 * dialogs against the StandInServer rule. The rule's server field holds accounts, SMS codes,
 * orders and roles, and failNext makes one named service refuse. RecordingListener turns SDK
 * callbacks into strings in events, such as "init", "login <account>", "logout" or "result <code>
 * <msg>", and the tests assert on that list. Views are reached by resource name through the static
 * click, type, view and shown helpers. waitFor polls because server answers arrive on other
 * threads.
 */
package com.fenvatro.sdk;

import static com.game.shell.testing.StandInServer.click;
import static com.game.shell.testing.StandInServer.shown;
import static com.game.shell.testing.StandInServer.type;
import static com.game.shell.testing.StandInServer.view;
import static com.game.shell.testing.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.game.shell.testing.RecordingListener;
import com.game.shell.testing.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.fenvatro.sdk.ui.AutoLoginDialog;
import com.fenvatro.sdk.ui.DeleteLocalAccountConfirmDialog;
import com.fenvatro.sdk.ui.ExitDialog;
import com.fenvatro.sdk.ui.ForgetPasswordDialog;
import com.fenvatro.sdk.ui.LoginDialog;
import com.fenvatro.sdk.ui.PayDialog;
import com.fenvatro.sdk.ui.ResetPasswordDialog;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneDialog;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneTipDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;
import com.fenvatro.sdk.ui.realname.RealNameTipDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /**
     * A new rule per test. It is given the SDK's manager classes and FawChannelSdk, and its server
     * supplies the app id and key that init uses.
     */
    @Rule
    public StandInServer stand = new StandInServer(ChannelManager.class, UiManager.class, ApiManager.class,
            SqlManager.class, FloatViewManager.class, FawChannelSdk.class);

    private Activity activity;
    private final RecordingListener listener = new RecordingListener();
    /**
     * Alias of the listener's list, read only after waitFor has seen the expected entry.
     */
    private final List<String> events = listener.events;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any wd call, so even the first init result is recorded.
        FawChannelSdk.getInstance().wdSetListener(listener);
    }

    private void init() {
        FawChannelSdk.getInstance().wdInital(activity, stand.server.channelAppId, stand.server.channelAppKey);
        // Returns only after the "init" event, so tests can call login or pay straight away.
        waitFor(() -> events.contains("init"));
    }

    @Test
    public void initReportsOnInitAndARefusalAsTheInitFailureCode() {
        // The refused switchState call makes init report "result -1" with the server's message as
        // the first event. The init call afterwards still succeeds.
        stand.server.failNext("sdk.game.switchState", "维护中");
        FawChannelSdk.getInstance().wdInital(activity, "10001", "key");
        waitFor(() -> !events.isEmpty());
        assertEquals("result -1 维护中", events.get(0));

        init();
    }

    /** The login dialog, once its pane has been built. */
    private Dialog loginDialog() {
        return shown(LoginDialog.class);
    }

    @Test
    public void registerStoresTheGeneratedAccountAndLogsItIn() {
        // realNameType 1 is set by the tests whose logins must pass without a real-name dialog.
        // The real-name tests use the default or 2.
        stand.server.realNameType = 1;
        init();
        FawChannelSdk.getInstance().wdLogin();
        Dialog login = loginDialog();
        String account = ((TextView) view(login, "faw_username_edt")).getText().toString();
        String password = ((TextView) view(login, "faw_password_edt")).getText().toString();
        // The login dialog opens with a generated 10-digit account and a 6-digit password, which
        // register sends as they are.
        assertTrue(account + " " + password, account.matches("\\d{10}") && password.matches("\\d{6}"));

        click(login, "faw_register_btn");
        // Without the treaty box ticked, register stops at a toast and the dialog stays open.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());

        click(login, "faw_treaty_checkbox");
        click(login, "faw_register_btn");
        // The new account has no phone, so the bind-phone tip comes before the login event. Ignore
        // lets the login go on.
        Dialog tip = shown(BindingPhoneTipDialog.class);
        click(tip, "faw_ignore_btn");
        waitFor(() -> events.contains("login " + account));
        // The registered account becomes the first entry of the saved list.
        assertEquals(account, ChannelManager.getInstance().getLocalAccountList().get(0).getAccount());
        assertFalse(login.isShowing());
    }

    @Test
    public void accountLoginShowsTheServersRefusalThenLogsInAndSavesTheAccount() throws Exception {
        stand.server.realNameType = 1;
        stand.server.addAccount("player01", "secret1", "");
        init();
        FawChannelSdk.getInstance().wdLogin();
        Dialog login = loginDialog();
        // Switches the pane from register to account login.
        click(login, "faw_account_login_btn");
        type(login, "faw_username_edt", "player01");
        type(login, "faw_password_edt", "wrong99");
        CompoundButton box = view(login, "faw_treaty_checkbox");
        Drawable unticked = box.getButtonDrawable().getCurrent(); // the box shows, and ticked looks otherwise
        click(login, "faw_treaty_checkbox");
        assertNotSame(unticked, box.getButtonDrawable().getCurrent());
        click(login, "faw_login_btn");
        // A wrong password only raises the server's message as a toast; nothing beyond "init"
        // reaches the listener.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("init"), events);

        type(login, "faw_password_edt", "secret1");
        click(login, "faw_login_btn");
        // player01 was added without a phone, so the tip shows here too.
        click(shown(BindingPhoneTipDialog.class), "faw_ignore_btn");
        waitFor(() -> events.contains("login player01"));
        assertEquals("secret1", ChannelManager.getInstance().getLocalAccountList().get(0).getPassword());
        // the plugin gets the channel's login answer, to have the merge server check it
        org.json.JSONObject answer = new org.json.JSONObject(listener.loginResult.getExtension()).getJSONObject("data");
        assertEquals("player01", answer.getString("user_name"));
        // The session id equals the sid field of the channel's data.
        assertEquals(answer.getString("sid"), listener.loginResult.getSessionId());
    }

    @Test
    public void phoneCodeLoginTakesOnlyTheCodeSentAndItsAccountAutoLogsInWithItsToken() {
        stand.server.realNameType = 1;
        init();
        FawChannelSdk.getInstance().wdLogin();
        Dialog login = loginDialog();
        click(login, "faw_phone_login_btn");
        type(login, "faw_phone_edt", "13800138000");
        click(login, "faw_get_code_btn");
        // The server keeps the code it sent per phone, so a non-null value shows the send request
        // went through.
        waitFor(() -> stand.server.smsCode("13800138000") != null);
        TextView getCode = view(login, "faw_get_code_btn");
        // After sending, the button counts down with a text ending in 秒内有效 and stays disabled.
        waitFor(() -> getCode.getText().toString().endsWith("秒内有效"));
        assertFalse(getCode.isEnabled());

        click(login, "faw_treaty_checkbox");
        // Picks a code that surely differs from the one sent: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        type(login, "faw_code_edt", "000000".equals(stand.server.smsCode("13800138000")) ? "111111" : "000000");
        click(login, "faw_login_btn");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, "faw_code_edt", stand.server.smsCode("13800138000"));
        click(login, "faw_login_btn");
        // A phone-code login reports the phone number as the account.
        waitFor(() -> events.contains("login 13800138000"));
        logout();

        FawChannelSdk.getInstance().wdLogin(); // saved with no password
        shown(AutoLoginDialog.class);
        // Three seconds of main-looper time end the auto-login countdown. The saved account then
        // logs in without a password, giving the second login event.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> loginCount() == 2);
    }

    /** Opens account login (past the auto-login dialog of a saved account) and sends the form. */
    private void sendAccountLogin(String user, String password) {
        FawChannelSdk.getInstance().wdLogin();
        // Either dialog can come first: AutoLoginDialog when an account is saved, LoginDialog
        // otherwise.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog || ShadowDialog.getLatestDialog() instanceof LoginDialog);
        if (ShadowDialog.getLatestDialog() instanceof AutoLoginDialog) {
            click(ShadowDialog.getLatestDialog(), "faw_switch_login_btn");
        }
        Dialog login = loginDialog();
        click(login, "faw_account_login_btn");
        type(login, "faw_username_edt", user);
        type(login, "faw_password_edt", password);
        click(login, "faw_treaty_checkbox");
        click(login, "faw_login_btn");
        // The current account is set once the server accepts the password. This happens before any
        // tip or real-name dialog and before the login event, so callers can go on to those
        // dialogs from here.
        waitFor(() -> ChannelManager.getInstance().getCurrentLoginAccount() != null);
    }

    /** Logs an account in through account login, the bind-phone tip passed by "ignore" when it shows. */
    private void accountLogin(String user, String password) {
        // Counts logins before sending, so the waits below look for a new entry rather than an old
        // one.
        int logins = loginCount();
        sendAccountLogin(user, password);
        // && binds tighter than ||, so this waits either for a new login or for a bind-phone tip
        // that is showing.
        waitFor(() -> loginCount() > logins || ShadowDialog.getLatestDialog() instanceof BindingPhoneTipDialog && ShadowDialog.getLatestDialog().isShowing());
        // No new login means the tip ended the wait, so its ignore button is pressed.
        if (loginCount() == logins) {
            click(ShadowDialog.getLatestDialog(), "faw_ignore_btn");
        }
        waitFor(() -> loginCount() > logins);
    }

    private int loginCount() {
        int count = 0;
        for (String event : events) {
            // The trailing space keeps "logout" from counting as a login.
            count += event.startsWith("login ") ? 1 : 0;
        }
        return count;
    }

    /** Init, with "player01" / "secret1" (verified, phone bound) held by the server. */
    private void initWithAVerifiedPlayer() {
        stand.server.realNameType = 1;
        // The bound phone keeps the bind-phone tip away, and realNameType 1 keeps the real-name
        // dialog away.
        stand.server.addAccount("player01", "secret1", "13800138000");
        init();
    }

    private void logout() {
        FawChannelSdk.getInstance().wdLogout();
        // Only the last event is checked, so an earlier logout does not satisfy the wait. events
        // is not empty here, since init has recorded "init".
        waitFor(() -> events.get(events.size() - 1).equals("logout"));
    }

    @Test
    public void autoLoginLogsTheSavedAccountInAfterItsCountdownOrSwitches() {
        initWithAVerifiedPlayer();
        accountLogin("player01", "secret1");
        logout();

        FawChannelSdk.getInstance().wdLogin();
        Dialog auto = shown(AutoLoginDialog.class);
        // The auto-login text names the saved account.
        assertTrue(((TextView) view(auto, "faw_loading_tv")).getText().toString().contains("player01"));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> loginCount() == 2);
        assertFalse(auto.isShowing());
        logout();

        FawChannelSdk.getInstance().wdLogin();
        // Switching away fills the login form with the saved account and its password.
        click(shown(AutoLoginDialog.class), "faw_switch_login_btn");
        Dialog login = loginDialog();
        assertEquals("player01", ((TextView) view(login, "faw_username_edt")).getText().toString());
        assertEquals("secret1", ((TextView) view(login, "faw_password_edt")).getText().toString());
    }

    @Test
    public void savedAccountsFillTheFormAndADeletedOneLeavesTheList() {
        initWithAVerifiedPlayer();
        accountLogin("player01", "secret1");
        logout();
        FawChannelSdk.getInstance().wdLogin();
        click(shown(AutoLoginDialog.class), "faw_switch_login_btn");
        Dialog login = loginDialog();
        // Fields are emptied first, so the values checked below can only come from the picked list
        // entry.
        type(login, "faw_username_edt", "");
        type(login, "faw_password_edt", "");
        click(login, "faw_more_account_img");
        ListView list = view(login, "faw_local_account_ls");
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("player01", ((TextView) view(login, "faw_username_edt")).getText().toString());
        assertEquals("secret1", ((TextView) view(login, "faw_password_edt")).getText().toString());

        click(login, "faw_more_account_img");
        // The row is built from the adapter, and clicking its delete image opens the confirm
        // dialog.
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(activity.getResources().getIdentifier("faw_delete_img", "id", activity.getPackageName())).performClick();
        Dialog confirm = shown(DeleteLocalAccountConfirmDialog.class);
        click(confirm, "faw_delete_btn");
        assertFalse(confirm.isShowing());
        click(login, "faw_more_account_img");
        // With no saved account left, the more-accounts icon only shows a toast.
        assertEquals("没有更多账号", ShadowToast.getTextOfLatestToast());
        assertTrue(ChannelManager.getInstance().getLocalAccountList().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheBoundPhone() {
        initWithAVerifiedPlayer();
        FawChannelSdk.getInstance().wdLogin();
        Dialog login = loginDialog();
        click(login, "faw_account_login_btn");
        click(login, "faw_forget_password_layout");
        Dialog forget = shown(ForgetPasswordDialog.class);
        type(forget, "faw_username_edt", "player01");
        type(forget, "faw_phone_edt", "13800138000");
        click(forget, "faw_get_code_btn");
        waitFor(() -> stand.server.smsCode("13800138000") != null);
        type(forget, "faw_code_edt", stand.server.smsCode("13800138000"));
        // The account name plus the code sent to its bound phone opens the reset dialog.
        click(forget, "faw_reset_password_btn");
        Dialog reset = shown(ResetPasswordDialog.class);
        type(reset, "faw_password_edt", "newpass2");
        type(reset, "faw_repeat_password_edt", "newpass2");
        click(reset, "faw_reset_password_btn");

        // After the reset the login dialog returns with the account filled in. The old password is
        // then refused and the new one accepted.
        login = loginDialog();
        assertEquals("player01", ((TextView) view(login, "faw_username_edt")).getText().toString());
        type(login, "faw_password_edt", "secret1");
        click(login, "faw_treaty_checkbox");
        click(login, "faw_login_btn");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "faw_password_edt", "newpass2");
        click(login, "faw_login_btn");
        waitFor(() -> events.contains("login player01"));
    }

    @Test
    public void bindPhoneFromTheTipAndTheTipsOtherWaysOn() {
        stand.server.realNameType = 1;
        stand.server.addAccount("player01", "secret1", "");
        stand.server.addAccount("player02", "secret2", "");
        init();
        accountLogin("player02", "secret2"); // "ignore" goes on to the login
        logout();

        sendAccountLogin("player01", "secret1");
        // player01 has no phone, so the tip shows; its bind button leads to BindingPhoneDialog
        // instead of the login.
        click(shown(BindingPhoneTipDialog.class), "faw_binding_phone_btn");
        Dialog bind = shown(BindingPhoneDialog.class);
        type(bind, "faw_phone_edt", "13900139000");
        click(bind, "faw_get_code_btn");
        waitFor(() -> stand.server.smsCode("13900139000") != null);
        TextView getCode = view(bind, "faw_get_code_btn");
        waitFor(() -> getCode.getText().toString().endsWith("秒内有效"));
        type(bind, "faw_code_edt", stand.server.smsCode("13900139000"));
        click(bind, "faw_binding_phone_btn");
        // Binding with the code sent to the new phone completes the login.
        waitFor(() -> events.contains("login player01"));
        logout();

        // Clears the recorded dialogs, so the check below sees only those from the next login.
        ShadowDialog.reset();
        accountLogin("player01", "secret1"); // bound now: no tip
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BindingPhoneTipDialog));
        logout();

        sendAccountLogin("player02", "secret2");
        // The no-prompt button also lets the login go on, and the tip is not shown to player02
        // again.
        click(shown(BindingPhoneTipDialog.class), "faw_no_prompt_btn");
        // Logins so far are player02, player01 after binding, player01 again and now player02,
        // making 4.
        waitFor(() -> loginCount() == 4);
        logout();
        ShadowDialog.reset();
        accountLogin("player02", "secret2"); // never asked again
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BindingPhoneTipDialog));
    }

    /** Fills and sends the real-name dialog. */
    private void realName(Dialog dialog, String name, String idCard) {
        type(dialog, "faw_name_edt", name);
        type(dialog, "faw_id_card_edt", idCard);
        click(dialog, "faw_real_name_btn");
    }

    @Test
    public void realNameIsAskedUntilAValidNameAndIdAreGiven() {
        stand.server.addAccount("player01", "secret1", "13800138000");
        init();
        sendAccountLogin("player01", "secret1");
        click(shown(RealNameTipDialog.class), "faw_real_name_btn");
        Dialog realName = shown(RealNameDialog.class);
        // A name in Latin letters is refused with a toast.
        realName(realName, "Zhang", "11010519491231002X");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        // The same characters with 1 instead of X at the end are refused as an ID number.
        realName(realName, "张三", "110105194912310021");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // Refused entries report nothing to the listener, and the login stays pending.
        assertEquals(java.util.Arrays.asList("init"), events);

        realName(realName, "张三", "11010519491231002X");
        waitFor(() -> events.contains("login player01"));
        // A valid entry reports "verified" as well as the login, and the login result is marked as
        // a true name.
        assertTrue(events.contains("verified"));
        assertTrue(listener.loginResult.isTrueName());
        assertFalse(realName.isShowing());
    }

    @Test
    public void realNameRuleTwoLetsLoginOnAndAsksOnceAtTheFirstPay() {
        // Rule 2 lets login finish without real name and asks for it at the first payment instead.
        stand.server.realNameType = 2;
        stand.server.addAccount("player01", "secret1", "13800138000");
        init();
        accountLogin("player01", "secret1");
        FawChannelSdk.getInstance().wdPay("6", "一区", "1", "勇者", "r1", "10", "60钻石", "p60", "cp-1", "ext");
        click(shown(RealNameTipDialog.class), "faw_real_name_btn");
        // Closing the real-name dialog does not stop the payment: the pay dialog follows, and
        // closing it reports -152.
        click(shown(RealNameDialog.class), "faw_close_img");
        click(shown(PayDialog.class), "faw_close_img");
        waitFor(() -> events.get(events.size() - 1).equals("result -152 支付取消"));

        ShadowDialog.reset();
        FawChannelSdk.getInstance().wdPay("6", "一区", "1", "勇者", "r1", "10", "60钻石", "p60", "cp-2", "ext");
        shown(PayDialog.class);
        // The tip appears once only; the second payment goes straight to the pay dialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RealNameTipDialog));
    }

    @Test
    public void payShowsThePayDialogAndReportsCancelledOrPaid() {
        initWithAVerifiedPlayer();
        accountLogin("player01", "secret1");
        FawChannelSdk.getInstance().wdPay("6", "一区", "1", "勇者", "r1", "10", "60钻石", "p60", "cp-1", "ext");
        Dialog pay = shown(PayDialog.class);
        assertEquals("player01", ((TextView) view(pay, "faw_account_tv")).getText().toString());
        assertEquals("60钻石", ((TextView) view(pay, "faw_product_name_tv")).getText().toString());
        // The first wdPay argument is shown with 元 added, so "6" becomes "6元".
        assertEquals("6元", ((TextView) view(pay, "faw_amount_tv")).getText().toString());
        assertEquals(android.view.View.VISIBLE, view(pay, "faw_channel_alipay_layout").getVisibility());
        assertEquals(android.view.View.VISIBLE, view(pay, "faw_channel_wechat_layout").getVisibility());

        click(pay, "faw_channel_alipay_layout");
        click(pay, "faw_pay_btn");
        // With PayTask's default answer the payment ends as -152 with a user-cancel message, and
        // the pay dialog closes.
        waitFor(() -> events.contains("result -152 用户取消"));
        assertFalse(pay.isShowing());

        // Set back to false in finally, so a failed assertion does not leave later payments
        // answered as paid.
        PayTask.answerPaid(true);
        try {
            FawChannelSdk.getInstance().wdPay("6", "一区", "1", "勇者", "r1", "10", "60钻石", "p60", "cp-2", "ext");
            pay = shown(PayDialog.class);
            click(pay, "faw_channel_alipay_layout");
            click(pay, "faw_pay_btn");
            waitFor(() -> events.get(events.size() - 1).startsWith("pay "));
            List<String> orders = stand.server.orderIds();
            // A paid order is reported as "pay " plus the newest order id the server created.
            assertEquals("pay " + orders.get(orders.size() - 1), events.get(events.size() - 1));
        } finally {
            PayTask.answerPaid(false);
        }

        FawChannelSdk.getInstance().wdPay("6", "一区", "1", "勇者", "r1", "10", "60钻石", "p60", "cp-3", "ext");
        pay = shown(PayDialog.class);
        // Closing the dialog unpaid also gives -152, with a different message from the cancel
        // after choosing a channel.
        click(pay, "faw_close_img");
        waitFor(() -> events.get(events.size() - 1).equals("result -152 支付取消"));
    }

    @Test
    public void roleDataIsStoredByTheServerAndReported() {
        initWithAVerifiedPlayer();
        FawChannelSdk.getInstance().wdSubExtraData("3", "1", "一区", "r1", "勇者", "10", "0", "1700000000", "");
        // Role data sent before login is refused with -250.
        waitFor(() -> events.contains("result -250 账号尚未登录"));
        accountLogin("player01", "secret1");
        FawChannelSdk.getInstance().wdSubExtraData("3", "1", "一区", "r1", "勇者", "10", "0", "1700000000", "");
        waitFor(() -> events.contains("enterGame"));
        // The server stores the role under the login result's uuid, and the SDK keeps it as the
        // current extra data.
        assertEquals("勇者", stand.server.role(listener.loginResult.getUuid()).get("roleName"));
        assertEquals("r1", ChannelManager.getInstance().getCurrentUserExtraData().getRoleId());
    }

    @Test
    public void logoutReportsOnLogoutAndAnErrorWhenNobodyIsLoggedIn() {
        initWithAVerifiedPlayer();
        FawChannelSdk.getInstance().wdLogout();
        // Logout with nobody logged in reports -250 instead of "logout".
        waitFor(() -> events.contains("result -250 账号尚未登录"));
        accountLogin("player01", "secret1");
        logout();
        // A completed logout leaves no current account.
        assertEquals(null, ChannelManager.getInstance().getCurrentLoginAccount());

        // the server ends the session: an answer with a status above 300 logs the player out
        accountLogin("player01", "secret1");
        // The refusal carries status 401 and the message that the toast shows afterwards.
        stand.server.failNext("sdk.game.enterGame", "账号已在别处登录", 401);
        FawChannelSdk.getInstance().wdSubExtraData("3", "1", "一区", "r1", "勇者", "10", "0", "1700000000", "");
        waitFor(() -> events.get(events.size() - 1).equals("logout"));
        assertEquals("账号已在别处登录", ShadowToast.getTextOfLatestToast());
        // and the network thread that brought the answer is free again
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey().getName().startsWith("OkHttp")
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().equals("android.os.Looper") && frame.getMethodName().equals("loop"))));
    }

    @Test
    public void exitDialogCancelsOrGivesTheExitResult() {
        init();
        FawChannelSdk.getInstance().wdExit();
        Dialog exit = shown(ExitDialog.class);
        // Cancel only closes the dialog.
        click(exit, "faw_cancel_btn");
        assertFalse(exit.isShowing());
        FawChannelSdk.getInstance().wdExit();
        // The exit button is what reports "exit".
        click(shown(ExitDialog.class), "faw_exit_btn");
        waitFor(() -> events.contains("exit"));
    }
}
