package com.velrono.android.module.superfan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "sfbrand" link opens the brand page; its share button opens the share sheet
 * (SfSharePopUp) with the brand's share channels.
 */
@RunWith(BackendTestRunner.class)
public class SuperfanBrandDetailActivityTest {

    @Test
    public void shareButtonOpensTheShareSheetOfTheBrand() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            assertTrue(Utils.openVelronoScheme(from, "ifanliniu://m.app.example/app/show/native?name=sfbrand&bid=201"));
        } finally {
            VelronoApplication.mainFlag = false;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SuperfanBrandDetailActivity.class.getName(), intent.getComponent().getClassName());
        SuperfanBrandDetailActivity brand = Robolectric.buildActivity(SuperfanBrandDetailActivity.class, intent).setup().get();
        Fragment page = brand.getSupportFragmentManager().findFragmentById(R.id.sf_fragment_container);
        ListView list = (ListView) page.getView().findViewById(R.id.sf_list);
        for (int i = 0; i < 750 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(list.getCount() > 0);

        brand.findViewById(R.id.base_title_right_text).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        TextView first = (TextView) sheet.getContentView().findViewById(R.id.tv_share1_1);
        assertTrue(first.getText().length() > 0);
    }
}
