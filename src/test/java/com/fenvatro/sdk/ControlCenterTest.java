/*
 * Drives the older engine's ControlCenter entry under Robolectric against the server that the
 * StandInServer rule provides, and records the engine's callbacks as strings in a
 * RecordingListener. Each test starts the game screen and calls inital, which hands ControlCenter
 * the listener before its own inital and then waits for "init". The test then walks the register,
 * login, real-name or pay dialogs by view id and checks the recorded events and ControlCenter's
 * state. ControlCenter's statics and BaseInfo.gSessionId are cleared after every test, so the next
 * test gets a fresh instance.
 */
package com.fenvatro.sdk;

import static com.game.shell.testing.StandInServer.click;
import static com.game.shell.testing.StandInServer.shown;
import static com.game.shell.testing.StandInServer.type;
import static com.game.shell.testing.StandInServer.view;
import static com.game.shell.testing.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.ui.login.RegDialog;
import com.fenvatro.sdk.inner.utils.Constants;
import com.fenvatro.sdk.ui.LoginDialog;
import com.fenvatro.sdk.ui.PayDialog;
import com.fenvatro.sdk.ui.realname.RealNameDialog;
import com.game.shell.testing.RecordingListener;
import com.game.shell.testing.StandInServer;
import com.game.shell.ui.GameActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** The older engine's entry, ControlCenter, as a caller drives it on the started game screen. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {

    /**
     * Gives each test stand.server, whose fields and methods (realNameType, addAccount, failNext,
     * orderIds) set up and read server-side state.
     */
    @Rule
    public StandInServer stand = StandInServer.forApp();

    /**
     * Set by either inital overload; tests later read its files directory and shared preferences.
     */
    private GameActivity game;
    private final RecordingListener listener = new RecordingListener();
    /**
     * The same list object the listener appends to, so the waitFor lambdas see new events as they
     * arrive.
     */
    private final List<String> events = listener.events;

    /** The older engine keeps its state in statics, which outlive a test. */
    @After
    public void resetTheOlderEngine() throws Exception {
        // Each name must be a declared field of ControlCenter, or getDeclaredField throws and the
        // teardown fails.
        for (String name : new String[]{"instance", "mListener", "isInitOk"}) {
            Field field = ControlCenter.class.getDeclaredField(name);
            field.setAccessible(true);
            // Passing null as the target works because these fields are static; a boolean field
            // gets false because setting null on a primitive field throws.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        BaseInfo.gSessionId = null;
    }

    private void inital() {
        // Set before startGame, so the game's first requests already see this value.
        stand.server.realNameType = 1;
        game = StandInServer.startGame();
        shown(LoginDialog.class); // the game's own channel login, once the SDK is up
        inital(game);
    }

    /**
     * Used directly by a test that arrives with a game it already started and logged in.
     */
    private void inital(GameActivity started) {
        game = started;
        ControlCenter.getInstance().setListener(listener);
        // The id and key come from the same server the engine then talks to.
        ControlCenter.getInstance().inital(game, stand.server.channelAppId, stand.server.channelAppKey);
        // Blocks until "init" is recorded; login() and pay() are only called after this point.
        waitFor(() -> events.contains("init"));
    }

    /** From the register screen that login() opens for a new player, to the account screen, and logs in there. */
    private void loginOnTheAccountScreen(String user, String password) {
        // For a player with no stored account, login() opens the register dialog rather than the
        // login one.
        ControlCenter.getInstance().login();
        Dialog register = shown(RegDialog.class);
        click(register, "com_hg6kw_bt_register_acc");
        // The register dialog must be gone before the login dialog is looked up.
        assertFalse(register.isShowing());
        Dialog login = shown(LoginDialog.class);
        type(login, "faw_username_edt", user);
        type(login, "faw_password_edt", password);
        click(login, "faw_treaty_checkbox");
        click(login, "faw_login_btn");
        // A successful login is recorded as "login " followed by the user name, e.g. "login
        // elder01".
        waitFor(() -> events.contains("login " + user));
    }

    @Test
    public void loginOnTheAccountScreenReachesControlCenter() {
        stand.server.addAccount("elder01", "pass01", "13700137000");
        inital();
        loginOnTheAccountScreen("elder01", "pass01");
        assertTrue(ControlCenter.getInstance().isLogin());
        // getU on the login info must hold the name typed on the account screen.
        assertEquals("elder01", ControlCenter.getInstance().getBaseInfo().login.getU());
    }

    /** Registers on the register screen that login() opens for a new player; the new account is asked for its real name at once. */
    private Dialog registerOnTheRegisterScreen() {
        ControlCenter.getInstance().login();
        Dialog register = shown(RegDialog.class);
        click(register, "com_hg6kw_iv_register_eye"); // hides the password
        click(register, "com_hg6kw_iv_register_eye"); // shows it again, still editable text
        // Masking with TYPE_MASK_CLASS drops variation flags such as password, so this checks that
        // the field is still plain text after the two toggles.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) view(register, "com_hg6kw_et_register_pass")).getInputType() & InputType.TYPE_MASK_CLASS);
        click(register, "com_hg6kw_iv_register_checked_view");
        click(register, "com_hg6kw_iv_register_register");
        // Registering goes straight to the real-name dialog; callers fill it in or close it.
        return shown(RealNameDialog.class);
    }

    @Test
    public void realNameForAnOlderEngineLoginReachesControlCenter() {
        inital();
        Dialog realName = registerOnTheRegisterScreen();
        type(realName, "faw_name_edt", "李四");
        type(realName, "faw_id_card_edt", "11010519491231002X");
        click(realName, "faw_real_name_btn");
        waitFor(() -> events.contains("verified"));
        // the picture of the new account and its password stays in the app's own files
        File picture = new File(Constants.SCREEN_SHOT_FILE);
        // The file must exist, and its path must lie under the game's getFilesDir.
        assertTrue(picture.exists() && picture.getPath().startsWith(game.getFilesDir().getPath()));
        assertTrue(ControlCenter.getInstance().getBaseInfo().loginResult.isTrueName());
        assertFalse(realName.isShowing());
    }

    @Test
    public void payForAnOlderEngineLoginReachesControlCenter() {
        // startAndLogin returns a game that is already logged in through the channel.
        inital(stand.startAndLogin()); // the game's own player is logged in too
        // Closing the real-name dialog still leaves the new account as the engine's login, and the
        // pay dialog must show its name.
        click(registerOnTheRegisterScreen(), "faw_close_img");
        String user = ControlCenter.getInstance().getBaseInfo().loginResult.getUsername();
        ControlCenter.getInstance().pay("cp-9", "r9", "1", "一区", "长老", "20", "6", "1", "10", "60钻石");
        Dialog pay = shown(PayDialog.class);
        assertEquals(user, ((TextView) view(pay, "faw_account_tv")).getText().toString());
        click(pay, "faw_channel_alipay_layout");
        click(pay, "faw_pay_btn");
        // By default the Alipay task answers unpaid, so the first attempt ends with result -3.
        waitFor(() -> events.contains("result -3 用户取消"));

        // Makes the second attempt succeed; the finally block resets it so later tests see the
        // default again.
        PayTask.answerPaid(true);
        try {
            ControlCenter.getInstance().pay("cp-10", "r9", "1", "一区", "长老", "20", "6", "1", "10", "60钻石");
            pay = shown(PayDialog.class);
            click(pay, "faw_channel_alipay_layout");
            click(pay, "faw_pay_btn");
            // Looks only at the newest event, because the list already holds earlier ones.
            waitFor(() -> events.get(events.size() - 1).startsWith("pay "));
        } finally {
            PayTask.answerPaid(false);
        }
        List<String> orders = stand.server.orderIds();
        // The success event must name the server's newest order id, e.g. "pay " plus the last
        // entry of orderIds().
        assertEquals("pay " + orders.get(orders.size() - 1), events.get(events.size() - 1));
    }

    @Test
    public void aRefusedPhoneTokenIsForgottenAndThePhoneScreenOpens() {
        stand.server.addAccount("elder03", "pass03", "13700137002");
        inital();
        loginOnTheAccountScreen("elder03", "pass03"); // keeps its phone and token
        // logout keeps the stored phone and token, so the next login() tries a token login.
        ControlCenter.getInstance().logout();
        // Only the next call to that server method fails, and it returns this message.
        stand.server.failNext("sdk.user.mobileTokenLogin", "登录已失效");
        ControlCenter.getInstance().login();
        waitFor(() -> events.contains("result -2 登录已失效"));
        // The token in the app's private preferences, named after the package, has been reset to
        // empty.
        assertEquals("", game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getString("token", ""));
        // view fails when the id is absent, so this proves the login dialog opened on its phone
        // screen.
        view(shown(LoginDialog.class), "faw_phone_edt");
    }
}
