package com.velrono.android.module.nine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.nine.model.bean.ItemTHSBean;
import com.velrono.android.module.nine.model.bean.NineDotNineProductItemBean;
import com.velrono.android.module.nine.model.provider.task.GetTHSCateTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "ths" link opens the 9.9 screen, whose category tabs come from cats.htm (and are
 * cached), whose first tab shows its product grid, and whose search entry opens the 9.9 search.
 */
@RunWith(BackendTestRunner.class)
public class NineActivityTest {

    @Test
    public void thsLinkShowsTabsAndGridAndSearchOpensNineSearch() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            openAndCheck(from);
        } finally {
            VelronoApplication.mainFlag = false;
        }
    }

    /** A product that comes without images still becomes a grid item. */
    @Test
    public void productWithoutImagesBecomesAnItem() throws Exception {
        NineDotNineProductItemBean product = NineDotNineProductItemBean.parseJson(
                new JSONObject("{\"id\":7,\"name\":\"Mug\",\"price\":\"9.9\"}"));
        assertEquals("Mug", ItemTHSBean.thsBeanAdapter(product).getTitle());
    }

    private static void openAndCheck(FragmentActivity from) throws Exception {
        assertTrue(Utils.openVelronoScheme(from, "ifanliniu://m.app.example/app/show/native?name=ths"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NineActivity.class.getName(), intent.getComponent().getClassName());

        NineActivity nine = Robolectric.buildActivity(NineActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) nine.findViewById(R.id.pager);
        GridView grid = null;
        for (int i = 0; i < 750 && (grid == null || grid.getCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            grid = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null
                    : (GridView) nine.findViewById(R.id.nine_grid);
        }
        assertTrue(pager.getAdapter().getCount() > 1);
        assertEquals("All", pager.getAdapter().getPageTitle(0));
        assertNotNull(grid);
        assertTrue(grid.getCount() > 0);
        assertFalse(GetTHSCateTask.getThsCatsFromCache(null).isEmpty());

        nine.findViewById(R.id.base_title_right).performClick();
        Intent search = shadowOf(nine).getNextStartedActivity();
        assertEquals(NineSearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
