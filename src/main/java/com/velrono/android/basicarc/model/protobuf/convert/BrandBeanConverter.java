/*
 * Maps a BrandBFVO protobuf message onto a BrandBean, copying scalar fields directly and passing
 * nested messages to per-type converters created fresh on every call. The brand's products, style,
 * time info, images, actions and tag icons each go through their own converter. Two private
 * helpers flatten the full-cut texts and the intro brief. A null source yields null rather than an
 * empty bean.
 */
package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.module.superfan.model.bean.pb.BrandBFVO;
import com.velrono.android.module.superfan.model.bean.pb.BrandIntroBFVO;
import com.velrono.android.module.superfan.model.bean.pb.FullCutTextBFVO;

import java.util.ArrayList;
import java.util.List;

public class BrandBeanConverter extends BaseConverter<BrandBFVO, BrandBean> {

    @Override
    public BrandBean convertPb(BrandBFVO source) {
        if (source == null) {
            return null;
        }
        BrandBean brand = new BrandBean();

        CommonProductStyleConverter sfStyleConverter = new CommonProductStyleConverter();
        TimeInfoConverter timeInfoConverter = new TimeInfoConverter();
        ImageConverter imageConverter = new ImageConverter();

        brand.setId(String.valueOf(source.getId()));
        brand.setName(source.getName());
        // A sale count of zero or below leaves saleNum unset; a positive count is stored as text,
        // so 12 becomes "12".
        if (source.getSaleNum() > 0) {
            brand.setSaleNum(String.valueOf(source.getSaleNum()));
        }
        brand.setDiscount(source.getDiscount());
        brand.setVelronoRange(source.getVelronoRange());
        brand.setDiscountType(source.getDiscountType());
        brand.setCouponInfo(source.getCouponInfo());
        brand.setRichCouponInfo(source.getRichCouponInfo());
        brand.setShortCouponInfo(source.getShortCouponInfo());
        brand.setIntroBrief(source.getIntroBrief());
        // This is separate from setIntroBrief above: the value comes from the nested intro
        // message's brief, not from the top-level introBrief field.
        brand.setIntro_brief(getInnerBrief(source));
        brand.setTimeInfo(timeInfoConverter.convertPb(source.getTimeInfo()));
        brand.setNewMainImg(imageConverter.convertPb(source.getNewMainImg()));
        brand.setNewLogoImg(imageConverter.convertPb(source.getNewLogoImg()));
        brand.setAction(new SuperfanActionConverter().convertPb(source.getAction()));
        brand.setFeatureIconImg(imageConverter.convertPb(source.getFeatureIconImg()));

        brand.setProductStyle(sfStyleConverter.convertPb(source.getProductStyle()));
        brand.setCustomerNumber(source.getCustomerNumber());
        brand.setStyle(source.getStyle());
        brand.setTagName(source.getTagName());
        // Uses the list form of convertPb that ProductConverter inherits, mapping each product in
        // order.
        brand.setProducts(new ProductConverter().convertPb(source.getProductsList()));
        brand.setBrandTitle(source.getBrandTitle());
        brand.setFcTitle(source.getFcTitle());
        brand.setFcArray(getFcArray(source.getFcArrayList()));
        brand.setTodayNewCount(source.getTodayNewCount());

        brand.setTagIcons(new SFBrandTagsConverter().convertPb(source.getTagIcons()));
        return brand;
    }


    /**
     * Returns the brief of the nested intro message, or an empty string when getIntro returns
     * null.
     */
    private String getInnerBrief(BrandBFVO brandProto) {
        BrandIntroBFVO intro = brandProto.getIntro();
        String brief = intro == null ? "" : intro.getBrief();
        return brief;
    }

    /**
     * Builds a new list with one FcInfo per entry, in source order, putting bft into bigText and
     * sft into smallText; an empty source list gives an empty result.
     */
    private List<BrandBean.FcInfo> getFcArray(List<FullCutTextBFVO> listSource) {
        List<BrandBean.FcInfo> list = new ArrayList<BrandBean.FcInfo>();
        for (FullCutTextBFVO source: listSource) {
            BrandBean.FcInfo fc = new BrandBean.FcInfo();
            fc.bigText = source.getBft();
            fc.smallText = source.getSft();
            list.add(fc);
        }
        return list;
    }

}
