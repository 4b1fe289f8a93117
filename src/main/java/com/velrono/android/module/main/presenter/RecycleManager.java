package com.velrono.android.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.main.bean.FrogBean;
import com.velrono.android.module.main.model.FrogDataProvider;
import com.velrono.android.module.main.model.GuessLikeModel;
import com.velrono.android.module.main.model.HomeApi;
import com.velrono.android.module.main.model.requestParam.GetFrogListParam;
import com.velrono.android.module.main.model.requestParam.GetGuideGuessParam;
import com.velrono.android.module.main.ui.adapter.HomeBaseRecyclerAdpter;
import com.velrono.android.module.main.ui.view.FeedFooterView;
import com.velrono.android.module.main.ui.view.GuessLikeFooterView;
import com.velrono.android.module.main.ui.view.RecycleFooterView;
import com.velrono.android.module.main.ui.view.RecycleHeaderView;
import com.velrono.android.module.model.BaseDataProviderTask;
import com.velrono.android.module.model.DataProviderCallback;

import java.util.List;

/**
 * The paged feed under the home floors: page type 2 is the frog feed (FrogDataProvider, first page
 * also from cache), page type 0 the guess-you-like feed (gyl.htm). It owns the list adapter,
 * layout and footer, and tells the view about each loaded page.
 */
public class RecycleManager {

    public static final int PAGE_TYPE_GUESS_LIKE = 0;
    public static final int PAGE_TYPE_FROG = 2;

    private static final int PRELOAD_COUNT = 4;

    private final Context mContext;
    private final PanoMainContract.View mView;
    private final int mPageType;
    private final int mShowStyle;
    private final SparseArray<RecycleItemContract> mItems;
    private HomeBaseRecyclerAdpter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecycleHeaderView mHeaderView;
    private FrogDataProvider mFrogDataProvider;
    private GuessLikeTask mGuessLikeTask;
    private int mNextPage = 1;
    private boolean mLoading;
    private boolean mDestroyed;

    public RecycleManager(Context context, PanoMainContract.View view, int pageType, int showStyle,
            SparseArray<RecycleItemContract> items) {
        mContext = context;
        mView = view;
        mPageType = pageType;
        mShowStyle = showStyle;
        mItems = items;
    }

    public void create() {
        loadPage(1, true);
    }

    /** refresh reloads the first page, else the next page is loaded. */
    public void loadData(boolean refresh) {
        if (refresh) {
            cancelLoadTask();
            loadPage(1, false);
        } else if (!mLoading && getRecyclerAdpter().canLoadNextPage()) {
            loadPage(mNextPage, false);
        }
    }

    private void loadPage(final int page, boolean withCache) {
        if (mDestroyed) {
            return;
        }
        mLoading = true;
        if (mPageType == PAGE_TYPE_GUESS_LIKE) {
            GetGuideGuessParam param = new GetGuideGuessParam(VelronoApplication.instance);
            param.setPage(page);
            mGuessLikeTask = new GuessLikeTask(mContext, param, new PageCallback<GuessLikeModel>() {
                @Override
                RecycleModelContract toModel(GuessLikeModel result) {
                    return result;
                }
            });
            mGuessLikeTask.execute2();
        } else {
            if (mFrogDataProvider == null) {
                mFrogDataProvider = new FrogDataProvider(mContext);
            }
            GetFrogListParam param = new GetFrogListParam(VelronoApplication.instance);
            param.setPage(page);
            mFrogDataProvider.loadData(param, withCache && page == 1, new PageCallback<FrogBean>() {
                @Override
                RecycleModelContract toModel(FrogBean result) {
                    return new FrogPageModel(result);
                }
            });
        }
    }

    /** Hands a loaded page to the adapter and the view. */
    private abstract class PageCallback<T> implements DataProviderCallback<T> {

        abstract RecycleModelContract toModel(T result);

        private void onPage(T result) {
            if (mDestroyed || result == null) {
                return;
            }
            RecycleModelContract model = toModel(result);
            boolean first = model.isFirstPage();
            List items = model.getCurrentProductsList();
            getRecyclerAdpter().setFeedItems(items, !first);
            getRecyclerAdpter().setCanLoadNextPage(model.hasMore());
            mNextPage = first ? 2 : mNextPage + 1;
            mView.updateFooterView(items != null && !items.isEmpty(), model);
            if (mView instanceof PanoMainContract.ViewAdpterListener) {
                ((PanoMainContract.ViewAdpterListener) mView).onUpdateFrogData(model);
            }
        }

        @Override
        public void onCacheDataSuccess(T result) {
            onPage(result);
        }

        @Override
        public void onRemoteDataSuccess(T result) {
            onPage(result);
        }

        @Override
        public void onFeatchDataError(int flag, String message) {
        }

        @Override
        public void onFeatchDataBegin() {
        }

        @Override
        public void onFeatchDataFinished() {
            mLoading = false;
            if (!mDestroyed) {
                mView.loadPageEnd(true, true);
            }
        }
    }

    /** A frog feed page as the list model. */
    private static class FrogPageModel implements RecycleModelContract {
        private final FrogBean mBean;

        FrogPageModel(FrogBean bean) {
            mBean = bean;
        }

        @Override
        public boolean isFirstPage() {
            return mBean.getPage() <= 1;
        }

        @Override
        public List getCurrentProductsList() {
            return mBean.getList();
        }

        @Override
        public boolean hasMore() {
            return mBean.hasMore();
        }
    }

    private static class GuessLikeTask extends BaseDataProviderTask<GuessLikeModel> {
        GuessLikeTask(Context context, GetGuideGuessParam param, DataProviderCallback<GuessLikeModel> callback) {
            super(context, param, callback);
        }

        @Override
        protected GuessLikeModel getContent() throws HttpException {
            return GuessLikeModel.parse(new HomeApi(ctx).getGuessLike((GetGuideGuessParam) mParams));
        }
    }

    public void cancelLoadTask() {
        if (mGuessLikeTask != null && mGuessLikeTask.getStatus() == AsyncTask.Status.RUNNING) {
            Utils.cancelTask(mGuessLikeTask);
        }
        mLoading = false;
    }

    public HomeBaseRecyclerAdpter getRecyclerAdpter() {
        if (mAdapter == null) {
            mAdapter = new HomeBaseRecyclerAdpter((Activity) mContext);
        }
        return mAdapter;
    }

    public int getPreloadCount() {
        return PRELOAD_COUNT;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
        }
        return mLayoutManager;
    }

    /** One pixel between feed rows. */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position > getRecyclerAdpter().getFeedHeaderPosition()) {
                    outRect.set(0, 1, 0, 0);
                }
            }
        };
    }

    public RecycleHeaderView getHeaderView() {
        if (mHeaderView == null) {
            mHeaderView = new RecycleHeaderView(mContext);
        }
        return mHeaderView;
    }

    public RecycleFooterView getFooterView() {
        if (mPageType == PAGE_TYPE_GUESS_LIKE) {
            return new GuessLikeFooterView(mContext);
        }
        return new FeedFooterView(mContext);
    }

    public void destroy() {
        mDestroyed = true;
        cancelLoadTask();
        if (mFrogDataProvider != null) {
            mFrogDataProvider.destroy();
        }
    }
}
