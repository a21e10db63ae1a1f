/*
 * Gives each test a fresh server and a clean SDK. before starts SdkServer on a free port and
 * publishes its base URL as sdk.server.base. after nulls every static self-typed field of the
 * listed classes, first shutting down their executors, then clears the property and stops the
 * server. The static helpers move the app along as Android would: startGame builds the launcher
 * activity, agrees to consent, grants the permission prompt and follows into GameActivity. waitFor
 * pumps the main looper while server threads answer, and shown, view and click find and press
 * dialog views by resource name.
 */
package com.game.shell.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyvatix.channel.faw.FawSdk;
import com.cyvatix.extension.author.ui.PreAuthorActivity;
import com.cyvatix.merge.MergeSdk;
import com.cyvatix.merge.manager.MergeManager;
import com.cyvatix.merge.plugin.PluginFactory;
import com.cyvatix.merge.plugin.PluginPay;
import com.cyvatix.merge.plugin.PluginUser;
import com.fenvatro.sdk.FawChannelSdk;
import com.fenvatro.sdk.manager.ApiManager;
import com.fenvatro.sdk.manager.ChannelManager;
import com.fenvatro.sdk.manager.FloatViewManager;
import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.manager.UiManager;
import com.fenvatro.sdk.ui.LoginDialog;
import com.fenvatro.sdk.ui.bindphone.BindingPhoneTipDialog;
import com.game.shell.ui.GameActivity;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Runs the server stand-in for one test and points the SDK at it; after the test it clears the
 * SDK's singletons (they outlive a test in Robolectric's class loader, while the application that
 * fills some of them is made anew before each test). Also small helpers to drive dialogs.
 */
public class StandInServer extends ExternalResource {

    /**
     * Set in before; tests change its fields, such as realNameType or updateUrl, to shape the
     * answers the app gets.
     */
    public SdkServer server;
    /**
     * The classes whose singleton fields after clears; with none given, only the server and the
     * property are reset.
     */
    private final Class<?>[] singletons;

    public StandInServer(Class<?>... singletons) {
        this.singletons = singletons;
    }

    /** For tests that run the whole app: clears every SDK singleton after the test. */
    public static StandInServer forApp() {
        return new StandInServer(MergeManager.class, com.cyvatix.merge.manager.ApiManager.class, MergeSdk.class,
                PluginUser.class, PluginPay.class, PluginFactory.class, FawSdk.class, FawChannelSdk.class,
                ChannelManager.class, UiManager.class, ApiManager.class, SqlManager.class, FloatViewManager.class);
    }

    @Override
    protected void before() throws Throwable {
        server = SdkServer.start(0);
        System.setProperty("sdk.server.base", server.baseUrl());
    }

    @Override
    protected void after() {
        try {
            for (Class<?> type : singletons) {
                for (Field field : type.getDeclaredFields()) {
                    // Only a static field typed as its own class counts as the singleton instance;
                    // statics of any other type are left as they are.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        // Executors are stopped before the reference is dropped, because nulling
                        // the field alone leaves their threads running.
                        stopTimers(field.get(null));
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure fails the test, and finally still stops the server.
            throw new AssertionError(e);
        } finally {
            System.clearProperty("sdk.server.base");
            server.stop();
        }
    }

    /** Stops the heartbeats a singleton runs, so they send nothing for this test's account to the next test's server. */
    private static void stopTimers(Object instance) throws IllegalAccessException {
        if (instance == null) {
            return;
        }
        for (Field field : instance.getClass().getDeclaredFields()) {
            // getDeclaredFields sees this class's own fields only, so executors held in superclass
            // fields are not reached.
            if (!Modifier.isStatic(field.getModifiers()) && ExecutorService.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ExecutorService timer = (ExecutorService) field.get(instance);
                if (timer != null) {
                    // shutdownNow interrupts running tasks and drops any still queued.
                    timer.shutdownNow();
                }
            }
        }
    }

    /** Starts the activity of the last intent the app sent, as Android would. */
    public static Activity follow() {
        // Takes the intent off the queue, so each started activity is followed at most once; the
        // test fails if none was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock 10 ms on each turn, until the condition holds (the server
     * answers on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 turns of 10 ms looper time plus 10 ms real sleep, about 5 s in all. The
        // condition is checked before each turn, so one that already holds costs no time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs tasks already due, so a result posted during the last turn still
        // counts before the last check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The dialog shown last, once it is showing. */
    public static Dialog shown() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the last shown dialog is of that type. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T shown(Class<T> type) {
        // Only the latest dialog is checked: an older dialog of this type under a newer one does
        // not match, which is why tests reset ShadowDialog first.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String idName) {
        // Looks the id up by name in the dialog's package, so any layout merged into the app
        // works; a missing view fails with its name.
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        View view = dialog.findViewById(id);
        assertTrue("no view " + idName, view != null);
        return (T) view;
    }

    public static void type(Dialog dialog, String idName, String text) {
        TextView view = view(dialog, idName);
        view.setText(text);
    }

    public static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        // Idles afterwards so work the click handler posts has run before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the launcher through consent and permissions to the game screen, as the host starts it. */
    public static GameActivity startGame() {
        // Starts from PreAuthorActivity with a launcher intent; its consent dialog must be agreed
        // before it starts the next activity.
        Robolectric.buildActivity(PreAuthorActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(shown(), "author_agree_btn");
        Activity prompt = follow();
        String[] asked = shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        shadowOf(prompt).grantPermissions(asked);
        // Grants whatever was asked and answers with request code 10; the new int array is all
        // zeros, which is PERMISSION_GRANTED for each permission.
        prompt.onRequestPermissionsResult(10, asked, new int[asked.length]);
        shadowOf(Looper.getMainLooper()).idle();
        return (GameActivity) follow();
    }

    /** Starts the game and registers a new account in the login dialog that init opens, on to the game page. */
    public GameActivity startAndLogin() {
        // Set before startGame so the server already answers with this value when the app starts.
        server.realNameType = 1;
        GameActivity game = startGame();
        Dialog login = shown(LoginDialog.class);
        click(login, "faw_treaty_checkbox");
        click(login, "faw_register_btn");
        click(shown(BindingPhoneTipDialog.class), "faw_ignore_btn");
        // Login counts as done only once the game user is set and the page is visible.
        waitFor(() -> game.userResult != null && page(game).getVisibility() == View.VISIBLE);
        return game;
    }

    public static WebView page(GameActivity game) {
        // Found by resource name, so the id needs no import from the app's R class.
        return game.findViewById(game.getResources().getIdentifier("shell_game_web_view", "id", game.getPackageName()));
    }
}
