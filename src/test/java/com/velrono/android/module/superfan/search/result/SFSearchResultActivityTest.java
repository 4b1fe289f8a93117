package com.velrono.android.module.superfan.search.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "sfsearch" link with a keyword opens the result page, which reads the backend's
 * protobuf answer: its products fill the list and its first filter's values the filter bar;
 * choosing a value searches again narrowed by it.
 */
@RunWith(BackendTestRunner.class)
public class SFSearchResultActivityTest {

    @Test
    public void protobufResultFillsListAndFilterNarrowsIt() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            assertTrue(Utils.openVelronoScheme(from, "ifanliniu://m.app.example/app/show/native?name=sfsearch&keyword=cotton"));
        } finally {
            VelronoApplication.mainFlag = false;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SFSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        SFSearchResultActivity activity = Robolectric.buildActivity(SFSearchResultActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.sf_search_result_list);
        RecyclerView filters = (RecyclerView) activity.findViewById(R.id.sf_search_filter_list);
        waitFor(filters, 2);
        int all = waitFor(list, 2);

        filters.measure(0, 0);
        filters.layout(0, 0, 1080, 100);
        filters.getChildAt(0).findViewById(R.id.sf_filter_item_text).performClick();
        int narrowed = all;
        for (int i = 0; i < 250 && narrowed == all; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            narrowed = list.getAdapter().getItemCount();
        }
        assertEquals(2, all);
        assertEquals(1, narrowed);
    }

    private static int waitFor(RecyclerView list, int count) throws Exception {
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(list.getAdapter().getItemCount() >= count);
        return list.getAdapter().getItemCount();
    }
}
