/*
 * Holds a shop's names, three score strings and four images, filled either from an org.json
 * JSONObject by initFromJsonObject or from a Jackson token stream by streamParseProductShop. Both
 * paths read the same keys, including "shortName" into shopNameShort and delivery, item and
 * service from the nested "score" object. They differ on absent keys: the JSONObject path stores
 * empty strings for the top-level names, while the stream path leaves any field it never meets
 * null.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import org.json.JSONObject;

public class SuperfanShopInfo extends JsonDataObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private ImageBean logoImg;
	private String name;
	private String shopName;
	private String shopNameShort;
	/**
	 * Score values are kept as text exactly as received; neither parser converts them to numbers.
	 */
	private String delivery;
	private String item;
	private String service;
	private ImageBean tinyLogo;
	private ImageBean icon;
	private ImageBean greyTinyLogo;

	public SuperfanShopInfo() {
	}

	public SuperfanShopInfo(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public SuperfanShopInfo(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public SuperfanShopInfo initFromJsonObject(JSONObject jsonObj) throws HttpException {
		// Returns this on success; a null input yields null and leaves every field untouched.
		SuperfanShopInfo bean = this;
		if (jsonObj == null) {
			bean = null;
		} else {
			// optString gives "" for a missing key, so these three names are never null after this
			// path.
			name = jsonObj.optString("name");
			shopName = jsonObj.optString("shopName");
			shopNameShort = jsonObj.optString("shortName");
			// An image key that is absent or not an object leaves the matching field as it was
			// rather than clearing it.
			JSONObject itemImageObj = jsonObj.optJSONObject("logoImg");
			if (itemImageObj != null) {
				logoImg = new ImageBean(itemImageObj);
			}
			// delivery, item and service are only assigned when "score" holds an object, so
			// without it they keep their previous values.
			JSONObject scoreObj = jsonObj.optJSONObject("score");
			if (scoreObj != null) {
				delivery = scoreObj.optString("delivery");
				item = scoreObj.optString("item");
				service = scoreObj.optString("service");

			}
			itemImageObj = jsonObj.optJSONObject("tinyLogo");
			if (itemImageObj != null) {
				tinyLogo = new ImageBean(itemImageObj);
			}
			itemImageObj = jsonObj.optJSONObject("icon");
			if (itemImageObj != null) {
				icon = new ImageBean(itemImageObj);
			}
			itemImageObj = jsonObj.optJSONObject("greyTinyLogo");
			if (itemImageObj != null) {
				greyTinyLogo = new ImageBean(itemImageObj);
			}

		}

		return bean;
	}

	/**
	 * Expects jp positioned on the START_OBJECT of a shop. Each pass reads a field name, steps
	 * onto its value and dispatches on the name, returning once the shop's END_OBJECT is reached.
	 */
	public static final SuperfanShopInfo streamParseProductShop(JsonParser jp) throws Exception {

		SuperfanShopInfo bean = new SuperfanShopInfo();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String namefield = jp.getCurrentName();
			// Moves from the FIELD_NAME onto the value, so getText and the sub-parsers start at
			// the value token.
			jp.nextToken();
			if ("name".equals(namefield)) {
				bean.setName(jp.getText());
			} else if ("shopName".equals(namefield)) {
				bean.setShopName(jp.getText());
			} else if ("shortName".equals(namefield)) {
				bean.setShopNameShort(jp.getText());
			} else if ("logoImg".equals(namefield)) {
				// streamParseImageBean has to consume the whole image object, or the next
				// nextToken would land inside it.
				bean.setLogoImg(ImageBean.streamParseImageBean(jp));
			} else if ("score".equals(namefield)) {
				// The inner loop walks the score object's fields up to its own END_OBJECT, so the
				// outer loop resumes at the shop's next field.
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					String namef = jp.getCurrentName();
					jp.nextToken();

					if ("delivery".equals(namef)) {
						bean.setDelivery(jp.getText());
					} else if ("item".equals(namef)) {
						bean.setItem(jp.getText());
					} else if ("service".equals(namef)) {
						bean.setService(jp.getText());
					} else {
						StreamParserUtil.skipNewNameField(jp);
					}
				}
			} else if ("tinyLogo".equals(namefield)) {
				bean.setTinyLogo(ImageBean.streamParseImageBean(jp));
			} else if ("icon".equals(namefield)) {
				bean.setIcon(ImageBean.streamParseImageBean(jp));
			} else if ("greyTinyLogo".equals(namefield)) {
				bean.setGreyTinyLogo(ImageBean.streamParseImageBean(jp));
			} else {
				// Unknown keys go to skipNewNameField, and the loop relies on it leaving the
				// parser at the end of that value.
				StreamParserUtil.skipNewNameField(jp);
			}
		}
		return bean;
	}

	public ImageBean getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(ImageBean logoImg) {
		this.logoImg = logoImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public ImageBean getTinyLogo() {
		return tinyLogo;
	}

	public void setTinyLogo(ImageBean tinyLogo) {
		this.tinyLogo = tinyLogo;
	}

	public ImageBean getIcon() {
		return icon;
	}

	public void setIcon(ImageBean icon) {
		this.icon = icon;
	}

	public ImageBean getGreyTinyLogo() {
		return greyTinyLogo;
	}

	public void setGreyTinyLogo(ImageBean greyTinyLogo) {
		this.greyTinyLogo = greyTinyLogo;
	}

	public String getShopNameShort() {
		return shopNameShort;
	}

	public void setShopNameShort(String shopNameShort) {
		this.shopNameShort = shopNameShort;
	}

}
