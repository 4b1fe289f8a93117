package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A tab of a pager tab bar: id, name, icons (URLs, or a local resource), font colours, the
 * news source of its red point, its action and whether it starts selected. iconType "1" is an
 * activity tab (image only), "2" an activity tab with a title.
 */
public class CommonTabBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String key;
    private String defaultIcon;
    private String selectedIcon;
    private int iconResId;
    private int normalDefaultId;
    private int selectedDefaultId;
    private String defaultFontColor = "#333333";
    private String selectedFontColor = "#f34c5b";
    private String iconType;
    private boolean selected;
    private boolean defaultSelectable = true;
    private EntryNewsBean news;
    private SuperfanActionBean action;

    public boolean isActTab() {
        return "1".equals(iconType);
    }

    public boolean isActTabWithTitle() {
        return "2".equals(iconType);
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getNormalDefaultId() {
        return normalDefaultId;
    }

    public void setNormalDefaultId(int normalDefaultId) {
        this.normalDefaultId = normalDefaultId;
    }

    public int getSelectedDefaultId() {
        return selectedDefaultId;
    }

    public void setSelectedDefaultId(int selectedDefaultId) {
        this.selectedDefaultId = selectedDefaultId;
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

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDefaultSelectable() {
        return defaultSelectable;
    }

    public void setDefaultSelectable(boolean defaultSelectable) {
        this.defaultSelectable = defaultSelectable;
    }

    public EntryNewsBean getNews() {
        return news;
    }

    public void setNews(EntryNewsBean news) {
        this.news = news;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }
}
