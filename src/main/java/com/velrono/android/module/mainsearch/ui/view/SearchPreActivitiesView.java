/*
 * Shows one promoted activity as a tappable, colored title in the search pre-results area. Each
 * constructor gets a LayoutInflater, then inflates the layout into this frame and logs a display
 * event. updateActivity stores the bean whose action goes to OnActivityClickListener when the
 * container is tapped.
 */
package com.velrono.android.module.mainsearch.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;

public class SearchPreActivitiesView extends FrameLayout {

    /**
     * Set only by updateActivity. Until it is set, taps are ignored.
     */
    private SearchResultBean mActivity;
    private View mActivityContainer;
    private TextView mActivityTitle;

    private OnActivityClickListener mOnActivityClickListener;
    private LayoutInflater mInflater;

    public SearchPreActivitiesView(Context context) {
        super(context);
        try {
            // An AssertionError from LayoutInflater.from is caught and printed, leaving mInflater
            // null. initContentView then skips inflating and logging, and mActivityTitle stays
            // null.
            this.mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView(context);
    }

    public SearchPreActivitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView(context);
    }


    public SearchPreActivitiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            this.mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView(context);
    }
    
    private void initContentView(Context context) {
        // The display event is logged once per constructed view, before inflation, and only when
        // an inflater exists.
        if (mInflater != null) {
            //  活动的日志
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("typ", "text");
            UserActLogCenter.onEvent(context, "search_footprint_display", eventMap);

            // Inflating with this as root attaches the layout, so rootView is this frame.
            View rootView = mInflater.inflate(R.layout.view_home_search_pre_activities, this);
            mActivityContainer = rootView.findViewById(R.id.view_home_search_pre_activity_container);
            mActivityTitle = (TextView) rootView.findViewById(R.id.view_home_search_pre_activity_title);
            if (mActivityContainer != null) {
                mActivityContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Both checks matter, since a listener may be set before any activity
                        // arrives and an activity may arrive before a listener is set.
                        if (mOnActivityClickListener != null && mActivity != null) {
                            mOnActivityClickListener.onActivityClick(mActivity.getAction());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    public void updateActivity(SearchResultBean activity) {
        // A null bean changes nothing, keeping the previous title, color and click target.
        if (activity != null) {
            this.mActivity = activity;
            mActivityTitle.setText(activity.getTitle());

            String color = activity.getColor();
            // A null or empty color string falls back to white. Otherwise the string is converted
            // by Utils.parseColor.
            if (!TextUtils.isEmpty(color)) {
                mActivityTitle.setTextColor(Utils.parseColor(color, "FF"));
            } else {
                mActivityTitle.setTextColor(Color.WHITE);
            }
        }
    }

    public interface OnActivityClickListener {
        public void onActivityClick(SuperfanActionBean action);
    }

    public void setOnActivityClickListener(OnActivityClickListener l) {
        this.mOnActivityClickListener = l;
    }
}
