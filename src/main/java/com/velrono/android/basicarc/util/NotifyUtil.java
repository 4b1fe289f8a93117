/*
 * Builds and posts system notifications for two sources: user-activity pushes and alarms whose
 * content comes packed in an app-scheme url. Both entry points turn their input into a
 * PendingIntent and a notification id, choose the sound, light and vibration defaults, and pass
 * everything to doNotify. When an icon url is given, doNotify starts an image download and returns
 * at once. The notification is then posted later from the download callback, with a custom layout
 * picked for the device's ROM. Without an icon it is posted right away with a big-text style.
 * Every path ends in show, which posts under the given id, so a repeated id replaces the earlier
 * notification.
 */
package com.velrono.android.basicarc.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.model.bean.PullMessage;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.ui.activity.HandlePushActivity;
import com.velrono.android.basicarc.util.loader.ImageData;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.net.URLEncoder;

public class NotifyUtil {

    /**
     * 来自系统后台主动推送的消息
     */
    public static final int NOTIFY_TYPE_ALARM = 1000;

    /**
     * 超级返通知
     */
    public static final int NOTIFY_TYPE_SF_ALARM = 1001;

    public static final String IS_FROM_NOTIFICATION = "from_notification";

    public static final String NOTIFICATION_TYPE = "notification_type";

    /**
     * Reads the link of actionBean only when type is above 10, so that is the case where
     * actionBean must be non-null.
     */
    public static void notifyUserActivity(Context cxt, String title, String description, SuperfanActionBean actionBean, String icon, int id, int type) {

        if (null == cxt) {
            return;
        }

        // Everything built below outlives the caller, so the application context is used instead
        // of an activity.
        final Context context = cxt.getApplicationContext();

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), HandlePushActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("targeturl", actionBean);
        if (type > 10) {
            PullMessage message = new PullMessage();
            message.setTitle(title);
            message.setContent(description);
            message.setType(type);
            String url = actionBean.getLink();
            if (!Utils.isVelronoScheme(url)) {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(VelronoConfig.VELRONO_SCHEME)
                        .authority("m.velrono.com")
                        .appendPath("app")
                        .appendPath("show")
                        .appendPath("web")
                        .appendQueryParameter("url", url);
                url = builder.build().toString();
            }
            message.setUrl(url);
            intent.putExtra("targetmsg", message);
        } else {
            intent.putExtra("targetid", id);
        }

        // Passing id as the request code gives each id its own PendingIntent; FLAG_UPDATE_CURRENT
        // replaces the extras when the same id is used again.
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // -1 asks for every default; when the screen is off, only lights are requested.
        int defaults = -1;
        if (!Utils.isScreenOn(context)) {
            defaults = Notification.DEFAULT_LIGHTS;
        }
        // The notification id is the resource value of R.drawable.velrono plus 2 plus id, so id 5
        // posts under that value plus 7, and the same id always reuses one slot.
        doNotify(context, pi, title, description, icon, R.drawable.velrono + 2 + id, defaults);
    }

    /**
     * Whenever icon is non-empty, nothing is posted before this method returns; posting waits for
     * the download to finish or fail.
     */
    private static void doNotify(final Context context, final PendingIntent contentIntent, final String title, final String content, String icon,
                                 final int notifyId, int defaults) {

        final Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setSmallIcon(R.drawable.notification_icon).setContentIntent(contentIntent).setContentTitle(title).setContentText(content).setTicker(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        // -1 has every bit set, which is DEFAULT_ALL. The caller chooses which defaults are used.
        mBuilder.setDefaults(defaults);

        if (!TextUtils.isEmpty(icon)) {

            // Each callback path ends in onImageComplete with a bitmap. A null result, data that
            // is not a Bitmap, or a failure all use icon_push_default.
            Loader.IDisplayImgEvent callback = new Loader.IDisplayImgEvent() {
                @Override
                public void loadStart(String url, ImageData file) {

                }

                @Override
                public void loadFinish(String url, ImageData res) {
                    Bitmap file;
                    if (null == res) {
                        file = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_push_default);
                    } else {
                        Object obj = res.getData();
                        if (obj instanceof Bitmap) {
                            file = (Bitmap) obj;
                        } else {
                            file = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_push_default);
                        }
                    }

                    onImageComplete(context, title, content, file, notifyId, mBuilder);
                }

                @Override
                public void loadFail(String url, ImageData defaultFile) {
                    Bitmap file = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_push_default);
                    onImageComplete(context, title, content, file, notifyId, mBuilder);
                }
            };

            VelronoImageHandler handler = new VelronoImageHandler(context, callback);
            handler.downloadImage(icon);
            return;
        }

        // BigTextStyle exists only from API 16; on older builders the plain content text is all
        // that shows.
        if (Build.VERSION.SDK_INT >= 16) {
            mBuilder.setStyle(new Notification.BigTextStyle().bigText(content));
        }
        show(context, mBuilder, notifyId);
    }

    /**
     * The checks run in order, so a device matching more than one ROM test gets the first layout
     * listed. Only the API 23+ stock or Samsung branch keeps the standard view and shows the
     * bitmap as the small icon, because Icon was added in API 23. Every other device gets a custom
     * RemoteViews layout.
     */
    private static void onImageComplete(Context context, String title, String content, Bitmap file, int notifyId, Notification.Builder builder) {

        RemoteViews remoteView;

        if (DeviceUtils.isMIUI()) {

            remoteView = getRemoteViews(context, title, content, file, R.layout.notification_layout_miui);

            builder.setContent(remoteView);

        } else if (DeviceUtils.isEMUI3()) {

            remoteView = getRemoteViews(context, title, content, file, R.layout.notification_layout_emui_3);

            builder.setContent(remoteView);

        } else if (DeviceUtils.isEMUI2() || DeviceUtils.isEMUI1_6()) {//huawei

            remoteView = getRemoteViews(context, title, content, file, R.layout.notification_layout_emui2);

            builder.setContent(remoteView);

        } else if (DeviceUtils.isEMUI4()) {
            remoteView = getRemoteViews(context, title, content, file, R.layout.notification_layout_emui_4);

            builder.setContent(remoteView);

        } else if (DeviceUtils.isLeTvEUI()) {
            remoteView = getRemoteViews(context, title, content, file, R.layout.notification_layout_eui);

            builder.setContent(remoteView);

        } else if (DeviceUtils.IsVivo()) {
            remoteView = getRemoteViews(context, title, content, file, R.layout.notification_layout_funtouchos);

            builder.setContent(remoteView);
        } else {

            if (Build.VERSION.SDK_INT >= 23 && (DeviceUtils.isPureAndroidOS() || DeviceUtils.isSamsungDevice())) {

                builder.setSmallIcon(Icon.createWithBitmap(file));

            } else {
                remoteView = getRemoteViews(context, title, content, file, R.layout.notification_layout_miui);

                builder.setContent(remoteView);

            }
        }

        show(context, builder, notifyId);
    }

    private static void show(Context context, Notification.Builder builder, int notifyId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;
        // Notification.Builder.build() was added in API 16; earlier versions only offer
        // getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        mNotificationManager.notify(notifyId, notification);

    }

    /**
     * A null bitmap falls back to the velrono drawable. The time field is filled with the moment of
     * building.
     */
    private static RemoteViews getRemoteViews(Context context, String title, String content, Bitmap icon, int layoutRes) {
        // The chosen layout must define views with ids icon, title, text and time, since all four
        // are set below.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), layoutRes);
        if (null != icon) {
            remoteView.setImageViewBitmap(R.id.icon, icon);
        } else {
            remoteView.setImageViewResource(R.id.icon, R.drawable.velrono);
        }

        remoteView.setTextViewText(R.id.title, title);
        remoteView.setTextViewText(R.id.text, content);
        remoteView.setTextViewText(R.id.time, TimeUtil.getNowTimeStr());

        return remoteView;
    }

    /**
     * cancelAll removes every notification this app has posted, from both entry points.
     */
    public static void clearAllNotification(Context cxt) {

        if (null == cxt) {
            return;
        }

        NotificationManager mNM = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);

        mNM.cancelAll();

    }

    /**
     * 从系统后台获取的需要通知的数据
     *
     * @param context
     * @param notifyType
     * @param requestCode
     * @param ifanli
     */
    public static void showAlarm(Context context, int notifyType, int requestCode, String ifanli) {
        // Acts only on Velrono-scheme strings. Title, content, url and icon are read from the query,
        // and sound and vibration are always requested.
        if (Utils.isVelronoScheme(ifanli)) {
            // Missing query keys leave those values as whatever getParameter returns. An empty url
            // is handled below by opening the main tab screen, and an empty title falls back to
            // the app name.
            Parameters params = UrlUtils.getParamsFromUrl(ifanli);
            String title = params.getParameter("title");
            String content = params.getParameter("content");
            String url = params.getParameter("url");
            String icon = params.getParameter("icon");
            showAlarm(context, requestCode, title, content, url, notifyType, icon, true, true);
        }
    }

    /**
     * The notification id is notifyType plus requestCode, so type 1000 with request code 3 posts
     * as 1003. Alarms with different request codes stack, and a repeat of the same pair replaces
     * the old one.
     */
    private static void showAlarm(Context cxt, int requestCode, String title, String text, String data, int notifyType, String icon, boolean notifyWithSound, boolean notifyWithVibrate) {

        if (null == cxt) {
            return;
        }
        final Context context = cxt.getApplicationContext();

        Intent notifyIntent = new Intent();
        String displayTitle = title;

        // Only the two alarm types fill in a target and a fallback title; any other type keeps the
        // empty Intent and the given title.
        switch (notifyType) {

            case NOTIFY_TYPE_ALARM:
            case NOTIFY_TYPE_SF_ALARM:

                if (TextUtils.isEmpty(data)) {

                    notifyIntent = new Intent(context, VelronoApplication.mIGetActivityClass.getMainTabActivity());

                } else {

                    if (!Utils.isVelronoScheme(data)) {
                        data = VelronoConfig.VELRONO_SCHEME + "://m.velrono.com/app/show/web?url=" + URLEncoder.encode(data);
                    }

                    notifyIntent = new Intent(Intent.ACTION_VIEW);
                    notifyIntent.setData(Uri.parse(data));
                    // Setting the package keeps this VIEW intent inside the app instead of
                    // offering other apps that handle the scheme.
                    notifyIntent.setPackage(VelronoConfig.VELRONO_PACKAGE_NAME);
                }

                if (TextUtils.isEmpty(displayTitle)) {
                    displayTitle = context.getString(R.string.app_name);
                }

                break;
            default:
                break;

        }

        // CLEAR_TOP brings an existing instance of the target to the front and finishes the
        // activities above it, rather than stacking a second copy.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 标记是从notification传来的信息
        notifyIntent.putExtra(IS_FROM_NOTIFICATION, true);
        notifyIntent.putExtra(NOTIFICATION_TYPE, notifyType);// 设置通知类型

        // Request code 0 is shared by all alarms, so intents that match by filterEquals share one
        // PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest extras.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Lights are always on. From showAlarm(Context, int, int, String) both flags are true, so
        // the result is lights, sound and vibration.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (notifyWithSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (notifyWithVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        doNotify(context, appIntent, displayTitle, text, icon, notifyType + requestCode, defaults);

    }
}
