package com.velrono.android.basicarc.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velrono.android.basicarc.ui.adaptermodule.IAdapterModule;
import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type RecyclerView adapter of the app: view types come from addViewType and from the
 * registered adapter modules; images of rows ahead are preloaded; while the list flings fast
 * images are taken from the caches only (getDataSourceStrategy), and the rows in view are
 * refreshed once it stops (notifyFastScrollStop).
 */
public abstract class BaseRecyclerAdapter<T extends MultiItemEntity, VH extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, VH> implements IDataSourceInterceptor {

    /** Images may come from memory, disk or network. */
    public static final int STRATEGY_ALL = 0;
    /** Images come from the caches only (the list flings fast). */
    public static final int STRATEGY_CACHE_ONLY = 1;

    /** Scroll speed (px per scroll callback) above which the list counts as flinging fast. */
    private static final int FAST_SCROLL_DY = 80;

    protected List<IAdapterModule> mModules;
    protected List<Integer> mPreLoadIndexList = new ArrayList<Integer>();
    private boolean mFastScrolling;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (Math.abs(dy) > FAST_SCROLL_DY) {
                mFastScrolling = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mFastScrolling) {
                mFastScrolling = false;
                int count = recyclerView.getChildCount();
                if (count > 0) {
                    int first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                    int last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(count - 1));
                    notifyFastScrollStop(Math.min(first, last), Math.max(first, last));
                }
            }
        }
    };

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
        SparseIntArray viewTypes = new SparseIntArray();
        addViewType(viewTypes);
        initModules();
        if (mModules != null) {
            for (IAdapterModule module : mModules) {
                module.addViewType(viewTypes);
            }
        }
        // keys are layout ids, values the view types
        for (int i = 0; i < viewTypes.size(); i++) {
            addItemType(viewTypes.valueAt(i), viewTypes.keyAt(i));
        }
    }

    /**
     * Puts this adapter's rows into the map: layout resource id to view type.
     */
    protected void addViewType(@NonNull SparseIntArray viewTypeArray) {
    }

    /**
     * Registers the adapter modules (registerModule); called from the constructor.
     */
    protected void initModules() {
    }

    protected void registerModule(IAdapterModule module) {
        if (mModules == null) {
            mModules = new ArrayList<IAdapterModule>();
        }
        mModules.add(module);
    }

    public List<IAdapterModule> getModules() {
        return mModules;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getDataSourceStrategy() {
        return mFastScrolling ? STRATEGY_CACHE_ONLY : STRATEGY_ALL;
    }

    /**
     * Loads the images of count items from firstPreLoadItem on into the caches.
     */
    public void preLoad(int firstPreLoadItem, int preLoadCount) {
    }

    public List<String> getImageUrlListForPreLoad(int position) {
        return null;
    }

    /**
     * The holder bound at an adapter position, or null.
     */
    protected BaseViewHolder getViewHolderByPos(int pos) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(pos);
        return holder instanceof BaseViewHolder ? (BaseViewHolder) holder : null;
    }

    /**
     * A fast fling ended with adapter positions first to last in view: their images may load now.
     */
    protected void notifyFastScrollStop(int firstVisibleIndex, int lastIndex) {
    }

    public void onDestroy() {
        if (mModules != null) {
            for (IAdapterModule module : mModules) {
                module.onDestroy();
            }
        }
        mPreLoadIndexList.clear();
    }
}
