package com.velrono.android.basicarc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.main.activity.PanoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job S2: the launcher splash asks the app to launch and goes on to the main tab screen once the
 * launch has finished and it has shown for 3 s (well before the 30 s limit), carrying the launch
 * link on. The splash times its 3 s on the wall clock.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashLaunchesAndOpensMainTabWithTheLaunchLink() throws Exception {
        VelronoApplication.loadCertFinish = false;
        Uri link = Uri.parse("ifanliniu://m.mall.example/app/show/native?name=about");
        long start = System.nanoTime();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup()
                .windowFocusChanged(true);
        Intent next = null;
        while (next == null && System.nanoTime() - start < 20_000_000_000L) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("main tab screen never started", next);
        long shown = (System.nanoTime() - start) / 1_000_000L;
        assertEquals(PanoMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("launch did not finish", VelronoApplication.loadCertFinish);
        assertTrue("closed after " + shown + " ms", shown >= 3000);
        assertEquals(link, next.getData());
    }
}
