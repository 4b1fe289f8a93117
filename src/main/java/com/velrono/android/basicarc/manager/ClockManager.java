package com.velrono.android.basicarc.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrono.android.basicarc.model.bean.SuperfanClockBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;

/**
 * Tips shown when the user adds or removes a sale reminder ("clock"). The first time a reminder is
 * added a friendlier explanation shows; afterwards the server's tip text does.
 */
public class ClockManager {

    private static final String KEY_SHOW_REMIND_FRIENDLY = "clock_show_remind_friendly";

    private static ClockManager sInstance;

    /** A screen that shows the reminder change itself (with its own animation). */
    public interface OnRemindUIUpdateListener {
        void onRemindUIUpdate(boolean isAdded, SuperfanClockBean clockBean, Rect startRect);
    }

    private ClockManager() {
    }

    public static synchronized ClockManager getInstance() {
        if (sInstance == null) {
            sInstance = new ClockManager();
        }
        return sInstance;
    }

    /** True until the friendly explanation was shown once. */
    public boolean getShowRemindFriendly() {
        return VelronoPerference.getBoolean(com.velrono.android.application.VelronoApplication.instance,
                KEY_SHOW_REMIND_FRIENDLY, true);
    }

    public void closeRemindFriendly() {
        VelronoPerference.saveBoolean(com.velrono.android.application.VelronoApplication.instance,
                KEY_SHOW_REMIND_FRIENDLY, false);
    }

    public void showRemoveRemindTips(Activity activity, String tip) {
        show(activity, TextUtils.isEmpty(tip) ? "已取消提醒" : tip);
    }

    public void showRemindFriendlyTips(Activity activity, SuperfanClockBean clockBean) {
        String tip = clockBean == null ? null : clockBean.getTip();
        show(activity, "已设置提醒，开抢前会通知你" + (TextUtils.isEmpty(tip) ? "" : "\n" + tip));
    }

    public void showAddRemindTipsFromServer(Activity activity, SuperfanClockBean clockBean) {
        String tip = clockBean == null ? null : clockBean.getTip();
        show(activity, TextUtils.isEmpty(tip) ? "已设置提醒" : tip);
    }

    private void show(Activity activity, String text) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
