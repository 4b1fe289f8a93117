// Stand-in for the Umeng push SDK (com.umeng.message, not served by any registry).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Umeng push agent. There is no Umeng service: enabling push makes a
 * registration id here (kept in the app's preferences, so it stays the same across starts) and
 * reports it through the callback on the main thread. Tags are kept locally.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static PushAgent instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private String messageChannel;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        tagManager = new TagManager(prefs);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    String getRegistrationId() {
        return prefs.getString("registration_id", "");
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty(getRegistrationId());
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void enable() {
        enable(null);
    }

    /** Turns push on, making a registration id the first time, and reports it. */
    public void enable(final IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("registration_id", id).putBoolean("enabled", true).apply();
        if (callback != null) {
            final String registered = id;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registered);
                }
            });
        }
    }

    public void disable() {
        disable(null);
    }

    /** Turns push off; the registration id stays. */
    public void disable(final IUmengUnregisterCallback callback) {
        prefs.edit().putBoolean("enabled", false).apply();
        if (callback != null) {
            final String id = getRegistrationId();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUnregistered(id);
                }
            });
        }
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /** Marks an app start for the Umeng statistics; there is no service to tell. */
    public void onAppStart() {
    }

    public void setMessageChannel(String channel) {
        messageChannel = channel;
    }

    /** Stand-in: the device's push tags, kept in the agent's preferences. */
    public static class TagManager {
        private final SharedPreferences prefs;

        TagManager(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public synchronized void add(String... tags) {
            Set<String> set = getTags();
            for (String tag : tags) {
                if (tag != null) {
                    set.add(tag);
                }
            }
            prefs.edit().putStringSet("tags", set).apply();
        }

        public synchronized void delete(String... tags) {
            Set<String> set = getTags();
            for (String tag : tags) {
                set.remove(tag);
            }
            prefs.edit().putStringSet("tags", set).apply();
        }

        public synchronized Set<String> getTags() {
            return new HashSet<String>(prefs.getStringSet("tags", new HashSet<String>()));
        }
    }
}
