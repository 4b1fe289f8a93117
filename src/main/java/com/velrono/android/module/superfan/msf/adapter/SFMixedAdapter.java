/*
 * Renders a mixed list of brand cards, product cards and ads in a staggered grid, picking the
 * layout and binding code from each item's view type. The constructor registers one layout per
 * view type from the dictionary and, among the modules getModules returns, looks for the ad module
 * that initModules wraps in MixedCompatAdapterModule. Views and modules never hold the host's
 * listeners directly: they get proxies (the brand-click proxy, the data-source proxy and the
 * anonymous ad callback) that read the listener fields on every event. Host listeners can
 * therefore be set, replaced or cleared at any time, and onDestroy can cut every link by clearing
 * the proxies. Image work follows two paths: preLoad warms the image cache at low priority, and
 * notifyFastScrollStop rebinds images for the visible rows.
 */
package com.velrono.android.module.superfan.msf.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.ui.adapter.BaseRecyclerAdapter;
import com.velrono.android.basicarc.ui.adaptermodule.IAdapterModule;
import com.velrono.android.basicarc.ui.view.SuperFanAdView;
import com.velrono.android.basicarc.util.imageloader.ImageLoader;
import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;
import com.velrono.android.basicarc.util.imageloader.ImageStrategyGenerator;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.ad.adaptermodule.AdAdapterModule;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.superfan.msf.SFMixedItemViewTypeDictionary;
import com.velrono.android.module.superfan.msf.SFMixedType;
import com.velrono.android.module.superfan.msf.view.SFMixedAdvertisementView;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;
import com.velrono.android.module.superfan.search.result.binder.DataBinder;
import com.velrono.android.module.superfan.search.result.binder.impl.SFSearchResultProductBinderImpl;
import com.velrono.android.module.superfan.search.result.ui.view.adapter.ExtendedViewHolder;
import com.velrono.android.module.superfan.ui.view.brandview.BrandViewB4b;
import com.velrono.android.module.superfan.ui.view.brandview.BrandViewB4c;

import java.util.ArrayList;
import java.util.List;

public class SFMixedAdapter extends BaseRecyclerAdapter<ViewItem<SFMixedType>, ExtendedViewHolder> {

    /**
     * Binds product items (view type 3) and refreshes their images; it is set to null in
     * onDestroy.
     */
    private DataBinder mDataBinder;

    /**
     * Host ad callback, read at each event by the proxy built in initModules, so it may be set
     * after the module is registered; while it is null, ad events are dropped.
     */
    private AdGroupViewCallback mAdGroupViewCallback = null;

    /**
     * Called from onBindViewHolder with the data index (header rows excluded), not the adapter
     * position.
     */
    private OnItemDisplayListener mOnItemDisplayListener = null;
    /**
     * One proxy shared by every bound brand view; after onDestroy it is null and
     * setOnBrandClickListener does nothing.
     */
    private BrandClickProxy mBrandClickProxy;

    public interface OnItemDisplayListener {
        void onItemDisplay(int position, ViewItem<SFMixedType> item);
    }

    public interface OnBrandClickListener {
        void onMoreClick(BrandBean bean);

        void onProductClick(BrandBean brandBean, SuperfanProductBean product);
    }

    /**
     * The ad module found in the constructor, kept only so onDestroy can detach its group
     * callback; it stays null if no matching module was registered.
     */
    private AdAdapterModule mAdAdapterModule;

    /**
     * Handed to brand views and the product binder as their image data-source interceptor; it
     * forwards to this adapter from the end of the constructor until onDestroy, and returns 0 when
     * no target is set.
     */
    private DataSourceInterceptorProxy mDataSourceInterceptorProxy;

    public SFMixedAdapter(List<ViewItem<SFMixedType>> data) {
        super(data);
        mDataBinder = new SFSearchResultProductBinderImpl();
        mDataSourceInterceptorProxy = new DataSourceInterceptorProxy();
        mBrandClickProxy = new BrandClickProxy();
        List<IAdapterModule> modules = getModules();
        if (modules != null) {
            for (int i = 0; i < modules.size(); i++) {
                IAdapterModule module = modules.get(i);
                // A module matches only if it serves AdGroup and is exactly
                // MixedCompatAdapterModule, not a subclass; the first match wins.
                if (module.getDataClass() == AdGroup.class && module.getClass() == MixedCompatAdapterModule.class) {
                    MixedCompatAdapterModule mixedCompatAdapterModule = (MixedCompatAdapterModule) module;
                    mAdAdapterModule = (AdAdapterModule) mixedCompatAdapterModule.getModule();
                    break;
                }
            }
        }
        // Each view type gets its own layout, so the base adapter inflates the right layout for
        // every type that convert later casts.
        SFMixedItemViewTypeDictionary layoutDictionary = new SFMixedItemViewTypeDictionary();
        SparseIntArray map = layoutDictionary.getLayoutMap();
        int type;
        int layoutId;
        for (int i = 0; i < map.size(); i++) {
            type = map.keyAt(i);
            layoutId = map.get(type);
            addItemType(type, layoutId);
        }
        // Until this line the proxy has no target and reports strategy 0.
        mDataSourceInterceptorProxy.setInterceptor(this);
    }

    /**
     * After destroy the proxy drops its reference to the adapter, so views that still hold the
     * proxy get 0 instead of reaching the adapter.
     */
    private static class DataSourceInterceptorProxy implements IDataSourceInterceptor{
        private IDataSourceInterceptor mInterceptor;

        DataSourceInterceptorProxy(){
        }

        @Override
        public int getDataSourceStrategy() {
            return mInterceptor != null ? mInterceptor.getDataSourceStrategy() : 0;
        }

        public void setInterceptor(IDataSourceInterceptor interceptor) {
            mInterceptor = interceptor;
        }

        void destroy(){
            mInterceptor = null;
        }
    }

    /**
     * One object serves as the product callback of both brand views and the more callback of the
     * 4c view; each click is forwarded to the host listener, or dropped when none is set.
     */
    private static class BrandClickProxy implements BrandViewB4b.ProductClickCallback, BrandViewB4c.MoreClickCallback
            , BrandViewB4c.ProductClickCallback{
        private OnBrandClickListener mCallback;

        public void setCallback(OnBrandClickListener callback){
            mCallback = callback;
        }

        @Override
        public void onItemClick(BrandBean brandBean, SuperfanProductBean product) {
            if(mCallback != null){
                mCallback.onProductClick(brandBean, product);
            }
        }

        @Override
        public void onMoreClick(BrandBean brandBean) {
            if(mCallback != null){
                mCallback.onMoreClick(brandBean);
            }
        }

        void destroy(){
            mCallback = null;
        }
    }

    @Override
    protected void initModules() {
        super.initModules();
        AdAdapterModule adAdapterModule = new AdAdapterModule();
        MixedCompatAdapterModule adapterModuleProxy = new MixedCompatAdapterModule(adAdapterModule);
        AdGroupViewCallback callbackProxy = new AdGroupViewCallback() {
            @Override
            public void onAdFrameDisplay(AdGroup adGroup, AdFrame adFrame) {
                if (mAdGroupViewCallback != null) {
                    mAdGroupViewCallback.onAdFrameDisplay(adGroup, adFrame);
                }
            }

            @Override
            public void onAdGroupDisplay(AdGroup adGroup) {
                if (mAdGroupViewCallback != null) {
                    mAdGroupViewCallback.onAdGroupDisplay(adGroup);
                }
            }

            @Override
            public void onRequestDrawable(AdGroup adGroup, AdFrame adFrame, String url, DrawableRequestCallback callback) {
                if (mAdGroupViewCallback != null) {
                    mAdGroupViewCallback.onRequestDrawable(adGroup, adFrame, url, callback);
                }
            }

            @Override
            public void onAdFrameClicked(AdGroup adGroup, AdFrame adFrame) {
                if (mAdGroupViewCallback != null) {
                    mAdGroupViewCallback.onAdFrameClicked(adGroup, adFrame);
                }
            }
        };
        adAdapterModule.setGroupViewCallback(callbackProxy);
        registerModule(adapterModuleProxy);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        RecyclerView.ViewCacheExtension extension = new RecyclerView.ViewCacheExtension() {

            @Override
            public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
                View viewForPositionAndType = null;
                switch (type) {
                    // header, loading, footer and empty views
                    case 273:
                    case 546:
                    case 819:
                    case 1365:
                        // These types get no module lookup, so RecyclerView's normal path supplies
                        // them.
                        break;
                    default: {
                        if (mModules != null) {
                            // The adapter position includes header rows; for example, with one
                            // header, position 3 maps to data item 2.
                            ViewItem<SFMixedType> item = getItem(position - getHeaderLayoutCount());
                            if (item == null) {
                                return null;
                            }
                            for (IAdapterModule module : mModules) {
                                Class classType = module.getDataClass();
                                if (classType.isInstance(item.getValue())) {
                                    viewForPositionAndType = module.getViewForPositionAndType(recycler, item, type, position);
                                    // A view that already has a parent cannot be handed back, so
                                    // it is skipped and the next matching module is tried.
                                    if (viewForPositionAndType != null && viewForPositionAndType.getParent() == null) {
                                        return viewForPositionAndType;
                                    }
                                }
                            }
                        }
                        // Returning null tells RecyclerView to use its own pool or create a new
                        // view.
                        viewForPositionAndType = null;
                    }
                    break;
                }
                return viewForPositionAndType;
            }
        };
        recyclerView.setViewCacheExtension(extension);
    }

    @Override
    public void setNewData(@Nullable List<ViewItem<SFMixedType>> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(ExtendedViewHolder holder, ViewItem item) {
        int type = holder.getItemViewType();
        switch (type) {
            case 1: {
                BrandViewB4b brandViewB4b = (BrandViewB4b) holder.itemView;
                brandViewB4b.setPadding(0, 0, 0, 0);
                setBrandB4bClickListener(brandViewB4b);
                brandViewB4b.setDataSourceInterceptor(mDataSourceInterceptorProxy);
                brandViewB4b.setPageName("mix_fragment");
                // The page name and interceptor are set before updateView, so the new data is
                // drawn with them already in place.
                brandViewB4b.updateView((BrandBean) item.getValue());
            }
            break;
            case 2: {
                BrandViewB4c brandViewB4c = (BrandViewB4c) holder.itemView;
                brandViewB4c.setPadding(0, 0, 0, 0);
                setBrandB4cClickListener(brandViewB4c);
                brandViewB4c.setDataSourceInterceptor(mDataSourceInterceptorProxy);
                brandViewB4c.setPageName("mix_fragment");
                brandViewB4c.updateView((BrandBean) item.getValue());
            }
            break;
            case 4: {
                SuperFanAdView superFanAdView = (SuperFanAdView) holder.itemView;
                // Mixed type 2 maps to show type 0 and mixed type 1 to show type 1; any other
                // value leaves the show type from the view's previous bind.
                int mixedType = ((Advertisement) item.getValue()).getSFMixedType();
                if (mixedType == 2) {
                    superFanAdView.setShowType(0);
                } else if (mixedType == 1) {
                    superFanAdView.setShowType(1);
                }
                superFanAdView.updateView((Advertisement) item.getValue(), 1, 0);
                superFanAdView.setPadding(0, 0, 0, 0);
            }
            break;
            case 5: {
                Advertisement advertisement = (Advertisement) item.getValue();
                // The ad view takes a product bean, so a new bean is made at each bind just to
                // carry the advertisement.
                SuperfanProductBean superfanProductBean = new SuperfanProductBean();
                superfanProductBean.setAdvertisement(advertisement);
                SFMixedAdvertisementView sfMixedAdvertisementView = (SFMixedAdvertisementView) holder.itemView;
                sfMixedAdvertisementView.updateView(superfanProductBean);
            }
            break;
            case 3:
                SuperfanProductBean productBean = (SuperfanProductBean) item.getValue();
                // Product binding, including the image data-source proxy, is left to the binder.
                mDataBinder.bindData(holder, productBean, mDataSourceInterceptorProxy);
                break;
            default:
                List<IAdapterModule> modules = getModules();
                if (modules != null) {
                    for (IAdapterModule module : modules) {
                        Class classType = module.getDataClass();
                        if (classType.isInstance(item.getValue())) {
                            module.convert(holder, item);
                            break;
                        }
                    }
                }
        }
    }

    @Override
    public void preLoad(int firstPreLoadItem, int preLoadCount) {
        int count = getItemCount();
        int lastItem = Math.min(firstPreLoadItem + preLoadCount, count);
        for (int i = firstPreLoadItem; i < lastItem; i++) {
            // An index stays in the list once recorded, so each index is preloaded at most once.
            if (mPreLoadIndexList.contains(i)) {
                continue;
            }
            mPreLoadIndexList.add(i);
            List<String> urlList = getImageUrlListForPreLoad(i);
            if (urlList != null) {
                for (String url : urlList) {
                    // Low priority with a null callback: the load only warms the image cache and
                    // its result is ignored.
                    ImageRequestConfig config = ImageRequestConfig.deFaultConfig()
                            .setPriority(ImageRequestConfig.Priority.LOW);
                    ImageUtil.with(VelronoApplication.instance)
                            .loadImage(url, config, null);
                }
            }
        }
    }

    @Override
    public List<String> getImageUrlListForPreLoad(int i) {
        ArrayList<String> list = new ArrayList<>();
        ViewItem<SFMixedType> viewItem = getItem(i);
        if (viewItem != null) {
            switch (viewItem.getItemType()) {
                case 1:
                    list.addAll(BrandViewB4b.getUrlsForPreLoad((BrandBean) viewItem.getValue(), mContext));
                    break;
                case 2:
                    list.addAll(BrandViewB4c.getUrlsForPreLoad((BrandBean) viewItem.getValue(), mContext));
                    break;
                case 3:
                    list.addAll(getImageUrlListForProduct((SuperfanProductBean) viewItem.getValue()));
                    break;
                case 4: {
                    // Whole-width ads (type 4) preload their ad image and grid ads (type 5) their
                    // grid image; a missing or empty URL adds nothing.
                    String wholeAdUrl = getImageUrlFromAd(((Advertisement) viewItem.getValue()).getAdImage());
                    if (wholeAdUrl != null) {
                        list.add(wholeAdUrl);
                    }
                }
                break;
                case 5: {
                    String gridAdUrl = getImageUrlFromAd(((Advertisement) viewItem.getValue()).getGridImg());
                    if (gridAdUrl != null) {
                        list.add(gridAdUrl);
                    }
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Looks only at the product's first image; the URL chosen by the image strategy is added only
     * if it is not already cached, so the list has at most one entry.
     */
    private List<String> getImageUrlListForProduct(SuperfanProductBean item) {
        ArrayList<String> urlList = new ArrayList<>(3);
        if (item != null) {
            ImageBean bean = null;
            List<SuperfanImageBean> imageBeanList = item.getImageList();
            if (imageBeanList != null && imageBeanList.size() > 0) {
                SuperfanImageBean imageBean = imageBeanList.get(0);
                if (imageBean != null) {
                    bean = ImageStrategyGenerator.convert2ImageBean(imageBean);
                }
            }
            ImageStrategyGenerator.ImageStrategy strategy = ImageStrategyGenerator.generateImageStrategy(VelronoApplication.instance, bean, null);
            if (strategy != null) {
                String url = strategy.getUrl();
                ImageLoader imageLoader = ImageLoader.getInstance(VelronoApplication.instance);
                if (!imageLoader.isInCache(VelronoApplication.instance, url, null)) {
                    urlList.add(url);
                }
            }
        }
        return urlList;
    }

    /**
     * Returns null for a missing bean or an empty URL so callers can skip it.
     */
    private String getImageUrlFromAd(ImageBean imageBean) {
        if (imageBean != null) {
            String url = imageBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Override
    protected void notifyFastScrollStop(int firstVisibleIndex, int lastIndex) {
        for (int i = firstVisibleIndex; i <= lastIndex; i++) {
            BaseViewHolder holder = this.getViewHolderByPos(i);
            if (i >= this.getHeaderLayoutCount()) {
                this.refreshImage(holder, getItem(i - this.getHeaderLayoutCount()));
            }
        }
    }

    /**
     * Rebinds images only for brand and product types; types 4 and 5, and a holder whose view type
     * no longer matches the item, are left as they are.
     */
    private void refreshImage(BaseViewHolder holder, ViewItem data) {
        if (data == null || holder == null) {
            return;
        }
        if (data.getItemType() != holder.getItemViewType()) {
            return;
        }
        switch (data.getItemType()) {
            case 1:
                BrandViewB4b brandViewB4b = (BrandViewB4b) holder.itemView;
                brandViewB4b.updateView((BrandBean) data.getValue());
                break;
            case 2:
                BrandViewB4c brandViewB4c = (BrandViewB4c) holder.itemView;
                // The 4c view takes an extra true flag on refresh, unlike the plain updateView
                // used in convert.
                brandViewB4c.updateView((BrandBean) data.getValue(), true);
                break;
            case 3:
                mDataBinder.refreshImage(holder, data.getValue(), this);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(ExtendedViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        boolean fullSpan = true;
        switch (viewType) {
            case 3:
            case 5:
                fullSpan = false;
                break;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.setFullSpan(fullSpan);
    }

    @Override
    public void onBindViewHolder(ExtendedViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 273:
            case 546:
            case 819:
            case 1365:
                break;
            default: {
                int dataPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (dataPosition >= 0 && dataPosition < mData.size()) {
                    ViewItem<SFMixedType> item = mData.get(dataPosition);
                    if (mOnItemDisplayListener != null) {
                        mOnItemDisplayListener.onItemDisplay(dataPosition, item);
                    }
                }
            }
        }
    }

    /**
     * The 4b view only exposes product clicks, while the 4c view below also gets the more
     * callback.
     */
    private void setBrandB4bClickListener(BrandViewB4b brandView) {
        brandView.setProductClickCallback(mBrandClickProxy);
    }

    private void setBrandB4cClickListener(BrandViewB4c brandView) {
        brandView.setProductClickCallback(mBrandClickProxy);
        brandView.setMoreClickCallback(mBrandClickProxy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getRecyclerView().setViewCacheExtension(null);
        if (mAdAdapterModule != null) {
            mAdAdapterModule.setGroupViewCallback(null);
        }
        if(mBrandClickProxy != null){
            mBrandClickProxy.destroy();
            mBrandClickProxy = null;
        }

        // This proxy is emptied but kept, so views still holding it read strategy 0.
        if(mDataSourceInterceptorProxy != null){
            mDataSourceInterceptorProxy.destroy();
        }
        mDataBinder = null;
        mAdGroupViewCallback = null;
        mOnItemDisplayListener = null;
        mAdAdapterModule = null;
    }

    /**
     * Takes effect on the next ad event, because the proxy reads this field each time.
     */
    public void setAdGroupViewCallback(AdGroupViewCallback groupViewCallback) {
        mAdGroupViewCallback = groupViewCallback;
    }

    public void setOnItemDisplayListener(OnItemDisplayListener onItemDisplayListener) {
        mOnItemDisplayListener = onItemDisplayListener;
    }

    /**
     * After onDestroy the proxy is null and the listener is ignored.
     */
    public void setOnBrandClickListener(OnBrandClickListener onBrandClickListener) {
        if(mBrandClickProxy != null){
            mBrandClickProxy.setCallback(onBrandClickListener);
        }
    }
}
