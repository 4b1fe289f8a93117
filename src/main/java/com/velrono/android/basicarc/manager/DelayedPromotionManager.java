/*
 * Schedules a promotion's frames by start time. updatePromotionBean cancels any running timer,
 * clears both queues, reads pos and type, and copies frames that pass isAvailable2 into
 * candidates. It does this only for a type 5 bean that itself passes isAvailable2. process2 then
 * drains candidates: frames already active go straight into target, and the first frame not yet
 * active starts a CountDownTimer. When that timer finishes, it moves the frame into target,
 * broadcasts DELAYED_PROMOTION_SHOW with the pos, and chains to the next candidate. Callers take
 * ready frames from target through getFirstAvailableNow.
 */
package com.velrono.android.basicarc.manager;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.model.bean.PromotionBean;
import com.velrono.android.basicarc.model.bean.PromotionFrame;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.util.VelronoUtils;

import java.util.List;
import java.util.PriorityQueue;

/**
 * 倒计时处理类
 */
public class DelayedPromotionManager {

    private String pos;
    private int type;

    private PromotionBean pb;
    /**
     * candidates holds frames still waiting to be scheduled, and target holds frames whose start
     * has been reached; both share the start-time comparator, so poll returns the earliest frame.
     */
    private PriorityQueue<PromotionFrame> candidates;
    private PriorityQueue<PromotionFrame> target;

    /**
     * At most one timer is kept here; reset cancels it so a timer left from an old bean cannot add
     * frames to the new queues.
     */
    private CountDownTimer timer;

    /**
     * When true, the next process2 pass broadcasts once and then clears the flag.
     */
    private boolean isRefresh;

    public DelayedPromotionManager() {
        PromotionFrame.StartTimeComparator comparator = new PromotionFrame.StartTimeComparator();
        candidates = new PriorityQueue<PromotionFrame>(11, comparator);
        target = new PriorityQueue<PromotionFrame>(11, comparator);
    }

    public void updatePos(String pos) {
        updatePromotionBean(PromotionStruct.getPromotionFromGlobalCache(pos));
    }

    public void updatePromotionBean(PromotionBean pb) {
        updatePromotionBean(pb, false);
    }

    public void updatePromotionBean(PromotionBean pb, boolean isRefresh) {
        // Clearing first matters: without it, frames and a pending timer from the previous bean
        // would mix with the new ones.
        reset();
        this.isRefresh = isRefresh;
        this.pb = pb;
        init();
        set();
    }

    private void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        candidates.clear();
        target.clear();
    }

    private void init() {
        this.pos = pb == null ? "" : pb.getPos();
        this.type = pb == null ? -1 : pb.getPromotionType();

        if (checkAvailable())
            filter();
    }

    private void filter() {
        List<PromotionFrame> source = pb.getAllFrames();
        if (source == null)
            return;
        for (PromotionFrame frame : source) {
            if (frame.isAvailable2())
                candidates.add(frame);
        }
    }

    private boolean checkAvailable() {
        // True only when pb is non-null, its type is 5 and pb.isAvailable2 is true; otherwise no
        // frames are queued.
        return pb == null || type != 5 ? false
                : pb.isAvailable2();
    }

    private void set() {
        process2();
    }

    // 处理2：每个段单独处理
    private void process2() {
        while (true) {
            PromotionFrame seg = candidates.poll();
            if (seg == null)
                break;
            // Candidates come out in start-time order, so the first frame that is not active yet
            // stops the loop and the later ones stay queued for the timer chain.
            if (!seg.isAvailableNow()) {
                checkRefreshAlarm();
                startTimer2(seg);
                break;
            } else {
                target.add(seg);
            }
        }
        // checkRefreshAlarm clears isRefresh, so a refresh update broadcasts at most once even
        // when it is reached on both paths.
        checkRefreshAlarm();
    }

    private void checkRefreshAlarm() {
        if (isRefresh) {
            alarmToCheckPromotion();
            isRefresh = false;
        }
    }

    private void startTimer2(PromotionFrame seg) {
        if (seg == null || !seg.isAvailable2()) {
            return;
        }
        long startTime;
        // Without time info the start counts as 0, so delta is negative and the frame is added at
        // once.
        if (seg.getTimeInfo() == null) {
            startTime = 0;
        } else {
            startTime = seg.getTimeInfo().getStartTime();
        }
        long currentTime = VelronoUtils.getCurrentTimeSeconds();

        long delta = startTime - currentTime;

        // Example: start 1000 s and now 940 s give delta 60, which becomes a 60000 ms timer. A
        // delta of exactly 0 takes the timer path with zero duration.
        if (delta < 0) {
            // 已经开始，直接加入并处理下一个
            addAndContinue2(seg);
        } else {
            // 尚未开始，等到开始时间再加入
            delta *= 1000;
            // The tick interval equals the whole duration, so only onFinish does any work.
            timer = new CountDownTimer(delta, delta) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    addAlarmAndContinue2(seg);
                }
            }.start();
        }
    }

    private void addAndContinue2(PromotionFrame seg) {
        target.add(seg);
        // Once candidates is empty, poll passes null and startTimer2 stops the chain at its null
        // check.
        startTimer2(candidates.poll());
    }

    private void addAlarmAndContinue2(PromotionFrame seg) {
        target.add(seg);
        alarmToCheckPromotion();
        startTimer2(candidates.poll());
    }

    public void alarmToCheckPromotion() {
        if (pb != null) {
            Intent intent = new Intent(Const.DELAYED_PROMOTION_SHOW);
            intent.putExtra("pos", pb.getPos());
            // 发出广播
            LocalBroadcastManager
                    .getInstance(VelronoApplication.instance)
                    .sendBroadcast(intent);
        }
    }

    @Deprecated
    public PriorityQueue<PromotionFrame> getTargetFrameQueue() {
        return target;
    }

    /**
     * Frames polled here that are no longer active are dropped from target, not put back.
     */
    public PromotionFrame getFirstAvailableNow() {
        PromotionFrame frame = null;
        do {
            frame = target.poll();
            if (frame == null)
                return null;
        } while (!frame.isAvailableNow());
        return frame;
    }

}
