package com.velrono.android.basicarc.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.velrono.android.module.asynctask.GetEntryGroupTask;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.superfan.activity.SuperFanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's bottom tab bar shows the quick entries' tabs, the home tab selected,
 * and a red point on a tab whose news source has something new; a tap opens the tab and clears
 * its point, and a later main screen asks with the last visit time and shows none.
 */
@RunWith(BackendTestRunner.class)
public class CommonTabPresenterTest {

    private static View redPoint(PanoMainActivity activity, int index) {
        return tabs(activity).getChildAt(index).findViewById(R.id.tab_red_point);
    }

    private static ViewGroup tabs(PanoMainActivity activity) {
        ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.pano_main_indicator);
        return (ViewGroup) indicator.getChildAt(indicator.getChildCount() - 1);
    }

    private static void idleUntilVisible(View view, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && view.getVisibility() != View.VISIBLE) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tabsShowRedPointsThatATapClears() throws Exception {
        new GetEntryGroupTask(RuntimeEnvironment.getApplication(), null).execute2();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && VelronoApplication.panoEntryGroup.get("entry_tab") == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        PanoMainActivity activity = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        idleUntilVisible(redPoint(activity, 1), 10000);
        assertEquals(3, tabs(activity).getChildCount());
        assertTrue(tabs(activity).getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, redPoint(activity, 1).getVisibility());
        assertEquals(View.GONE, redPoint(activity, 2).getVisibility());

        tabs(activity).getChildAt(1).performClick();
        assertEquals(View.GONE, redPoint(activity, 1).getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperFanActivity.class.getName(), started.getComponent().getClassName());

        // The news was seen: a new main screen sends its visit time and gets nothing new.
        PanoMainActivity again = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        idleUntilVisible(redPoint(again, 1), 2000);
        assertEquals(View.GONE, redPoint(again, 1).getVisibility());
    }
}
