package com.velrono.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.activity.SplashActivity;
import com.velrono.android.module.main.activity.PanoMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start example: the app starts as Android starts it (its Application, then the launcher
 * activity) against the stand-in backend, the main looper runs until the main tab screen shows,
 * and what that screen shows is printed and saved to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A 1080x1920 phone: the screenshot below is of that size, and a window laid out again at another
// size in the middle of the banner's page scroll would leave the banner's pager off its pages.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // As on a device, the shown window gets the focus (the splash starts the launch on it).
        Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
        Activity main = null;
        for (int i = 0; i < 400 && main == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20); // the launch's requests run on real background threads
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && PanoMainActivity.class.getName().equals(next.getComponent().getClassName())) {
                main = Robolectric.buildActivity(PanoMainActivity.class, next).setup()
                        .windowFocusChanged(true).get();
            }
        }
        if (main == null) {
            throw new AssertionError("the main tab screen did not show");
        }
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        System.out.println("Main tab screen shows:");
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
