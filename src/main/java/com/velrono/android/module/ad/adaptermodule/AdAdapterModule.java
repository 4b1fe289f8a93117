/*
 * Plugs ad groups into a modular RecyclerView adapter. convert binds each AdGroup to its item
 * view, records the pair in a map keyed by adapter position, and starts playback.
 * getViewForPositionAndType later hands that same view back when the data at the position has not
 * changed. The host's lifecycle calls fan out over the map: onResume starts every Playable view,
 * onPause stops them, and onDestroy tears the views down and drops both the map and the callback.
 * Display events go to the optional AdGroupViewCallback each time a view is bound or reused.
 */
package com.velrono.android.module.ad.adaptermodule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrono.android.basicarc.ui.adaptermodule.IAdapterModule;
import com.velrono.android.module.ad.AdGroupView;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.ad.AdGroupViewHelper;
import com.velrono.android.module.ad.AdGroupViewLayoutMapper;
import com.velrono.android.module.ad.Playable;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdAdapterModule implements IAdapterModule<AdGroup, BaseViewHolder> {

    public static final String TAG = AdAdapterModule.class.getSimpleName();

    public AdAdapterModule() {
        mHolderMap = new HashMap<>();
    }

    /**
     * Maps an adapter position to the group and item view last bound there. A later bind at the
     * same position replaces the entry, and entries are only removed in onDestroy.
     */
    private Map<Integer, Pair<AdGroup, View>> mHolderMap;
    /**
     * May stay null; views then get a null callback and no display events are sent.
     */
    private AdGroupViewCallback mGroupViewCallback = null;
    public void setGroupViewCallback(AdGroupViewCallback groupViewCallback) {
        mGroupViewCallback = groupViewCallback;
    }

    @Override
    public void addViewType(@NonNull SparseIntArray viewTypes) {
        List<Integer> viewTypeList = AdGroupViewLayoutMapper.getViewTypes();

        for (int i = 0; i < viewTypeList.size(); i++) {
            int viewType = viewTypeList.get(i);
            int layoutResourceId = AdGroupViewLayoutMapper.query(viewType);
            // The supplied array is keyed by layout resource id with the view type as the value,
            // for example view_adgroup3 maps to 1003.
            viewTypes.put(layoutResourceId, viewType);
        }
    }

    @Override
    public List<String> getImageUrlListForPreLoad(AdGroup adGroup) {
        // Collects the group's background URL, then each frame's background, main and tag image
        // URLs in that order, skipping absent images; adGroup itself must be non-null.
        List<String> list = new ArrayList<>();
        if (adGroup.getBgImg() != null) {
            list.add(adGroup.getBgImg().getUrl());
        }
        List<AdFrame> adFrames = adGroup.getFrames();
        if (adFrames != null) {
            for (int i = 0; i < adFrames.size(); i++) {
                AdFrame adFrame = adFrames.get(i);
                if (adFrame.getBgImg() != null) {
                    list.add(adFrame.getBgImg().getUrl());
                }
                if (adFrame.getMainImg() != null) {
                    list.add(adFrame.getMainImg().getUrl());
                }
                if (adFrame.getTagImg() != null) {
                    list.add(adFrame.getTagImg().getUrl());
                }
            }
        }

        return list;
    }

    @Override
    public void convert(BaseViewHolder holder, AdGroup adGroup) {
        /**
         * 注册到holder map record holders
         */
        final Pair<AdGroup, View> data = new Pair(adGroup, holder.itemView);
        // This key must match the position later passed to getViewForPositionAndType, or the
        // stored view is not found again.
        final int position = holder.getAdapterPosition();
        mHolderMap.put(position, data);

        // Holders are kept out of recycling so each view stored in mHolderMap stays tied to the
        // group it was bound with.
        holder.setIsRecyclable(false);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Under a staggered grid the ad spans all columns.
        if(params instanceof StaggeredGridLayoutManager.LayoutParams){
            ((StaggeredGridLayoutManager.LayoutParams)params).setFullSpan(true);
        }
        final View convertView = holder.itemView;

        // 通过adGroup的类型，设置对应AdGroupView，同时更新数据
        AdGroupViewHelper.setupGroupViewWithAdGroup(convertView, adGroup);
        if (convertView instanceof AdGroupView) {
            AdGroupView adGroupView = ((AdGroupView) convertView);

            // The callback is set before updateAdGroup because the update may already use it;
            // AdBannerView, for example, requests its curved layer image through it during
            // updateAdGroup.
            adGroupView.setCallback(mGroupViewCallback);
            adGroupView.updateAdGroup(adGroup);
            // Marks the view as visible; in AdBannerView this lets drawable requests go through
            // and lets auto scroll resume.
            adGroupView.setVisibleInWindow(true);
            adGroupView.displayImage();
        }
        if (convertView instanceof Playable) {
            ((Playable) convertView).start();
        }

        recordDisplayEvent(adGroup);
    }

    @Override
    public Class getDataClass() {
        return AdGroup.class;
    }

    @Override
    public void refreshItem(@NonNull BaseViewHolder helper, @NonNull AdGroup item) {

    }

    /**
     * Returns the stored view for this position when it may be reused, otherwise null. Reuse is
     * allowed when the saved group equals the new one, or when both have the same id and both
     * styles are "1". The reused view is refreshed with the new data and a display event is
     * recorded. Example: same id with styles "1" and "1" is reused; same id with style "2" is
     * reused only if equals holds.
     */
    @Override
    public View getViewForPositionAndType(RecyclerView.Recycler recycler, Object data, int type, int position) {
        AdGroup adGroup = (AdGroup) data;
        Pair<AdGroup, View> pair = mHolderMap.get(position);
        if (pair != null) {

            final AdGroup savedAdGroup = pair.first;
            boolean canUpdate = savedAdGroup.getId() == adGroup.getId()
                    && TextUtils.equals(savedAdGroup.getStyle(), adGroup.getStyle())
                    && TextUtils.equals("1", adGroup.getStyle());

            canUpdate |= savedAdGroup.equals(adGroup);

            if (canUpdate) {
                View view = pair.second;
                if (view instanceof AdGroupView) {
                    ((AdGroupView) view).updateAdGroup(adGroup);
                    ((AdGroupView) view).updateAdGroupImage(adGroup);
                    ((AdGroupView) view).displayImage();
                }
                recordDisplayEvent(adGroup);
                return view;
            }
        }
        return null;
    }

    @Override
    public void updateData(List<AdGroup> data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Restarts every stored Playable view, including ones scrolled out of sight, since the map
        // keeps every bound view until onDestroy.
        for (Pair<AdGroup, View> pair : mHolderMap.values()) {
            if (pair.second instanceof Playable) {
                ((Playable) pair.second).start();
            }
        }

    }

    @Override
    public void onPause() {
        for (Pair<AdGroup, View> pair : mHolderMap.values()) {
            if (pair.second instanceof Playable) {
                ((Playable) pair.second).stop();
            }
        }

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        for (Pair<AdGroup, View> pair : mHolderMap.values()) {
            if (pair.second instanceof AdGroupView) {
                ((AdGroupView) pair.second).destroyView();
            }
        }
        // After clearing, getViewForPositionAndType returns null until convert runs again.
        mHolderMap.clear();
        mGroupViewCallback = null;
    }

    /**
     * Runs after every bind and every reuse, so one group can be reported many times while
     * scrolling.
     */
    private void recordDisplayEvent(AdGroup adGroup) {
        if (mGroupViewCallback != null) {
            mGroupViewCallback.onAdGroupDisplay(adGroup);
        }
    }

}
