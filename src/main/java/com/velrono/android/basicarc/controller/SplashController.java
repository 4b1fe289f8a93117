package com.velrono.android.basicarc.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.SplashVideoManager;
import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.model.bean.event.EventDataCenter;
import com.velrono.android.basicarc.model.bean.event.SplashEvent;
import com.velrono.android.basicarc.model.bean.event.SplashEventData;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.imageloader.ImageJob;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.module.facade.DeviceBiz;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;

/**
 * Picks the splash ad that the resource config stored for now, loads its images (and cached
 * video) and hands them to the splash screen through a SplashEvent. Also decides when a splash
 * pops up again over a screen after the app was woken (SplashBean.wakeTime minutes).
 */
public class SplashController {

    /** Extra key of the SuperfanActionBean handed from the splash to the main tab screen. */
    public static final String KEY_INTENT_EXTRAS_FOR_MAIN_ACTIVITY = "key_intent_extras_for_main_activity";

    private static final String PREF_LAST_SPLASH_TIME = "splash_last_show_time";
    private static final String PREF_SPLASH_DAY = "splash_show_day";
    private static final String PREF_SPLASH_DAY_COUNT = "splash_show_day_count";

    private static int sEventKey;

    /**
     * The splash ad whose time span covers now, or null. Every bean in the list was stored by
     * ResourceUtils from the config.
     */
    public static SplashBean getCurrentSplash(Context context) {
        List<SplashBean> list = null;
        try {
            list = VelronoBusiness.getInstance(context).getSplahList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return null;
        }
        for (SplashBean bean : list) {
            if (bean != null && isAvailableNow(bean)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Loads the current splash and posts SplashEvent. With no splash, or when an image fails,
     * the event still goes out so that the screen arms its 3 s check.
     */
    public static void postSplashEvent(final Context context) {
        final SplashBean bean = getCurrentSplash(context);
        final SplashEventData data = new SplashEventData();
        if (bean == null) {
            post(data);
            return;
        }
        data.setBean(bean);
        if (!TextUtils.isEmpty(bean.getVideo()) && SplashVideoManager.isDownloadComplete(bean.getVideo())) {
            data.setVideoFile(SplashVideoManager.getVideoFile(bean.getVideo()));
        }
        // The background first, then the foreground, then the event.
        loadDrawable(context, bean.getBgUrl(), new DrawableCallback() {
            @Override
            public void onDrawable(Drawable bg) {
                data.setBgDrawable(bg);
                loadDrawable(context, bean.getAdUrl(), new DrawableCallback() {
                    @Override
                    public void onDrawable(Drawable ad) {
                        data.setSplashDrawable(ad);
                        recordSplashShown(context);
                        post(data);
                    }
                });
            }
        });
    }

    private static void post(SplashEventData data) {
        String key = "splash_event_" + (++sEventKey);
        EventDataCenter.getInstance().putData(key, data);
        EventBusManager.getInstance().post(new SplashEvent(key));
    }

    interface DrawableCallback {
        void onDrawable(Drawable drawable);
    }

    /** Loads one image through the image cache; an empty url or an error gives null. */
    static void loadDrawable(Context context, String url, final DrawableCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onDrawable(null);
            return;
        }
        ImageUtil.with(context).loadImage(url, null, new ImageListener() {
            @Override
            public void onStart(ImageJob job) {
            }

            @Override
            public void onSuccess(ImageData data, ImageJob job, boolean requestImmdiate) {
                callback.onDrawable(data == null ? null : data.getDrawable());
            }

            @Override
            public void onError(ImageError error, ImageJob job) {
                callback.onDrawable(null);
            }
        });
    }

    /** Begin and end are unix seconds; an unreadable bound does not limit the span. */
    public static boolean isAvailableNow(SplashBean bean) {
        long now = VelronoUtils.getCurrentTimeSeconds();
        long begin = parseSeconds(bean.getStartTime(), Long.MIN_VALUE);
        long end = parseSeconds(bean.getEndTime(), Long.MAX_VALUE);
        return begin <= now && now <= end;
    }

    public static boolean isExpired(SplashBean bean) {
        if (bean == null) {
            return true;
        }
        return parseSeconds(bean.getEndTime(), Long.MAX_VALUE) < VelronoUtils.getCurrentTimeSeconds();
    }

    private static long parseSeconds(String value, long def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Deletes the cached video of a splash that is no longer used. */
    public static void clearExpiredSplashFile(Context context, SplashBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getVideo())) {
            return;
        }
        File file = SplashVideoManager.getVideoFile(bean.getVideo());
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * True when a current splash has a wake time and at least that many minutes passed since a
     * splash was last shown, within the daily limit.
     */
    public static boolean hasPopSplash(Context context) {
        SplashBean bean = getCurrentSplash(context);
        if (bean == null || bean.getWakeTime() <= 0 || !TextUtils.isEmpty(bean.getVideo())) {
            return false;
        }
        long last = VelronoPerference.getLong(context, PREF_LAST_SPLASH_TIME, 0L);
        long now = System.currentTimeMillis();
        if (now - last < bean.getWakeTime() * 60L * 1000L) {
            return false;
        }
        int limit = VelronoSplash.getSplashLimit();
        return limit <= 0 || getTodayCount(context) < limit;
    }

    private static int getTodayCount(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(VelronoPerference.getString(context, PREF_SPLASH_DAY, ""))) {
            return 0;
        }
        return (int) VelronoPerference.getLong(context, PREF_SPLASH_DAY_COUNT, 0L);
    }

    /** Stamps a splash show, for the wake time and the daily limit. */
    static void recordSplashShown(Context context) {
        int count = getTodayCount(context) + 1;
        VelronoPerference.saveString(context, PREF_SPLASH_DAY, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        VelronoPerference.saveLong(context, PREF_SPLASH_DAY_COUNT, count);
        VelronoPerference.saveLong(context, PREF_LAST_SPLASH_TIME, System.currentTimeMillis());
    }

    /** App-wide splash switches from the config. */
    public static class VelronoSplash {
        private static int sSplashLimit;

        public static void setSplashLimit(int limit) {
            sSplashLimit = limit;
        }

        public static int getSplashLimit() {
            return sSplashLimit;
        }

        /** A forced registration is pending while the device has a target page and no login. */
        public static boolean needForceRegister() {
            return DeviceBiz.needDoForceRegister() && !Utils.isUserOAuthValid();
        }
    }
}
