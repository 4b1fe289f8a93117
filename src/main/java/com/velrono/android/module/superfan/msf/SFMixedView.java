package com.velrono.android.module.superfan.msf;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrono.android.basicarc.interfaces.IScrollableCallBack;
import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.ui.adaptermodule.IAdapterModule;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.AdGroupViewCallback;
import com.velrono.android.module.superfan.msf.adapter.SFMixedAdapter;
import com.velrono.android.module.superfan.msf.adapter.SFMixedAdapterDecoration;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Root view of the mixed list page (fragment_sf_mixed): a pull-to-refresh two-column staggered
 * list of SFMixedAdapter rows and a "back to top" director button that shows once the list has
 * scrolled a screen down. Taps go to the presenter.
 */
public class SFMixedView extends FrameLayout implements SFMixedContract.View {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SFMixedAdapter mAdapter;
    private TextView mDirectorView;
    private boolean mDirectViewVisible;
    private SFMixedContract.Presenter mPresenter;
    private IScrollableCallBack mIScrollableCallBack;

    public SFMixedView(Context context) {
        this(context, null);
    }

    public SFMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new SFMixedAdapterDecoration(context));
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDirectorView = new TextView(context);
        mDirectorView.setText(R.string.superfan_back_to_top);
        mDirectorView.setTextColor(getResources().getColor(R.color.white));
        mDirectorView.setBackgroundColor(getResources().getColor(R.color.superfan_text_red));
        int padding = Utils.dip2px(context, 8);
        mDirectorView.setPadding(padding, padding, padding, padding);
        mDirectorView.setVisibility(GONE);
        LayoutParams directorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        directorParams.rightMargin = Utils.dip2px(context, 12);
        addView(mDirectorView, directorParams);
        mDirectorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mRecyclerView.scrollToPosition(0);
                setDirectViewVisible(false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mAdapter = new SFMixedAdapter(new ArrayList<ViewItem<SFMixedType>>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ViewItem<SFMixedType> item = mAdapter.getItem(position);
                if (mPresenter == null || item == null) {
                    return;
                }
                Object value = item.getValue();
                if (value instanceof BrandBean) {
                    mPresenter.handleBrandClicked((BrandBean) value);
                } else if (value instanceof SuperfanProductBean) {
                    mPresenter.handleProductClicked((SuperfanProductBean) value);
                } else if (value instanceof Advertisement) {
                    mPresenter.handleADClicked((Advertisement) value);
                }
            }
        });
        mAdapter.setOnBrandClickListener(new SFMixedAdapter.OnBrandClickListener() {
            @Override
            public void onMoreClick(BrandBean bean) {
                if (mPresenter != null) {
                    mPresenter.handleBrandMoreItemClicked(bean);
                }
            }

            @Override
            public void onProductClick(BrandBean brandBean, SuperfanProductBean product) {
                if (mPresenter != null) {
                    mPresenter.handleProductInBrandClicked(brandBean, product);
                }
            }
        });
        mAdapter.setOnItemDisplayListener(new SFMixedAdapter.OnItemDisplayListener() {
            @Override
            public void onItemDisplay(int position, ViewItem<SFMixedType> item) {
                if (mPresenter != null) {
                    mPresenter.handleItemDisplayed(position, item);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    mPresenter.refresh();
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean farDown = recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight();
                if (farDown != mDirectViewVisible) {
                    setDirectViewVisible(farDown);
                }
            }
        });
    }

    @Override
    public void setPresenter(SFMixedContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showListData(List<ViewItem<SFMixedType>> items) {
        mAdapter.setNewData(items);
        mAdapter.preLoad(0, 10);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void refreshItem(ViewItem<SFMixedType> item) {
        int index = mAdapter.getData().indexOf(item);
        if (index >= 0) {
            mAdapter.notifyItemChanged(index + mAdapter.getHeaderLayoutCount());
        }
    }

    @Override
    public void setAdGroupViewCallback(AdGroupViewCallback callback) {
        mAdapter.setAdGroupViewCallback(callback);
    }

    public void setIScrollableCallBack(IScrollableCallBack callBack) {
        mIScrollableCallBack = callBack;
    }

    /**
     * Puts the director button the given distance above the bottom edge.
     */
    public void setDirectorViewBottom(int bottom) {
        LayoutParams params = (LayoutParams) mDirectorView.getLayoutParams();
        params.bottomMargin = Math.max(bottom, 0) + Utils.dip2px(getContext(), 12);
        mDirectorView.setLayoutParams(params);
    }

    public void setDirectViewVisible(boolean visible) {
        mDirectViewVisible = visible;
        mDirectorView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isDirectViewVisible() {
        return mDirectViewVisible;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    public boolean canHeaderScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    /**
     * A fling of the page header that ran out goes on in the list.
     */
    public void onFlingOver(int y, long duration) {
        mRecyclerView.smoothScrollBy(0, y);
    }

    public void stop() {
        List<IAdapterModule> modules = mAdapter.getModules();
        if (modules != null) {
            for (IAdapterModule module : modules) {
                module.onStop();
            }
        }
    }

    public void destroyView() {
        mAdapter.onDestroy();
        mPresenter = null;
    }
}
