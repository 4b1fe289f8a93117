/*
 * Declares the read accessors of a brand protobuf message, shared by the message and its builder
 * through MessageOrBuilder. Each string field has a text getter and a ByteString getter for its
 * raw bytes. Each message field has a has check, a getter and an OrBuilder getter. Each repeated
 * field has a list getter, an indexed getter, a count, and OrBuilder list and indexed forms.
 * Nested types come from this package (products, floors, intro, coupons, tag icons, full-cut text)
 * and from the basicarc package (images, category, action, share elements, text style, time,
 * activities).
 */
package com.velrono.android.module.superfan.model.bean.pb;

import com.velrono.android.basicarc.model.bean.pb.ActivityDetailBFVO;
import com.velrono.android.basicarc.model.bean.pb.ActivityDetailBFVOOrBuilder;
import com.velrono.android.basicarc.model.bean.pb.CategoryBFVO;
import com.velrono.android.basicarc.model.bean.pb.CategoryBFVOOrBuilder;
import com.velrono.android.basicarc.model.bean.pb.ComponentActionBFVO;
import com.velrono.android.basicarc.model.bean.pb.ComponentActionBFVOOrBuilder;
import com.velrono.android.basicarc.model.bean.pb.ImageBFVO;
import com.velrono.android.basicarc.model.bean.pb.ImageBFVOOrBuilder;
import com.velrono.android.basicarc.model.bean.pb.ShareElementBFVO;
import com.velrono.android.basicarc.model.bean.pb.ShareElementBFVOOrBuilder;
import com.velrono.android.basicarc.model.bean.pb.TextStyleBFVO;
import com.velrono.android.basicarc.model.bean.pb.TextStyleBFVOOrBuilder;
import com.velrono.android.basicarc.model.bean.pb.TimeBFVO;
import com.velrono.android.basicarc.model.bean.pb.TimeBFVOOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface BrandBFVOOrBuilder extends
        MessageOrBuilder {

    /**
     * getName returns the field as text; getNameBytes returns the same field as raw bytes.
     */
    String getName();

    ByteString
    getNameBytes();

    int getId();

    String getShortCouponInfo();

    ByteString
    getShortCouponInfoBytes();

    String getCouponInfo();

    ByteString
    getCouponInfoBytes();

    String getDiscount();

    ByteString
    getDiscountBytes();

    String getVelrono();

    ByteString
    getVelronoBytes();

    String getVelronoRange();

    ByteString
    getVelronoRangeBytes();

    String getSlogan();

    ByteString
    getSloganBytes();

    /**
     * Under protobuf rules an unset message field still returns a default instance from
     * getMainImg, so hasMainImg is the way to tell absent from empty.
     */
    boolean hasMainImg();

    ImageBFVO getMainImg();

    /**
     * On a builder the OrBuilder form can return the nested builder, so changes made through it
     * are seen here.
     */
    ImageBFVOOrBuilder getMainImgOrBuilder();

    boolean hasLogoImg();

    ImageBFVO getLogoImg();

    ImageBFVOOrBuilder getLogoImgOrBuilder();

    List<ProductBFVO>
    getProductsList();

    /**
     * index must be in 0 to getProductsCount() - 1; protobuf lists throw for indexes outside that
     * range.
     */
    ProductBFVO getProducts(int index);

    int getProductsCount();

    /**
     * The wildcard type lets a builder return nested builders where a message returns messages.
     */
    List<? extends ProductBFVOOrBuilder>
    getProductsOrBuilderList();

    ProductBFVOOrBuilder getProductsOrBuilder(
            int index);

    String getTmpType();

    ByteString
    getTmpTypeBytes();

    String getIndex();

    ByteString
    getIndexBytes();

    boolean hasPicTmpImg();

    ImageBFVO getPicTmpImg();

    ImageBFVOOrBuilder getPicTmpImgOrBuilder();

    boolean hasFeatureImg();

    ImageBFVO getFeatureImg();

    ImageBFVOOrBuilder getFeatureImgOrBuilder();

    boolean hasIntro();

    BrandIntroBFVO getIntro();

    BrandIntroBFVOOrBuilder getIntroOrBuilder();

    int getSaleNum();

    int getIsPromotion();

    int getIsNew();

    String getOpInfo();

    ByteString
    getOpInfoBytes();

    boolean hasCat();

    CategoryBFVO getCat();

    CategoryBFVOOrBuilder getCatOrBuilder();

    boolean hasNewMainImg();

    ImageBFVO getNewMainImg();

    ImageBFVOOrBuilder getNewMainImgOrBuilder();

    boolean hasNewLogoImg();

    ImageBFVO getNewLogoImg();

    ImageBFVOOrBuilder getNewLogoImgOrBuilder();

    int getRd();

    boolean hasFcImg();

    ImageBFVO getFcImg();

    ImageBFVOOrBuilder getFcImgOrBuilder();

    boolean hasSquareLogo();

    ImageBFVO getSquareLogo();

    ImageBFVOOrBuilder getSquareLogoOrBuilder();

    boolean hasAction();

    ComponentActionBFVO getAction();

    ComponentActionBFVOOrBuilder getActionOrBuilder();

    boolean hasProductStyle();

    com.velrono.android.basicarc.model.bean.pb.ProductStyleBFVO getProductStyle();

    com.velrono.android.basicarc.model.bean.pb.ProductStyleBFVOOrBuilder getProductStyleOrBuilder();

    List<ShareElementBFVO>
    getShareStyleList();

    ShareElementBFVO getShareStyle(int index);

    int getShareStyleCount();

    List<? extends ShareElementBFVOOrBuilder>
    getShareStyleOrBuilderList();

    ShareElementBFVOOrBuilder getShareStyleOrBuilder(
            int index);

    boolean hasFeatureIconImg();

    ImageBFVO getFeatureIconImg();

    ImageBFVOOrBuilder getFeatureIconImgOrBuilder();

    boolean hasFeatureBannerImg();

    ImageBFVO getFeatureBannerImg();

    ImageBFVOOrBuilder getFeatureBannerImgOrBuilder();

    /**
     * The accessor appends List to the field name, so a field already ending in List reads as
     * getShopIdListList; getShopIdList(int) returns a single entry.
     */
    List<String>
    getShopIdListList();

    int getShopIdListCount();

    String getShopIdList(int index);

    /**
     * Returns the raw bytes of the entry at index, under the same range rule as
     * getShopIdList(int).
     */
    ByteString
    getShopIdListBytes(int index);

    List<FloorBFVO>
    getFloorsList();

    FloorBFVO getFloors(int index);

    int getFloorsCount();

    List<? extends FloorBFVOOrBuilder>
    getFloorsOrBuilderList();

    FloorBFVOOrBuilder getFloorsOrBuilder(
            int index);

    boolean hasNewMainImg1();

    ImageBFVO getNewMainImg1();

    ImageBFVOOrBuilder getNewMainImg1OrBuilder();

    boolean hasDiscountInfo();

    TextStyleBFVO getDiscountInfo();

    TextStyleBFVOOrBuilder getDiscountInfoOrBuilder();

    boolean hasVelronoInfo();

    TextStyleBFVO getVelronoInfo();

    TextStyleBFVOOrBuilder getVelronoInfoOrBuilder();

    int getCustomerNumber();

    String getTagName();

    ByteString
    getTagNameBytes();

    /**
     * Icon ids follow the same repeated-string pattern as shopIdList, with count, text and byte
     * accessors.
     */
    List<String>
    getIconIdsList();

    int getIconIdsCount();

    String getIconIds(int index);

    ByteString
    getIconIdsBytes(int index);

    boolean hasTagIcons();

    TagIconBFVO getTagIcons();

    TagIconBFVOOrBuilder getTagIconsOrBuilder();

    int getIsLastDay();

    String getCouponInfoDesc();

    ByteString
    getCouponInfoDescBytes();

    boolean hasTimeInfo();

    TimeBFVO getTimeInfo();

    TimeBFVOOrBuilder getTimeInfoOrBuilder();

    /**
     * 今日更新数量
     */
    int getTodayNewCount();

    /**
     * Like timeInfo, this time field has a has check so that unset can be told apart from a
     * default TimeBFVO.
     */
    boolean hasTNodeTime();

    TimeBFVO getTNodeTime();

    TimeBFVOOrBuilder getTNodeTimeOrBuilder();

    int getAscll();

    boolean getDisplayIconFlag();

    /**
     * 圆形图片
     */
    boolean hasCircleImg();
    /**
     * 圆形图片
     */
    ImageBFVO getCircleImg();
    /**
     * 圆形图片
     */
    ImageBFVOOrBuilder getCircleImgOrBuilder();

    int getStatus();

    /**
     * Full-cut entries are repeated messages; getFcTitle below is a separate single string.
     */
    List<FullCutTextBFVO>
    getFcArrayList();

    FullCutTextBFVO getFcArray(int index);

    int getFcArrayCount();

    List<? extends FullCutTextBFVOOrBuilder>
    getFcArrayOrBuilderList();

    FullCutTextBFVOOrBuilder getFcArrayOrBuilder(
            int index);

    String getFcTitle();

    ByteString
    getFcTitleBytes();

    int getDiscountType();

    /**
     * 优惠券数据
     */
    List<CouponBFVO>
    getCouponsList();
    /**
     * 优惠券数据
     */
    CouponBFVO getCoupons(int index);
    /**
     * 优惠券数据
     */
    int getCouponsCount();
    /**
     * 优惠券数据
     */
    List<? extends CouponBFVOOrBuilder>
    getCouponsOrBuilderList();
    /**
     * 优惠券数据
     */
    CouponBFVOOrBuilder getCouponsOrBuilder(
            int index);

    /**
     * Activities use the basicarc ActivityDetailBFVO type, not a type from this package.
     */
    List<ActivityDetailBFVO>
    getActivitiesList();

    ActivityDetailBFVO getActivities(int index);

    int getActivitiesCount();

    List<? extends ActivityDetailBFVOOrBuilder>
    getActivitiesOrBuilderList();

    ActivityDetailBFVOOrBuilder getActivitiesOrBuilder(
            int index);

    String getBrandTitle();

    ByteString getBrandTitleBytes();

    String getIntroBrief();

    ByteString getIntroBriefBytes();

    String getIntroDetailLink();

    ByteString getIntroDetailLinkBytes();

    String getHuodongUrl();

    ByteString getHuodongUrlBytes();

    String getRichCouponInfo();

    ByteString getRichCouponInfoBytes();

    /**
     * Style, like status and discountType, is a plain int with no enum in this interface, so its
     * values are not checked here.
     */
    int getStyle();
}
