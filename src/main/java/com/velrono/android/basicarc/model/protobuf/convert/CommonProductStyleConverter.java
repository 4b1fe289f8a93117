/*
 * Converts a ProductStyleBFVO into a ProductStyle. One bean converter handles the three style
 * sub-messages, SuperfanShareBeanConverter handles the share styles, and a null source returns
 * null.
 */
package com.velrono.android.basicarc.model.protobuf.convert;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.ProductStyle;
import com.velrono.android.basicarc.model.bean.pb.ProductStyleBFVO;

public class CommonProductStyleConverter extends BaseConverter<ProductStyleBFVO, ProductStyle> {

    @Override
    public ProductStyle convertPb(ProductStyleBFVO source) {
        if (source == null) {
            return null;
        }

        ProductStyle style = new ProductStyle();
        // One bean converter handles the discount, velrono and price styles.
        ProductStyleBeanConverter bc = new ProductStyleBeanConverter();
        SuperfanShareBeanConverter sbc = new SuperfanShareBeanConverter();
        style.setDiscountStyle(bc.convertPb(source.getDiscountStyle()));
        style.setVelronoStyle(bc.convertPb(source.getVelronoStyle()));
        style.setPriceStyle(bc.convertPb(source.getPriceStyle()));
        style.setShareList(sbc.convertPb(source.getShareStyleList()));
        // A null or empty template is not copied, so the ProductStyle keeps the template it starts
        // with.
        if (!TextUtils.isEmpty(source.getTemplate())) {
            style.setTemplate(source.getTemplate());
        }
        return style;
    }


}
