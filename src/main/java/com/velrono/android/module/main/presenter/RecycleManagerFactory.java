package com.velrono.android.module.main.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.velrono.android.basicarc.interfaces.RecycleItemContract;

/**
 * Builds the feed manager of the home page for its page type.
 */
public class RecycleManagerFactory {

    public RecycleManager createInstance(Context context, PanoMainContract.View view, int pageType, int showStyle,
            SparseArray<RecycleItemContract> items) {
        return new RecycleManager(context, view, pageType, showStyle, items);
    }
}
