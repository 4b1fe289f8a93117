package com.velrono.android.module.webview.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.net.Uri;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.module.webview.TestPages;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A page sets an alarm through /app/dev/addnotification and gets its id back; the alarm
 * is listed, and when it fires its notification shows and the alarm is gone.
 */
@RunWith(BackendTestRunner.class)
public class AlarmModuleTest {

    @Test
    public void pageAlarmIsSetListedAndNotifiesWhenItFires() throws Exception {
        BrowserThridActivity page = TestPages.open("/h5/sale.html");
        long ts = System.currentTimeMillis() / 1000 + 3600;
        assertTrue(TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/addnotification?ts=" + ts
                + "&title=Sale&content=Starts%20now&url=" + Uri.encode("http://m.mall.example/sale")
                + "&cb=onAdd&cd=c1"));
        String js = TestPages.lastJs(page);
        assertTrue(js, js.matches("javascript:\\(function\\(\\) \\{onAdd\\(1,\\d+,\"c1\"\\)\\}\\)\\(\\)"));
        String nid = js.replaceAll(".*onAdd\\(1,(\\d+),.*", "$1");

        TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/querynotification?cb=onQuery");
        assertTrue(TestPages.lastJs(page), TestPages.lastJs(page).contains("{\"nid\":" + nid + ",\"ts\":\"" + ts + "\",\"cd\":\"c1\"}"));

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(ts * 1000, alarm.triggerAtTime);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertNotNull(shown);
        assertEquals("Sale", shadowOf(shown).getContentTitle().toString());

        TestPages.navigate(page, "ifanliniu://m.mall.example/app/dev/querynotification?cb=onQuery");
        assertEquals("javascript:(function() {onQuery([],\"\")})()", TestPages.lastJs(page));
    }
}
