/*
 * Runs the app's launch path outside the suite. main runs Launch through JUnit, prints each
 * failure's trace and exits with 0 on success or 1 otherwise.
 */
package com.valbevo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevo.mobile.activity.IDBWelComeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): runs the shop server stand-in, launches IDBWelComeActivity under
 * Robolectric as the launcher does, lets the splash timer run, prints the visible texts of the
 * screen it lands on and writes target/start.png.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // Starts the server before any app code reads its address.
            ShopTestBase.startServer();
            Activity splash = Robolectric.buildActivity(IDBWelComeActivity.class).setup().get();
            System.out.println("== " + splash.getClass().getSimpleName());
            // Advances the main looper's clock six seconds, running every post delayed up to then.
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Robolectric only records the screens an activity starts, so the next screen is built
            // from the recorded intent by its class name.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs the looper for two real seconds so network replies reach the screen before it
            // is read.
            ShopTestBase.idle(Duration.ofSeconds(2));
            System.out.println("== " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            // When a view is not shown, none of its children are either, so the whole subtree is
            // skipped.
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }
    }
}
