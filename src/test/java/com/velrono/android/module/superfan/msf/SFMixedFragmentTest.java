package com.velrono.android.module.superfan.msf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The "msf" link with a magic key opens the mixed list, which shows the key's brands and
 * products from tabData in one list.
 */
@RunWith(BackendTestRunner.class)
public class SFMixedFragmentTest {

    @Test
    public void msfLinkShowsBrandsAndProducts() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            assertTrue(Utils.openVelronoScheme(from, "ifanliniu://m.app.example/app/show/native?name=msf&magic=1"));
        } finally {
            VelronoApplication.mainFlag = false;
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SFMixedActivity.class.getName(), intent.getComponent().getClassName());
        SFMixedActivity activity = Robolectric.buildActivity(SFMixedActivity.class, intent).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.sf_fragment_container);
        RecyclerView list = find(page.getView());
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        Set<Integer> types = new HashSet<Integer>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        assertTrue(types.toString(), types.contains(SFMixedItemViewTypeDictionary.VIEW_TYPE_PRODUCT));
        assertTrue(types.toString(), types.contains(SFMixedItemViewTypeDictionary.VIEW_TYPE_BRAND_1)
                || types.contains(SFMixedItemViewTypeDictionary.VIEW_TYPE_BRAND_2));
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
