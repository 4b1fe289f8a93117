package com.velrono.android.module.redpacket;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Decides which page holds the red packet: a page requests the focus when it shows and releases
 * it when it hides. The red packet goes to the focused page only when there is one to show
 * (updateInfo marks the launch's data as stale) and the page's observer agrees.
 */
public class RedPacketManager {

    private static RedPacketManager sInstance;

    private WeakReference<Activity> mFocusActivity;
    private String mFocusPage;
    private RedPacketObserver mObserver;
    private boolean mNeedUpdate = true;

    public static synchronized RedPacketManager getInstance() {
        if (sInstance == null) {
            sInstance = new RedPacketManager();
        }
        return sInstance;
    }

    /** Called by each launch; force drops what was known at once. */
    public void updateInfo(Context context, boolean force) {
        mNeedUpdate = true;
    }

    public boolean needUpdate() {
        return mNeedUpdate;
    }

    public void requestFocus(Activity activity, String pageName, RedPacketObserver observer) {
        if (activity == null || observer == null) {
            return;
        }
        mFocusActivity = new WeakReference<Activity>(activity);
        mFocusPage = pageName;
        mObserver = observer;
    }

    public void releaseFocus(Activity activity) {
        if (mFocusActivity != null && mFocusActivity.get() == activity) {
            mFocusActivity = null;
            mFocusPage = null;
            mObserver = null;
        }
    }

    /** The page name holding the focus, or null. */
    public String getFocusPage() {
        return mFocusPage;
    }
}
