package com.velrono.android.basicarc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.module.asynctask.GetEntryGroupTask;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.superfan.activity.SuperFanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main tab screen routes the intent it was started with once it is visible and the
 * app is ready: a data URI through the scheme router, the start-up page first when one is stored,
 * an extra_tab instead of the link (1 opens the second tab as a tap does), the action handed on
 * by the splash.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class MainTabRoutingTest {

    private static final String ABOUT = "ifanliniu://m.mall.example/app/show/native?name=about";

    @Before
    public void appReady() throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!VelronoApplication.isAppReady && System.nanoTime() < end) {
            Thread.sleep(20);
        }
    }

    private ShadowActivity start(Intent intent) {
        PanoMainActivity main = Robolectric.buildActivity(PanoMainActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        return shadowOf(main);
    }

    @Test
    public void dataUriOpensItsScreen() {
        ShadowActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse(ABOUT)));
        Intent next = main.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashActionRunsWhenNothingElseRouted() {
        SuperfanActionBean action = new SuperfanActionBean();
        action.setType(2);
        action.setLink(ABOUT);
        Intent intent = new Intent().putExtra(
                com.velrono.android.basicarc.controller.SplashController.KEY_INTENT_EXTRAS_FOR_MAIN_ACTIVITY, action);
        Intent next = start(intent).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startUpPageWinsAndExtraTabSuppressesTheLink() {
        VelronoPerference.saveString(RuntimeEnvironment.getApplication(), "device_regist_target_page",
                "ifanliniu://m.mall.example/app/show/native?name=msgset");
        ShadowActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse(ABOUT)));
        ShadowActivity.IntentForResult page = main.getNextStartedActivityForResult();
        assertNotNull(page);
        assertEquals(MsgSettingActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(48, page.requestCode);
        assertEquals(page.intent, main.getNextStartedActivity());
        assertNull(main.getNextStartedActivity());

        VelronoPerference.saveString(RuntimeEnvironment.getApplication(), "device_regist_target_page", "");
        Intent tab = new Intent(Intent.ACTION_VIEW, Uri.parse(ABOUT)).putExtra(AbstractMainTabActivity.EXTRA_TAB, 0);
        assertNull(start(tab).getNextStartedActivity());
    }

    @Test
    public void extraTabOneOpensTheSecondTab() throws Exception {
        new GetEntryGroupTask(RuntimeEnvironment.getApplication(), null).execute2();
        long end = System.nanoTime() + 20_000_000_000L;
        while (VelronoApplication.panoEntryGroup.get("entry_tab") == null && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Intent next = start(new Intent().putExtra(AbstractMainTabActivity.EXTRA_TAB, 1)).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SuperFanActivity.class.getName(), next.getComponent().getClassName());
    }
}
