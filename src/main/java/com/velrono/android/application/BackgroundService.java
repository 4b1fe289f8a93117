package com.velrono.android.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.LaunchManager;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.module.ad.model.bean.AdFrame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's background work while it runs (not an Android service): it launches the app from the
 * splash (LaunchManager type 0) and refreshes it on every return to the foreground (type 1), and
 * it turns the system's network changes into the app's own network broadcasts.
 */
public class BackgroundService {

    /** The app is in the foreground; the launch sets it, going to the background clears it. */
    public static boolean mBeForGround;

    /** Seconds between two runs of the launch's heavy refresh; the server config may change it. */
    public static long UPDATE_RESOURCE_INTERVAL = 60 * 60;

    public static final String ACTION_NETWORK_CONNECT = "com.velrono.android.action.network_connect";
    public static final String ACTION_WIFI_CONNECT = "com.velrono.android.action.wifi_connect";
    public static final String ACTION_NETWORK_DISCONNECT = "com.velrono.android.action.network_disconnect";
    /** Asks for fresh lock-screen data. */
    public static final String ACTION_START_US_GET = "com.velrono.android.action.start_us_get";

    private final Context mContext;
    private final LaunchManager mLaunchManager;
    private boolean mStarted;
    /** -1 unknown, 0 none, 1 mobile, 2 wifi. */
    private int mNetworkState = -1;

    public BackgroundService(Context context) {
        mContext = context.getApplicationContext();
        mLaunchManager = new LaunchManager(mContext);
    }

    /** Starts listening for foreground returns and network changes. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        register(mForegroundReceiver, new IntentFilter(Const.BACK_TO_FORGROUND));
        register(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    /** The splash is showing: the cold launch starts (device id, entries, home ad, config...). */
    public void launchFromSplash() {
        mLaunchManager.launch(0);
    }

    /** Closes every screen of the app and ends its process. */
    public void killProcess() {
        List<WeakReference<Activity>> activities =
                new ArrayList<WeakReference<Activity>>(VelronoApplication.listActivities);
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref == null ? null : ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Downloads the main images of banner frames that will show later, so they appear at once. */
    public void preloadBannerImages(List<AdFrame> frames) {
        if (frames == null) {
            return;
        }
        for (AdFrame frame : frames) {
            ImageBean img = frame == null ? null : frame.getMainImg();
            if (img != null && !TextUtils.isEmpty(img.getUrl())) {
                new VelronoImageHandler(mContext).downloadImage(img.getUrl(), 3);
            }
        }
    }

    private final BroadcastReceiver mForegroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A screen came back from the background: refresh what the launch loads.
            mLaunchManager.launch(1);
        }
    };

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            int state;
            if (info == null || !info.isConnected()) {
                state = 0;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                state = 2;
            } else {
                state = 1;
            }
            if (state == mNetworkState) {
                return;
            }
            mNetworkState = state;
            String action = state == 0 ? ACTION_NETWORK_DISCONNECT
                    : state == 2 ? ACTION_WIFI_CONNECT : ACTION_NETWORK_CONNECT;
            Intent out = new Intent(action);
            out.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(out);
        }
    };
}
