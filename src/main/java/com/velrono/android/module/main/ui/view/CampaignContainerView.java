/*
 * Lays out campaign entry views in a horizontal row, one CampaignView per valid EntryCoupleBean,
 * and pushes data, badges, images and click listeners down to them. A caller passes the whole
 * entry list to updateCampaignViews, which can first rebuild the children (reusing views by entry
 * id) and then pairs entries with children in reverse list order. Child visibility follows whether
 * the child accepted its entry. Red-point updates go to the single child whose current data
 * matches by id and unique name.
 */
package com.velrono.android.module.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velrono.android.basicarc.model.bean.EntryBean;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.util.Utils;

import java.util.List;

public class CampaignContainerView extends LinearLayout {

    /**
     * Invoked just before a child receives its entry, with that entry's unique name, so the caller
     * can configure the child before updateMessageViews runs.
     */
    public interface CampaignCallback {
        void preUpdateView(CampaignView campaignView, String type);
    }

    public CampaignContainerView(Context context) {
        super(context);
        initView();
    }

    public CampaignContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Only the first child whose data has the same id and an equal unique name is updated, and the
     * search then stops. Children with no data are skipped, and null source data changes nothing.
     */
    public void updateRedPoint(SuperInfoBean info, EntryCoupleBean sourceData) {
        if (sourceData == null) {
            return;
        }

        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (!(view instanceof CampaignView)) {
                continue;
            }

            EntryCoupleBean data = ((CampaignView) view).getData();
            if (data == null) {
                continue;
            }

            if (data.getId() == sourceData.getId() && Utils.isStringEqual(data.getUniqueName(), sourceData.getUniqueName())) {
                ((CampaignView) view).updateRedPoint(info);
                return;
            }
        }
    }

    /**
     * Redisplays the current image of each CampaignView child without touching its data.
     */
    public void updateActionImageOnly() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof CampaignView) {
                ((CampaignView) view).updateImageOnly();
            }
        }
    }

    /**
     * Returns true when at least one child accepted its entry, and false for a null or empty list.
     * A child that rejects its entry is set to GONE; one that accepts is set to VISIBLE.
     */
    public boolean updateCampaignViews(List<EntryCoupleBean> dataList, boolean showHighIcon, boolean needValidView, CampaignCallback callback) {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }

        // Rebuilding first makes the child count and order match the valid entries, which the
        // validIndex mapping below relies on.
        if (needValidView) {
            validCampaignView(dataList);
        }

        boolean success = false;

        int viewSize = getChildCount();

        int size = dataList.size();
        int validIndex = 0;
        for (int i = size - 1; i >= 0; i--) {
            EntryCoupleBean entryCoupleBean = dataList.get(i);
            if (!validData(entryCoupleBean)) {
                continue;
            }

            // Data is walked from last to first, so entry i maps to child size-1-i. With 3
            // entries, entry 2 goes to child 0 and entry 0 to child 2. Entries with no matching
            // child are skipped. After validCampaignView only valid entries have children, so the
            // count of valid entries seen so far is the child index.
            int viewIndex = needValidView ? validIndex++ : size - 1 - i;
            // Without a rebuild, entries that have no matching child are dropped; no views are
            // added here.
            if (viewIndex >= viewSize || viewIndex < 0) {
                continue;
            }

            // updateMessageViews declares Exception. A failing child is skipped silently, keeps
            // its previous visibility, and does not count toward success.
            try {
                View view = getChildAt(viewIndex);
                if (view instanceof CampaignView) {

                    if (callback != null) {
                        callback.preUpdateView((CampaignView) view, entryCoupleBean.getUniqueName());
                    }

                    boolean childUpdateSuccess = ((CampaignView) view).updateMessageViews(entryCoupleBean, showHighIcon);
                    if (!childUpdateSuccess) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                    // ORs the results, so one accepting child is enough for a true result.
                    success = success || childUpdateSuccess;
                }
            } catch (Exception e) {

            }
        }

        return success;
    }

    /**
     * Rebuilds the children in reverse list order, reusing an existing CampaignView whose data id
     * matches and creating views for the rest. Children with no data and non-CampaignView children
     * are dropped. If two children share an id, the one later in the row wins the cache slot.
     */
    private void validCampaignView(List<EntryCoupleBean> dataList) {
        if (dataList == null) {
            return;
        }

        int dataSize = dataList.size();
        int viewSize = getChildCount();

        SparseArray<CampaignView> tempCache = new SparseArray<>(dataSize);
        for (int i = 0; i < viewSize; i++) {
            View view = getChildAt(i);
            if (view instanceof CampaignView) {
                CampaignView campaignView = (CampaignView) view;

                if (campaignView.getData() != null) {
                    tempCache.put(campaignView.getData().getId(), campaignView);
                }
            }
        }

        // The reused views must be detached here before addView can take them again.
        removeAllViews();

        for (int i = dataSize - 1; i >= 0; i--) {
            EntryCoupleBean entryCoupleBean = dataList.get(i);
            if (!validData(entryCoupleBean)) {
                continue;
            }

            CampaignView campaignView = tempCache.get(entryCoupleBean.getId());
            if (campaignView != null) {
                // Taking the view out of the cache means a repeated id gets a fresh view. For ids
                // [5, 5] with one cached view of id 5, index 1 reuses it and index 0 gets a new
                // one.
                tempCache.remove(entryCoupleBean.getId());
                addView(campaignView);
            } else {
                campaignView = new CampaignView(getContext());
                addView(campaignView);
                // A new child gets full parent height (-1) and vertical centering. Its width is
                // left to CampaignView.setViewParam once the child has data.
                LayoutParams params = (LayoutParams) campaignView.getLayoutParams();
                params.height = -1;
                params.gravity = Gravity.CENTER_VERTICAL;
                campaignView.setLayoutParams(params);
            }
        }
    }

    /**
     * An entry counts as valid when it is non-null and has a non-null ahead EntryBean.
     */
    private boolean validData(EntryCoupleBean entryCoupleBean) {
        boolean result = false;
        if (entryCoupleBean != null) {
            EntryBean entryBean = entryCoupleBean.getAhead();
            if (entryBean != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Applies to every current child, including non-campaign ones. Views created by a later
     * rebuild do not receive the listener, so call this again after updateCampaignViews with
     * needValidView.
     */
    public void setButtonClickListener(OnClickListener listener) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }
}
