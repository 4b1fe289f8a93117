package com.velrono.android.module.superfan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.ui.activity.AboutActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Reminders: the "reminder" link first asks a signed-out user to sign in (request 36);
 * once signed in, the link opens "my reminders", which lists the superfan reminders stored on
 * this device (SuperfanAlarmDao); a tap opens the reminded page.
 */
@RunWith(BackendTestRunner.class)
public class SuperfanRemindActivityTest {

    private static final String ABOUT = "ifanliniu://m.app.example/app/show/native?name=about";

    @Test
    public void reminderLinkSignsInThenListsTheStoredReminders() {
        AlarmInfo alarm = new AlarmInfo();
        alarm.setSfid("501");
        alarm.setPid("88");
        alarm.setKey("Linen dress sale");
        alarm.setIfanli(ABOUT);
        assertTrue(VelronoLocalEngine.getInstance(RuntimeEnvironment.getApplication()).addSuperfanAlarm(alarm));

        VelronoApplication.mainFlag = true; // the main tab screen is up, the links open from there
        try {
            AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
            assertTrue(Utils.openVelronoScheme(host, "ifanliniu://m.app.example/app/show/native?name=reminder"));
            ShadowActivity.IntentForResult toLogin = shadowOf(host).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
            assertEquals(36, toLogin.requestCode);

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
            ((EditText) login.findViewById(R.id.login_account)).setText("demo");
            ((EditText) login.findViewById(R.id.login_password)).setText("demo123");
            login.findViewById(R.id.login_button).performClick();
            long end = System.nanoTime() + 15_000_000_000L;
            while (!login.isFinishing() && System.nanoTime() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(Utils.isUserOAuthValid());
            shadowOf(host).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

            Intent toRemind = shadowOf(host).getNextStartedActivity();
            assertEquals(SuperfanRemindActivity.class.getName(), toRemind.getComponent().getClassName());
            SuperfanRemindActivity remind = Robolectric.buildActivity(SuperfanRemindActivity.class, toRemind).setup().get();
            ListView list = (ListView) remind.findViewById(R.id.sf_list);
            assertEquals(1, list.getCount());
            assertEquals("Linen dress sale", list.getAdapter().getItem(0));

            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            assertEquals(AboutActivity.class.getName(), shadowOf(remind).getNextStartedActivity().getComponent().getClassName());
        } finally {
            VelronoApplication.mainFlag = false;
        }
    }
}
