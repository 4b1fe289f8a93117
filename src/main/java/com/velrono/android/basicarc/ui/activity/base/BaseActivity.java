package com.velrono.android.basicarc.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.model.bean.event.BaseEvent;
import com.velrono.android.basicarc.ui.view.BaseLayout;
import com.velrono.android.basicarc.util.ComInfoHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;

/**
 * Root of the app's screens: a support FragmentActivity that keeps its life-cycle state
 * (ACTIVITY_STATE_RESUME, 9, while visible), hosts its content under a title bar (setView),
 * hands EventBusManager broadcasts (action = event class name, event in "extra_event") to
 * onReceiveEvent, feeds horizontal flings to onGesture and reports a return to the foreground
 * after a long absence through handleBackToForegroundByTime.
 */
public abstract class BaseActivity extends FragmentActivity {

    public static final int ACTIVITY_STATE_DESTROY = 0;
    public static final int ACTIVITY_STATE_CREATE = 1;
    public static final int ACTIVITY_STATE_START = 3;
    public static final int ACTIVITY_STATE_PAUSE = 5;
    public static final int ACTIVITY_STATE_STOP = 7;
    public static final int ACTIVITY_STATE_RESUME = 9;

    /**
     * Time away (ms) after which a return to the foreground is handed to
     * handleBackToForegroundByTime.
     */
    public static final long BACK_TO_FOREGROUND_INTERVAL = BaseFragment.REFRESH_TIME_INTERNAL;

    protected int mActivityState = ACTIVITY_STATE_DESTROY;

    /** The root of the content: the BaseLayout of setView, else the view set as content. */
    public View mBaseLayout;

    protected ComInfoHelper.ComInfo mComInfo;

    private BroadcastReceiver mEventReceiver;
    private long mStopTime;
    private GestureDetector mGestureDetector;

    private final BroadcastReceiver mForegroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mStopTime > 0 && System.currentTimeMillis() - mStopTime >= BACK_TO_FOREGROUND_INTERVAL) {
                handleBackToForegroundByTime();
            }
        }
    };

    public int getActivityState() {
        return mActivityState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityState = ACTIVITY_STATE_CREATE;
        IntentFilter filter = getEventFilter();
        if (filter != null) {
            mEventReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Serializable event = intent.getSerializableExtra("extra_event");
                    if (!TextUtils.isEmpty(action) && event instanceof BaseEvent) {
                        onReceiveEvent(action, (BaseEvent) event);
                    }
                }
            };
            EventBusManager.getInstance().register(this, mEventReceiver, filter);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundReceiver, new IntentFilter(Const.BACK_TO_FOREGROUND));
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                return Math.abs(dx) > 2 * Math.abs(dy) && onGesture(dx > 0);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityState = ACTIVITY_STATE_START;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityState = ACTIVITY_STATE_RESUME;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityState = ACTIVITY_STATE_PAUSE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityState = ACTIVITY_STATE_STOP;
        mStopTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        mActivityState = ACTIVITY_STATE_DESTROY;
        if (mEventReceiver != null) {
            EventBusManager.getInstance().unregister(this, mEventReceiver);
            mEventReceiver = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForegroundReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (mBaseLayout == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            mBaseLayout = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
        }
    }

    /**
     * Sets the layout as content under the title bar; title bar taps go to handleTitleBarEvent.
     */
    public void setView(int layoutResID) {
        final BaseLayout layout = new BaseLayout(this, layoutResID, 0);
        View.OnClickListener titleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                handleTitleBarEvent(v == layout.mIvRight ? BaseLayout.TITLE_RIGHT : BaseLayout.TITLE_LEFT);
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        layout.mIvLeft.setOnClickListener(titleListener);
        layout.mIvRight.setOnClickListener(titleListener);
        mBaseLayout = layout;
        setContentView(layout);
    }

    public void updateTitleText(String title) {
        if (mBaseLayout instanceof BaseLayout) {
            ((BaseLayout) mBaseLayout).setTitle(title);
        }
    }

    /**
     * A tap on the title bar: the left (back) button closes the screen.
     */
    protected void handleTitleBarEvent(int eventId) {
        if (eventId == BaseLayout.TITLE_LEFT) {
            finish();
        }
    }

    /**
     * Keeps the source page (rf) and channel (ci) this screen was opened with.
     */
    protected void initLocalComInfo() {
        Intent intent = getIntent();
        mComInfo = new ComInfoHelper.ComInfo();
        if (intent != null) {
            mComInfo.update(intent.getStringExtra("rf"), intent.getStringExtra("ci"));
        }
    }

    public ComInfoHelper.ComInfo obtainComInfo() {
        return mComInfo;
    }

    /**
     * A horizontal fling; true if it was handled.
     */
    protected boolean onGesture(boolean isRightDrag) {
        return false;
    }

    /**
     * The EventBusManager events this screen listens to, or null for none.
     */
    protected IntentFilter getEventFilter() {
        return null;
    }

    protected void onReceiveEvent(String action, BaseEvent event) {
    }

    /**
     * The app came back to the foreground after at least BACK_TO_FOREGROUND_INTERVAL away.
     */
    protected void handleBackToForegroundByTime() {
    }
}
