package com.velrono.android.module.superfan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.ui.fragment.SuperfanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "sfmain" link with the key "sflimit" opens the superfan screen, whose builder puts
 * the limited-sale page in it; the page lists the products of the stand-in backend.
 */
@RunWith(BackendTestRunner.class)
public class SuperFanActivityTest {

    @Test
    public void sfmainLinkShowsTheLimitedSalePage() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            assertTrue(Utils.openVelronoScheme(from, "ifanliniu://m.app.example/app/show/native?name=sfmain&key=sflimit"));
        } finally {
            VelronoApplication.mainFlag = false;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SuperFanActivity.class.getName(), intent.getComponent().getClassName());

        SuperFanActivity sf = Robolectric.buildActivity(SuperFanActivity.class, intent).setup().get();
        Fragment page = sf.getSupportFragmentManager().findFragmentById(R.id.sf_fragment_container);
        assertTrue(String.valueOf(page), page instanceof SuperfanFragment);
        ListView list = (ListView) page.getView().findViewById(R.id.sf_list);
        for (int i = 0; i < 250 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(list.getCount() > 0);
    }
}
