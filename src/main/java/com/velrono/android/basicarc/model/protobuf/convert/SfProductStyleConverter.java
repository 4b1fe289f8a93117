package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.ProductStyle;
import com.velrono.android.basicarc.model.bean.pb.ProductStyleBFVO;

/**
 * Maps a product's own ProductStyleBFVO to a ProductStyle; an unset style gives null, so the
 * product keeps the list's style.
 */
public class SfProductStyleConverter extends BaseConverter<ProductStyleBFVO, ProductStyle> {

    @Override
    public ProductStyle convertPb(ProductStyleBFVO source) {
        if (source == null || source == ProductStyleBFVO.getDefaultInstance()) {
            return null;
        }
        return new CommonProductStyleConverter().convertPb(source);
    }
}
