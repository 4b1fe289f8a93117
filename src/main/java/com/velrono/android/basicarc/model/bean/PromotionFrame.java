package com.velrono.android.basicarc.model.bean;

import com.velrono.android.module.ad.model.bean.AdCallBacks;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * One frame (time slot) of a promotion: its images, action, time span and tracking callbacks.
 */
public class PromotionFrame implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private List<ImageBean> images;
    private SuperfanActionBean action;
    private TimeInfoBean timeInfo;
    private AdCallBacks callbacks;

    /** Orders frames by start time, earliest first; a frame without time info comes first. */
    public static class StartTimeComparator implements Comparator<PromotionFrame> {
        @Override
        public int compare(PromotionFrame a, PromotionFrame b) {
            long sa = a == null || a.timeInfo == null ? 0 : a.timeInfo.getStartTime();
            long sb = b == null || b.timeInfo == null ? 0 : b.timeInfo.getStartTime();
            return sa < sb ? -1 : (sa == sb ? 0 : 1);
        }
    }

    /** Not yet over: without time info the frame is always available. */
    public boolean isAvailable2() {
        return timeInfo == null || timeInfo.isNotExpired();
    }

    /** Inside its time span now. */
    public boolean isAvailableNow() {
        return timeInfo == null || timeInfo.isAvailableNow();
    }

    public int getId() {
        return id;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public TimeInfoBean getTimeInfo() {
        return timeInfo;
    }

    public AdCallBacks getCallbacks() {
        return callbacks;
    }
}
