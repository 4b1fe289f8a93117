package com.velrono.android.module.superfan.msf.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrono.android.basicarc.ui.adaptermodule.IAdapterModule;
import com.velrono.android.module.superfan.msf.viewmodel.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets an adapter module written for plain data (an AdGroup, say) serve the mixed list, whose rows
 * wrap their data in view items: every call hands the wrapped value on to the module.
 */
public class MixedCompatAdapterModule implements IAdapterModule<Object, BaseViewHolder> {

    private final IAdapterModule mModule;

    public MixedCompatAdapterModule(IAdapterModule module) {
        mModule = module;
    }

    public IAdapterModule getModule() {
        return mModule;
    }

    private static Object unwrap(Object data) {
        return data instanceof Item ? ((Item) data).getValue() : data;
    }

    @Override
    public void addViewType(@NonNull SparseIntArray viewTypes) {
        mModule.addViewType(viewTypes);
    }

    @Override
    public List<String> getImageUrlListForPreLoad(Object data) {
        return mModule.getImageUrlListForPreLoad(unwrap(data));
    }

    @Override
    public void convert(BaseViewHolder holder, Object data) {
        mModule.convert(holder, unwrap(data));
    }

    @Override
    public Class getDataClass() {
        return mModule.getDataClass();
    }

    @Override
    public void refreshItem(@NonNull BaseViewHolder helper, @NonNull Object item) {
        mModule.refreshItem(helper, unwrap(item));
    }

    @Override
    public View getViewForPositionAndType(RecyclerView.Recycler recycler, Object data, int type, int position) {
        return mModule.getViewForPositionAndType(recycler, unwrap(data), type, position);
    }

    @Override
    public void updateData(List<Object> data) {
        List<Object> values = null;
        if (data != null) {
            values = new ArrayList<>(data.size());
            for (Object item : data) {
                values.add(unwrap(item));
            }
        }
        mModule.updateData(values);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mModule.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        mModule.onStart();
    }

    @Override
    public void onResume() {
        mModule.onResume();
    }

    @Override
    public void onPause() {
        mModule.onPause();
    }

    @Override
    public void onStop() {
        mModule.onStop();
    }

    @Override
    public void onDestroy() {
        mModule.onDestroy();
    }
}
