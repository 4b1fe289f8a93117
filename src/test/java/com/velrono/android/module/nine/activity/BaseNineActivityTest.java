package com.velrono.android.module.nine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The 9.9 screen's promotions: the 9.9 position's delayed promotion, fetched when the app
 * comes back to the foreground, opens its link as soon as the 9.9 screen shows.
 */
@RunWith(BackendTestRunner.class)
public class BaseNineActivityTest {

    @Test
    public void delayedNinePromotionOpensItsLinkWhenTheScreenShows() {
        new LaunchManager(RuntimeEnvironment.getApplication()).launch(1);
        long end = System.nanoTime() + 15_000_000_000L;
        while (PromotionStruct.getPromotionFromGlobalCache("nine") == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            NineActivity nine = Robolectric.buildActivity(NineActivity.class).setup().get();
            assertTrue(TestPages.onlyThisAppReaches(Const.ACTION_PROMOTION_NINE));
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(nine).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            VelronoApplication.mainFlag = false;
        }
    }
}
