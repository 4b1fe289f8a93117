/*
 * Describes one navigation tab: its id, name, icons, action, flags and font colours, plus optional
 * custom navigation info made of buttons and a title image. initFromJsonObject fills a tab from an
 * org.json JSONObject, turning icon objects into URL strings and handing the "navInfo" text to
 * GsonUtils to build NavInfo. initTabKeys scans a parsed list and records, in two static fields
 * shared by every caller, the keys of the tabs whose action link names the brand-sale or
 * limited-area page. equals compares most of these fields but not all.
 */
package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class TabBean extends JsonDataObject implements Serializable, Cloneable {
	/**
	 * Values of the "name" parameter in a tab's action link; TAB_TODAYNEW equals the literal that
	 * initTabKeys matches.
	 */
	public static final String TAB_SFMIXED = "msf";
	public static final String TAB_ALLCATS = "sfallcats";
	public static final String TAB_LASTDAY = "sflast";
	public static final String TAB_NEXTDAYS = "sfnext";
	public static final String TAB_TODAYNEW = "tdbrands";
	/** Tab type :限时购 **/
	public static final String TAB_LIMITAREA = "sflimit";

	private static final long serialVersionUID = 1L;

	private int id;// tab的id
	private int navType; // 1：自定义
	private String name;// tab的名称
	private String defaultIcon;// tab的未选中icon
	private String selectedIcon;// 选中图标
	private SuperfanActionBean action;
	private boolean selected;// 是否选中
	private String key; // 页面key值
	private boolean redFlag; // 是否显示红点提示
	/**
	 * Never read from JSON here; it is only set through setIconResId.
	 */
	private int iconResId; // 图标的资源id
	private boolean showActivity;
	private boolean showYyg;
	private EntryNewsBean news;
	private String iconType; // icon类型
	private String defaultFontColor; // 自定义导航未选中的文字颜色
	private String selectedFontColor; // 自定义导航选中的文字颜色
	private NavInfo navInfo; // (自定义导航)
	/**
	 * Static and mutable: null until initTabKeys sees a matching tab, and left unchanged when a
	 * later list has no match, so an earlier value survives.
	 */
	public static String KEY_BRAND_SALE;
	public static String KEY_LIMITAREA;
	private String type;

	/**
	 * Parses each tab's action link for its "name" parameter; a "tdbrands" tab sets KEY_BRAND_SALE
	 * and a "sflimit" tab sets KEY_LIMITAREA. When several tabs match, the last one in the list
	 * wins. A null or empty list returns at once.
	 */
	public static void initTabKeys(List<TabBean> lists) {
		if (lists == null || lists.size() == 0) {
			return;
		}
		for (TabBean tabBean : lists) {
			// Tabs without an action keep name null and match neither branch.
			String name = null;
			if (tabBean.getAction() != null) {
				name = UrlUtils.getParamsFromUrl(tabBean.getAction().getLink()).getParameter("name");
			}
			if ("tdbrands".equals(name)) {
				KEY_BRAND_SALE = tabBean.getKey();
			} else if (TAB_LIMITAREA.equals(name)) {
				KEY_LIMITAREA = tabBean.getKey();
			}
		}
	}

	/**
	 * Fields have no setters; in this file they are filled only through the GsonUtils.fromJson
	 * call that builds NavInfo in initFromJsonObject.
	 */
	public static class NavButton implements Serializable {
		private ImageBean icon;
		private String unReadMsgUrl;
		private SuperfanActionBean action;

		public ImageBean getIcon() {
			return icon;
		}

		public String getUnReadMsgUrl() {
			return unReadMsgUrl;
		}

		public SuperfanActionBean getAction() {
			return action;
		}

		/**
		 * Equal when action, icon and unread-message URL all match under the Utils helpers; an
		 * object of any other type gives false.
		 */
		@Override
		public boolean equals(Object o) {
			boolean flag = false;
			if (o instanceof NavButton) {
				NavButton msgBar = (NavButton) o;
				if (Utils.compareEquals(msgBar.getAction(), getAction())
						&& Utils.compareEquals(msgBar.getIcon(), getIcon())
						&& Utils.isStringEqual(msgBar.getUnReadMsgUrl(), getUnReadMsgUrl())) {
					flag = true;
				}
			}
			return flag;
		}
	}

	public static class NavInfo implements Serializable {
		private List<NavButton> buttons;
		private ImageBean titleImg;

		public List<NavButton> getButtons() {
			return buttons;
		}

		public ImageBean getTitleImg() {
			return titleImg;
		}

		/**
		 * Equal when both the button list and the title image match under Utils.compareEquals; any
		 * other type gives false.
		 */
		@Override
		public boolean equals(Object o) {
			boolean flag = false;
			if (o instanceof NavInfo) {
				NavInfo navInfo = (NavInfo) o;
				if (Utils.compareEquals(navInfo.getButtons(), getButtons())
						&& Utils.compareEquals(navInfo.getTitleImg(), getTitleImg())) {
					flag = true;
				}
			}
			return flag;
		}
	}

	public static final int NAV_TYPE_CUSTOM = 1;

	/**
	 * Returns null, after printing the stack trace, if super.clone throws
	 * CloneNotSupportedException.
	 */
	@Override
	public TabBean clone() {
		Object obj = null;
		try {
			obj = super.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return (TabBean) obj;
	}

	public TabBean() {
	}

	public TabBean(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public TabBean(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public TabBean initFromJsonObject(JSONObject jsonObj) throws HttpException {
		// Returns this, or null for a null jsonObj without touching any field.
		TabBean bean = this;
		if (jsonObj == null) {
			bean = null;
		} else {
			id = jsonObj.optInt("id");
			name = jsonObj.optString("name");
			// Only the URL of each icon image is kept, so defaultIcon and selectedIcon hold
			// strings; an absent icon leaves the old value.
			JSONObject iamgeObj = jsonObj.optJSONObject("defaultIcon");
			if (iamgeObj != null) {
				ImageBean imagebean = new ImageBean(iamgeObj);
				defaultIcon = imagebean.getUrl();
			}
			iamgeObj = jsonObj.optJSONObject("selectedIcon");
			if (iamgeObj != null) {
				ImageBean imagebean = new ImageBean(iamgeObj);
				selectedIcon = imagebean.getUrl();
			}

			JSONObject actionObj = jsonObj.optJSONObject("action");
			if (actionObj != null) {
				action = new SuperfanActionBean(actionObj);

			}
			selected = jsonObj.optBoolean("selected");
			key = jsonObj.optString("key");
			redFlag = jsonObj.optBoolean("redFlag");
			showActivity = jsonObj.optBoolean("showActivity");
			showYyg = jsonObj.optBoolean("showYyg");
			iconType = jsonObj.optString("iconType");
			// A missing colour key falls back to #333333 for the unselected text and #f34c5b for
			// the selected text.
			defaultFontColor = jsonObj.optString("default_font_color", "#333333");
			selectedFontColor = jsonObj.optString("selected_font_color", "#f34c5b");

			JSONObject newsJson = jsonObj.optJSONObject("news");
			if (newsJson != null) {
				news = new EntryNewsBean(newsJson);
			}

			// A navType of 1 matches NAV_TYPE_CUSTOM.
			navType = jsonObj.optInt("navType");
			// optString returns the value's text, so an object under "navInfo" arrives as JSON
			// text for Gson to parse; a missing key gives "" and navInfo keeps its previous value.
			String navObj = jsonObj.optString("navInfo");
			if (!TextUtils.isEmpty(navObj))
				navInfo = GsonUtils.fromJson(navObj, NavInfo.class);

			type = jsonObj.optString("type");
		}

		return bean;
	}

	public int getNavType() {
		return navType;
	}

	public NavInfo getNavInfo() {
		return navInfo;
	}

	public String getDefaultFontColor() {
		return defaultFontColor;
	}

	public void setDefaultFontColor(String defaultFontColor) {
		this.defaultFontColor = defaultFontColor;
	}

	public String getSelectedFontColor() {
		return selectedFontColor;
	}

	public void setSelectedFontColor(String selectedFontColor) {
		this.selectedFontColor = selectedFontColor;
	}

	/**
	 * An iconType of "1" makes isActTab true and "2" makes isActTabWithTitle true; any other
	 * value, including "", makes both false.
	 */
	public boolean isActTab() {
		return "1".equals(iconType);
	}

	public boolean isActTabWithTitle() {
		return "2".equals(iconType);
	}

	public String getIconType() {
		return iconType;
	}

	public void setIconType(String iconType) {
		this.iconType = iconType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultIcon() {
		return defaultIcon;
	}

	public void setDefaultIcon(String defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public SuperfanActionBean getAction() {
		return action;
	}

	public void setAction(SuperfanActionBean action) {
		this.action = action;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isRedFlag() {
		return redFlag;
	}

	public void setRedFlag(boolean redFlag) {
		this.redFlag = redFlag;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public boolean isShowActivity() {
		return showActivity;
	}

	public void setShowActivity(boolean showActivity) {
		this.showActivity = showActivity;
	}

	public boolean isShowYyg() {
		return showYyg;
	}

	public void setShowYyg(boolean showYyg) {
		this.showYyg = showYyg;
	}

	public EntryNewsBean getNews() {
		return news;
	}

	public void setNews(EntryNewsBean news) {
		this.news = news;
	}

	/**
	 * Returns "" when there is no action or its link is empty; otherwise the link's "name"
	 * parameter, the same value initTabKeys matches against.
	 */
	public String getActionName() {
		if (action == null || TextUtils.isEmpty(action.getLink())) {
			return "";
		} else {
			return UrlUtils.getParamsFromUrl(action.getLink()).getParameter("name");
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * name, key, defaultIcon and selectedIcon count as matching whenever the argument's value is
	 * null, so the result can depend on order: with b.name null and a.name "Home", a.equals(b)
	 * passes that check but b.equals(a) does not. iconResId and both font colours are not
	 * compared.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof TabBean) {
			TabBean tab = (TabBean) o;
			if (tab.id == this.id && tab.selected == this.selected && tab.redFlag == this.redFlag
					&& (tab.name == null || tab.name.equals(this.name))
					&& (tab.key == null || tab.key.equals(this.key))
					&& (tab.defaultIcon == null || tab.defaultIcon.equals(this.defaultIcon))
					&& (tab.selectedIcon == null || tab.selectedIcon.equals(this.selectedIcon))
					&& tab.redFlag == this.redFlag && tab.showActivity == this.showActivity
					&& tab.showYyg == this.showYyg && this.navType == tab.getNavType()
					&& Utils.isStringEqual(tab.iconType, this.iconType)
					&& Utils.compareEquals(tab.navInfo, this.navInfo) && Utils.compareEquals(tab.getNews(), this.news)
					&& Utils.compareEquals(tab.action, this.action) && TextUtils.equals(this.type, tab.getType())) {
				flag = true;
			}
		}
		return flag;
	}

}
