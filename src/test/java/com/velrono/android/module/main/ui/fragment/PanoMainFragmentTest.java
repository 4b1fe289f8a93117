package com.velrono.android.module.main.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.GetCommonActivityParam;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.model.AdDataProvider;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.asynctask.GetEntryGroupTask;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.main.ui.adapter.HomeBaseRecyclerAdpter;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tab of the main screen. It loads the feed at once; pulling the list down
 * loads the quick entries and the ad floors; a later main screen shows at once the quick entries
 * the app holds and the floors of the last load from their cache.
 */
@RunWith(BackendTestRunner.class)
public class PanoMainFragmentTest {

    @Before
    public void noLaunchData() {
        VelronoApplication.panoEntryGroup = new HashMap<String, EntryList>();
        VelronoApplication.panoAdStruct = null;
    }

    private static View layout(PanoMainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static HomeBaseRecyclerAdpter adapter(PanoMainActivity activity) {
        return (HomeBaseRecyclerAdpter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static boolean has(List<Object> rows, Class<?> type) {
        for (Object row : rows) {
            if (type.isInstance(row)) {
                return true;
            }
        }
        return false;
    }

    /** Idles the main looper until the adapter holds a floor and quick entries, or 10 s pass. */
    private static void awaitTopRows(PanoMainActivity activity) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end
                && !(has(adapter(activity).getTopRows(), AdGroup.class) && has(adapter(activity).getTopRows(), EntryList.class))) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void pull(View view, float fromY, float toY, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 500, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theFeedShowsAtOnceAndPullingDownLoadsTheEntriesAndFloors() throws Exception {
        PanoMainActivity activity = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && adapter(activity).getItemCount() == 0) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The feed: its title row, the entries of the first page and the footer.
        assertTrue(adapter(activity).getItemCount() > 2);
        assertEquals(0, adapter(activity).getTopRowCount());
        TextView search = (TextView) activity.findViewById(R.id.pano_title_search);
        assertFalse(search.getHint().toString().trim().isEmpty());

        View pullDown = layout(activity).findViewById(R.id.pull_down_view);
        pull(pullDown, 100, 100, MotionEvent.ACTION_DOWN);
        pull(pullDown, 100, 900, MotionEvent.ACTION_MOVE);
        pull(pullDown, 100, 900, MotionEvent.ACTION_MOVE);
        pull(pullDown, 100, 900, MotionEvent.ACTION_UP);
        awaitTopRows(activity);

        List<Object> rows = adapter(activity).getTopRows();
        // area1's banner comes first, the quick entries after area1.
        assertTrue(rows.get(0) instanceof AdGroup);
        assertTrue(has(rows, EntryList.class));
        // The title bar shows the header entries.
        View campaigns = ((ViewGroup) search.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, campaigns.getVisibility());
    }

    @Test
    public void aNewMainScreenShowsTheHeldEntriesAndTheCachedFloorsAtOnce() throws Exception {
        GetCommonActivityParam param = new GetCommonActivityParam(RuntimeEnvironment.getApplication());
        param.setPos("appindex");
        param.setApi(AdDataProvider.API_ACTIVITY);
        new VelronoApi(RuntimeEnvironment.getApplication()).getV5Activity(param);
        new GetEntryGroupTask(RuntimeEnvironment.getApplication(), null).execute2();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && VelronoApplication.panoEntryGroup.get("entry_montanus") == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        PanoMainActivity activity = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> rows = adapter(activity).getTopRows();
        assertTrue(rows.get(0) instanceof AdGroup);
        assertTrue(has(rows, EntryList.class));
    }
}
