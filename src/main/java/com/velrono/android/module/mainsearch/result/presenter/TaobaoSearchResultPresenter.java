/*
 * Extends the base search-result presenter with a second stage that scrapes extra products from a
 * web page when the server result asks for it. After the base class delivers a result,
 * onResultReady checks its list state, and a state of 2 triggers doAccurateSearch, which loads the
 * configured search URL into the view's web view through a TbSearchSpiderDataProvider. Scraped
 * products are filtered against the server list and given its product style. They are then
 * appended to the view and cached in mH5CatchResults so a reattached view can show them again. A
 * new search stops any running scrape and clears that cache.
 */
package com.velrono.android.module.mainsearch.result.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.mainsearch.result.MainSearchResultContract;
import com.velrono.android.module.mainsearch.result.TaobaoMainSearchResultContract;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;
import com.velrono.android.module.mainsearch.result.bean.MainSearchPreloadResultBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductStyle;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;
import com.velrono.browsercore.CompactWebView;

import java.util.ArrayList;
import java.util.List;

public class TaobaoSearchResultPresenter extends MainSearchResultPresenter
		implements TaobaoMainSearchResultContract.Presenter {

	private Context mContext;
	private TaobaoMainSearchResultContract.View mTaobaoView;
	/**
	 * Scraper for the current fetch; replaced on every fetch, with the previous one destroyed
	 * first.
	 */
	private TbSearchSpiderDataProvider mModel;
	/**
	 * Products from the last successful scrape after de-duplication; null until one succeeds,
	 * reset by each search, and replayed by attachView.
	 */
	private List<MainSearchProductBean> mH5CatchResults;

	public TaobaoSearchResultPresenter(Context context, MainSearchPreloadResultBean resultBean, String subFrom, String eventId, String pageName) {
		super(context, resultBean, subFrom, eventId, pageName);
		mContext = context;
	}

	/**
	 * 开始抓取H5数据
	 */
	private void startToFetchH5Data(CompactWebView webView, String keyword) {
		if (mTaobaoView != null) {
			mTaobaoView.showLoading();
			// Closes load-more and locks the sort bar while the scrape runs; only onResultReady
			// turns sorting back on, on the next server result.
			mTaobaoView.onLoadMoreEnd();
			mTaobaoView.setSortBarClickable(false);
			mTaobaoView.hideStartH5SearchTip();
		}
		// Destroying the old provider clears its queued messages and drops its callback, so a late
		// reply from an earlier scrape cannot reach this presenter.
		if (mModel != null) {
			mModel.destroy();
		}
		String url = VelronoApplication.configResource.getTaobao().getSearch_url();

		if (TextUtils.isEmpty(url)) {
			if (mTaobaoView != null) {
				mTaobaoView.showEmptyView();
			}
		} else {
			// The "{?}" placeholder in the configured URL takes the keyword URL-encoded.
			url = url.replace("{?}", Uri.encode(keyword));
			// Each fetch builds a fresh provider on the same web view, which registers the JS
			// bridge and both clients on it again.
			mModel = new TbSearchSpiderDataProvider(mContext, webView);
			mModel.startFetchingData(url, new ITbSearchSpider() {

				@Override
				public void onSuccess(List<MainSearchProductBean> result) {
					processJSSearchResult(result);
					if (mTaobaoView != null) {
						mTaobaoView.hideLoading();
						// An empty reply ends in the empty view, but a non-empty reply whose items
						// all duplicate server products appends nothing and shows no empty view.
						if (result == null || result.size() == 0) {
							mTaobaoView.showEmptyView();
						}
					}
				}

				@Override
				public void onFail(int status, String tip) {
					// Every failure code, whether timeout, page error or bad data, is shown the
					// same way.
					if (mTaobaoView != null) {
						mTaobaoView.hideLoading();
						mTaobaoView.showEmptyView();
					}
				}
			});
		}
	}

	@Override
	protected void search(MainSearchParam param) {
		// Stopping first keeps a running scrape from appending products onto the new search's
		// list, since a stopped provider drops its queued result.
		if (mModel != null) {
			mModel.stopFetching();
		}
		// Clearing the cache stops attachView from replaying products of the previous keyword.
		mH5CatchResults = null;
		if (isNewSearch() && mTaobaoView != null) {
			mTaobaoView.hideStartH5SearchTip();
		}
		super.search(param);
	}

	/**
	 * 处理JS抓取到的结果<br/>
	 */
	protected void processJSSearchResult(List<MainSearchProductBean> jsList) {

		if (jsList == null || jsList.size() == 0) {
			return;
		}

		//移除重复的Item

		List<MainSearchProductBean> effectProducts = removeDuplicateProducts(jsList);

		// If every scraped item is already in the server list, nothing is shown or cached.
		if (effectProducts == null || effectProducts.size() <= 0) {
			return;
		}
		if (mResult != null) {
			// Scraped items take the server result's product style so they share the style of the
			// server items.
			MainSearchProductStyle productStyle = mResult.getProduct_style();
			for (MainSearchProductBean product : effectProducts) {
				if (product != null) {
					product.setProductStyle(productStyle);
				}
			}
		}

		mH5CatchResults = effectProducts;

		if (mTaobaoView != null) {
			mTaobaoView.showMoreResult(effectProducts);
			mTaobaoView.onLoadMoreEnd();
			mTaobaoView.setSortBarClickable(false);//没有更多数据了
		}

	}

	/**
	 * Keeps the scraped items that the server list does not contain, compared with List.contains
	 * and so by the bean's equals. For example, 3 scraped items of which 1 is already listed give
	 * a new list of 2. With no server result or list, the input list itself is returned without
	 * copying.
	 */
	private List<MainSearchProductBean> removeDuplicateProducts(List<MainSearchProductBean> jsList) {
		List<MainSearchProductBean> effectProducts = jsList;
		if (mResult != null) {
			List<MainSearchProductBean> products = mResult.getProduct_list();
			if (products != null) {
				effectProducts = new ArrayList<>();
				for (MainSearchProductBean productBean : jsList) {
					if (!products.contains(productBean)) {
						effectProducts.add(productBean);
					}
				}
			}
		}
		return effectProducts;
	}

	@Override
	public void attachView(MainSearchResultContract.View view) {
		// The cast requires the view to implement the extended contract; a null view stays null
		// and skips the replay.
		mTaobaoView = (TaobaoMainSearchResultContract.View) view;
		super.attachView(view);

		if (mTaobaoView != null) {
			// Replays cached scraped products so a view attached after the scrape finished still
			// shows them.
			if (mH5CatchResults != null) {
				mTaobaoView.showMoreResult(mH5CatchResults);
				mTaobaoView.onLoadMoreEnd();
				mTaobaoView.setSortBarClickable(false);//没有更多数据了
			}

		}
	}

	@Override
	public void requestStart() {
		super.requestStart();
	}

	@Override
	public void requestEnd() {
		super.requestEnd();
	}

	@Override
	protected void onResultReady(MainSearchResultBean result) {
		if (result == null) {
			super.onResultReady(null);
		} else {
			// When bit 0 of mSearchType is set, the result count is shown and sorting is
			// re-enabled before the base class handles the result.
			if ((mSearchType & 1) > 0 && mTaobaoView != null) {
				mTaobaoView.showSearchResultPrompt(result.getCount());
				mTaobaoView.setSortBarClickable(true);
			}
			super.onResultReady(result);

			// A list state of 2 chains the scrape straight after the server result is delivered.
			if (isAccurateSearchEnable(result)) {
				doAccurateSearch();
			}
		}
	}

	@Override
	public void doAccurateSearch() {
		if (mResult != null && mTaobaoView != null) {
			// 精确搜索进行中
			mResult.setList_state(0);
			// Needs an attached view for its web view and a non-null mSearchParam; the keyword
			// goes into the URL placeholder.
			startToFetchH5Data(mTaobaoView.getUIWebView(), mSearchParam.getKeyword());
		}
	}

	private boolean isAccurateSearchEnable(MainSearchResultBean result) {
		return result != null && result.getList_state() == 2;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Destroying the provider stops any running scrape and detaches its callback.
		if (mModel != null) {
			mModel.destroy();
		}
	}
}
