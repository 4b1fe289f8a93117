package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.SuperfanImageBean;
import com.velrono.android.basicarc.model.bean.pb.ImageBFVO;

/**
 * Maps an ImageBFVO to a SuperfanImageBean (normal and HD URL, size); an unset image gives null.
 */
public class SuperfanImageConverter extends BaseConverter<ImageBFVO, SuperfanImageBean> {

    @Override
    public SuperfanImageBean convertPb(ImageBFVO source) {
        if (source == null || source == ImageBFVO.getDefaultInstance()) {
            return null;
        }
        SuperfanImageBean image = new SuperfanImageBean();
        image.setUrl(source.getUrl());
        image.setImageUrlHD(source.getUrlHD());
        image.setWidth(source.getW());
        image.setHeight(source.getH());
        return image;
    }
}
