package com.velrono.android.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.ui.activity.HandlePushActivity;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.webview.TestPages;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Once the main tab screen shows, the providers the configuration names register and
 * their tokens reach the server; a pushed message then is kept and shown as a notification that
 * opens the push screen with its link; a message with a time is shown when its alarm fires, and
 * stopping them cancels each one's alarm; messages with a short link each open the link's action.
 */
@RunWith(BackendTestRunner.class)
public class FLPushHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void appReady() throws Exception {
        assertTrue(TestPages.await(() -> VelronoApplication.isAppReady, 15000));
    }

    @Test
    public void providersRegisterAndUmengMessageIsNotified() throws Exception {
        TestPages.loadConfig();
        // Signed in before (the main tab screen reads the session back): the server binds the
        // token to the listed account.
        UserOAuthData session = new UserOAuthData();
        session.id = 10001;
        session.verifyCode = "v";
        VelronoPerference.saveAuthToken(app, session);
        Robolectric.buildActivity(PanoMainActivity.class).setup().windowFocusChanged(true);

        UMPushImpl um = new UMPushImpl(app);
        XGPushImpl xg = new XGPushImpl(app);
        assertTrue(TestPages.await(() -> um.getToken().length() > 0 && xg.getToken().length() > 0, 15000));
        assertEquals(um.getDeviceToken(), um.getToken());
        assertTrue(TestPages.await(() -> PushAgent.getInstance(app).getTagManager().getTags().contains("rebate"), 15000));

        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(new JSONObject(
                "{\"display_type\":\"custom\",\"body\":{\"custom\":\"[{\\\"id\\\":\\\"31\\\",\\\"title\\\":\\\"Sale\\\","
                        + "\\\"content\\\":\\\"Starts now\\\",\\\"link\\\":\\\"http://m.mall.example/sale\\\"}]\"}}")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestPages.await(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 15000));
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Sale", shadowOf(shown).getContentTitle().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HandlePushActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://m.mall.example/sale",
                ((SuperfanActionBean) open.getSerializableExtra("targeturl")).getLink());
        List<PullNotify> kept = VelronoLocalEngine.getInstance(app).getPullNotify();
        assertEquals("31", kept.get(kept.size() - 1).getId());
    }

    @Test
    public void timedMessageIsNotifiedWhenItsAlarmFires() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String time = format.format(new Date(System.currentTimeMillis() + 5000));
        PullHandler.handleNotifyData(app, PullNotify.extractFromJsonArray(new JSONArray("[{\"id\":\"32\","
                + "\"title\":\"Flash sale\",\"content\":\"Soon\",\"link\":\"http://m.mall.example/flash\",\"time\":\"" + time + "\"}]")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals("pull_type_alarm_show", shadowOf(alarm.operation).getSavedIntent().getAction());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Flash sale", shadowOf(shown).getContentTitle().toString());
        assertEquals("http://m.mall.example/flash", ((SuperfanActionBean) shadowOf(shown.contentIntent)
                .getSavedIntent().getSerializableExtra("targeturl")).getLink());

        // Stopping the timed messages cancels the alarm of each one.
        PullHandler.handleNotifyData(app, PullNotify.extractFromJsonArray(new JSONArray("[{\"id\":\"33\","
                + "\"title\":\"Late sale\",\"content\":\"Later\",\"link\":\"http://m.mall.example/late\",\"time\":\"" + time + "\"}]")));
        PullHandler.stopAlarmShowService(app);
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .noneMatch(a -> "pull_type_alarm_show".equals(shadowOf(a.operation).getSavedIntent().getAction())));
    }

    @Test
    public void eachShortLinkedMessageIsNotifiedWithItsLink() throws Exception {
        PullHandler.handleNotifyData(app, PullNotify.extractFromJsonArray(new JSONArray("[{\"id\":\"34\",\"title\":\"Deals\","
                + "\"content\":\"Today\",\"sid\":\"8001\"},{\"id\":\"35\",\"title\":\"Fans\",\"content\":\"Now\",\"sid\":\"8002\"}]")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestPages.await(() -> shadowOf(nm).getAllNotifications().size() == 2, 15000));
        for (Notification shown : shadowOf(nm).getAllNotifications()) {
            String link = ((SuperfanActionBean) shadowOf(shown.contentIntent).getSavedIntent().getSerializableExtra("targeturl")).getLink();
            assertEquals("Deals".equals(shadowOf(shown).getContentTitle().toString()) ? "ifanliniu://m.mall.example/app/show/native?name=ths"
                    : "ifanliniu://m.mall.example/app/show/native?name=sfmain", link);
        }
    }
}
