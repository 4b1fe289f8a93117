package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.module.superfan.model.bean.pb.TagIconBFVO;

/**
 * Maps a brand's TagIconBFVO to its tag icons; unset icons give null.
 */
public class SFBrandTagsConverter extends BaseConverter<TagIconBFVO, BrandBean.TagIcons> {

    @Override
    public BrandBean.TagIcons convertPb(TagIconBFVO source) {
        if (source == null || source == TagIconBFVO.getDefaultInstance()) {
            return null;
        }
        ImageConverter imageConverter = new ImageConverter();
        BrandBean.TagIcons icons = new BrandBean.TagIcons();
        icons.icon = imageConverter.convertPb(source.getIcon());
        icons.actIcon = imageConverter.convertPb(source.getActIcon());
        icons.commonIcon = imageConverter.convertPb(source.getCommonIcon());
        return icons;
    }
}
