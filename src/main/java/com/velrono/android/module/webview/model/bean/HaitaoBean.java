/*
 * Parses a JSON reply into a status bean with named bar items and product details. parse reads
 * code, sub_code and msg. Under result.barInfo it builds one HaitaoItemBean for each block present
 * (price, shoppingCart, addShoppingCart, order, promotion), keyed by the NAME_* constants. It then
 * copies result.product into the bean's XiaoNBean. The item map is static: every parse call clears
 * and refills the single map that all beans share, and getItemBeanList returns that map.
 * HaitaoItemBean and XiaoNBean are plain field holders.
 */
package com.velrono.android.module.webview.model.bean;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class HaitaoBean implements Serializable {

	/**
	 * Shared by every HaitaoBean, so a later parse, even with null input, empties it for earlier
	 * beans too. Keys are the NAME_* strings, so each block yields at most one entry.
	 */
	private static HashMap<String, HaitaoItemBean> itemBeanList = new HashMap<>();

	private int stats;
	private String msg;
	private int subStats;
	/**
	 * Created eagerly, so getXiaoNBean never returns null. parse fills only its goods fields; the
	 * type, group and start-page fields keep their defaults.
	 */
	private XiaoNBean xiaoNBean=new XiaoNBean();


	/**
	 * Compared against stats, which parse takes from the JSON code field. A missing code reads as
	 * 0, which matches neither constant.
	 */
	public static final int STAT_SUCCESS = 1;
	public static final int STAT_FAIL = 2;

	//已抢光
	public static final int SUB_STAT_SOLD = 2;
	//不适用该跨境政策
	public static final int SUB_STAT_INVALID = 3;

	public static final String NAME_CART = "shoppingCart";
	public static final String NAME_PRICE = "price";
	public static final String NAME_PROMOTION = "promotion";
    public static final String NAME_CART_ADD = "addShoppingCart";
	public static final String NAME_ORDER = "order";

	/**
	 * Returns null only for null input. Missing fields fall back to the defaults of optInt and
	 * optString instead of throwing.
	 */
	public static HaitaoBean parse(JSONObject obj){
		HaitaoBean bean = null;
		// This clear runs before the null check, so parse(null) also wipes items left by earlier
		// parses.
		itemBeanList.clear();
		if (obj != null){
			bean = new HaitaoBean();
			bean.stats = obj.optInt("code");
			bean.subStats = obj.optInt("sub_code");
			bean.msg = obj.optString("msg");
			JSONObject result = obj.optJSONObject("result");
			if (result != null){
				JSONObject barInfo = result.optJSONObject("barInfo");
				if (barInfo != null){
					JSONObject price = barInfo.optJSONObject("price");
					if (price != null){
						HaitaoItemBean itemBean = new HaitaoItemBean();
						itemBean.setName(NAME_PRICE);
						// If building the action throws HttpException, the price item is dropped.
						// The put sits inside the try, so no half-filled item reaches the map.
						try {
							itemBean.setAction(new SuperfanActionBean(price.optJSONObject("action")));
							itemBean.setText(price.optString("finalPrice"));
							itemBean.setTextSuff(price.optString("unit"));
							itemBean.setTextPref(price.optString("priceTips"));
							itemBeanList.put(itemBean.getName(), itemBean);
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
					JSONObject shoppingCart = barInfo.optJSONObject("shoppingCart");
					if (shoppingCart != null){
						HaitaoItemBean itemBean = new HaitaoItemBean();
						itemBean.setName(NAME_CART);
						try {
							itemBean.setAction(new SuperfanActionBean(shoppingCart.optJSONObject("action")));
							JSONObject infoJsonObject = shoppingCart.optJSONObject("info");
							if (infoJsonObject != null) {
							    // A missing info_type stays -1, the same value HaitaoItemBean
							    // starts with, so -1 means no type was given.
							    int infoType = infoJsonObject.optInt("info_type", -1);
							    String infoText = infoJsonObject.optString("info_text");
							    itemBean.setInfoType(infoType);
							    itemBean.setInfoText(infoText);
                            }
							itemBeanList.put(itemBean.getName(), itemBean);
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

                    JSONObject addShoppingCart = barInfo.optJSONObject("addShoppingCart");
                    if (addShoppingCart != null){
                        HaitaoItemBean itemBean = new HaitaoItemBean();
                        itemBean.setName(NAME_CART_ADD);
                        try {
                            itemBean.setAction(new SuperfanActionBean(addShoppingCart.optJSONObject("action")));
                            itemBeanList.put(itemBean.getName(), itemBean);
                        } catch (HttpException e) {
                            e.printStackTrace();
                        }
                    }

					JSONObject order = barInfo.optJSONObject("order");
					if (order != null){
						HaitaoItemBean itemBean = new HaitaoItemBean();
						itemBean.setName(NAME_ORDER);
						try {
							itemBean.setAction(new SuperfanActionBean(order.optJSONObject("action")));
							itemBeanList.put(itemBean.getName(), itemBean);
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					// Promotion has no action, so it needs no try. Its info string goes to
					// infoText, and its text, prefix and suffix stay null.
					JSONObject promotion = barInfo.optJSONObject("promotion");
					if (promotion != null){
						HaitaoItemBean itemBean = new HaitaoItemBean();
						itemBean.setName(NAME_PROMOTION);
						itemBean.setInfoText(promotion.optString("info"));
						itemBeanList.put(itemBean.getName(), itemBean);
					}
				}
				// Product details are read even when barInfo is absent; missing keys leave goods
				// fields at optString's default.
				JSONObject ctService = result.optJSONObject("product");
				if(ctService!=null){
					bean.xiaoNBean.setGoodsName(ctService.optString("name"));
					bean.xiaoNBean.setGoodsPrice(ctService.optString("priceInfo"));
					bean.xiaoNBean.setGoodsImgUrl(ctService.optString("pic"));
					bean.xiaoNBean.setGoodsUrl(ctService.optString("link"));
				}
			}
		}
		return bean;
	}
	/**
	 * Returns the live static map, not a copy, so its contents change with the next parse.
	 */
	public HashMap<String, HaitaoItemBean> getItemBeanList(){
		return itemBeanList;
	}

	public int getStats() {
		return stats;
	}

	public String getMsg() {
		return msg;
	}
	public int getSubStats(){
		return subStats;
	}

	public void setStats(int stats) {
		this.stats = stats;
	}

	public void setSubStats(int subStats){
		this.subStats = subStats;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * One bar entry. Which fields get set depends on the block: price sets text, prefix and
	 * suffix; shoppingCart sets info type and info text; promotion sets only info text. parse
	 * never sets stats.
	 */
	public static class HaitaoItemBean implements Serializable{
		private SuperfanActionBean action;
		private String name;
		private String text;
		private String textPref;
		private String textSuff;
		private int stats;

		/**
		 * -1 marks that no info type was given; parse writes a value only for a shoppingCart block
		 * with an info object.
		 */
		private int mInfoType = -1;
		private String mInfoText;

		public String getTextSuff() {
			return textSuff;
		}
		public void setTextSuff(String textSuff) {
			this.textSuff = textSuff;
		}
		public String getTextPref() {
			return textPref;
		}
		public void setTextPref(String textPref) {
			this.textPref = textPref;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setAction(SuperfanActionBean action){
			this.action = action;
		}
		public void setText(String text){
			this.text = text;
		}
		public void setStats(int stats) {
			this.stats = stats;
		}
		public SuperfanActionBean getAction(){
			return action;
		}
		public String getText(){
			return text;
		}
		public int getStats() {
			return stats;
		}

		public int getInfoType() {
			return mInfoType;
		}

		public void setInfoType(int infoType) {
			mInfoType = infoType;
		}

		public String getInfoText() {
			return mInfoText;
		}

		public void setInfoText(String infoText) {
			mInfoText = infoText;
		}
	}
	public XiaoNBean getXiaoNBean(){
		return xiaoNBean;
	}
	/**
	 * Its fields are package-private, so code in this package can read them without the getters.
	 */
	public static class XiaoNBean implements Serializable{
		int customServiceType;
		String groupId;
		String startPageUr;
		String startPageTitle;
		String goodsName;
		String goodsPrice;
		String goodsImgUrl;
		String goodsUrl;

		public void setCustomServiceType(int type){
			customServiceType = type;
		}

		public int getCustomServiceType(){
			return customServiceType;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getStartPageUr() {
			return startPageUr;
		}

		public void setStartPageUr(String startPageUr) {
			this.startPageUr = startPageUr;
		}

		public String getStartPageTitle() {
			return startPageTitle;
		}

		public void setStartPageTitle(String startPageTitle) {
			this.startPageTitle = startPageTitle;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public String getGoodsImgUrl() {
			return goodsImgUrl;
		}

		public void setGoodsImgUrl(String goodsImgUrl) {
			this.goodsImgUrl = goodsImgUrl;
		}

		public String getGoodsUrl() {
			return goodsUrl;
		}

		public void setGoodsUrl(String goodsUrl) {
			this.goodsUrl = goodsUrl;
		}
	}
}
