package com.velrono.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.velrono.android.module.main.activity.PanoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The user guide pages on with taps and opens the main tab screen from its last page.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class UserGuideActivityTest {

    @Test
    public void tapsPageThroughAndLastOpensMain() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        for (int page = 1; page < guide.getUserGuideImageIds().length; page++) {
            tap(guide);
            assertEquals(page, guide.vp.getCurrentItem());
            assertFalse(guide.isFinishing());
        }
        tap(guide);
        assertTrue(guide.isFinishing());
        android.content.Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PanoMainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void tap(UserGuideActivity guide) {
        long now = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // past the double-tap window, so the next tap is a tap of its own
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
