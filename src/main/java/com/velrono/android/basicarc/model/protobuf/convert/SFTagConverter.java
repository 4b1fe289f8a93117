package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.module.superfan.model.bean.pb.SfTagBFVO;

/**
 * Maps a product tag (SfTagBFVO) to a SuperfanProductBean.TagInfo.
 */
public class SFTagConverter extends BaseConverter<SfTagBFVO, SuperfanProductBean.TagInfo> {

    @Override
    public SuperfanProductBean.TagInfo convertPb(SfTagBFVO source) {
        if (source == null) {
            return null;
        }
        SuperfanProductBean.TagInfo tag = new SuperfanProductBean.TagInfo();
        tag.text = source.getText();
        tag.color = source.getColor();
        tag.bgColor = source.getBgColor();
        tag.img = new ImageConverter().convertPb(source.getImg());
        return tag;
    }
}
