/*
 * Robolectric tests of the consent flow that PreAuthorActivity shows on launch. Agreeing stores a
 * flag and starts PermissionRequestActivity. Disagreeing opens an exit dialog that can go back or
 * end the process. Each agreement link opens a web dialog posting to a per-type URL. The helpers
 * launch the activity and drain the main looper, fetch the latest showing dialog, click views by
 * resource name and pull ClickableSpans from the content text. RecordingWebView is installed as a
 * shadow so the posted URL and data can be read back.
 */
package com.cyvatix.extension.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvatix.extension.author.ui.PreAuthorActivity;
import com.cyvatix.extension.author.ui.dialog.ExitDialog;
import com.cyvatix.extension.author.ui.dialog.PreAuthorizationDialog;
import com.cyvatix.extension.author.ui.dialog.WebDialog;
import com.cyvatix.extension.common.utils.Md5Util;
import com.cyvatix.extension.permission.ui.PermissionRequestActivity;
import com.game.shell.testing.RecordingWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PreAuthorActivityTest {

    /**
     * Launched as a MAIN/LAUNCHER intent and driven through setup. The main looper is then idled
     * so that dialogs posted during start are showing before the test looks.
     */
    private static PreAuthorActivity launch() {
        PreAuthorActivity activity = Robolectric.buildActivity(PreAuthorActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns ShadowDialog's most recent dialog and fails unless it exists and is showing. Earlier
     * dialogs are not checked.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * Ids are resolved by name through the dialog's own context, so the test needs no R class.
     * Idling afterwards lets work posted by the click run.
     */
    private static void click(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        dialog.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The links are ClickableSpans inside author_content_tv, so the view's text must be a Spanned.
     * The last test relies on their array order following xieyiPlat, privacy, virtual.
     */
    private static ClickableSpan[] links(Dialog dialog) {
        Context context = dialog.getContext();
        TextView content = dialog.findViewById(context.getResources().getIdentifier("author_content_tv", "id", context.getPackageName()));
        Spanned text = (Spanned) content.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void agreeStoresConsentAndAsksForPermissionsAndASecondStartSkipsTheDialog() {
        PreAuthorActivity activity = launch();
        Dialog consent = shownDialog();
        assertTrue(consent instanceof PreAuthorizationDialog);
        // Three links in the consent text, and the same three appear in the exit dialog.
        assertEquals(3, links(consent).length);

        click(consent, "author_agree_btn");
        assertFalse(consent.isShowing());
        // Consent is recorded in the ExtensionPreAuthor preferences under hasShowPreAuthorization.
        assertTrue(activity.getSharedPreferences("ExtensionPreAuthor", Context.MODE_PRIVATE)
                .getBoolean("hasShowPreAuthorization", false));
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());

        // Resetting here means a null latest dialog below proves the second launch showed none,
        // because the stored flag was already true.
        ShadowDialog.reset();
        PreAuthorActivity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PermissionRequestActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeShowsTheExitDialogWhereConsiderReturnsAndExitEndsTheApp() {
        launch();
        click(shownDialog(), "author_disagree_btn");
        Dialog exit = shownDialog();
        assertTrue(exit instanceof ExitDialog);
        assertEquals(3, links(exit).length);

        click(exit, "author_consider_btn");
        assertFalse(exit.isShowing());
        assertTrue(shownDialog() instanceof PreAuthorizationDialog);

        click(shownDialog(), "author_disagree_btn");
        Dialog secondExit = shownDialog();
        // An array so the anonymous SecurityManager can write to it. The value -1 shows that
        // checkExit never ran.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // System.exit is turned into a SecurityException so the test JVM keeps running.
        // checkPermission is emptied so every other check, including restoring the old manager,
        // still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // The click is expected to reach System.exit, which throws out of this call.
            click(secondExit, "author_exit_btn");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            // Restored in finally, so later tests run with the original manager even if the click
            // fails differently.
            System.setSecurityManager(previous);
        }
        // The exit status must be 0; -1 would mean exit was never called.
        assertEquals(0, exitStatus[0]);
        // For this to pass, the dialog has to be dismissed before System.exit, because the thrown
        // exception cuts off anything after that call.
        assertFalse(secondExit.isShowing());
    }

    @Test
    public void aChannelSplashWithoutItsImageStillLeadsToTheConsentDialog() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Sets ChannelSplash to "true" in the app's meta-data without supplying a splash image.
        // The consent dialog must still appear.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("ChannelSplash", "true");
        launch();
        assertTrue(shownDialog() instanceof PreAuthorizationDialog);
    }

    @Test
    public void eachAgreementLinkPostsToTheTurnUrlOfItsType() {
        launch();
        Dialog consent = shownDialog();
        // Agreement types in the order of the three links.
        String[] types = {"xieyiPlat", "privacy", "virtual"};
        ClickableSpan[] links = links(consent);
        for (int i = 0; i < types.length; i++) {
            // Clicks the span directly, with the decor view as the clicked view, then idles so the
            // web dialog shows.
            links[i].onClick(consent.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
            Dialog web = shownDialog();
            assertTrue(web instanceof WebDialog);
            Context context = web.getContext();
            RecordingWebView page = Shadow.extract(web.findViewById(
                    context.getResources().getIdentifier("author_web", "id", context.getPackageName())));
            // The company value is expected raw in the URL, not percent-encoded.
            assertEquals("https://agreements.example/sdk_turn_url.php?type=" + types[i] + "&company=游戏公司", page.postedUrl);
            // The post body leaves username, sid and appid empty, and its sign is Md5Util's digest
            // of the type alone.
            assertEquals("&username=&sid=&appid=&sign=" + Md5Util.getMd5String(types[i]), page.postedData);

            // Closing the web dialog must leave the consent dialog showing, so each turn of the
            // loop starts from it.
            click(web, "author_close_img");
            assertFalse(web.isShowing());
            assertTrue(consent.isShowing());
        }
    }
}
