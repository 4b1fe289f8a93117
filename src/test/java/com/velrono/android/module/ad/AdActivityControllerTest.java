package com.velrono.android.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.base.general.config.AppConfig;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.GetCommonActivityParam;
import com.velrono.android.module.ad.banner2.AdBannerView;
import com.google.gson.Gson;
import com.velrono.android.module.ad.model.AdDataProvider;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.ad.model.bean.AdPos;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.ad.view.AdEventHelper;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.nine.activity.NineActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The home tab's banner floor (AdBannerView bound by AdAdapterModule through the
 * AdActivityController of the home presenter) shows its pages' images from the server, logs the
 * shown banner and the floor once, and a tap on a page runs the frame's link and logs the click.
 */
@RunWith(BackendTestRunner.class)
public class AdActivityControllerTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The action-log lines (the app writes each logged action to its debug log) of one event. */
    private static List<String> logged(String event) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserActLogCenter")) {
            if (item.msg.contains("\"event\":\"" + event + "\"")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    private static ImageView shownPage(AdBannerView banner) {
        ViewPager pager = find(banner, ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return (ImageView) page;
            }
        }
        return null;
    }

    @Test
    public void theBannerShowsItsImagesLogsTheDisplayAndOpensTheLinkOnATap() throws Exception {
        AppConfig.DEBUG = true; // the app writes each logged action to its debug log
        // The home ad the launch fetched: the home tab shows its floors from the cache at once.
        GetCommonActivityParam param = new GetCommonActivityParam(RuntimeEnvironment.getApplication());
        param.setPos("appindex");
        param.setApi(AdDataProvider.API_ACTIVITY);
        new VelronoApi(RuntimeEnvironment.getApplication()).getV5Activity(param);

        PanoMainActivity activity = Robolectric.buildActivity(PanoMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        AdBannerView banner = null;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end
                && ((banner = find(root, AdBannerView.class)) == null
                || !(shownPage(banner).getDrawable() instanceof BitmapDrawable))) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(banner);
        assertEquals(2, banner.getItemCount());
        assertTrue(shownPage(banner).getDrawable() instanceof BitmapDrawable);

        List<String> display = logged("app_banner_display");
        assertEquals(1, display.size());
        assertTrue(display.get(0), display.get(0).contains("\"adid\":\"9001\"") && display.get(0).contains("\"dpt\":\"1-1-1\""));
        assertEquals(2, logged("home_ads_display").size()); // the banner floor and the grid below

        shownPage(banner).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NineActivity.class.getName(), next.getComponent().getClassName());
        List<String> click = logged("app_banner_click");
        assertEquals(1, click.size());
        assertTrue(click.get(0), click.get(0).contains("\"adid\":\"9001\""));
    }

    @Test
    public void theHomeDropsFloorsAndBannersItCannotShowAndJoinsTheMargins() {
        String img = "{\"url\":\"http://static.example/img/a.png\"}";
        String json = "{\"areas\":[{\"id\":1,\"groups\":["
                // a banner: its frame without an image and its ended frame go
                + "{\"id\":1,\"style\":\"1\",\"hDw\":0.4,\"margin\":{\"bottom\":20},\"frames\":["
                + "{\"id\":1,\"mainImg\":" + img + "},{\"id\":2},"
                + "{\"id\":3,\"mainImg\":" + img + ",\"timeInfo\":{\"startTime\":1,\"endTime\":2}}]},"
                // a banner without its height ratio, and a style the home has no layout for
                + "{\"id\":2,\"style\":\"1\",\"frames\":[{\"id\":4,\"mainImg\":" + img + "}]},"
                + "{\"id\":3,\"style\":\"7\",\"frames\":[{\"id\":5}]},"
                + "{\"id\":4,\"style\":\"57\",\"margin\":{\"top\":8},\"frames\":[{\"id\":6}]}]}]}";
        AdStruct struct = new Gson().fromJson(json, AdStruct.class);
        PanoMainActivity activity = Robolectric.buildActivity(PanoMainActivity.class).get();

        new AdActivityController(activity, new AdPos("appindex")).processAdStruct(struct);

        List<AdGroup> groups = struct.getAreas().get(0).getGroups();
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).getFrames().size());
        assertEquals(1, groups.get(0).getFrames().get(0).getId());
        assertEquals("1-2-1", AdEventHelper.obtainFulldpt(groups.get(1).getFrames().get(0)));
        // The floors' gap is the larger of the two margins, not their sum.
        assertEquals(12, groups.get(0).getMargin().getBottom());
    }
}
