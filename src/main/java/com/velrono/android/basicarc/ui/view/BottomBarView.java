package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.basicarc.model.bean.GoshopInfoBarInfo;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The rebate bar at the bottom of a shop page: by style it links to an app page, by bar info it
 * shows the server's text and runs its action (or opens the rebate rules). It may hold a toast
 * the page shows with it, and a flag whether it may slide in and out.
 */
public class BottomBarView extends TextView {

    /**
     * What the page does for the bar.
     */
    public interface BottomBarClickListener {
        void showVelronoRuleDialog();

        void showLinkAction(SuperfanActionBean actionBean);

        void showToast(String msg);

        void showLinkScheme(String scheme);

        void showBottomToast(Toast toast);
    }

    private BottomBarClickListener mListener;
    private boolean mAnimationEnable;
    private Toast mToast;

    public BottomBarView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (44 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFFFF5500);
        setTextColor(0xFFFFFFFF);
    }

    public void setListener(BottomBarClickListener listener) {
        mListener = listener;
    }

    public boolean getAnimationEnable() {
        return mAnimationEnable;
    }

    public void setAnimationEnable(boolean enable) {
        mAnimationEnable = enable;
    }

    public void removeAnimation() {
        clearAnimation();
        animate().cancel();
    }

    public Toast getToast() {
        return mToast;
    }

    public void setToast(Toast toast) {
        mToast = toast;
    }

    /**
     * A bar of a fixed style that opens the given app link.
     */
    public void updateViewByStyle(int style, final String link) {
        setText(R.string.uibase_bottom_bar_rule);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    if (TextUtils.isEmpty(link)) {
                        mListener.showVelronoRuleDialog();
                    } else {
                        mListener.showLinkScheme(link);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * A bar from the server's bar info for the shop: its text, and its action on a tap.
     */
    public void updateViewByType(final GoshopInfoBarInfo barInfo, String shopId) {
        String text = barInfo == null ? null : barInfo.getText();
        if (TextUtils.isEmpty(text)) {
            setText(R.string.uibase_bottom_bar_rule);
        } else {
            setText(text);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    if (barInfo != null && barInfo.getAction() != null) {
                        mListener.showLinkAction(barInfo.getAction());
                    } else {
                        mListener.showVelronoRuleDialog();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
