package com.velrono.android.module.mainsearch.result.bean;

import java.util.List;

/**
 * A row of association tags inserted into the result list (item type 20).
 */
public class MainSearchAssociationBean implements MainSearchResultItemEntity {

    public List<String> tagList;

    @Override
    public int getItemType() {
        return ITEM_TYPE_TAG;
    }
}
