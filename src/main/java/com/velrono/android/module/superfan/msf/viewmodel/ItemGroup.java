/*
 * Keeps a name fixed at construction with a replaceable item list, and gives bounds-checked access
 * to the items.
 */
package com.velrono.android.module.superfan.msf.viewmodel;

import java.util.List;

/**
 * this is a named group of items.
 */
public class ItemGroup {
    private List<? extends Item> mItems;
    private final String mGroupName;

    public ItemGroup(String groupName, List<? extends Item> items) {
        this.mGroupName = groupName;
        this.mItems = items;
    }

    public int size() {
        // A null list counts as an empty group.
        return null == this.mItems ? 0 : this.mItems.size();
    }

    public Item getItem(int position) {
        // Any index on a null list, or outside 0 to size minus one, throws rather than returning
        // null; with three items, position 3 throws.
        if (null == this.mItems || position < 0 || position >= this.mItems.size()) {
            throw new IndexOutOfBoundsException("position = " + position + " out of bounds");
        }
        return this.mItems.get(position);
    }

    public void setItems(List<Item> items) {
        this.mItems = items;
    }

    public String getGroupName() {
        return mGroupName;
    }
}
