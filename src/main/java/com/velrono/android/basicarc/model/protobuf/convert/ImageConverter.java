package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.pb.ImageBFVO;

/**
 * Maps an ImageBFVO to an ImageBean; an unset image (null or the default instance) gives null.
 */
public class ImageConverter extends BaseConverter<ImageBFVO, ImageBean> {

    @Override
    public ImageBean convertPb(ImageBFVO source) {
        if (source == null || source == ImageBFVO.getDefaultInstance()) {
            return null;
        }
        ImageBean image = new ImageBean();
        image.setUrl(source.getUrl());
        image.setW(String.valueOf(source.getW()));
        image.setH(String.valueOf(source.getH()));
        image.setUrlLD(source.getUrlLD());
        image.setWidthLD(String.valueOf(source.getWidthLD()));
        image.setHeightLD(String.valueOf(source.getHeightLD()));
        image.setMd5(source.getMd5());
        image.setClickUrl(source.getClickUrl());
        return image;
    }
}
