package com.velrono.android.module.main.ui.helper;

import android.app.Activity;
import android.util.SparseArray;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.ui.view.EntryGroupView;
import com.velrono.android.module.ad.model.bean.AdArea;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.main.presenter.PanoMainContract;
import com.velrono.android.module.main.ui.adapter.HomeBaseRecyclerAdpter;
import com.velrono.android.module.main.ui.fragment.PanoMainFragment;
import com.velrono.android.module.main.ui.view.PanoUserGuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the top of the home list from what the presenter hands over: area1 floors, the quick
 * entries, area2 floors, then other areas. Ad areas and quick entries arrive separately and are
 * kept apart, so each update replaces only its own part. While the user guide shows, quick-entry
 * updates wait until it ends.
 */
public class MainAdapterHelper {

    private final HomeBaseRecyclerAdpter mAdapter;
    private final PanoMainFragment mFragment;
    private final SparseArray<AdArea> mAreas = new SparseArray<AdArea>();
    private EntryList mQuickEntry;
    private EntryList mPendingQuickEntry;
    private Activity mActivity;

    public MainAdapterHelper(HomeBaseRecyclerAdpter adapter, PanoMainFragment fragment) {
        mAdapter = adapter;
        mFragment = fragment;
    }

    public void initRecyclerView(Activity activity) {
        mActivity = activity;
    }

    /** Shows the quick entries the app already holds (from the launch or its cache file). */
    public void initContentView() {
        EntryList entry = VelronoApplication.panoEntryGroup.get("entry_montanus");
        if (entry != null && entry.getPages() != null && !entry.getPages().isEmpty()) {
            entry.setViewBizType(PanoMainContract.PanoRecycleItemContract.TYPE_QE_MONTANUS);
            mQuickEntry = entry;
        }
        rebuild();
    }

    public void updateRecycleView(SparseArray<RecycleItemContract> data) {
        if (data == null) {
            return;
        }
        boolean hasArea = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.valueAt(i) instanceof AdArea || data.keyAt(i) == PanoMainContract.PanoRecycleItemContract.TYPE_AD_AREA1
                    || data.keyAt(i) == PanoMainContract.PanoRecycleItemContract.TYPE_AD_AREA2) {
                hasArea = true;
            }
        }
        if (hasArea) {
            mAreas.clear();
            for (int i = 0; i < data.size(); i++) {
                if (data.valueAt(i) instanceof AdArea) {
                    mAreas.put(data.keyAt(i), (AdArea) data.valueAt(i));
                }
            }
        }
        RecycleItemContract entry = data.get(PanoMainContract.PanoRecycleItemContract.TYPE_QE_MONTANUS);
        if (entry instanceof EntryList) {
            if (mFragment.needUpdateEntryImmediate(((EntryList) entry).getDataType() == 1)) {
                mQuickEntry = (EntryList) entry;
            } else {
                mPendingQuickEntry = (EntryList) entry;
            }
        }
        rebuild();
        if (hasArea) {
            mFragment.onUpdateAdData(startsWithBanner());
        }
        if (mQuickEntry != null && mActivity != null) {
            PanoUserGuideView.showOnce(mActivity, mFragment);
        }
    }

    private boolean startsWithBanner() {
        List<Object> rows = mAdapter.getTopRows();
        return !rows.isEmpty() && rows.get(0) instanceof AdGroup && "1".equals(((AdGroup) rows.get(0)).getStyle());
    }

    private void rebuild() {
        List<Object> rows = new ArrayList<Object>();
        addArea(rows, mAreas.get(PanoMainContract.PanoRecycleItemContract.TYPE_AD_AREA1));
        if (mQuickEntry != null) {
            rows.add(mQuickEntry);
        }
        addArea(rows, mAreas.get(PanoMainContract.PanoRecycleItemContract.TYPE_AD_AREA2));
        for (int i = 0; i < mAreas.size(); i++) {
            int key = mAreas.keyAt(i);
            if (key != PanoMainContract.PanoRecycleItemContract.TYPE_AD_AREA1
                    && key != PanoMainContract.PanoRecycleItemContract.TYPE_AD_AREA2) {
                addArea(rows, mAreas.valueAt(i));
            }
        }
        mAdapter.setTopRows(rows);
    }

    private static void addArea(List<Object> rows, AdArea area) {
        if (area != null && area.getGroups() != null) {
            for (AdGroup group : area.getGroups()) {
                if (group != null) {
                    rows.add(group);
                }
            }
        }
    }

    /** The quick-entry view the user guide points at, once it exists. */
    public EntryGroupView getGuideTargetViewGroup() {
        return mQuickEntry == null ? null : mAdapter.getQuickEntryView();
    }

    /** Applies quick entries that arrived while the guide showed. */
    public void userGuideAnimEnd(boolean needDelayedUpdateView, boolean hasDataToUpdate) {
        if (needDelayedUpdateView && hasDataToUpdate && mPendingQuickEntry != null) {
            mQuickEntry = mPendingQuickEntry;
            mPendingQuickEntry = null;
            rebuild();
        }
    }

    /** Position of the feed title row. */
    public int getFrogHeaderPos() {
        return mAdapter.getFeedHeaderPosition();
    }

    public int getAreaAndQuickEntryCount() {
        return mAdapter.getTopRowCount();
    }

    public void removeQucikEntry() {
        mQuickEntry = null;
        mPendingQuickEntry = null;
        rebuild();
    }
}
