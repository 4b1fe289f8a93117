package com.velrono.android.basicarc.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.ui.activity.DrawRecordActivity;
import com.velrono.android.basicarc.ui.activity.MsgSettingActivity;
import com.velrono.android.basicarc.ui.activity.OrdersActivity;
import com.velrono.android.basicarc.util.ImageUtils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.webview.TestPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A screen started with needlogin and no signed-in user asks for login (request 35) and
 * closes when login is cancelled; the back key follows the link's back action ("ba") unless it is
 * disabled. The stand-in config's interstitial for a screen shows when the screen gets focus; the
 * pop-message and finish broadcasts act on the screen in front; a list screen pages 20 rows.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class BaseSherlockActivityTest {

    @Test
    public void needLoginGateAsksForLoginAndClosesOnCancel() {
        Intent intent = new Intent().putExtra("needlogin", true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(about);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(35, login.requestCode);

        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(about.isFinishing());
    }

    @Test
    public void backKeyFollowsTheBackActionUnlessDisabled() {
        String ba = "ifanliniu://m.mall.example/app/show/native?name=msgset";
        com.velrono.android.application.VelronoApplication.mainFlag = true;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("ba", ba)).setup().get();
        assertTrue(about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(about.isFinishing());
        Intent next = shadowOf(about).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MsgSettingActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<AboutActivity> off = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("ba", ba).putExtra("disableba", "1")).setup();
        off.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(MsgSettingActivity.class.getName().equals(nextClass(off.get())));
    }

    @Test
    public void interstitialFromTheConfigShowsOnFocusAndOpensItsLink() throws Exception {
        TestPages.loadConfig();
        com.velrono.android.application.VelronoApplication.mainFlag = true;
        String img = "http://static.example/img/interstitial-in1.png";
        TestPages.await(() -> ImageUtils.isImageExsitOnDiskCache2(RuntimeEnvironment.getApplication(), img), 15000);
        DrawRecordActivity page = Robolectric.buildActivity(DrawRecordActivity.class).setup()
                .windowFocusChanged(true).get();
        TestPages.await(page::isInterstitialPopUpShowing, 15000);
        assertTrue("interstitial not shown on focus", page.isInterstitialPopUpShowing());

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView content = popup.getContentView().findViewById(R.id.content);
        TestPages.await(() -> content.getDrawable() != null, 15000);
        content.performClick();
        assertFalse(page.isInterstitialPopUpShowing());
        assertEquals(AboutActivity.class.getName(), nextClass(page));
    }

    @Test
    public void popMessageAndFinishBroadcastsActOnTheScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        PullNotify message = new PullNotify();
        message.setContent("Flash sale now");
        message.setSid("");
        about.sendBroadcast(new Intent(VelronoConfig.VELRONO_PACKAGE_NAME + "app_pop_push_msg").putExtra("pull_notify", message));
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(about.getWindowManager());
        boolean shown = false;
        for (View view : windows.getViews()) {
            TextView text = view.findViewById(R.id.toast_textview);
            shown |= text != null && "Flash sale now".equals(text.getText().toString());
        }
        assertTrue("pop message not shown", shown);
        assertTrue(TestPages.onlyThisAppReaches(VelronoConfig.VELRONO_PACKAGE_NAME + "app_pop_push_msg"));
        assertTrue(TestPages.onlyThisAppReaches("com.velrono.android.action.finish_activity"));

        about.sendBroadcast(new Intent("com.velrono.android.action.finish_activity"));
        ShadowLooper.idleMainLooper();
        assertTrue(about.isFinishing());
    }

    @Test
    public void titleBackClosesWithoutTheBackActionTheLinkDisablesForThisScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()
                .putExtra("ba", "ifanliniu://m.mall.example/app/show/native?name=msgset")
                .putExtra("disableba", "order,about")).setup().get();
        about.onBackBtnClick();
        assertTrue(about.isFinishing());
        assertEquals(null, nextClass(about));
    }

    @Test
    public void listScreenAsksForPagesOfTwentyAndOffersMoreOnlyBelowTheTotal() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo123");
        login.findViewById(R.id.login_button).performClick();
        TestPages.await(login::isFinishing, 15000);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        TestPages.await(() -> orders.mListView.getCount() > 1, 15000);
        assertEquals(3 + 1, orders.mListView.getCount());
        View footer = orders.mListView.getAdapter().getView(3, null, orders.mListView);
        assertEquals(1, orders.totalPage);
        assertEquals(View.GONE, footer.getVisibility());

        orders.onPageArrive(45, false);
        assertEquals(3, orders.totalPage);
        assertEquals(View.VISIBLE, footer.getVisibility());
        orders.mListView.performItemClick(footer, orders.mListView.getCount() - 1, 0);
        TestPages.await(() -> orders.curPage == 2, 15000);
        assertEquals(2, orders.curPage);
        assertEquals(View.GONE, footer.getVisibility());
    }

    private static String nextClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
