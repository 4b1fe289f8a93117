package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.SuperfanShareBean;
import com.velrono.android.basicarc.model.bean.pb.ShareElementBFVO;

/**
 * Maps a ShareElementBFVO (one share channel's texts) to a SuperfanShareBean.
 */
public class SuperfanShareBeanConverter extends BaseConverter<ShareElementBFVO, SuperfanShareBean> {

    @Override
    public SuperfanShareBean convertPb(ShareElementBFVO source) {
        if (source == null || source == ShareElementBFVO.getDefaultInstance()) {
            return null;
        }
        SuperfanShareBean share = new SuperfanShareBean();
        share.key = source.getKey();
        share.title = source.getTitle();
        share.content = source.getContent();
        share.link = source.getLink();
        share.image = source.getImage();
        return share;
    }
}
