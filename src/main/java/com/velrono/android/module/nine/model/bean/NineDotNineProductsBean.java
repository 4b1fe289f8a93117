/*
 * Holds one product-list response: the product and recommendation lists, a display style, a total
 * count, a banner and a daily tip. Each nested type has a static parseJson that turns a JSONObject
 * into an instance and returns null for a null input. The top-level parser hands the lists to
 * NineDotNineProductItemBean.parseArray and the style to NineDotNineProductStyle.parseJson.
 * Missing string keys come back as empty strings and a missing count as 0, following org.json's
 * opt methods.
 */
package com.velrono.android.module.nine.model.bean;

import android.util.Log;

import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class NineDotNineProductsBean implements Serializable {
	private static final long serialVersionUID = 2742682122515204706L;

	public List<NineDotNineProductItemBean> itemBeanList;
	public NineDotNineProductStyle itemStyle;
	public List<NineDotNineProductItemBean> recommendList;
	public String banner;
	private int totalCnt;
	private String todayNewTip;

	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}


	public String getTodayNewTip() {
		return todayNewTip;
	}

	public void setTodayNewTip(String todayNewTip) {
		this.todayNewTip = todayNewTip;
	}

	public NineDotNineProductsBean() {
		// Gives a freshly built bean a style with three empty sub-styles, so an unparsed bean has
		// no null style parts.
		itemStyle = new NineDotNineProductStyle();
	}

	public static class NineDotNineProductStyle {
		public String velronoTip = "";
		public SubItem priceStyle;
		public SubItem discountStyle;
		public SubItem velronoStyle;

		public NineDotNineProductStyle() {
			priceStyle = new SubItem();
			discountStyle = new SubItem();
			velronoStyle = new SubItem();
		}

		public void setVelronoTip(String velronoTip) {
			this.velronoTip = velronoTip;
		}

		public void setPriceStyle(SubItem priceStyle) {
			this.priceStyle = priceStyle;
		}

		public void setDiscountStyle(SubItem discountStyle) {
			this.discountStyle = discountStyle;
		}

		public void setVelronoStyle(SubItem velronoStyle) {
			this.velronoStyle = velronoStyle;
		}

		public static class SubItem {

			public String prefixTip = "";
			public String suffixTip = "";
			/** 人民币符号 */
			public String currencySign = "";

			public void setPrefixTip(String prefixTip) {
				this.prefixTip = prefixTip;
			}

			public void setSuffixTip(String suffixTip) {
				this.suffixTip = suffixTip;
			}

			public void setCurrencySign(String currencySign) {
				this.currencySign = currencySign;
			}

			/**
			 * Each missing key becomes an empty string, which matches the field defaults of a new
			 * SubItem.
			 */
			public static SubItem parseJson(JSONObject jsonObj) {
				if (jsonObj == null) {
					return null;
				}
				SubItem item = new SubItem();
				item.prefixTip = jsonObj.optString("prefixTip");
				item.suffixTip = jsonObj.optString("suffixTip");
				item.currencySign = jsonObj.optString("currencySign");
				return item;
			}
		}

		public static NineDotNineProductStyle parseJson(JSONObject jsonObj)
				throws HttpException {
			if (jsonObj == null) {
				return null;
			}
			// Unlike the constructor's defaults, a sub-style missing from the JSON is set to null
			// here, because SubItem.parseJson returns null for an absent object.
			NineDotNineProductStyle item = new NineDotNineProductStyle();
			item.velronoTip = jsonObj.optString("velronoTip");
			item.priceStyle = SubItem
					.parseJson(jsonObj.optJSONObject("priceStyle"));
			item.discountStyle = SubItem.parseJson(jsonObj
					.optJSONObject("discountStyle"));
			item.velronoStyle = SubItem.parseJson(jsonObj
					.optJSONObject("velronoStyle"));
			return item;
		}

	}
	
	

	public void setItemBeanList(List<NineDotNineProductItemBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
	}

	public void setItemStyle(NineDotNineProductStyle itemStyle) {
		this.itemStyle = itemStyle;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setRecommendList(List<NineDotNineProductItemBean> recommendList) {
		this.recommendList = recommendList;
	}

	public static NineDotNineProductsBean parseJson(JSONObject jsonObj)
			throws HttpException {
		if (jsonObj == null) {
			return null;
		}
		NineDotNineProductsBean item = new NineDotNineProductsBean();
		item.itemBeanList = NineDotNineProductItemBean
				.parseArray(jsonObj.optJSONArray("products"));
		// Calls size() on the parsed list, so parseArray must return a list rather than null when
		// "products" is absent.
		Log.i("bctag", "item.itemBeanList ==== "+item.itemBeanList.size());
		item.recommendList =NineDotNineProductItemBean.parseArray(jsonObj
				.optJSONArray("recommends"));
		// Replaces the constructor's default style, so a response without "productStyle" leaves
		// itemStyle null.
		item.itemStyle = NineDotNineProductStyle.parseJson(jsonObj.optJSONObject("productStyle"));
        item.totalCnt = jsonObj.optInt("totalCount"); // 总数
		item.todayNewTip = jsonObj.optString("todayNewTip");
		item.banner= jsonObj.optString("banner");
		return item;
	}

}
