/*
 * Checks that TreatyManager.showTreaty shows a TreatyDialog whose WebView loads the page for the
 * given TreatyType, with the back icon hidden. A second call replaces the first dialog, and the
 * close icon dismisses it. The main looper is idled after each step so posted UI work has run
 * before the checks.
 */
package com.cyvatix.extension.treaty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyvatix.extension.treaty.manager.TreatyManager;
import com.cyvatix.extension.treaty.models.TreatyType;
import com.cyvatix.extension.treaty.ui.TreatyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TreatyManagerTest {

    /**
     * Resolves the view id from its resource name at run time in the dialog context's package, so
     * the test needs no generated id constants.
     */
    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void showTreatyOpensThePageOfItsTypeAndCloseDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreatyManager.getInstance().showTreaty(activity, TreatyType.USER_PRIVACY);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof TreatyDialog && first.isShowing());
        // The full URL, query included, is fixed for this type; the second dialog is checked by
        // page prefix only.
        assertEquals("https://m.vendor.example/xieyi/88931.html?showBack=0&buoy=1&short_name=游戏中心&company=游戏公司",
                shadowOf((WebView) view(first, "webview")).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, view(first, "iv_back").getVisibility());

        TreatyManager.getInstance().showTreaty(activity, TreatyType.USER_TREATY);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        // Each call builds a new dialog and dismisses the one before.
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(shadowOf((WebView) view(second, "webview")).getLastLoadedUrl().startsWith("https://m.vendor.example/xieyi/33347.html?"));

        view(second, "iv_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }
}
