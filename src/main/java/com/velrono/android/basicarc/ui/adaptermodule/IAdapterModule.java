package com.velrono.android.basicarc.ui.adaptermodule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One kind of row that a BaseRecyclerAdapter hosts: its view types (layout id to type), binding
 * of items of its data class, image preloading, view reuse and the host's life cycle.
 */
public interface IAdapterModule<T, VH extends BaseViewHolder> {

    void addViewType(@NonNull SparseIntArray viewTypes);

    List<String> getImageUrlListForPreLoad(T data);

    void convert(VH holder, T data);

    Class getDataClass();

    void refreshItem(@NonNull VH helper, @NonNull T item);

    View getViewForPositionAndType(RecyclerView.Recycler recycler, Object data, int type, int position);

    void updateData(List<T> data);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
