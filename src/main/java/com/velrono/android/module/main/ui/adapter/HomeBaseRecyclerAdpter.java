package com.velrono.android.module.main.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.ui.view.EntryGroupView;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.ad.AdGroupViewLayoutMapper;
import com.velrono.android.module.ad.adaptermodule.AdAdapterModule;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.main.bean.FrogBean;
import com.velrono.android.module.main.ui.view.RecycleHeaderView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of the home list: the top rows (ad floors and quick entries), then the feed (a title
 * row and its entries), then footer views. Ad floors are bound by AdAdapterModule.
 */
public class HomeBaseRecyclerAdpter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_QUICK_ENTRY = AdGroupViewLayoutMapper.VIEW_TYPE_QUICKENTRY;
    public static final int TYPE_FEED_HEADER = 20000;
    public static final int TYPE_FEED_ITEM = 20001;
    private static final int TYPE_FOOTER_BASE = 30000;

    private final Activity mActivity;
    private final AdAdapterModule mAdAdapterModule = new AdAdapterModule();
    private final List<Object> mTopRows = new ArrayList<Object>();
    private final List<FrogBean.FrogItem> mFeedItems = new ArrayList<FrogBean.FrogItem>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private final HashMap<View, Integer> mFooterTypes = new HashMap<View, Integer>();
    private int mNextFooterType = TYPE_FOOTER_BASE;
    private RecycleHeaderView mFeedHeaderView;
    private EntryGroupView mQuickEntryView;
    private RecyclerView mRecyclerView;
    private boolean mCanLoadNextPage;

    public HomeBaseRecyclerAdpter(Activity activity) {
        mActivity = activity;
    }

    public void setGroupViewCallback(AdGroupViewCallback callback) {
        mAdAdapterModule.setGroupViewCallback(callback);
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** Ad floors (AdGroup) and the quick entries (EntryList) above the feed. */
    public void setTopRows(List<Object> rows) {
        mTopRows.clear();
        if (rows != null) {
            mTopRows.addAll(rows);
        }
        notifyDataSetChanged();
    }

    public int getTopRowCount() {
        return mTopRows.size();
    }

    public List<Object> getTopRows() {
        return mTopRows;
    }

    /** Position of the feed title row. */
    public int getFeedHeaderPosition() {
        return mTopRows.size();
    }

    public void setFeedItems(List<FrogBean.FrogItem> items, boolean append) {
        if (!append) {
            mFeedItems.clear();
        }
        if (items != null) {
            mFeedItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public EntryGroupView getQuickEntryView() {
        return mQuickEntryView;
    }

    public void setCanLoadNextPage(boolean canLoadNextPage) {
        mCanLoadNextPage = canLoadNextPage;
    }

    public boolean canLoadNextPage() {
        return mCanLoadNextPage;
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            mFooterTypes.put(view, mNextFooterType++);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            mFooterTypes.remove(view);
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        return 0;
    }

    public int getFooterLayoutCount() {
        return mFooterViews.size();
    }

    private int getFeedCount() {
        return mFeedItems.isEmpty() ? 0 : mFeedItems.size() + 1;
    }

    @Override
    public int getItemCount() {
        return mTopRows.size() + getFeedCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mTopRows.size()) {
            Object row = mTopRows.get(position);
            if (row instanceof AdGroup) {
                return ((AdGroup) row).getItemType();
            }
            return TYPE_QUICK_ENTRY;
        }
        position -= mTopRows.size();
        int feedCount = getFeedCount();
        if (position < feedCount) {
            return position == 0 ? TYPE_FEED_HEADER : TYPE_FEED_ITEM;
        }
        return mFooterTypes.get(mFooterViews.get(position - feedCount));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == TYPE_QUICK_ENTRY) {
            if (mQuickEntryView == null) {
                mQuickEntryView = new EntryGroupView(context);
            }
            view = detach(mQuickEntryView);
        } else if (viewType == TYPE_FEED_HEADER) {
            if (mFeedHeaderView == null) {
                mFeedHeaderView = new RecycleHeaderView(context);
            }
            view = detach(mFeedHeaderView);
        } else if (viewType == TYPE_FEED_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_feed, parent, false);
        } else if (viewType >= TYPE_FOOTER_BASE) {
            view = detach(findFooterView(viewType));
        } else {
            view = LayoutInflater.from(context).inflate(AdGroupViewLayoutMapper.query(viewType), parent, false);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new BaseViewHolder(view);
    }

    private View findFooterView(int viewType) {
        for (View footer : mFooterViews) {
            if (mFooterTypes.get(footer) == viewType) {
                return footer;
            }
        }
        return null;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        int type = getItemViewType(position);
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && type != TYPE_FEED_ITEM) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
        if (position < mTopRows.size()) {
            Object row = mTopRows.get(position);
            if (row instanceof AdGroup) {
                mAdAdapterModule.convert(holder, (AdGroup) row);
            } else if (row instanceof EntryList && holder.itemView instanceof EntryGroupView) {
                ((EntryGroupView) holder.itemView).updateViewByFolderId((EntryList) row, 0);
            }
        } else if (type == TYPE_FEED_ITEM) {
            bindFeedItem(holder.itemView, mFeedItems.get(position - mTopRows.size() - 1));
        }
    }

    private void bindFeedItem(View itemView, final FrogBean.FrogItem item) {
        TextView title = (TextView) itemView.findViewById(R.id.feed_title);
        TextView subtitle = (TextView) itemView.findViewById(R.id.feed_subtitle);
        TextView tag = (TextView) itemView.findViewById(R.id.feed_tag);
        ImageView image = (ImageView) itemView.findViewById(R.id.feed_image);
        title.setText(Utils.nullToBlank(item.getTitle()));
        subtitle.setText(Utils.nullToBlank(item.getSubtitle()));
        tag.setText(Utils.nullToBlank(item.getTag()));
        tag.setVisibility(TextUtils.isEmpty(item.getTag()) ? View.GONE : View.VISIBLE);
        image.setImageResource(R.drawable.home_feed_placeholder);
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageUtil.with(mActivity).displayImage(image, item.getImage());
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (item.getAction() != null) {
                    Utils.doAction(mActivity, item.getAction(), "");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", Utils.nullToBlank(item.getId()));
                    UserActLogCenter.onEvent(mActivity, "home_feed_click", map);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /** Re-binds the ad floors once their images may load. */
    public void notifyAdGroupReady() {
        if (!mTopRows.isEmpty()) {
            notifyItemRangeChanged(0, mTopRows.size());
        }
    }

    /** Logs the range of rows seen in this visit. */
    public void recordActionLog(int minIndex, int maxIndex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("min", String.valueOf(minIndex));
        map.put("max", String.valueOf(maxIndex));
        map.put("count", String.valueOf(getItemCount()));
        UserActLogCenter.onEvent(mActivity, "home_scroll_depth", map);
    }

    public void onResume() {
        mAdAdapterModule.onResume();
    }

    public void onPause() {
        mAdAdapterModule.onPause();
    }

    public void onStop() {
        mAdAdapterModule.onStop();
    }

    public void onDestroy() {
        mAdAdapterModule.onDestroy();
    }
}
