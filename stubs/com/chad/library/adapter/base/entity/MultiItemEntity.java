// Stand-in for BaseRecyclerViewAdapterHelper 2 (com.chad.library, not served by any registry).
package com.chad.library.adapter.base.entity;

/** Stand-in: an item that tells BaseMultiItemQuickAdapter its view type. */
public interface MultiItemEntity {
    int getItemType();
}
