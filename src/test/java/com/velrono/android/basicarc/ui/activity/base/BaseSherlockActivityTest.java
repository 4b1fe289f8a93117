package com.velrono.android.basicarc.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.ui.activity.MsgSettingActivity;
import com.velrono.android.module.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job S4: a screen started with needlogin and no signed-in user asks for login (request 35) and
 * closes when login is cancelled; the back key follows the link's back action ("ba") unless it is
 * disabled.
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

    private static String nextClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
