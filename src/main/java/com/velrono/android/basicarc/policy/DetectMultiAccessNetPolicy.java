/*
 * Watches how often the app returns to the foreground and, once four returns land within twelve
 * seconds, raises a "problem" flag that callers read through multiAccessProblemHappen(). The flag
 * clears itself three seconds after the latest trigger, through a runnable posted to a main-looper
 * Handler. The shared state is an oldest-first list of return timestamps, the enable switch and
 * the flag. Monitoring does nothing until setEnable(true) is called. Every state change is
 * reported to UserActLogCenter under "access_multi_network", with one of the policy ids as
 * "policy".
 */
package com.velrono.android.basicarc.policy;

import android.os.Handler;
import android.os.Looper;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 检测短时间内反复切前后台激活的情况，命中后暂时标记为不可访问网络，一段时间后自动恢复
 */
public class DetectMultiAccessNetPolicy {
    /**
     * Sliding window in milliseconds: a timestamp older than this, relative to the current return,
     * no longer counts.
     */
    private static final int THRESHOLD_MULTI_INTERVAL = 12 * 1000;
    private static final int MULTI_ACCESS_TIMES = 4;
    private static final int NET_ACCESS_INTERVAL = 3000;

//事件id [可定义为枚举类型] policy :0 是策略生效 policy= 1 是缓解问题  policy=2 是策略消除  policy=3 是策略开启
    private static final int EVENT_NOT_ALLOW_ACCESS = 0;
    private static final int EVENT_ALLOW_ACCESS = 1;
    private static final int EVENT_DISABLE_POLICY = 2;
    private static final int EVENT_ENABLE_POLICY = 3;


    private static DetectMultiAccessNetPolicy mInstance;

    //默认关闭，动态开启
    private boolean mEnable = false;
    /**
     * Timestamps are appended in call order, so the list stays oldest-first; the trimming loop
     * relies on that.
     */
    private LinkedList<Long> mRecordList = new LinkedList<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mMultiAccessProblemHappen = false;

    private DetectMultiAccessNetPolicy() {
    }

    public static DetectMultiAccessNetPolicy getInstance() {
        if (mInstance == null) {
            synchronized (DetectMultiAccessNetPolicy.class) {
                if (mInstance == null) {
                    mInstance = new DetectMultiAccessNetPolicy();
                }
            }
        }

        return mInstance;
    }

    public void monitorBackToForegroundEvent() {
        if (!mEnable) {
            return;
        }

        //单位是ms
        long currentTime = System.currentTimeMillis();

        // Trims expired entries from the head and stops at the first one still inside the window,
        // because everything after it is newer. Example: entries 0, 5000, 9000, 11000 and now
        // 13000: 0 (gap 13000) is removed, 5000 (gap 8000) stops the loop, 13000 is added, size is
        // 4, so the policy fires.
        Iterator<Long> iterator = mRecordList.iterator();
        while (iterator.hasNext()) {
            Long timestamp = iterator.next();
            long gap = currentTime - timestamp;
            if (gap > THRESHOLD_MULTI_INTERVAL) {
                iterator.remove();
            } else {
                break;
            }
        }

        mRecordList.add(currentTime);

        if (mRecordList.size() >= MULTI_ACCESS_TIMES) {
            //短时间内做出4次前后台切换
            stopResetAccessState();
            setNotAccessNetStateImmediately();
            delayedResetAccessState();
        }
    }

    private void delayedResetAccessState() {
        mHandler.postDelayed(mResetNetAccessStateRunnable, NET_ACCESS_INTERVAL);
    }

    private void stopResetAccessState() {
        mHandler.removeCallbacks(mResetNetAccessStateRunnable);
    }

    private Runnable mResetNetAccessStateRunnable = new Runnable() {
        @Override
        public void run() {
            resetAccessStateImmediately();
        }
    };

    private void resetAccessStateImmediately() {
        recordEvent(EVENT_ALLOW_ACCESS);

        mMultiAccessProblemHappen = false;
    }

    public void resetPolicyState() {
        recordEvent(EVENT_DISABLE_POLICY);

        stopResetAccessState();

        mEnable = false;
        mRecordList.clear();
        mMultiAccessProblemHappen = false;
    }

    /**
     * Logs EVENT_NOT_ALLOW_ACCESS only on the change from false to true, so repeated triggers
     * while the flag is raised log nothing more.
     */
    private void setNotAccessNetStateImmediately() {
        if (!mMultiAccessProblemHappen) {
            recordEvent(EVENT_NOT_ALLOW_ACCESS);
        }
        mMultiAccessProblemHappen = true;
    }

    public void setEnable(boolean enable) {
        recordEvent(enable ? EVENT_ENABLE_POLICY : EVENT_DISABLE_POLICY);

        mEnable = enable;
    }

    public boolean getEnable() {
        return mEnable;
    }

    public boolean multiAccessProblemHappen() {
        // Reports false whenever the policy is disabled, even if the flag was left set.
        return mEnable && mMultiAccessProblemHappen;
    }

    private void recordEvent(int policy) {
        HashMap<String, String> map = new HashMap<>();
        map.put("policy", "" + policy);
        UserActLogCenter.onEvent(VelronoApplication.instance, "access_multi_network", map);
    }
}
