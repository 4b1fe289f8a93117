/*
 * Turns a ProductBFVO protobuf message into a SuperfanProductBean in one pass. Scalar fields are
 * copied as they come, while nested messages and repeated fields go to converters built at the top
 * of convertPb. Some fields are guarded so that missing or empty data leaves the bean's own
 * defaults in place: sale count, brand, queue code, template and limit action. A null source
 * returns null.
 */
package com.velrono.android.basicarc.model.protobuf.convert;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.module.superfan.model.bean.pb.ProductBFVO;
import com.velrono.android.module.superfan.model.bean.pb.QueueCodeBFVO;
import com.velrono.android.module.superfan.model.bean.pb.SimpleBrandBFVO;

public class ProductConverter extends BaseConverter<ProductBFVO, SuperfanProductBean> {

    @Override
    public SuperfanProductBean convertPb(ProductBFVO source) {
        if (source == null) {
            return null;
        }

        SuperfanProductBean product = new SuperfanProductBean();

        // Each converter is created per call and reused below: timeInfoConverter serves both
        // timeInfo and ssorTime, imgConverter handles every single image, and
        // superfanImageConverter handles both image lists.
        SfProductStyleConverter styleConverter = new SfProductStyleConverter();
        SfShopConverter shopConverter = new SfShopConverter();
        ImageConverter imgConverter = new ImageConverter();
        SuperfanImageConverter superfanImageConverter = new SuperfanImageConverter();
        TimeInfoConverter timeInfoConverter = new TimeInfoConverter();
        SfActivityConverter sfActivityConverter = new SfActivityConverter();
        SuperfanActionConverter actionConverter = new SuperfanActionConverter();
        SFTagConverter sFTagConverter = new SFTagConverter();
        SfBuyMoreRuleConverter sfBuyMoreRuleConverter = new SfBuyMoreRuleConverter();

        product.setProductId(source.getId());
        product.setProductName(source.getName());
        // The five price values are copied unchanged from separate message fields; none is derived
        // from another here.
        product.setOriginalPrice(source.getOriginalPrice());
        product.setProductPrice(source.getPrice());
        product.setActualPrice(source.getActualPrice());
        product.setRealPrice(source.getRealPrice());
        product.setProductVelrono(source.getVelrono());
        product.setProductStatus(source.getStatus());
        product.setProductPopTip(source.getPopTip());
        product.setProductPrePopTip(source.getPrePopTip());
        product.setShopId(source.getShopId());
        // Only a positive count is stored, as text: 40 becomes "40", while 0 leaves saleNum unset.
        if (source.getSaleNum() > 0) {
            product.setSaleNum(String.valueOf(source.getSaleNum()));
        }
        product.setFavorableRate(source.getFavorableRate());
        product.setFcPrice(source.getFcPrice());
        product.setCouponseInfo(source.getCouponInfo());
        product.setProductStyle(styleConverter.convertPb(source.getProductStyle()));
        product.setShop(shopConverter.convertPb(source.getShop()));
        SimpleBrandBFVO simpleBrandBFVO = source.getBrand();
        // Brand id and name are read only when getBrand returns a non-null message; otherwise both
        // keep the bean's defaults.
        if ( simpleBrandBFVO != null) {
            product.setBrandId(simpleBrandBFVO.getId());
            product.setBrandName(simpleBrandBFVO.getName());
        }
        product.setFeatureImg1(imgConverter.convertPb(source.getFeatureImg1()));
        product.setFeatureImg2(imgConverter.convertPb(source.getFeatureImg2()));
        product.setImageList(superfanImageConverter.convertPb(source.getMainImgsList()));
        product.setSquareImageList(superfanImageConverter.convertPb(source.getSquareImgsList()));
        product.setTimeInfo(timeInfoConverter.convertPb(source.getTimeInfo()));
        product.setSsorTime(timeInfoConverter.convertPb(source.getSsorTime()));
        product.setInventoryStatus(source.getInventoryStatus());
        product.setActivities(sfActivityConverter.convertPb(source.getActivitiesList()));
        product.setAction(actionConverter.convertPb(source.getAction()));
        product.setPreAction(actionConverter.convertPb(source.getPreAction()));
        QueueCodeBFVO queueCodeBFVO = source.getQueueCode();
        // The same guard applies to the queue code: both queue flags stay unset when getQueueCode
        // returns null.
        if (queueCodeBFVO != null) {
        	product.setQcodeIsable(queueCodeBFVO.getIsAbleQueue());
        	product.setQcodeIsempty(queueCodeBFVO.getIsEmpty());
        }
        product.setSaleOutRate(source.getSaleOutRate());
        product.setAttributeIds(source.getAttributeIdsList());
        product.setSoldOutTime(source.getSoldOutTime());
        product.setIsLimited(source.getIsLimited());
        product.setSubname(source.getSubName());
        product.setFlags(source.getFlags());
        product.setTags(sFTagConverter.convertPb(source.getTagsList()));
        product.setBuymoreRules(sfBuyMoreRuleConverter.convertPb(source.getBuymoreRulesList()));
        // Skips a null or empty template so that the bean's existing template is not overwritten.
        if (!TextUtils.isEmpty(source.getTemplate())) {
            product.setTemplate(source.getTemplate());
        }
        product.setFcInfo(source.getFcInfo());
        product.setRecImg(imgConverter.convertPb(source.getRecImg()));
        product.setVelronoImg(imgConverter.convertPb(source.getVelronoImg()));
        product.setPartial(source.getPartial());
        product.setCid(source.getCid());
        // The bean's group id is filled from the message's tid field.
        product.setGroupId(source.getTid());
        product.setExpired(source.getExpired());

        // hasLimitAction checks whether the message carries the field, so limitAction stays unset
        // when it is absent instead of receiving a converted default message.
        if (source.hasLimitAction()) {
        	product.setLimitAction(new SuperfanActionConverter().convertPb(source.getLimitAction()));
        }
        product.setPayPrice(source.getPayPrice());
        product.setSaleInfo(source.getSaleInfo());
        
        product.setIsNotSf(source.getIsNotSf());
        return product;
    }

}
