/*
 * Port 0 lets the server take any free port, and its base URL reaches the SDK through the
 * sdk.server.base property. Both are undone in finally, so a failed start leaves no property or
 * server behind for the next run.
 */
package com.game.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import sdkserver.SdkServer;

/**
 * Starts the app here, doing only the host's part: the server stand-in on this machine, the
 * application and the manifest's launcher activity made by Robolectric, then each activity the app
 * starts, from the intent it sent, until the first screen a user sees (a dialog) is up. That screen
 * is written to target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start(0);
        System.setProperty("sdk.server.base", server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            // Stops when the app starts nothing more or when the latest dialog is showing. Each
            // pass idles the main looper so the new activity's posted work runs first, and that
            // work may start the next activity.
            while (intent != null && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())) {
                System.out.println("starting " + intent.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // By now the loop must have built at least one activity and a dialog must exist, or
            // these lookups throw.
            View screen = activity.getWindow().getDecorView();
            View front = dialog.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            // Alpha 0x80 is 128 of 255, about half opacity, which dims the activity behind the
            // dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centers the dialog on the screen: a 1080-wide screen with an 800-wide dialog shifts
            // it right by (1080 - 800) / 2 = 140.
            canvas.translate((screen.getWidth() - front.getWidth()) / 2f, (screen.getHeight() - front.getHeight()) / 2f);
            front.draw(canvas);
            // Resolved against the working directory, so the project's target folder must already
            // exist.
            File file = new File(System.getProperty("user.dir"), "target/start-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("first screen: " + dialog.getClass().getSimpleName() + ", written to " + file);
        } finally {
            System.clearProperty("sdk.server.base");
            server.stop();
        }
    }
}
