package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.VelronoUtils;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * A time span in seconds: start and end.
 */
public class TimeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long startTime;
    private long endTime;

    public TimeInfoBean() {
    }

    public TimeInfoBean(JSONObject obj) throws HttpException {
        if (obj != null) {
            startTime = obj.optLong("startTime");
            endTime = obj.optLong("endTime");
        }
    }

    /** True while now (server-corrected seconds) lies in [startTime, endTime); 0 means open. */
    public boolean isAvailableNow() {
        long now = VelronoUtils.getCurrentTimeSeconds();
        return (startTime <= 0 || startTime <= now) && (endTime <= 0 || now < endTime);
    }

    /** True until endTime has passed, including spans that have not started yet. */
    public boolean isNotExpired() {
        return endTime <= 0 || VelronoUtils.getCurrentTimeSeconds() < endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
