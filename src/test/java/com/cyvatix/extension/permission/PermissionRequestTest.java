/*
 * Drives permission prompts through PermissionRequestActivity, started either by the
 * PreAuthorActivity launcher or by PermissionManager.requestPermission. Each test takes the intent
 * the caller started, builds the prompt from it with answer, and grants or denies everything it
 * asked for. It then checks where control went: the game activity, a toast, or the
 * IPermissionRequestCallback methods, which the tests record as strings.
 */
package com.cyvatix.extension.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyvatix.extension.author.ui.PreAuthorActivity;
import com.cyvatix.extension.permission.interfaces.IPermissionRequestCallback;
import com.cyvatix.extension.permission.manager.PermissionManager;
import com.cyvatix.extension.permission.ui.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Order matters: the launcher's permissions extra and the refused list are compared with this
     * array element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts the activity of the request intent and answers its prompt. */
    private static PermissionRequestActivity answer(Intent request, boolean grant) {
        PermissionRequestActivity prompt = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        // The prompt asks during setup, so the last recorded request is the one to answer. If
        // nothing was asked, this is null and the next line throws.
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        if (grant) {
            // Granting in the shadow as well keeps later permission checks in line with the
            // results passed below. A denial leaves the state as it was.
            shadowOf(prompt).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Called directly with the recorded request code, because the shadow records the request
        // but delivers no result. Idling afterwards runs whatever the prompt posted.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return prompt;
    }

    @Test
    public void grantedPermissionsLeadTheLauncherToTheGameActivity() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is set before the launcher is created. With it,
        // the launcher's first started activity is the permission prompt.
        context.getSharedPreferences("ExtensionPreAuthor", Context.MODE_PRIVATE).edit().putBoolean("hasShowPreAuthorization", true).commit();
        PreAuthorActivity launcher = Robolectric.buildActivity(PreAuthorActivity.class).setup().get();
        // getNextStartedActivity removes the intent from the queue, so the later call on the
        // launcher returns the activity started after the prompt closed.
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertArrayEquals(STORAGE, request.getStringArrayExtra("permissions"));

        PermissionRequestActivity prompt = answer(request, true);
        assertTrue(prompt.isFinishing());
        assertEquals("com.game.shell.ui.GameActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusedPermissionsAreReportedAndAnActiveAppIsNotAskedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        IPermissionRequestCallback callback = new IPermissionRequestCallback() {
            @Override
            public void onPermissionsAccess(int requestCode) {
                calls.add("access " + requestCode);
            }

            @Override
            public void onPermissionsRefused(int requestCode, List<String> deniedPermissions) {
                calls.add("refused " + requestCode);
                refused.addAll(deniedPermissions);
            }

            @Override
            public void onPermissions() {
                calls.add("permissions");
            }
        };
        ArrayList<String> wanted = new ArrayList<>(Arrays.asList(STORAGE));
        wanted.add(Manifest.permission.READ_PHONE_STATE);
        // 8 is the request code the callback reports back, hence "refused 8".
        PermissionManager.getInstance().requestPermission(activity, 8, wanted, callback);
        answer(shadowOf(activity).getNextStartedActivity(), false);
        assertEquals(Arrays.asList("refused 8"), calls);
        // without the meta-data JUST_READ_WRITE_PERMISSION only the storage permissions are asked
        assertEquals(Arrays.asList(STORAGE), refused);

        // A second request from the same app gets only onPermissions. There is no refused call
        // with code 9, and nothing from the first request is repeated.
        PermissionManager.getInstance().requestPermission(activity, 9, wanted, callback);
        assertEquals(Arrays.asList("refused 8", "permissions"), calls);
    }

    @Test
    public void aRequestWithOnlyReadGrantedStillAsksForWrite() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // READ is granted to the application before the request; WRITE stays ungranted.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE[0]);
        List<String> refused = new ArrayList<>();
        PermissionManager.getInstance().requestPermission(activity, 8, new ArrayList<>(Arrays.asList(STORAGE)), new IPermissionRequestCallback() {
            @Override
            public void onPermissionsAccess(int requestCode) {
                refused.add("access");
            }

            @Override
            public void onPermissionsRefused(int requestCode, List<String> deniedPermissions) {
                refused.addAll(deniedPermissions);
            }

            @Override
            public void onPermissions() {
            }
        });
        answer(shadowOf(activity).getNextStartedActivity(), false);
        // answer denies everything the prompt asked, yet only WRITE is reported, so the already
        // granted READ never appears among the denied permissions.
        assertEquals(Arrays.asList(STORAGE[1]), refused);
    }

    @Test
    public void refusalAtTheLauncherStillGoesToTheGame() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        context.getSharedPreferences("ExtensionPreAuthor", Context.MODE_PRIVATE).edit().putBoolean("hasShowPreAuthorization", true).commit();
        PreAuthorActivity launcher = Robolectric.buildActivity(PreAuthorActivity.class).setup().get();
        answer(shadowOf(launcher).getNextStartedActivity(), false);
        // On refusal the launcher shows a toast and still starts the game activity.
        assertTrue(ShadowToast.getLatestToast() != null);
        assertEquals("com.game.shell.ui.GameActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
