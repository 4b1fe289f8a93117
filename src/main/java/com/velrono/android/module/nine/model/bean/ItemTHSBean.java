/*
 * Serializable product item shown in the nine list and handled by InsertAlgorithm as target data,
 * keeping a list position for the algorithm. Most fields are plain getter/setter pairs.
 * thsBeanAdapter builds one from a NineDotNineProductItemBean by parsing string prices to floats,
 * mapping the status to a sold-out flag and copying the first main image as the thumbnail.
 * AdInsertBean extends this class and overrides isTargetData to return false.
 */
package com.velrono.android.module.nine.model.bean;

import android.text.TextUtils;

import com.velrono.android.base.general.support.algorithm.InsertAlgorithm;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.SuperfanShopInfo;

import java.io.Serializable;

public class ItemTHSBean implements InsertAlgorithm.ITargetData,Serializable{


	public static final String COMMON_TYPE = "1";
	public static final String BENEFIT_TYPE = "2";

	private long id; // 商品ID，
	private String title;
	private float price;
	private String thumb;
	private int popularity;
	private String targeturl;
	private String originalUrl; // 原始url
	// 是否卖完
	private boolean isSoldout;
	private int fanFb;
	private String pid;
	/**
	 * Stays -1 when the source has no original price or it fails to parse; for example, an "abc"
	 * originalPrice leaves -1, while "19.9" gives 19.9f.
	 */
	private float oldPrice = -1; // 商品原价
	private int total_count;
	private String newprotag; // 新品标签
	private String bouyouImg;

	private int newprotagmd5;
	private String style; // 促销样式
	private String couponsInfo; // 优惠券信息
	private String rbTagTxt; // 角标文案
	/**
	 * These public fields are written directly by the adapter and callers and have no setters,
	 * except actionBean.
	 */
	public NineDotNineProductItemBean.ActionBean actionBean;
	public String shopId;
	public String shopName;
	public SuperfanShopInfo shopInfo;
	public int saleNum;
	public  NineDotNineProductsBean.NineDotNineProductStyle itemStyle;
	public String saleInfo;

	private String subTitle; // 商品副标题
	public long startTime; //活动开始时间
	public long endTime;  //活动结束时间

	private int catId;

	@Override
	public int getPosInList() {
		return posInList;
	}

	@Override
	public void setPosInList(int posInList) {
		this.posInList = posInList;
	}

	/**
	 * Set and read through the ITargetData methods above so the insert algorithm can track where
	 * the item sits in the list.
	 */
	private int posInList;

	public String getLc() {
		return lc;
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	private String lc;

	/**
	 * Widens the stored int to long; the setter takes an int, so ids beyond Integer.MAX_VALUE
	 * cannot be stored.
	 */
	public long getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public String getNewprotag() {
		return newprotag;
	}

	public void setNewprotag(String newprotag) {
		this.newprotag = newprotag;
	}

	public int getNewprotagmd5() {
		return newprotagmd5;
	}

	public void setNewprotagmd5(int newprotagmd5) {
		this.newprotagmd5 = newprotagmd5;
	}

	public float getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(float oldPrice) {
		this.oldPrice = oldPrice;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getTargetUrl() {
		return targeturl;
	}

	public void setTargetUrl(String weburl) {
		this.targeturl = weburl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public boolean isSoldout() {
		return isSoldout;
	}

	public void setSoldout(boolean isSoldout) {
		this.isSoldout = isSoldout;
	}

	public int getFanFb() {
		return fanFb;
	}

	public void setFanFb(int fanFb) {
		this.fanFb = fanFb;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBouyouImg() {
		return bouyouImg;
	}

	public void setBouyouImg(String bouyouImg) {
		this.bouyouImg = bouyouImg;
	}

	public void setSubTitle(String name){
		this.subTitle=name;
	}

	public String getSubTitle(){
		return subTitle;
	}

	public String getStyle() {
		return style;
	}

	/**
	 * Writes the style field that getStyle() returns.
	 */
	public void setCouponsType(String style) {
		this.style = style;
	}

	public String getCouponsInfo() {
		return couponsInfo;
	}

	/**
	 * Writes the couponsInfo field that getCouponsInfo() returns.
	 */
	public void setCouponsTxt(String couponsInfo) {
		this.couponsInfo = couponsInfo;
	}

	public String getRbTagTxt() {
		return rbTagTxt;
	}

	public void setRbTagTxt(String rbTagTxt) {
		this.rbTagTxt = rbTagTxt;
	}

	@Override
	public String toString() {
		// Only the identity, price, link and sold-out fields are printed; the style, shop and time
		// fields are left out.
		return "ItemTHSBean [id=" + id + ", title=" + title + ", price="
				+ price + ", thumb=" + thumb + ", popularity=" + popularity
				+ ", targeturl=" + targeturl + ", originalUrl=" + originalUrl
				+ ", isSoldout=" + isSoldout + "]";
	}
	
	

	public NineDotNineProductItemBean.ActionBean getActionBean() {
		return actionBean;
	}

	public void setActionBean(NineDotNineProductItemBean.ActionBean actionBean) {
		this.actionBean = actionBean;
	}

	/**
	 * Returns null for a null source; otherwise fields are copied straight across, with the string
	 * prices and the status converted as below.
	 */
	public static ItemTHSBean thsBeanAdapter(NineDotNineProductItemBean productItemBean){
		ItemTHSBean bean = null;
		if(productItemBean != null){
			bean = new ItemTHSBean();
			bean.setBouyouImg(productItemBean.cutImg);
			bean.setId(productItemBean.id);
			bean.setNewprotag(productItemBean.tagImg);
			// A parse failure is ignored, so the price keeps its default: -1 for the old price and
			// 0 for the current price.
			if(!TextUtils.isEmpty(productItemBean.originalPrice)){
				try{
					bean.setOldPrice(Float.parseFloat(productItemBean.originalPrice));
                }catch (NumberFormatException e){

                }
			}
			if(!TextUtils.isEmpty(productItemBean.price)){
				try{
					bean.setPrice(Float.parseFloat(productItemBean.price));
                }catch (NumberFormatException e){
                }
			}
			// Only a status of exactly "2" marks the item sold out; a null status gives false.
			bean.setSoldout("2".equals(productItemBean.status));
			// Requires mainImageBeanList to be non-null; when it is empty or its first entry is
			// null, the thumbnail stays null.
			if(!productItemBean.mainImageBeanList.isEmpty() && productItemBean.mainImageBeanList.get(0) != null)
				bean.setThumb(productItemBean.mainImageBeanList.get(0).url);
			bean.setActionBean(productItemBean.actionBean);
			bean.shopId = productItemBean.shopId;
			bean.setTitle(productItemBean.name);
			bean.shopInfo = productItemBean.shop;
			bean.saleNum = productItemBean.saleNum;
			bean.itemStyle = productItemBean.itemStyle;

			bean.subTitle = productItemBean.subName;
			// Requires timeInfoBssean to be non-null, since both times are read from it.
			bean.startTime = productItemBean.timeInfoBssean.startTime;
			bean.endTime = productItemBean.timeInfoBssean.endTime;
			bean.couponsInfo = productItemBean.couponsInfo;
			bean.rbTagTxt = productItemBean.rbTagTxt;
			bean.style = productItemBean.style;
			bean.shopName = productItemBean.shopName;
			bean.saleInfo = productItemBean.saleInfo;
			bean.similarAction = productItemBean.similarAction;
		}
		
		return bean;
	}

	public SuperfanActionBean similarAction;

	@Override
	public boolean isTargetData() {
		return true;
	}

}
