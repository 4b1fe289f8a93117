package com.velrono.android.module.superfan.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.activity.SuperfanSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "sfallcats" link opens all categories: the category page lists the backend's
 * categories, the brand tab turns the pager to the brand page, which lists the brands.
 */
@RunWith(BackendTestRunner.class)
public class SfAllCatsFragmentTest {

    @Test
    public void categoriesThenBrandTabShowsBrands() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            assertTrue(Utils.openVelronoScheme(from, "ifanliniu://m.app.example/app/show/native?name=sfallcats"));
        } finally {
            VelronoApplication.mainFlag = false;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SuperfanSearchActivity.class.getName(), intent.getComponent().getClassName());
        SuperfanSearchActivity activity = Robolectric.buildActivity(SuperfanSearchActivity.class, intent).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.sf_fragment_container);
        assertTrue(String.valueOf(page), page instanceof SfAllCatsFragment);

        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.pager);
        assertTrue(listOf(pager, 0).getCount() > 0);
        page.getView().findViewById(R.id.tv_brand_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(listOf(pager, 1).getCount() > 0);
    }

    private static ListView listOf(ViewPager pager, int index) throws Exception {
        SfAllCatsFragment.TabAdapter adapter = (SfAllCatsFragment.TabAdapter) pager.getAdapter();
        ListView list = null;
        for (int i = 0; i < 250 && (list == null || list.getCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            android.view.View view = adapter.getItem(index).getView();
            list = view == null ? null : (ListView) view.findViewById(R.id.sf_list);
        }
        return list;
    }
}
