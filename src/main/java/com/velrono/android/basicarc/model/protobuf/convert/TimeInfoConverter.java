package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.TimeInfoBean;
import com.velrono.android.basicarc.model.bean.pb.TimeBFVO;

/**
 * Maps a TimeBFVO to a TimeInfoBean (seconds); an unset time gives null.
 */
public class TimeInfoConverter extends BaseConverter<TimeBFVO, TimeInfoBean> {

    @Override
    public TimeInfoBean convertPb(TimeBFVO source) {
        if (source == null || source == TimeBFVO.getDefaultInstance()) {
            return null;
        }
        TimeInfoBean time = new TimeInfoBean();
        time.setStartTime(source.getStartTime());
        time.setEndTime(source.getEndTime());
        return time;
    }
}
