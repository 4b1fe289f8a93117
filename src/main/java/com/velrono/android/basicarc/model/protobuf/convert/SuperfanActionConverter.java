package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.pb.ComponentActionBFVO;

/**
 * Maps a ComponentActionBFVO to a SuperfanActionBean; an unset action gives null.
 */
public class SuperfanActionConverter extends BaseConverter<ComponentActionBFVO, SuperfanActionBean> {

    @Override
    public SuperfanActionBean convertPb(ComponentActionBFVO source) {
        if (source == null || source == ComponentActionBFVO.getDefaultInstance()) {
            return null;
        }
        SuperfanActionBean action = new SuperfanActionBean();
        action.setType(source.getType());
        action.setLink(source.getLink());
        return action;
    }
}
