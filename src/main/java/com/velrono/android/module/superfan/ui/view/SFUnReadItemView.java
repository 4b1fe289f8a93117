package com.velrono.android.module.superfan.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

/**
 * One button of the custom superfan navigation bar: its icon, a red dot while its unread-message
 * URL reports unread messages, and its action on a tap.
 */
public class SFUnReadItemView extends FrameLayout {

    private ImageView mIcon;
    private View mRedPoint;
    private TabBean.NavButton mNavButton;

    public SFUnReadItemView(Context context) {
        super(context);
        int size = Utils.dip2px(context, 44);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mIcon, new LayoutParams(Utils.dip2px(context, 24), Utils.dip2px(context, 24), Gravity.CENTER));
        mRedPoint = new View(context);
        mRedPoint.setBackgroundResource(R.drawable.uibase_red_point);
        mRedPoint.setVisibility(GONE);
        int dot = Utils.dip2px(context, 7);
        LayoutParams dotParams = new LayoutParams(dot, dot, Gravity.TOP | Gravity.RIGHT);
        dotParams.setMargins(0, dot, dot, 0);
        addView(mRedPoint, dotParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mNavButton != null && mNavButton.getAction() != null && getContext() instanceof Activity) {
                    mRedPoint.setVisibility(GONE);
                    Utils.doAction((Activity) getContext(), mNavButton.getAction(), "");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void update(TabBean.NavButton navButton) {
        mNavButton = navButton;
        if (navButton != null && navButton.getIcon() != null && !TextUtils.isEmpty(navButton.getIcon().getUrl())) {
            ImageUtil.with(getContext()).displayImage(mIcon, navButton.getIcon().getUrl());
        } else {
            mIcon.setImageResource(R.drawable.sf_general_default);
        }
        refreshUnreadMsg();
    }

    /**
     * Asks the button's unread-message URL; an answer whose data "count" is above 0 shows the dot.
     */
    public void refreshUnreadMsg() {
        if (mNavButton == null || TextUtils.isEmpty(mNavButton.getUnReadMsgUrl())) {
            mRedPoint.setVisibility(GONE);
            return;
        }
        final String url = mNavButton.getUnReadMsgUrl();
        new FLGenericTask<Integer>(getContext()) {
            @Override
            protected Integer getContent() throws HttpException {
                String answer = VelronoHttpEngine.getApacheInstance().httpGet(url, null);
                try {
                    JSONObject data = new JSONObject(answer).optJSONObject("data");
                    return data == null ? 0 : data.optInt("count", 0);
                } catch (Exception e) {
                    throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
                }
            }

            @Override
            protected void onSuccess(Integer count) {
                mRedPoint.setVisibility(count != null && count > 0 ? VISIBLE : GONE);
            }

            @Override
            protected void onAnyError(int errorCode, String errorMsg) {
            }

            @Override
            protected void onTaskBegin() {
            }

            @Override
            protected void onTaskFinished() {
            }
        }.execute2();
    }
}
