package com.velrono.android.module.main.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.velrono.android.module.asynctask.GetEntryGroupTask;
import com.velrono.android.module.main.activity.PanoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A campaign entry of the home's title bar shows the count of its news source; a tap
 * opens its link and clears the count.
 */
@RunWith(BackendTestRunner.class)
public class CampaignViewTest {

    private static CampaignView find(View view) {
        if (view instanceof CampaignView) {
            return (CampaignView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CampaignView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void campaignShowsItsNewsCountUntilTapped() throws Exception {
        new GetEntryGroupTask(RuntimeEnvironment.getApplication(), null).execute2();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && VelronoApplication.panoEntryGroup.get("entry_header") == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PanoMainActivity activity = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        CampaignView campaign = find(activity.findViewById(R.id.fragment_main_pano_title_bar));
        View count = campaign.findViewById(R.id.tv_tab_number);
        end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && count.getVisibility() != View.VISIBLE) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, count.getVisibility());

        campaign.performClick();
        assertEquals(View.GONE, count.getVisibility());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
