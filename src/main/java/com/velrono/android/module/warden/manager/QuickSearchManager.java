package com.velrono.android.module.warden.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.interfaces.IActivityLifeCycle;
import com.velrono.android.basicarc.network.io.VelronoPerference;

/**
 * Quick search from the clipboard: remembers which copied text has been handled, so it is not
 * offered again, and takes a used share code off the clipboard. Every activity registers it as a
 * lifecycle listener.
 */
public class QuickSearchManager implements IActivityLifeCycle {

    /** Preference of the quick-search switch (QuickSearchSettingActivity). */
    public static final String KEY_SWITCH = "quick_search_switch";
    private static final String KEY_HANDLED = "quick_search_handled";

    private static QuickSearchManager instance;

    public static synchronized QuickSearchManager getInstance() {
        if (instance == null) {
            instance = new QuickSearchManager();
        }
        return instance;
    }

    private QuickSearchManager() {
    }

    /** Records the copied text as handled. */
    public void handled(String content) {
        VelronoPerference.saveString(VelronoApplication.instance, KEY_HANDLED, content == null ? "" : content);
    }

    /** Empties the clipboard. */
    public void removeClipboardContent() {
        ClipboardManager cm = (ClipboardManager) VelronoApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
