package com.velrono.android.module.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.PromotionBean;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The promotions of the main screen. A delayed promotion of the "main" position opens
 * its link as soon as the main screen shows; a layer promotion shows its image popup there. The
 * search position's layer promotion, fetched at launch, shows once on the search screen.
 */
@RunWith(BackendTestRunner.class)
public class PromotionProcessorTest {

    private static final String LINK = "ifanliniu://m.mall.example/app/show/native?name=about";

    /** A promotion as the server sends it (see the stand-in's promotion.htm). */
    private static String promotion(int type, long start, long end) {
        return "{\"pos\":\"main\",\"promotionType\":" + type + ",\"allFrames\":[{\"id\":" + (9000 + type)
                + ",\"images\":[{\"url\":\"http://static.example/img/promo.png\",\"width\":600,\"height\":800}],"
                + "\"action\":{\"type\":1,\"link\":\"" + LINK + "\"},"
                + "\"timeInfo\":{\"startTime\":" + start + ",\"endTime\":" + end + "}}]}";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void delayedMainPromotionOpensItsLinkWhenTheMainScreenShows() {
        // The stand-in's data has no delayed "main" promotion (the start example's main screen
        // stays on the home), so the fetched struct is given here in the server's shape.
        PromotionStruct.updateGlobalCache(GsonUtils.fromJson("{\"list\":[" + promotion(5, now() - 60, now() + 3600)
                + "]}", PromotionStruct.class), null);
        try {
            PanoMainActivity main = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            PromotionStruct.updateGlobalCache(null, null);
        }
    }

    /** Type 1 shows the image popup, an expired promotion and an unknown type do nothing. */
    @Test
    public void promotionTypesOnTheMainScreen() {
        PanoMainActivity main = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(main).getNextStartedActivity();

        PromotionProcessor.doPromotion(main, GsonUtils.fromJson(promotion(3, now() - 60, now() + 3600), PromotionBean.class));
        PromotionProcessor.doPromotion(main, GsonUtils.fromJson(promotion(2, now() - 7200, now() - 3600), PromotionBean.class));
        ShadowLooper.idleMainLooper();
        assertFalse(main.isInterstitialPopUpShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        PromotionProcessor.doPromotion(main, GsonUtils.fromJson(promotion(1, now() - 60, now() + 3600), PromotionBean.class));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isInterstitialPopUpShowing());
    }

    /** A URL promotion whose frame has no action opens nothing. */
    @Test
    public void urlPromotionWithoutActionOpensNothing() {
        PromotionBean bean = GsonUtils.fromJson(promotion(2, now() - 60, now() + 3600)
                .replace("\"action\":{\"type\":1,\"link\":\"" + LINK + "\"},", ""), PromotionBean.class);
        assertFalse(PromotionProcessor.doUrlPromotion(RuntimeEnvironment.getApplication(), bean));
    }

    @Test
    public void fetchedSearchPromotionShowsOnceWhenTheSearchScreenOpens() {
        new LaunchManager(RuntimeEnvironment.getApplication()).launch(1);
        long end = System.nanoTime() + 15_000_000_000L;
        while (PromotionStruct.getPromotionFromGlobalCache("mainsearch") == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        try {
            Intent intent = MainSearchInputActivity.makeIntent(RuntimeEnvironment.getApplication(), "1", null);
            MainSearchInputActivity first = Robolectric.buildActivity(MainSearchInputActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(first.isInterstitialPopUpShowing());
            assertTrue(TestPages.onlyThisAppReaches(Const.ACTION_PROMOTION_MAINSEARCH));

            MainSearchInputActivity again = Robolectric.buildActivity(MainSearchInputActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse(again.isInterstitialPopUpShowing());
        } finally {
            PromotionStruct.updateGlobalCache(null, null);
        }
    }
}
