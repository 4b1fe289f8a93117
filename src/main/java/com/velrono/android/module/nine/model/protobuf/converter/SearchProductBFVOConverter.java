package com.velrono.android.module.nine.model.protobuf.converter;

import com.velrono.android.basicarc.model.bean.pb.ImageBFVO;
import com.velrono.android.basicarc.model.bean.pb.ProductStyleBFVO;
import com.velrono.android.basicarc.model.bean.pb.TextStyleBFVO;
import com.velrono.android.basicarc.model.protobuf.convert.BaseConverter;
import com.velrono.android.basicarc.model.protobuf.convert.SfShopConverter;
import com.velrono.android.module.nine.model.bean.NineDotNineProductItemBean;
import com.velrono.android.module.nine.model.bean.NineDotNineProductsBean;
import com.velrono.android.module.nine.model.bean.pb.SearchProductBFVO;
import com.velrono.android.module.superfan.model.bean.pb.ProductBFVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the protobuf 9.9 product answer to the NineDotNineProductsBean the JSON parser also gives.
 */
public class SearchProductBFVOConverter extends BaseConverter<SearchProductBFVO, NineDotNineProductsBean> {

    @Override
    public NineDotNineProductsBean convertPb(SearchProductBFVO source) {
        if (source == null) {
            return null;
        }
        NineDotNineProductsBean bean = new NineDotNineProductsBean();
        bean.setItemBeanList(convertProducts(source.getProductsList()));
        bean.setRecommendList(convertProducts(source.getRecommendsList()));
        if (source.hasProductStyle()) {
            bean.setItemStyle(convertStyle(source.getProductStyle()));
        }
        bean.setTotalCnt(source.getTotalCount());
        bean.setTodayNewTip(source.getTodayNewTip());
        bean.setBanner(source.getBanner());
        return bean;
    }

    private List<NineDotNineProductItemBean> convertProducts(List<ProductBFVO> products) {
        List<NineDotNineProductItemBean> list = new ArrayList<NineDotNineProductItemBean>();
        for (ProductBFVO p : products) {
            NineDotNineProductItemBean item = new NineDotNineProductItemBean();
            try {
                item.id = Long.parseLong(p.getId());
            } catch (NumberFormatException e) {
            }
            item.name = p.getName();
            item.subName = p.getSubName();
            item.price = p.getPrice();
            item.originalPrice = p.getOriginalPrice();
            item.status = String.valueOf(p.getStatus());
            for (ImageBFVO img : p.getMainImgsList()) {
                item.mainImageBeanList.add(new NineDotNineProductItemBean.ImageItem(img.getUrl()));
            }
            if (p.hasAction()) {
                item.actionBean = new NineDotNineProductItemBean.ActionBean();
                item.actionBean.type = p.getAction().getType();
                item.actionBean.link = p.getAction().getLink();
            }
            item.shopId = p.getShopId();
            item.shop = new SfShopConverter().convertPb(p.getShop());
            if (item.shop != null) {
                item.shopName = p.getShop().getShopName();
            }
            item.saleNum = p.getSaleNum();
            item.saleInfo = p.getSaleInfo();
            if (p.hasProductStyle()) {
                item.itemStyle = convertStyle(p.getProductStyle());
            }
            item.timeInfoBssean.startTime = p.getTimeInfo().getStartTime();
            item.timeInfoBssean.endTime = p.getTimeInfo().getEndTime();
            item.couponsInfo = p.getCouponInfo();
            list.add(item);
        }
        return list;
    }

    private NineDotNineProductsBean.NineDotNineProductStyle convertStyle(ProductStyleBFVO source) {
        NineDotNineProductsBean.NineDotNineProductStyle style = new NineDotNineProductsBean.NineDotNineProductStyle();
        style.setPriceStyle(convertText(source.getPriceStyle()));
        style.setDiscountStyle(convertText(source.getDiscountStyle()));
        style.setVelronoStyle(convertText(source.getVelronoStyle()));
        return style;
    }

    private NineDotNineProductsBean.NineDotNineProductStyle.SubItem convertText(TextStyleBFVO source) {
        NineDotNineProductsBean.NineDotNineProductStyle.SubItem item = new NineDotNineProductsBean.NineDotNineProductStyle.SubItem();
        item.setPrefixTip(source.getPrefixTip());
        item.setSuffixTip(source.getSuffixTip());
        return item;
    }
}
