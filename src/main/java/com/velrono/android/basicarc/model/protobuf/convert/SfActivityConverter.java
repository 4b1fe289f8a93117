package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.model.bean.pb.ActivityDetailBFVO;

/**
 * Maps an ActivityDetailBFVO to a product's SuperfanProductBean.ActivityInfo.
 */
public class SfActivityConverter extends BaseConverter<ActivityDetailBFVO, SuperfanProductBean.ActivityInfo> {

    @Override
    public SuperfanProductBean.ActivityInfo convertPb(ActivityDetailBFVO source) {
        if (source == null) {
            return null;
        }
        SuperfanProductBean.ActivityInfo activity = new SuperfanProductBean.ActivityInfo();
        activity.id = source.getId();
        activity.name = source.getName();
        activity.type = source.getType();
        activity.text = source.getText();
        activity.action = new SuperfanActionConverter().convertPb(source.getAction());
        return activity;
    }
}
