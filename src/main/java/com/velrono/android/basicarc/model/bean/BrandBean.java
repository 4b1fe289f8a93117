package com.velrono.android.basicarc.model.bean;

import com.velrono.android.base.general.support.algorithm.InsertAlgorithm;
import com.velrono.android.module.superfan.msf.SFMixedType;
import java.io.Serializable;
import java.util.List;

/**
 * A superfan brand (sale event): texts, images, time span, action, product style, its products
 * and full-cut texts. style 2 or 3 uses the second brand layout.
 */
public class BrandBean implements SFMixedType, InsertAlgorithm.ITargetData, Serializable {

    private String id;
    private String name;
    private String saleNum;
    private String discount;
    private String velronoRange;
    private int discountType;
    private String couponInfo;
    private String richCouponInfo;
    private String shortCouponInfo;
    private String introBrief;
    private String intro_brief;
    private TimeInfoBean timeInfo;
    private ImageBean newMainImg;
    private ImageBean newLogoImg;
    private ImageBean featureIconImg;
    private SuperfanActionBean action;
    private ProductStyle productStyle;
    private int customerNumber;
    private int style;
    private String tagName;
    private List<SuperfanProductBean> products;
    private String brandTitle;
    private String fcTitle;
    private List<FcInfo> fcArray;
    private int todayNewCount;
    private TagIcons tagIcons;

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
        return TYPE_BRAND;
    }

    /** A full-cut text: the big and the small line. */
    public static class FcInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String bigText;
        public String smallText;
    }

    /** The tag icons of a brand: plain, activity and common icon. */
    public static class TagIcons implements Serializable {
        private static final long serialVersionUID = 1L;
        public ImageBean icon;
        public ImageBean actIcon;
        public ImageBean commonIcon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getVelronoRange() {
        return velronoRange;
    }

    public void setVelronoRange(String velronoRange) {
        this.velronoRange = velronoRange;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getRichCouponInfo() {
        return richCouponInfo;
    }

    public void setRichCouponInfo(String richCouponInfo) {
        this.richCouponInfo = richCouponInfo;
    }

    public String getShortCouponInfo() {
        return shortCouponInfo;
    }

    public void setShortCouponInfo(String shortCouponInfo) {
        this.shortCouponInfo = shortCouponInfo;
    }

    public String getIntroBrief() {
        return introBrief;
    }

    public void setIntroBrief(String introBrief) {
        this.introBrief = introBrief;
    }

    public String getIntro_brief() {
        return intro_brief;
    }

    public void setIntro_brief(String intro_brief) {
        this.intro_brief = intro_brief;
    }

    public TimeInfoBean getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(TimeInfoBean timeInfo) {
        this.timeInfo = timeInfo;
    }

    public ImageBean getNewMainImg() {
        return newMainImg;
    }

    public void setNewMainImg(ImageBean newMainImg) {
        this.newMainImg = newMainImg;
    }

    public ImageBean getNewLogoImg() {
        return newLogoImg;
    }

    public void setNewLogoImg(ImageBean newLogoImg) {
        this.newLogoImg = newLogoImg;
    }

    public ImageBean getFeatureIconImg() {
        return featureIconImg;
    }

    public void setFeatureIconImg(ImageBean featureIconImg) {
        this.featureIconImg = featureIconImg;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public ProductStyle getProductStyle() {
        return productStyle;
    }

    public void setProductStyle(ProductStyle productStyle) {
        this.productStyle = productStyle;
    }

    public int getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(int customerNumber) {
        this.customerNumber = customerNumber;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<SuperfanProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<SuperfanProductBean> products) {
        this.products = products;
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public String getFcTitle() {
        return fcTitle;
    }

    public void setFcTitle(String fcTitle) {
        this.fcTitle = fcTitle;
    }

    public List<FcInfo> getFcArray() {
        return fcArray;
    }

    public void setFcArray(List<FcInfo> fcArray) {
        this.fcArray = fcArray;
    }

    public int getTodayNewCount() {
        return todayNewCount;
    }

    public void setTodayNewCount(int todayNewCount) {
        this.todayNewCount = todayNewCount;
    }

    public TagIcons getTagIcons() {
        return tagIcons;
    }

    public void setTagIcons(TagIcons tagIcons) {
        this.tagIcons = tagIcons;
    }
}
