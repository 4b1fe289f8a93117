/*
 * A FrameLayout that hosts one of three kinds of bar and shows the right one for each tab type.
 * The kinds are per-tab search bars with a hot-word marquee, a plain SFNavigationBar, and an
 * SFCustomNavigationBar. Child bars are created lazily the first time they are needed. Each is
 * added to this layout once and afterwards only toggled by visibility. Search bars and their
 * marquees sit in two maps keyed by the same tab key, and marquees are started or stopped to
 * follow whichever key is visible. Left-icon taps go to the listener from setNavClickListener,
 * while the other taps open scheme URLs and log events here.
 */
package com.velrono.android.module.superfan.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velrono.android.base.general.system.DataCenter;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.EntranceSuperfan;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.view.SimpleMarqueeView;
import com.velrono.android.basicarc.ui.view.searchview.SearchNavigationBar;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.LcGroup;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 超返导航栏的容器控件
 * 根据 tab 类型切换显示普通导航栏、搜索导航栏或自定义导航栏，并管理搜索框中热词轮播的显示
 */
public class SFNavigationContainer extends FrameLayout {

	private SFNavigationBar mSFNavigationBar;
	private SFNavigationBar.NavBarClickListener mNavClickListener;
	private SFCustomNavigationBar mSFCustomNavigationBar;

	/**
	 * Filled only by initSearchNavigationBar, which puts an entry in this map and in
	 * mSimpleMarqueeViewMap under the same key, so the two key sets match.
	 */
	private Map<String,SearchNavigationBar> mSearchNavigationBarMap = new HashMap<>();
	private Map<String,SimpleMarqueeView> mSimpleMarqueeViewMap = new HashMap<>();
	/**
	 * Key used when the TabBean or its key is null, so all such tabs share one search bar and one
	 * marquee.
	 */
	private static final String DEFAULT_KEY = "KEY_DEFAULT";

	/**
	 * Chooses between a search bar and the plain bar for tab type 0. It also picks the target of
	 * the plain bar's right tap. Set it before showNavigation for it to affect which bar appears.
	 */
	private boolean mUserSearchNavMode = true;

	/**
	 * Only a Context constructor exists, so this container is created in code.
	 */
	public SFNavigationContainer(@NonNull Context context) {
		super(context);
	}

	public void setUserSearchNavMode(boolean isSearchNavMode) {
		this.mUserSearchNavMode = isSearchNavMode;
	}
	/**
	 * 设置左右按钮点击监听器
	 * 
	 * @param listener
	 */
	public void setNavClickListener(SFNavigationBar.NavBarClickListener listener){
		this.mNavClickListener = listener;
	}

	/**
	 * Routes by tab type: 0 goes to the common bar, 3 and 4 go to the custom bar, and any other
	 * value hides the whole container. Example: tabType 1 makes the container GONE but leaves
	 * child visibilities as they were, so a later call with 0 or 3 adjusts them from that state.
	 */
	public void showNavigation(int tabType,TabBean tb){
		setVisibility(VISIBLE);
		switch (tabType){
			case  0:
				showCommonNavBar(tb);
				break;
			case  3:
			case  4:
				showCustomBar(tb);
				break;
			default:
				hideNavBar();
				break;
		}
	}

	public void refreshUnreadMsg(){
		// The parent check means badges are refreshed only after showCustomBar has attached the
		// custom bar.
		if (mSFCustomNavigationBar != null && mSFCustomNavigationBar.getParent()!=null){
			mSFCustomNavigationBar.refreshUnreadMsg();
		}
	}

	/**
	 * Reloads the hot words for every key from EntranceSuperfan, but restarts only the marquees
	 * that are VISIBLE. Hidden tabs get fresh data without animating.
	 */
	public void updateMarqueeView(boolean showAnimation){
		for (String key: mSimpleMarqueeViewMap.keySet()){
			SimpleMarqueeView marqueeView = mSimpleMarqueeViewMap.get(key);
			if (marqueeView!=null){
				marqueeView.setData(EntranceSuperfan.getInstance().getHotWord(key),showAnimation);
				VelronoLog.w("navtag","-"+marqueeView.getVisibility()+"-");
				if (marqueeView.getVisibility() == VISIBLE){
					marqueeView.start();
				}
			}
		}
	}

	private void hideNavBar() {
		setVisibility(GONE);
	}



	/**
	 * Hides every search bar and marquee and stops every marquee, so none keeps animating behind
	 * the custom or plain bar.
	 */
	private void hideCommonNavBar() {
		for (SearchNavigationBar searchNavigationBar:mSearchNavigationBarMap.values()){
			searchNavigationBar.setVisibility(GONE);
		}
		for (SimpleMarqueeView simpleMarqueeView:mSimpleMarqueeViewMap.values()){
			simpleMarqueeView.setVisibility(GONE);
		}
		for (String key: mSimpleMarqueeViewMap.keySet()){
			SimpleMarqueeView marqueeView = mSimpleMarqueeViewMap.get(key);
			if (marqueeView!=null){
				marqueeView.stop();
			}
		}
		if (mSFNavigationBar != null) {
			mSFNavigationBar.setVisibility(GONE);
		}
	}

	/**
	 * Hides the common bars first. It creates the custom bar once, whose listener forwards left
	 * taps to mNavClickListener at tap time, ignores right taps, and sends favourite taps to
	 * onFavBtnClick.
	 */
	private void showCustomBar(TabBean tabBean) {
		hideCommonNavBar();
		if (mSFCustomNavigationBar == null) {
			mSFCustomNavigationBar = new SFCustomNavigationBar(getContext());
			mSFCustomNavigationBar.setClickListener(new SFNavigationBar.NavBarClickListener() {
				@Override
				public void onLeftImageClick() {
					super.onLeftImageClick();
					if (mNavClickListener!=null){
						mNavClickListener.onLeftImageClick();
					}
				}

				@Override
				public void onRightViewClick() {
					super.onRightViewClick();
				}

				@Override
				public void onFavViewClick() {
					onFavBtnClick();
				}
			});
		}
		// Runs on every call, so the bar reflects the latest TabBean even when it already exists.
		mSFCustomNavigationBar.update(tabBean);

		// Adding only when there is no parent avoids Android's error for a child that already has
		// a parent.
		if (mSFCustomNavigationBar.getParent() == null) {
			addView(mSFCustomNavigationBar);
		}
		mSFCustomNavigationBar.setVisibility(VISIBLE);
	}

	private void hideCustomNavigationBar(){
		if (mSFCustomNavigationBar!=null){
			mSFCustomNavigationBar.setVisibility(GONE);
		}
	}

	/**
	 * Hides the custom bar, then shows either a search bar or the plain bar depending on
	 * mUserSearchNavMode.
	 */
	private void showCommonNavBar(TabBean tabBean) {
		hideCustomNavigationBar();
		if (mUserSearchNavMode){
			showCommonSearchModeBar(tabBean);
		}else{
			showCommonNonSearchModeBar();
		}
	}

	/**
	 * Hides all search bars and stops their marquees before showing the single plain bar.
	 */
	private void showCommonNonSearchModeBar() {
		hideCommonNavBar();
		if (mSFNavigationBar==null){
			initSFNavigationBar();
		}

		if (mSFNavigationBar.getParent() == null) {
			addView(mSFNavigationBar);
		}
		mSFNavigationBar.setVisibility(VISIBLE);
	}

	/**
	 * Hides the plain bar, then looks up the search bar for this tab's key and creates it on first
	 * use. initSearchNavigationBar also registers it in both maps, which the loops below depend
	 * on.
	 */
	private void showCommonSearchModeBar(TabBean tabBean) {
		if (mSFNavigationBar != null) {
			mSFNavigationBar.setVisibility(GONE);
		}
		String tabKey = getTabKey(tabBean);
		SearchNavigationBar searchNavigationBar = mSearchNavigationBarMap.get(tabKey);
		if (searchNavigationBar==null){
			searchNavigationBar = initSearchNavigationBar(tabBean);
		}

		if (searchNavigationBar.getParent() == null) {
			addView(searchNavigationBar);
		}

		SimpleMarqueeView marqueeView ;
		//设置可见
		for (String key:mSearchNavigationBarMap.keySet()){
			// Reuses the local variable. Only the bar and marquee whose key equals tabKey become
			// VISIBLE. Example: with keys A and B and tabKey B, A's pair goes GONE and B's pair
			// shows.
			searchNavigationBar = mSearchNavigationBarMap.get(key);
			marqueeView = mSimpleMarqueeViewMap.get(key);
			if (Utils.isStringEqual(key,tabKey)){
				searchNavigationBar.setVisibility(VISIBLE);
				marqueeView.setVisibility(VISIBLE);
			}else{
				searchNavigationBar.setVisibility(GONE);
				marqueeView.setVisibility(GONE);
			}
		}

		//设置动画
		for (String key:mSimpleMarqueeViewMap.keySet()){
			// Starts the current tab's marquee and stops every other one, so only one marquee
			// animates at a time.
			marqueeView = mSimpleMarqueeViewMap.get(key);
			if (marqueeView!=null){
				if (Utils.isStringEqual(key,tabKey)){
					marqueeView.start();
				}else{
					marqueeView.stop();
				}
			}
		}

	}

	/**
	 * Creates the plain bar and wires its callbacks. A right tap logs sf_search_click with
	 * location=center. It then opens the search page in search mode, or the all-categories page
	 * otherwise, reading mUserSearchNavMode at tap time.
	 */
	private void initSFNavigationBar(){
		mSFNavigationBar = new SFNavigationBar(getContext());
		mSFNavigationBar.setNavBarClickListener(new SFNavigationBar.NavBarClickListener() {
			@Override
			public void onLeftImageClick() {
				super.onLeftImageClick();
				if (mNavClickListener!=null){
					mNavClickListener.onLeftImageClick();
				}
			}

			@Override
			public void onRightViewClick() {
				HashMap<String,String> hashMap = new HashMap<>();
				hashMap.put("location","center");
				UserActLogCenter.onEvent(getContext(),"sf_search_click",hashMap);
				String url;
				if (mUserSearchNavMode){
					url = VelronoConfig.VELRONO_SCHEME + "://m.velrono.com/app/show/native?name=sfsearch&lc="
							+ LcGroup.getLcSfHot();
				}else{
					url = VelronoConfig.VELRONO_SCHEME + "://m.velrono.com/app/show/native?name=sfallcats";
				}
				Utils.openVelronoScheme(getContext(), url);
			}

			@Override
			public void onFavViewClick() {
				onFavBtnClick();
			}
		});
	}

	/**
	 * Returns DEFAULT_KEY for a null TabBean or a null key, so map lookups never use a null key.
	 */
	private String getTabKey(TabBean tabBean) {
		if (tabBean ==null || tabBean.getKey() == null){
			return DEFAULT_KEY;
		}else{
			return tabBean.getKey();
		}
	}

	/**
	 * Builds a search bar with the favourite-folder right drawable and a marquee seeded with this
	 * key's hot words. It stores both in the maps under the same key before returning. Left taps
	 * are forwarded, and right taps repeat the steps of onFavBtnClick.
	 */
	private SearchNavigationBar initSearchNavigationBar(TabBean tabBean) {
		final SearchNavigationBar searchNavigationBar = new SearchNavigationBar(getContext());
		searchNavigationBar.setRightDrawable(getResources().getDrawable(R.drawable.ic_fav_folder));

		// Inflated without a parent and handed to the bar through setContentView further down.
		View navContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_sf_search_content, null);
		final SimpleMarqueeView simpleMarqueeView = (SimpleMarqueeView) navContentView.findViewById(R.id.search_marquee);
		simpleMarqueeView.setData(EntranceSuperfan.getInstance().getHotWord(getTabKey(tabBean)),true);

		mSearchNavigationBarMap.put(getTabKey(tabBean),searchNavigationBar);
		mSimpleMarqueeViewMap.put(getTabKey(tabBean),simpleMarqueeView);

		searchNavigationBar.setContentView(navContentView);
		searchNavigationBar.setSearchBarClickListener(new SearchNavigationBar.SearchBarClickListener() {
			@Override
			public void onLeftImageClick() {
				if (mNavClickListener!=null){
					mNavClickListener.onLeftImageClick();
				}
			}

			@Override
			public void onRightViewClick() {
				// Clears the shake flag preference before opening the favourites page.
				VelronoPerference.saveBoolean(getContext().getApplicationContext(),
						"com.velrono.android.io.VelronoPerference.NEED_SHAKE_KEY", false);
				
				// Appends a URL-encoded ?pos=1 query to the favourites address.
				String url = Const.IFANLI_FAVORITE
						+ URLEncoder.encode("?pos=1");
				UserActLogCenter.onEvent(getContext().getApplicationContext(),
						"sf_my_alarm");

				Utils.openVelronoScheme(getContext(), url);
			}

			@Override
			public void onContentLayoutClick() {
				String url = VelronoConfig.VELRONO_SCHEME + "://m.velrono.com/app/show/native?name=sfsearch&lc="
						+ LcGroup.getLcSfHot();
				// The item currently shown in the marquee, if any, is saved under key_hotword
				// before the search page opens. A null item is saved as null, and the event then
				// carries no hotword.
				SimpleMarqueeView.IMarqueeData marqueeData = null;
				if (simpleMarqueeView != null) {
					marqueeData = simpleMarqueeView.getCurrentMarqueeData();
				}

				DataCenter.getInstance().save("key_hotword", marqueeData);

				Utils.openVelronoScheme(getContext(), url);

				HashMap<String, String> eventData = new HashMap<>();
				if (marqueeData != null) {
					eventData.put("hotword", marqueeData.getText());
				}
				UserActLogCenter.onEvent(getContext().getApplicationContext(), "sf_search_input_home",
						eventData);
			}
		});

		return searchNavigationBar;
	}

	/**
	 * Same steps as the search bar's right tap: clear the shake flag, log sf_my_alarm, then open
	 * the favourites page.
	 */
	private void onFavBtnClick(){
		VelronoPerference.saveBoolean(getContext().getApplicationContext(),
				"com.velrono.android.io.VelronoPerference.NEED_SHAKE_KEY", false);

		String url = Const.IFANLI_FAVORITE
				+ URLEncoder.encode("?pos=1");
		UserActLogCenter.onEvent(getContext().getApplicationContext(),
				"sf_my_alarm");

		Utils.openVelronoScheme(getContext(), url);
	}

	/**
	 * Stops every marquee, whether visible or not.
	 */
	public void stop() {
		for (String key:mSimpleMarqueeViewMap.keySet()){
			SimpleMarqueeView marqueeView = mSimpleMarqueeViewMap.get(key);
			if (marqueeView!=null){
				marqueeView.stop();
			}
		}
	}

	/**
	 * Restarts only the VISIBLE marquees, so resuming does not animate the hidden tabs' marquees.
	 */
	public void start() {
		for (String key:mSimpleMarqueeViewMap.keySet()){
			SimpleMarqueeView marqueeView = mSimpleMarqueeViewMap.get(key);
			if (marqueeView!=null && marqueeView.getVisibility() == VISIBLE){
				marqueeView.start();
			}
		}
	}
}
