package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.ProductStyleBean;
import com.velrono.android.basicarc.model.bean.pb.TextStyleBFVO;

/**
 * Maps a TextStyleBFVO (one price, discount or rebate text style) to a ProductStyleBean; an unset
 * style gives null.
 */
public class ProductStyleBeanConverter extends BaseConverter<TextStyleBFVO, ProductStyleBean> {

    @Override
    public ProductStyleBean convertPb(TextStyleBFVO source) {
        if (source == null || source == TextStyleBFVO.getDefaultInstance()) {
            return null;
        }
        ProductStyleBean style = new ProductStyleBean();
        style.setVelronoUIMode(source.getVelronoUIMode());
        style.setPrefixTip(source.getPrefixTip());
        style.setSuffixTip(source.getSuffixTip());
        style.setPrefixType(source.getPrefixType());
        style.setPrefixImg(new ImageConverter().convertPb(source.getPrefixImg()));
        return style;
    }
}
