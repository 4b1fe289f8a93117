package com.velrono.android.basicarc.model.bean;

import android.text.Spanned;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order of the order list: shop, dates, rebate state and the products bought.
 */
public class OrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String oid;
    private String shopName;
    private String buydate;
    private String remark;
    private String reviewInfo;
    private String velrono;
    private String velronoDesp;
    private String price;
    private int fanlistate;
    private int iswap;
    private int totalnum;
    private List<ProductBean> productBeans = new ArrayList<ProductBean>();

    /** The price as shown in the row ("¥12.50"); empty when there is none. */
    public CharSequence getPriceSpan() {
        return price == null ? "" : "\u00a5" + price;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBuydate() {
        return buydate;
    }

    public void setBuydate(String buydate) {
        this.buydate = buydate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReviewInfo() {
        return reviewInfo;
    }

    public void setReviewInfo(String reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    public String getVelrono() {
        return velrono;
    }

    public void setVelrono(String velrono) {
        this.velrono = velrono;
    }

    public String getVelronoDesp() {
        return velronoDesp;
    }

    public void setVelronoDesp(String velronoDesp) {
        this.velronoDesp = velronoDesp;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getFanlistate() {
        return fanlistate;
    }

    public void setFanlistate(int fanlistate) {
        this.fanlistate = fanlistate;
    }

    public int getIswap() {
        return iswap;
    }

    public void setIswap(int iswap) {
        this.iswap = iswap;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public List<ProductBean> getProductBeans() {
        return productBeans;
    }

    public void setProductBeans(List<ProductBean> productBeans) {
        this.productBeans = productBeans;
    }
}
