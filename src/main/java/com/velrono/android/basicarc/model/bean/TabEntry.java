/*
 * Models one top-level tab (id, name, icon URLs, font colours, click action, news data and display
 * flags) and fills it from server JSON along two routes. initFromJsonObject reads an already
 * parsed org.json tree, while streamParseEntry walks a Jackson token stream through the setters
 * and uses parseIconURL for the nested icon objects. Both routes read the same keys. The font
 * colour getters fall back to fixed hex colours whenever the stored value is empty, so callers
 * always get a colour string. equals matches tabs by id and action link.
 */
package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一级tab实体类
 */
public class TabEntry extends JsonDataObject implements Serializable {
	private static final long serialVersionUID = 3200157205395429798L;

	/**
	 * Neither parser sets this; it stays false until setCanTransferFragment is called.
	 */
	private boolean canTransferFragment = false;
	private int id;
	private String name;
	private String defaultIcon;
	private String selectedIcon;
	private String defaultFontColor;
	private String selectedFontColor;
	private SuperfanActionBean action;
	private EntryNewsBean news;
	private String iconType;
	private String nonInline;
	private boolean selected;
	private int defaultNorResId = -2;
	private int defaultSelResId = -2;

	public TabEntry() {
	}

	public TabEntry(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public TabEntry(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public TabEntry initFromJsonObject(JSONObject jsonObj) throws HttpException {
		if (jsonObj == null) {
			return null;
		} else {
			id = jsonObj.optInt("id");
			name = jsonObj.optString("name");
			JSONObject defaultObj = jsonObj.optJSONObject("default_icon");
			if (defaultObj != null) {
				ImageBean imageBean = new ImageBean(defaultObj);
				defaultIcon = imageBean.getUrl();
			}
			JSONObject selectedObj = jsonObj.optJSONObject("selected_icon");
			if (selectedObj != null) {
				ImageBean imageBean = new ImageBean(selectedObj);
				selectedIcon = imageBean.getUrl();
			}

			// The default applies only when the key is absent; an empty string is stored as is,
			// and getDefaultFontColor then substitutes the same colour.
			defaultFontColor = jsonObj.optString("default_font_color", "#000000");

			selectedFontColor = jsonObj.optString("selected_font_color", "#43b149");

			JSONObject actionObj = jsonObj.optJSONObject("action");
			if (null != actionObj) {
				action = new SuperfanActionBean(actionObj);
			}

			nonInline = jsonObj.optString("non_inline");
			iconType = jsonObj.optString("icon_type");
			selected = jsonObj.optBoolean("selected");

			JSONObject newsObj = jsonObj.optJSONObject("news");
			if (newsObj != null) {
				news = new EntryNewsBean(newsObj);
			}

			return this;
		}
	}

	/**
	 * Expects jp to sit on the START_OBJECT of one entry. Each pass reads a field name, steps to
	 * its value and dispatches on the name, stopping at the matching END_OBJECT. Keys not listed
	 * go to StreamParserUtil.skipNewNameField. Unlike initFromJsonObject, a missing colour key
	 * leaves its field null here, which the getters cover.
	 */
	public static TabEntry streamParseEntry(JsonParser jp) throws Exception {
		TabEntry e = new TabEntry();
		String namefield;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			namefield = jp.getCurrentName();
			jp.nextToken(); // move to value
			if ("id".equals(namefield)) {
				e.setId(Utils.getIntegerByStreamParser(jp));
			} else if ("name".equals(namefield)) {
				e.setName(jp.getText());
			} else if ("default_icon".equals(namefield)) {
				// The value here is the icon object itself, so the parser is on its START_OBJECT
				// when parseIconURL begins.
				parseIconURL(jp, e, false);
			} else if ("selected_icon".equals(namefield)) {
				parseIconURL(jp, e, true);
			} else if ("default_font_color".equals(namefield)) {
				e.setDefaultFontColor(jp.getText());
			} else if ("selected_font_color".equals(namefield)) {
				e.setSelectedFontColor(jp.getText());
			} else if ("action".equals(namefield)) {
				e.setAction(SuperfanActionBean.streamParseSuperfanActionBean(jp));
			} else if ("non_inline".equals(namefield)) {
				e.setNonInline(jp.getText());
			} else if ("news".equals(namefield)) {
				e.setNews(EntryNewsBean.streamParseEntryNewsBean(jp));
			} else if ("icon_type".equals(namefield)) {
				e.setIconType(jp.getText());
			} else if ("selected".equals(namefield)) {
				e.setSelected(jp.getBooleanValue());
			} else {
				StreamParserUtil.skipNewNameField(jp);
			}
		}

		return e;
	}

	/**
	 * Reads the icon object under the parser up to its END_OBJECT and keeps only its url. The url
	 * is stored as the selected icon when selected is true and as the default icon otherwise;
	 * other keys are skipped.
	 */
	private static void parseIconURL(JsonParser jp, TabEntry e, boolean selected) throws Exception {
		String namefield;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			namefield = jp.getCurrentName();
			jp.nextToken(); // move to value
			if ("url".equals(namefield)) {
				if (!selected) {
					e.setDefaultIcon(jp.getText());
				} else {
					e.setSelectedIcon(jp.getText());
				}
			} else {
				StreamParserUtil.skipNewNameField(jp);
			}
		}
	}

	public SuperfanActionBean getAction() {
		return action;
	}

	public void setAction(SuperfanActionBean action) {
		this.action = action;
	}

	public EntryNewsBean getNews() {
		return news;
	}

	public void setNews(EntryNewsBean news) {
		this.news = news;
	}

	public String getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(String iconURL) {
		this.defaultIcon = iconURL;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(String selectedIconURL) {
		this.selectedIcon = selectedIconURL;
	}

	public String getDefaultFontColor() {
		// Null and empty both yield #000000, whichever parser filled the entry.
		return TextUtils.isEmpty(defaultFontColor) ? "#000000" : defaultFontColor;
	}

	public void setDefaultFontColor(String defaultFontColor) {
		// A null or empty colour is replaced by the default here, so streamed entries store a
		// colour even when the value is blank.
		if (!TextUtils.isEmpty(defaultFontColor)) {
			this.defaultFontColor = defaultFontColor;
		} else {
			this.defaultFontColor = "#000000";
		}
	}

	public String getSelectedFontColor() {
		return TextUtils.isEmpty(selectedFontColor) ? "#43b149" : selectedFontColor;
	}

	public void setSelectedFontColor(String selectedFontColor) {
		if (!TextUtils.isEmpty(selectedFontColor)) {
			this.selectedFontColor = selectedFontColor;
		} else {
			this.selectedFontColor = "#43b149";
		}
	}

	public String getIconType() {
		return iconType;
	}

	public void setIconType(String iconType) {
		this.iconType = iconType;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Link of the tab's action, or null when the entry has no action.
	 */
	public String getURL() {
		return action != null ? action.getLink() : null;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	public boolean isCanTransferFragment() {
		return canTransferFragment;
	}

	public void setCanTransferFragment(boolean canTransferFragment) {
		this.canTransferFragment = canTransferFragment;
	}


	public int getDefaultNorResId() {
		return defaultNorResId;
	}

	public void setDefaultNorResId(int defaultNorResId) {
		this.defaultNorResId = defaultNorResId;
	}

	public int getDefaultSelResId() {
		return defaultSelResId;
	}

	public void setDefaultSelResId(int defaultSelResId) {
		this.defaultSelResId = defaultSelResId;
	}

	/**
	 * Only the exact string "1" counts; null, empty or any other value gives false.
	 */
	public boolean isNonInline() {
		return "1".equals(nonInline);
	}

	public void setNonInline(String nonInline) {
		this.nonInline = nonInline;
	}

	/**
	 * Two tabs are equal when their ids match and the other tab's link is null, empty or equal to
	 * this one's. For example, tab 5 with link L equals another tab 5 with no action, since that
	 * tab's link is null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof TabEntry) {
			final TabEntry temp = (TabEntry) o;
			if (temp.id == this.id) {
				if (TextUtils.isEmpty(temp.getURL()) || temp.getURL().equals(this.getURL())) {
					return true;
				}
			}
		}
		return false;
	}

}
