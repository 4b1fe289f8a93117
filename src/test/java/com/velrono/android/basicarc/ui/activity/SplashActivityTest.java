package com.velrono.android.basicarc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.SplashController;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.policy.DetectMultiAccessNetPolicy;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.webview.TestPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The launcher splash asks the app to launch and goes on to the main tab screen once the
 * launch has finished and it has shown for 3 s (well before the 30 s limit), carrying the launch
 * link on. The splash times its 3 s on the wall clock. With the stand-in's config stored by an
 * earlier launch, it shows that config's image ad first, and skip, a tap on the ad (action type 2)
 * or a left swipe go on to the main tab screen at once.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class SplashActivityTest {

    /** The splash last started; destroyed after it, so that no stale one takes the next's ad. */
    private ActivityController<SplashActivity> mLast;

    /** Also lifts the block that quick restarts put on the next launch, as a screen's focus does. */
    @After
    public void tearDown() {
        destroyLastSplash();
        DetectMultiAccessNetPolicy.getInstance().resetPolicyState();
    }

    private void destroyLastSplash() {
        if (mLast != null) {
            mLast.pause().stop().destroy();
            mLast = null;
        }
    }

    @Test
    public void splashLaunchesAndOpensMainTabWithTheLaunchLink() throws Exception {
        VelronoBusiness.getInstance(RuntimeEnvironment.getApplication()).clearSplashDb(); // no splash ad
        VelronoApplication.loadCertFinish = false;
        Uri link = Uri.parse("ifanliniu://m.mall.example/app/show/native?name=about");
        long start = System.nanoTime();
        mLast = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup()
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

    @Test
    public void imageAdFromTheConfigShowsThenClosesToMainTab() throws Exception {
        SplashActivity splash = startWithConfigAd();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_skip).getVisibility());
        TestPages.await(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("main tab screen never started", next);
        assertEquals(PanoMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(VelronoApplication.loadCertFinish);
    }

    @Test
    public void skipTapAndLeftSwipeGoToMainTabAtOnce() throws Exception {
        SplashActivity skipped = startWithConfigAd();
        skipped.findViewById(R.id.splash_skip).performClick();
        assertMainStarted(skipped);

        SplashActivity tapped = startWithConfigAd();
        tapped.findViewById(R.id.splash_img).performClick();
        Intent next = assertMainStarted(tapped);
        SuperfanActionBean action = (SuperfanActionBean) next.getSerializableExtra(SplashController.KEY_INTENT_EXTRAS_FOR_MAIN_ACTIVITY);
        assertEquals("ifanliniu://m.mall.example/app/show/native?name=about", action.getLink());

        SplashActivity swiped = startWithConfigAd();
        long t = SystemClock.uptimeMillis();
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 500, 0));
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 502, 0));
        swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 504, 0));
        assertMainStarted(swiped);
    }

    /**
     * The stand-in's config as a launch stores it, then a splash that shows its image ad (the
     * splash before it is destroyed, as Android does once it finished).
     */
    private SplashActivity startWithConfigAd() throws Exception {
        destroyLastSplash();
        if (SplashController.getCurrentSplash(RuntimeEnvironment.getApplication()) == null) {
            TestPages.loadConfig();
            TestPages.await(() -> SplashController.getCurrentSplash(RuntimeEnvironment.getApplication()) != null, 15000);
        }
        VelronoApplication.loadCertFinish = false;
        mLast = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
        SplashActivity splash = mLast.get();
        ImageView img = splash.findViewById(R.id.splash_img);
        TestPages.await(() -> img.getDrawable() != null, 15000);
        assertNotNull("config's splash ad not shown", img.getDrawable());
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        return splash;
    }

    private static Intent assertMainStarted(SplashActivity splash) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("main tab screen not started at once", next);
        assertEquals(PanoMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }
}
