/*
 * Builds a full-width notice window at the top of the screen from a PullNotify's text and removes
 * it after five seconds. show() adds it as a system alert window and uses a Timer whose thread
 * posts dismiss back onto the view's thread; show(View) attaches it to the anchor's window and
 * uses postDelayed instead. Tapping the notice, when the given context is a BaseSherlockActivity,
 * logs a click event and then runs the shortlink's action if one was given, or else opens the
 * notification's link. Each instance serves one showing, since dismiss and cancel stop its timer
 * for good.
 */
package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.ShortlinkBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Timer;
import java.util.TimerTask;

public class InstantMessageToast {
    private Timer timer;
    private View mView;
    private WindowManager.LayoutParams params;
    private WindowManager wdm;
    private double time;
    /**
     * Seconds, converted to milliseconds when scheduling: 5.0 becomes 5000 ms.
     */
    private static final double DURATION = 5.0D;

    private InstantMessageToast(final Context context, final PullNotify pn, final ShortlinkBean shortlink) {
        wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        timer = new Timer();
        mView = createToastLayout(pn);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mView.getAnimation();
        params.windowAnimations = -1;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Keep-screen-on holds the display awake while the notice is up; not-touch-modal lets
        // touches outside its bounds reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        time = DURATION;

        mView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // With any other context, a tap does nothing beyond the trace calls around it.
                if (context instanceof BaseSherlockActivity) {
                    UserActLogCenter.onEvent(context, "velrono_tips_click");

                    // A shortlink takes precedence over the notification's own link.
                    if (shortlink != null) {
                        SuperfanActionBean action = shortlink.getAction();
                        Utils.doAction((BaseSherlockActivity)context, action, "");
                    } else {
                        String link = pn.getLink();
                        SuperfanBaseView.onViewClicked(link, (BaseSherlockActivity) context, "", 0, -1);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public static InstantMessageToast makeToast(Context context, PullNotify pn, ShortlinkBean shortlink) {
        InstantMessageToast toastCustom = new InstantMessageToast(context, pn, shortlink);
        return toastCustom;
    }


    public void show() {
        // Adding the same view twice throws, and once dismiss or cancel has cancelled the timer,
        // schedule throws IllegalStateException, so call show once per instance.
        wdm.addView(mView, params);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own background thread, and the window must be removed on
                // the view's thread, hence the post.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }, (long) (time * 1000));
    }

    public void cancel() {
        // The parent check skips removeView when the view was never added or has already been
        // removed.
        if (mView.getParent() != null) {
            wdm.removeView(mView);
        }
        timer.cancel();
    }

    /**
     * Shows the message as a panel of the anchor's window for DURATION seconds (needs no
     * system-window permission, and is removed on the UI thread).
     */
    public void show(View anchor) {
        // A detached anchor has no window token, and a panel cannot be added without one, so
        // nothing is shown.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = anchor.getWindowToken();
        wdm.addView(mView, params);
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, (long) (time * 1000));
    }

    public void dismiss() {
        timer.cancel();
        if (mView.getParent() != null) {
            wdm.removeView(mView);
        }
    }

    /**
     * pn must not be null; empty content leaves whatever text the layout defines.
     */
    private static View createToastLayout(PullNotify pn) {
        LayoutInflater inflater = LayoutInflater.from(VelronoApplication.instance);
        View root = inflater.inflate(R.layout.toast_instant_message, null);

        TextView msg = (TextView) root.findViewById(R.id.toast_textview);
        String content = pn.getContent();

        if (!TextUtils.isEmpty(content)) {
            msg.setText(content);
        }
        return root;
    }
}
