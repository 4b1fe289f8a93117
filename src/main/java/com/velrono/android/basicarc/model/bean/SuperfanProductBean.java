package com.velrono.android.basicarc.model.bean;

import com.velrono.android.base.general.support.algorithm.InsertAlgorithm;
import com.velrono.android.module.superfan.msf.SFMixedType;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A superfan product: prices, rebate, shop and brand, images, time spans, actions, queue-code
 * state, tags and buy-more rules. An ad can be attached when it stands in a mixed list.
 */
public class SuperfanProductBean implements SFMixedType, InsertAlgorithm.ITargetData, Serializable {

    private String productId;
    private String productName;
    private String subname;
    private String originalPrice;
    private String productPrice;
    private String actualPrice;
    private String realPrice;
    private String payPrice;
    private String fcPrice;
    private String productVelrono;
    private String productDiscount;
    private int productStatus;
    private String productPopTip;
    private String productPrePopTip;
    private String shopId;
    private SuperfanShopInfo shop;
    private String brandId;
    private String brandName;
    private String saleNum;
    private String saleInfo;
    private String favorableRate;
    private String couponseInfo;
    private ProductStyle productStyle;
    private ImageBean featureImg1;
    private ImageBean featureImg2;
    private ImageBean recImg;
    private ImageBean velronoImg;
    private List<SuperfanImageBean> imageList;
    private List<SuperfanImageBean> squareImageList;
    private TimeInfoBean timeInfo;
    private TimeInfoBean ssorTime;
    private TimeInfoBean nodeTime;
    private SuperfanQcodeStateBean qCodeBean;
    private int inventoryStatus;
    private List<ActivityInfo> activities;
    private SuperfanActionBean action;
    private SuperfanActionBean preAction;
    private SuperfanActionBean limitAction;
    private int qcodeIsable;
    private int qcodeIsempty;
    private int saleOutRate;
    private List<String> attributeIds;
    private long soldOutTime;
    private int isLimited;
    private int flags;
    private List<TagInfo> tags;
    private List<BuyMoreRule> buymoreRules;
    private String template;
    private String fcInfo;
    private int partial;
    private String cid;
    private String groupId;
    private int expired;
    private int isNotSf;
    private Advertisement advertisement;

    /** Its index in the mixed list, kept by InsertAlgorithm; not part of the data. */
    private transient int posInList;

    @Override
    public int getPosInList() {
        return posInList;
    }

    @Override
    public void setPosInList(int index) {
        posInList = index;
    }

    @Override
    public boolean isTargetData() {
        return true;
    }

    @Override
    public int getSFMixedType() {
        return TYPE_PRODUCT;
    }

    public SuperfanQcodeStateBean getqCodeBean() {
        return qCodeBean;
    }

    public void setqCodeBean(SuperfanQcodeStateBean qCodeBean) {
        this.qCodeBean = qCodeBean;
    }

    /** The share texts of the product's style by channel key, or null without any. */
    public Map<String, SuperfanShareBean> getShareList() {
        List<SuperfanShareBean> list = productStyle == null ? null : productStyle.getShareList();
        if (list == null) {
            return null;
        }
        Map<String, SuperfanShareBean> map = new LinkedHashMap<String, SuperfanShareBean>();
        for (SuperfanShareBean bean : list) {
            if (bean != null && bean.key != null) {
                map.put(bean.key, bean);
            }
        }
        return map;
    }

    /** An activity a product takes part in. */
    public static class ActivityInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
        public String type;
        public String text;
        public SuperfanActionBean action;
    }

    /** A tag shown on a product: text, colours and an optional image. */
    public static class TagInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
        public String color;
        public String bgColor;
        public ImageBean img;
    }

    /** A buy-more rule: buy num pieces, pay price each, with its text. */
    public static class BuyMoreRule implements Serializable {
        private static final long serialVersionUID = 1L;
        public int num;
        public String price;
        public String text;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getFcPrice() {
        return fcPrice;
    }

    public void setFcPrice(String fcPrice) {
        this.fcPrice = fcPrice;
    }

    public String getProductVelrono() {
        return productVelrono;
    }

    public void setProductVelrono(String productVelrono) {
        this.productVelrono = productVelrono;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductPopTip() {
        return productPopTip;
    }

    public void setProductPopTip(String productPopTip) {
        this.productPopTip = productPopTip;
    }

    public String getProductPrePopTip() {
        return productPrePopTip;
    }

    public void setProductPrePopTip(String productPrePopTip) {
        this.productPrePopTip = productPrePopTip;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public SuperfanShopInfo getShop() {
        return shop;
    }

    public void setShop(SuperfanShopInfo shop) {
        this.shop = shop;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(String saleInfo) {
        this.saleInfo = saleInfo;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getCouponseInfo() {
        return couponseInfo;
    }

    public void setCouponseInfo(String couponseInfo) {
        this.couponseInfo = couponseInfo;
    }

    public ProductStyle getProductStyle() {
        return productStyle;
    }

    public void setProductStyle(ProductStyle productStyle) {
        this.productStyle = productStyle;
    }

    public ImageBean getFeatureImg1() {
        return featureImg1;
    }

    public void setFeatureImg1(ImageBean featureImg1) {
        this.featureImg1 = featureImg1;
    }

    public ImageBean getFeatureImg2() {
        return featureImg2;
    }

    public void setFeatureImg2(ImageBean featureImg2) {
        this.featureImg2 = featureImg2;
    }

    public ImageBean getRecImg() {
        return recImg;
    }

    public void setRecImg(ImageBean recImg) {
        this.recImg = recImg;
    }

    public ImageBean getVelronoImg() {
        return velronoImg;
    }

    public void setVelronoImg(ImageBean velronoImg) {
        this.velronoImg = velronoImg;
    }

    public List<SuperfanImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<SuperfanImageBean> imageList) {
        this.imageList = imageList;
    }

    public List<SuperfanImageBean> getSquareImageList() {
        return squareImageList;
    }

    public void setSquareImageList(List<SuperfanImageBean> squareImageList) {
        this.squareImageList = squareImageList;
    }

    public TimeInfoBean getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(TimeInfoBean timeInfo) {
        this.timeInfo = timeInfo;
    }

    public TimeInfoBean getSsorTime() {
        return ssorTime;
    }

    public void setSsorTime(TimeInfoBean ssorTime) {
        this.ssorTime = ssorTime;
    }

    /** The window (node time span) in which the queue code can be used. */
    public TimeInfoBean getNodeTime() {
        return nodeTime;
    }

    public void setNodeTime(TimeInfoBean nodeTime) {
        this.nodeTime = nodeTime;
    }

    public int getInventoryStatus() {
        return inventoryStatus;
    }

    public void setInventoryStatus(int inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public List<ActivityInfo> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityInfo> activities) {
        this.activities = activities;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public SuperfanActionBean getPreAction() {
        return preAction;
    }

    public void setPreAction(SuperfanActionBean preAction) {
        this.preAction = preAction;
    }

    public SuperfanActionBean getLimitAction() {
        return limitAction;
    }

    public void setLimitAction(SuperfanActionBean limitAction) {
        this.limitAction = limitAction;
    }

    public int getQcodeIsable() {
        return qcodeIsable;
    }

    public void setQcodeIsable(int qcodeIsable) {
        this.qcodeIsable = qcodeIsable;
    }

    public int getQcodeIsempty() {
        return qcodeIsempty;
    }

    public void setQcodeIsempty(int qcodeIsempty) {
        this.qcodeIsempty = qcodeIsempty;
    }

    public int getSaleOutRate() {
        return saleOutRate;
    }

    public void setSaleOutRate(int saleOutRate) {
        this.saleOutRate = saleOutRate;
    }

    public List<String> getAttributeIds() {
        return attributeIds;
    }

    public void setAttributeIds(List<String> attributeIds) {
        this.attributeIds = attributeIds;
    }

    public long getSoldOutTime() {
        return soldOutTime;
    }

    public void setSoldOutTime(long soldOutTime) {
        this.soldOutTime = soldOutTime;
    }

    public int getIsLimited() {
        return isLimited;
    }

    public void setIsLimited(int isLimited) {
        this.isLimited = isLimited;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

    public List<BuyMoreRule> getBuymoreRules() {
        return buymoreRules;
    }

    public void setBuymoreRules(List<BuyMoreRule> buymoreRules) {
        this.buymoreRules = buymoreRules;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getFcInfo() {
        return fcInfo;
    }

    public void setFcInfo(String fcInfo) {
        this.fcInfo = fcInfo;
    }

    public int getPartial() {
        return partial;
    }

    public void setPartial(int partial) {
        this.partial = partial;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public int getIsNotSf() {
        return isNotSf;
    }

    public void setIsNotSf(int isNotSf) {
        this.isNotSf = isNotSf;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }
}
