/*
 * Binds search result entities to RecyclerView rows of two kinds: products, type 10, drawn by
 * MainSearchResultProductView, and tag groups, type 20, drawn by MainSearchResultTagGridView.
 * Binding a product also records a display event with its pid through the recorder passed in. It
 * also hands the view a shared factory whose image handlers route data sources through this
 * adapter. Beside binding, preLoad warms images ahead of scrolling, and once a fast scroll stops
 * each visible ImageRefreshable row is asked to reload its image.
 */
package com.velrono.android.module.mainsearch.result;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.actionlog.BaseDisplayEventRecorder;
import com.velrono.android.basicarc.ui.adapter.BaseRecyclerAdapter;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.loader.IEasyImageFactory;
import com.velrono.android.basicarc.util.loader.IEasyImageHandler;
import com.velrono.android.basicarc.util.loader.implement.MyEasyImageHandler;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.result.bean.ImageRefreshable;
import com.velrono.android.module.mainsearch.result.bean.MainSearchAssociationBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultItemEntity;
import com.velrono.android.module.mainsearch.result.ui.view.MainSearchResultProductView;
import com.velrono.android.module.mainsearch.result.ui.view.MainSearchResultTagGridView;
import com.velrono.android.module.superfan.search.result.ui.view.adapter.ExtendedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainSearchResultAdapter<T extends MainSearchResultItemEntity> extends BaseRecyclerAdapter<T, ExtendedViewHolder> {

    /**
     * Created once in the constructor and given to each product view; every handler it makes
     * captures the constructor's context and uses this adapter as its data-source interceptor.
     */
    private IEasyImageFactory mImageFactory = null;
    /**
     * Called with the pid and holder position on each bind of a product row.
     */
    private BaseDisplayEventRecorder mDisplayRecord;

    public MainSearchResultAdapter(final Context context, List<T> data, BaseDisplayEventRecorder displayRecord) {
        super(data);
        mDisplayRecord = displayRecord;

        mImageFactory = new IEasyImageFactory() {
            @Override
            public IEasyImageHandler createImageHandler() {
                IEasyImageHandler easyImageHandler = new MyEasyImageHandler(context);
                easyImageHandler.setDataSourceInterceptor(MainSearchResultAdapter.this);
                return easyImageHandler;
            }
        };
    }

    @Override
    protected void addViewType(@NonNull SparseIntArray viewTypeArray) {
        // Pairs each row layout with a type number; 10 matches MainSearchProductBean.getItemType,
        // and convert branches on these same numbers.
        viewTypeArray.put(R.layout.rec_view_item_main_search_item, 10);
        viewTypeArray.put(R.layout.rec_view_item_main_search_tag_item, 20);
    }

    @Override
    protected void convert(ExtendedViewHolder extendedViewHolder, T mainSearchResultItemEntity) {
        int itemType = extendedViewHolder.getItemViewType();

        // a product
        if (itemType == 10) {
            // The product layout's root view must be a MainSearchResultProductView, since itemView
            // is cast unchecked.
            MainSearchResultProductView mainSearchResultProductView = (MainSearchResultProductView) extendedViewHolder.itemView;

            // A type-10 row holding any other entity class is left unbound and unrecorded.
            if (mainSearchResultItemEntity instanceof MainSearchProductBean) {
                // This is the holder's position, so unlike the data index in notifyFastScrollStop
                // it is not shifted by the header count.
                mDisplayRecord.recordDisplayEvent(((MainSearchProductBean) mainSearchResultItemEntity).getPid(), extendedViewHolder.getPosition());

                mainSearchResultProductView.updateProductView((MainSearchProductBean) mainSearchResultItemEntity, mImageFactory);
            }
        }
        // a tag group
        else if (itemType == 20) {
            convertTagView(extendedViewHolder, mainSearchResultItemEntity);
        } else {
            // Types other than 10 and 20 are only logged; TAG comes from the base class.
            Log.d(TAG, "convert: type = " + itemType + " is not converted");
        }
    }

    @Override
    public void preLoad(int startInex, int count) {
        int itemCount = getItemCount();
        // Clamps the window to the item count: start 8, count 5 and 10 items give indices 8 and 9;
        // a start at or past the end does nothing.
        int endInex = Math.min(startInex + count, itemCount);

        for (int i = startInex; i < endInex; i++) {
            // pre load index duplicated check
            if (!mPreLoadIndexList.contains(i)) {
                // The index is marked before its URLs are fetched, so an index with no image is
                // still never revisited.
                mPreLoadIndexList.add(i);  //添加到已完成预加载中

                List<String> imageUrlListForPreLoad = getImageUrlListForPreLoad(i);

                if (imageUrlListForPreLoad == null) {
                    continue;
                }

                for (String url : imageUrlListForPreLoad) {
                    // Uses the application instance rather than a view or activity context, and
                    // passes null in place of a target.
                    ImageUtil.with(VelronoApplication.instance).loadImage(url, null);
                }
            }
        }
    }

    private void convertTagView(ExtendedViewHolder extendedViewHolder, T mainSearchResultItemEntity) {

        MainSearchResultTagGridView mainSearchTagGridView = extendedViewHolder.getView(R.id.tagView);
        // Type-20 rows must hold a MainSearchAssociationBean; any other class throws
        // ClassCastException here.
        MainSearchAssociationBean mainSearchAssociationBean = (MainSearchAssociationBean) mainSearchResultItemEntity;
        List<String> data = mainSearchAssociationBean.tagList;

        // setData is called even with a null list, and then no click ids are registered.
        mainSearchTagGridView.setData(data);
        if (data != null) {
            // Three tags register child ids 10000, 10001 and 10002, so a click handler can recover
            // the tag index by subtracting 10000.
            for (int i = 0; i < data.size(); i++) {
                // each tag view's id is offset from 10000
                extendedViewHolder.addOnClickListener(10000 + i);
            }
        }
    }

    @Override
    public List<String> getImageUrlListForPreLoad(int position) {

        // Always returns a list: the pic URL for a product that has one, otherwise empty.
        ArrayList<String> stringList = new ArrayList<>();
        T data = getItem(position);

        if (data instanceof MainSearchProductBean) {
            String pic = ((MainSearchProductBean) data).getPic();
            if (pic != null) {
                stringList.add(pic);
            }
        }
        return stringList;
    }

    @Override
    protected BaseViewHolder getViewHolderByPos(int pos) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {

            // Null when the position has no laid-out holder; positions here count header rows.
            return (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        }
        return null;
    }

    @Override
    protected void notifyFastScrollStop(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            BaseViewHolder holder = getViewHolderByPos(i);
            // Header rows are skipped; with one header and visible positions 0 to 4, positions 1
            // to 4 refresh data items 0 to 3.
            if (i >= getHeaderLayoutCount() && holder != null) {
                refreshImage(holder, (MainSearchResultItemEntity) getItem(i - getHeaderLayoutCount()));
            }
        }
    }

    protected void refreshImage(BaseViewHolder holder, MainSearchResultItemEntity data) {
        if (data == null) {
            return;
        }

        if (holder == null) {
            return;
        }

        // A recycled holder of another type is left alone, so a product bean never reaches a tag
        // view.
        if (data.getItemType() != holder.getItemViewType()) {
            return;
        }

        // Rows whose root view does not implement ImageRefreshable are skipped without error.
        if (holder.itemView instanceof ImageRefreshable) {
            ImageRefreshable imageRefreshableView = (ImageRefreshable) holder.itemView;
            imageRefreshableView.refreshImage(data);
        }
    }
}
