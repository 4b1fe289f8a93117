/*
 * Collects item groups in insertion order and finds them by position or by name.
 */
package com.velrono.android.module.superfan.msf.viewmodel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ListData {

    private List<ItemGroup> mGroupList = new ArrayList<>();

    public void add(ItemGroup itemGroup) {
        // Null groups are dropped rather than stored.
        if (null != itemGroup) {
            this.mGroupList.add(itemGroup);
        }
    }

    public ItemGroup getItemGroup(String groupName) {
        if (null != groupName) {
            // The linear scan returns the first group whose name matches, so a later group with a
            // duplicate name is never found by name; a null name returns null.
            for (int i = 0; i < this.mGroupList.size(); i++) {
                ItemGroup itemGroup = this.mGroupList.get(i);
                if (null != itemGroup && TextUtils.equals(itemGroup.getGroupName(), groupName)) {
                    return itemGroup;
                }
            }
        }
        return null;
    }

    public ItemGroup getItemGroupAt(int position) {
        // Out-of-range positions return null instead of throwing, unlike ItemGroup.getItem.
        if (position < 0 || position >= this.mGroupList.size()) {
            return null;
        }
        return this.mGroupList.get(position);
    }

    public int getGroupCount() {
        return this.mGroupList.size();
    }
}
