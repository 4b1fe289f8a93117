package com.velrono.android.basicarc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrono.android.basicarc.model.bean.event.EmptyEvent;
import com.velrono.android.basicarc.model.bean.event.SplashEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * An event posted from any thread reaches, on the main thread, the receivers subscribed
 * to its class name, with the event in "extra_event"; others and unregistered receivers hear
 * nothing.
 */
@RunWith(com.velrono.android.BackendTestRunner.class)
public class EventBusManagerTest {

    @Test
    public void eventsReachSubscribersOfTheirClassOnly() throws Exception {
        final List<Object> heard = new ArrayList<Object>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Object event = intent.getSerializableExtra(EventBusManager.EXTRA_EVENT);
                if (!(event instanceof EmptyEvent && ((EmptyEvent) event).type == 242)) { // the app's own ready event
                    heard.add(event);
                }
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        EventBusManager.getInstance().register(app, receiver, new IntentFilter(EmptyEvent.class.getName()));

        final EmptyEvent event = new EmptyEvent();
        event.type = 7;
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBusManager.getInstance().post(new SplashEvent("other"));
                EventBusManager.getInstance().post(event);
            }
        });
        poster.start();
        poster.join();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof EmptyEvent);
        assertEquals(7, ((EmptyEvent) heard.get(0)).type);

        EventBusManager.getInstance().unregister(app, receiver);
        EventBusManager.getInstance().post(event);
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
    }
}
