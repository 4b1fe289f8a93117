package com.velrono.android.module.superfan.search.result.model.filter;

/**
 * One option of a search-result filter (a value of SFSearchResultFilterBean) and whether the user
 * picked it.
 */
public class AttributeElement {

    private String id;
    private String name;
    private boolean selected;

    public AttributeElement(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
