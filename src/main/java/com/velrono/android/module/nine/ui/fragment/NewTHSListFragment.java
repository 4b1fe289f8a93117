/*
 * Hosts the category tabs of one screen: it loads categories from a local cache and then from the
 * network, builds one NewTHSListItemFragment per category in a ViewPager driven by a
 * FlexibleTabIndicator, and offers a drop-down grid popup for jumping to any category. The
 * selected index posSel and currentFragment are shared by the pager listener, the popup grid,
 * getCurrentCid and activity-result forwarding. onAttach must set mContext before onCreate looks
 * for the listener, and onCreateView must build the pager and indicator before onActivityCreated
 * calls updateThsCats. While resumed, a delayed handler message shows a one-time search tip popup,
 * recorded in a stored preference; onPause cancels that message.
 */
package com.velrono.android.module.nine.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.adapter.BaseFragmentStatePagerAdapter;
import com.velrono.android.basicarc.ui.view.BaseLayout;
import com.velrono.android.basicarc.ui.view.TangFontTextView;
import com.velrono.android.basicarc.ui.view.customPagerIndicator.FlexibleTabIndicator;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.asynctask.AccessLogTask;
import com.velrono.android.module.model.DataProviderCallback;
import com.velrono.android.module.nine.general.interfaces.NineFragmentListener;
import com.velrono.android.module.nine.model.bean.NineEntryList;
import com.velrono.android.module.nine.model.bean.ThsCate;
import com.velrono.android.module.nine.model.provider.NineEntryProvider;
import com.velrono.android.module.nine.model.provider.task.GetTHSCateTask;
import com.velrono.android.module.nine.ui.view.NineEntryListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTHSListFragment extends BaseFragment {

	/**
	 * The what-code TipsHandler reacts to; onResume posts it once, one second after each resume.
	 */
	private static final int MESSAGE_CHECK_TIPS = 0x01;
	public static final String CATSCACHE = "CatsCache";
	/**
	 * Columns in the popup grid; the popup's row-count arithmetic uses the same value, so both
	 * must change together.
	 */
	private static final int NUM_COLUMNS = 4;

	private BaseLayout mainView;

	private ViewPager pager;
	private LinearLayout arrowArea;
	private ImageView arrowImg;
	/**
	 * True while the category popup is open; the popup's dismiss listener resets it, so showPop
	 * can act as a toggle.
	 */
	private boolean isPopShown;
	private PopupWindow mPopupWindow;
	private PopupWindow mTipsPopup;
	private List<ThsCate> cats;
	private FlexibleTabIndicator indicator;
	private ThsTabAdapter adapter;
	/**
	 * Kept in the same order as cats, so a pager position, a grid position and a cats index all
	 * name the same category.
	 */
	private List<NewTHSListItemFragment> thsListItemFragments = new ArrayList<>();
	/**
	 * Index into cats and thsListItemFragments. The pager listener and grid clicks update it, and
	 * updateUI resets it to 0 after each rebuild.
	 */
	private int posSel;
	/**
	 * True when cached categories were shown, which keeps the network callback from showing or
	 * hiding the progress bar.
	 */
	private boolean hasThsCatsCache;
	private PopGridAdapter mPopGridAdapter;
	private TipsHandler mTipsHandler;
	private Context mContext;
	private GetTHSCateTask mGetTHSCateTask;

	private NineFragmentListener mNineFragmentListener;
	private NineEntryProvider mNineEntryProvider;
	private NineEntryListView mNineEntryListView;
	private NewTHSListItemFragment currentFragment;

	/**
	 * Returns the selected category id as text, or an empty string when cats is null or empty or
	 * the selected entry is null.
	 */
	public String getCurrentCid() {
		String cid = "";
		if (cats != null && !cats.isEmpty()) {
			ThsCate cate = cats.get(posSel);
			if (cate != null) {
				cid = String.valueOf(cate.getId());
			}
		}
		return cid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNineEntryProvider = new NineEntryProvider(new NineEntryCallback());
		// mContext is the activity stored in onAttach, which runs before onCreate, so the host
		// activity is checked here for the listener interface.
		if (mContext instanceof NineFragmentListener) {
			mNineFragmentListener = (NineFragmentListener) mContext;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = new BaseLayout(mContext, R.layout.young_home, 0);
		setNineEntryListView();

		String title = getString(R.string.nine);
		// With mNeedBackIcon the left icon is a back arrow; otherwise the title has no left icon
		// and search is the only right drawable.
		if (mNeedBackIcon) {
			mainView.setTitle(title, getResources().getDrawable(R.drawable.icon_back), getResources().getDrawable(R.drawable.ic_large_search));
			mainView.mIvLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs the back event with the current category id before handing the press to
					// the host, which must be a BaseSherlockActivity for the cast to succeed.
					onBackEvent();
					((BaseSherlockActivity) getActivity()).onBackBtnClick();
				}
			});
		} else {
			mainView.setTitle(title, "", "");
			mainView.setRightDrawable(getResources().getDrawable(R.drawable.ic_large_search));
		}
		mainView.mIvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the search tip before leaving so it is not left showing over this
				// screen.
				hideTipsPop();
				UserActLogCenter.onEvent(mContext, "search_99");
				doSearch();
			}
		});

		// Starts empty, so the popup grid and getCurrentCid see no categories until updateThsCats
		// supplies some.
		cats = new ArrayList<>();
		pager = (ViewPager) mainView.findViewById(R.id.pager);
		arrowArea = (LinearLayout) mainView.findViewById(R.id.arrow_area);
		arrowImg = (ImageView) mainView.findViewById(R.id.iv_arrow);
		arrowArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPop();
			}
		});

		// This first adapter wraps the still-empty fragment list; updateUI replaces it each time
		// categories change.
		adapter = new ThsTabAdapter(getChildFragmentManager(), thsListItemFragments);
		pager.setAdapter(adapter);
		indicator = (FlexibleTabIndicator) mainView.findViewById(R.id.indicator);
		indicator.setTextSize(Utils.dip2px(14.5f));
		indicator.setHighLightColor(getResources().getColor(R.color.nine_theme_green_color));
		indicator.setNormalColor(getResources().getColor(R.color.nine_tab_normal_color));
		indicator.setLineDrawableId(R.drawable.nine_tab_indicator_selector_green);
		indicator.setLineDeltaWidth(Utils.dip2px(20.1f));
		int horizontalPadding = (int) getResources().getDimension(R.dimen.nine_tab_padding_horizontal);
		indicator.setTabPadding(horizontalPadding, 0, horizontalPadding, 0);
		// Page changes reach the listener below through the indicator once it is bound to the
		// pager.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				posSel = position;

				// Guards positions beyond the fragment list, for example while the list is being
				// rebuilt.
				if (thsListItemFragments.size() <= position) {
					return;
				}

				currentFragment = thsListItemFragments.get(position);

				// Logging and the uuid hand-off run only when a category exists at this position.
				if (cats != null && cats.size() > position) {
					ThsCate cat = cats.get(position);
					if (cat != null) {
						String catName = cat.getName();
						if (!TextUtils.isEmpty(catName)) {
							UserActLogCenter.onEvent(getActivity(), "home99_cat", "topbar", catName);
						}
					}

					if (mNineFragmentListener != null) {
						mNineFragmentListener.obtainUuid(currentFragment.pageProperty.getUuid());
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		return mainView;
	}

	@Override
	public void onResume() {
		// A fresh handler each resume; onPause removes all of its messages, so the tip check never
		// fires while the fragment is paused.
		mTipsHandler = new TipsHandler();
		mTipsHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_TIPS, 1000L);
		super.onResume();
	}

	private boolean mHasFocus = false;
	/**
	 * Forwards the focus change to every non-null child page; the stored value also reaches pages
	 * created later through the "thsfocus" argument in updateUI.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		mHasFocus = hasFocus;//保存焦点状态，供之后创建的子fragment使用
		for (NewTHSListItemFragment fragment : thsListItemFragments) {
			if (fragment != null) {
				fragment.onWindowFocusChanged(hasFocus);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mTipsHandler != null) {
			mTipsHandler.removeCallbacksAndMessages(null);
		}
		hideTipsPop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the visible page receives the result, and only while it is attached; super still
		// runs afterwards.
		if (currentFragment != null && currentFragment.isAdded()) {
			currentFragment.onCustomActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The click handlers, TipsHandler and the tip popup read mContext; it is null again after
		// onDetach.
		mContext = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Categories are shown first, from cache and then from the network; the entry provider's
		// results arrive in NineEntryCallback.
		updateThsCats();

		AccessLogTask accessLogTask = new AccessLogTask(getActivity(), 3 * 1000, 1, "");
		accessLogTask.execute2();
		mNineEntryProvider.loadData();
	}

	public int getHeaderViewHeight() {
		// Reads the measured height, which is 0 until the header has been laid out.
		return mainView.findViewById(R.id.header).getHeight();
	}

	public void setCustomTitle() {

	}

	private void updateUI() {
		// Old pages are removed in one transaction before new ones are built, so the child manager
		// is not left holding pages of the previous category list.
		if (thsListItemFragments != null && thsListItemFragments.size() > 0) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			for (Fragment fragment : thsListItemFragments) {
				ft.remove(fragment);
			}
			ft.commit();
		}
		thsListItemFragments.clear();

		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < cats.size(); i++) {
			// Each page gets its category under "thscate" and the current focus state under
			// "thsfocus".
			NewTHSListItemFragment thsListFragment = new NewTHSListItemFragment();
			Bundle args = new Bundle();
			args.putSerializable("thscate", cats.get(i));
			//通过参数传递当前焦点状态
			args.putBoolean("thsfocus", mHasFocus);
			thsListFragment.setArguments(args);
			thsListItemFragments.add(thsListFragment);
			titles.add(cats.get(i).getName());
		}

		if (cats.size() > 0) {
			// A limit equal to the category count keeps every page alive; with 8 categories up to
			// 8 pages on each side stay in memory.
			pager.setOffscreenPageLimit(cats.size());

			// A new adapter is set instead of reusing the old one, so the pager starts over with
			// the fresh fragment instances.
			adapter = new ThsTabAdapter(getChildFragmentManager(), thsListItemFragments);
			pager.setAdapter(adapter);
			adapter.setTitles(titles);
			adapter.notifyDataSetChanged(thsListItemFragments);
			indicator.notifyDataSetChanged();

			// Every rebuild selects the first tab and passes its uuid to the listener, matching
			// the pager's reset to position 0.
			currentFragment = thsListItemFragments.get(0);
			posSel = 0;
			if (mNineFragmentListener != null) {
				mNineFragmentListener.obtainUuid(currentFragment.pageProperty.getUuid());
			}
			UserActLogCenter.onEvent(getActivity(), "home", cats.get(0).toString());
		}
	}

	public void updateThsCats() {
		// Cached categories replace cats only when the cache is non-empty, and updateUI runs
		// either way. hasThsCatsCache is set before the task starts, so requestStart already sees
		// it.
		List<ThsCate> cache = GetTHSCateTask.getThsCatsFromCache(null);
		if (cache.size() > 0) {
			cats = cache;
		}
		updateUI();
		hasThsCatsCache = cache.size() > 0;
		mGetTHSCateTask = new GetTHSCateTask(mGetThsCatsTaskCallback);
		mGetTHSCateTask.execute2();
	}

	/**
	 * Progress is shown only when no cache was available. A result rebuilds the tabs only when
	 * Utils.isListEqual reports a difference, and errors are ignored so the cached tabs stay.
	 */
	private AbstractController.IAdapter<List<ThsCate>> mGetThsCatsTaskCallback = new AbstractController.IAdapter<List<ThsCate>>() {

		@Override
		public void requestEnd() {
			if (!hasThsCatsCache && getActivity() != null)
				((BaseSherlockActivity) getActivity()).hideProgressBar();
		}

		@Override
		public void requestStart() {
			if (!hasThsCatsCache && getActivity() != null)
				((BaseSherlockActivity) getActivity()).showProgressBar();
		}

		@Override
		public void requestSuccess(List<ThsCate> newOne) {
			if (!Utils.isListEqual(cats, newOne)) {
				cats = newOne;
				updateUI();
			}
		}

		@Override
		public void requestError(int exception, String errorMsg) {

		}
	};

	@Override
	protected void cancelTask() {
		// Drops the callback field and cancels the category task before the base class cancels its
		// own work.
		mGetThsCatsTaskCallback = null;
		Utils.cancelTask(mGetTHSCateTask);
		super.cancelTask();
	}

	private void showPop() {
		UserActLogCenter.onEvent(getActivity(), "home99_more");

		// Acts as a toggle: a second tap dismisses, and the dismiss listener then restores the
		// arrow and clears isPopShown.
		if (isPopShown) {
			mPopupWindow.dismiss();
		} else {
		
			// The popup view is built only on first open, and its grid height comes from the
			// category count at that moment; later opens only refresh the highlighted cell.
			if (mPopupWindow == null) {
				  
				LinearLayout mPopView = new LinearLayout(getActivity());
				// Translucent dark backdrop behind the grid, which the empty closeView below also
				// covers.
				mPopView.setBackgroundColor(0x88000000);
				
				// A one-pixel divider line drawn above the grid.
				View view = new View(getActivity());
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				view.setLayoutParams(lineParams);
				view.setBackgroundColor(0xffd0d0d0);
				mPopView.addView(view);
			
				int spacing = getResources().getDimensionPixelSize(R.dimen.nine_grid_padding);
				int spacingLeft = getResources().getDimensionPixelSize(R.dimen.nine_grid_padding_left);
				GridView mPopGridView = new GridView(getActivity());
				mPopGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				mPopGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				mPopGridAdapter = new PopGridAdapter();
				mPopGridAdapter.setCurrentPosition(posSel);
				mPopGridView.setNumColumns(NUM_COLUMNS);
				mPopGridView.setPadding(spacingLeft, spacing, spacingLeft, spacing);// 上下左右的padding
				mPopGridView.setVerticalSpacing(spacing);
				mPopGridView.setHorizontalSpacing(spacing);
				mPopGridView.setVerticalScrollBarEnabled(true);
				mPopGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				mPopGridView.setBackgroundResource(R.drawable.nine_bg_navigation);
				mPopGridView.setAdapter(mPopGridAdapter);
				mPopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// Setting the indicator's item moves the pager, which also fires the page
						// listener and updates currentFragment.
						posSel = position;
						mPopupWindow.dismiss();
						indicator.setCurrentItem(position);

						if (cats != null && !cats.isEmpty()) {
							ThsCate cat = cats.get(position);
							if (cat != null) {
								String catName = cat.getName();
								if (!TextUtils.isEmpty(catName)) {
									UserActLogCenter.onEvent(getActivity(), "home99_cat", "pop", catName);
								}
							}
						}
					}
				});

				// Ceiling division: 9 categories give (8/4)+1 = 3 rows and 8 give (7/4)+1 = 2. An
				// empty list gives 1, because -1/4 truncates to 0.
				int row = ((cats.size() - 1) / NUM_COLUMNS) + 1;
				int itemHeight = Utils.dip2px(null, 30f) + spacing;
				int gridviewHeight = row * itemHeight;
				// maxHeight 代表mPopGridView可滚动区域最大高度
				int maxHeight = itemHeight * 6 + spacing;
				int lineHeight;
				if (gridviewHeight <= maxHeight) {
					lineHeight = ViewGroup.LayoutParams.WRAP_CONTENT;// 没有滚动区域
				} else {
					lineHeight = maxHeight;
				}
				
					
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
				mPopView.addView(mPopGridView, params);
				
				// closeView fills the space below the grid, and tapping it dismisses the popup.
				View closeView = new View(mPopView.getContext());
				mPopView.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams pd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				
				closeView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
				mPopView.addView(closeView, pd);
				
				// Spans the screen width; the height comes from a helper measured against the
				// indicator, so the popup drops just below the tabs.
				mPopupWindow = new PopupWindow(mPopView, VelronoApplication.SCREEN_WIDTH, VelronoUtils.getPopupWindowHeight(indicator));
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 只有设置了背景，按返回键后窗口才关闭
				mPopupWindow.setFocusable(true);// 使窗口里的控件能够获得焦点
				mPopupWindow.setClippingEnabled(true);
				mPopupWindow.setOutsideTouchable(true);
			} else {
				mPopGridAdapter.notifyDataSetChanged(posSel);
			}
			mPopupWindow.update();
			mPopupWindow.showAsDropDown(indicator);
			// Re-registered on every open; on dismiss it clears the shown flag and switches the
			// arrow back to pointing down.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					isPopShown = false;
					arrowImg.setImageDrawable(getResources().getDrawable(R.drawable.nine_list_down));
				}
			});
			arrowImg.setImageDrawable(getResources().getDrawable(R.drawable.nine_list_up));
			isPopShown = true;
		}
	}

	/**
	 * Toggles the tip popup, which is built once with the application context. It is neither
	 * touchable nor focusable, so touches reach the screen beneath it.
	 */
	private void showTipsPop() {
		if (mTipsPopup != null && mTipsPopup.isShowing()) {
			mTipsPopup.dismiss();
		} else {
			if (mTipsPopup == null) {
				Context context = getActivity().getApplicationContext();

				RelativeLayout layout = new RelativeLayout(context);
				layout.setPadding(0, Utils.dip2px(mContext, 0f), Utils.dip2px(mContext, 9f), 0);

				ImageView img = new ImageView(context);
				img.setImageResource(R.drawable.nine_attention_tip);
				RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout.addView(img, imgParam);

				TangFontTextView txt = new TangFontTextView(context);
				txt.setText(context.getString(R.string.nine_search_tips));
				txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				txt.setTextColor(Color.WHITE);
				RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				txtParam.rightMargin = (int) context.getResources().getDimensionPixelOffset(R.dimen.nine_tips_marigin_right);
				txtParam.topMargin = (int) context.getResources().getDimensionPixelOffset(R.dimen.nine_tips_marigin_top);
				layout.addView(txt, txtParam);

				mTipsPopup = new PopupWindow(layout, VelronoApplication.SCREEN_WIDTH, context.getResources().getDimensionPixelOffset(R.dimen.nine_tips_height));
				mTipsPopup.setBackgroundDrawable(null);
				mTipsPopup.setTouchable(false);
				mTipsPopup.setFocusable(false);
				mTipsPopup.setClippingEnabled(true);
				mTipsPopup.setOutsideTouchable(false);
			}
			mTipsPopup.update();

			// The tip hangs below the search icon, raised by 7dp so its pointer meets the icon.
			int offsetX = 0;
			if (mainView.mIvRight != null) {
				int offsetY = -Utils.dip2px(7f);
				mTipsPopup.showAsDropDown(mainView.mIvRight, offsetX, offsetY);
			}
			// The flag is saved whenever this branch runs, even without a right icon, so
			// TipsHandler will not show the tip again.
			VelronoPerference.saveBoolean(mContext, "is_nine_first", true);
		}
	}

	private void hideTipsPop() {
		if (mTipsPopup != null && mTipsPopup.isShowing()) {
			mTipsPopup.dismiss();
		}
	}

	/**
	 * Serves the prebuilt category fragments from the base class's mDataList by position instead
	 * of creating new ones.
	 */
	private class ThsTabAdapter extends BaseFragmentStatePagerAdapter<NewTHSListItemFragment> {

		public ThsTabAdapter(FragmentManager fm, List<NewTHSListItemFragment> dataList) {
			super(fm);
		}

		@Override
		protected Fragment generateFragmentItem(int position) {
			return mDataList.get(position);
		}
	}

	/**
	 * Opens the native search page by dispatching a type-2 action whose link uses the app's own
	 * scheme.
	 */
	public void doSearch() {
		SuperfanActionBean action = new SuperfanActionBean();
		String ifanli = VelronoConfig.VELRONO_SCHEME + "://m.velrono.com/app/show/native?name=sasearch";
		action.setLink(ifanli);
		action.setType(2);
		Utils.doAction(getActivity(), action, "");
	}

	/**
	 * Reads cats directly, so the grid follows the current category list. It keeps its own copy of
	 * the selected index, set through setCurrentPosition or notifyDataSetChanged(int).
	 */
	private class PopGridAdapter extends BaseAdapter {

		private int textPadding;
		private int posSel;

		public PopGridAdapter() {
			textPadding = getResources().getDimensionPixelSize(R.dimen.mall_grid_text_padding);
		}

		@Override
		public int getCount() {
			return cats.size();
		}

		@Override
		public Object getItem(int position) {
			return cats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setCurrentPosition(int position) {
			posSel = position;
		}

		public void notifyDataSetChanged(int posSelected) {
			this.posSel = posSelected;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Creates a new view on every call without reusing convertView. Only the selected cell
			// is enabled and selected, which drives the selector background and the color state
			// list.
			TangFontTextView tv = new TangFontTextView(getActivity());
			tv.setText(cats.get(position).getName());
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_dot_nine_cat_button));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(textPadding, textPadding, textPadding, textPadding);
			ColorStateList cs = getResources().getColorStateList(R.color.nine_grid_textcolor);
			tv.setTextColor(cs);
			tv.setTextSize(12f);
			tv.setMaxLines(1);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			// 30dp tall, the same value itemHeight uses in showPop, so the row math matches the
			// cells.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(null, 30f));
			tv.setLayoutParams(param);
			if (position == posSel) {
				tv.setEnabled(true);
				tv.setSelected(true);
			} else {
				tv.setEnabled(false);
				tv.setSelected(false);
			}
			return tv;
		}
	}

	/**
	 * Created in onResume on the main thread, so messages run there. The tip is shown only while
	 * the "is_nine_first" preference is still false.
	 */
	private final class TipsHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MESSAGE_CHECK_TIPS: {
					boolean hasShowedTips = VelronoPerference.getBoolean(mContext, "is_nine_first", false);
					if (!hasShowedTips) {
						showTipsPop();
					}
				}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Logs the back press with the selected category id, which is an empty string when no
	 * categories are loaded.
	 */
	private void onBackEvent() {
		Map<String, String> eventData = new HashMap<>();
		eventData.put("cid", getCurrentCid());

		UserActLogCenter.onEvent(mContext, "home99_back", eventData);
	}

	/**
	 * Runs right after mainView is created, because it looks the view up inside that layout.
	 */
	private void setNineEntryListView() {
		mNineEntryListView = (NineEntryListView) mainView.findViewById(R.id.nine_tabs_view);
		mNineEntryListView.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Cached and remote entry data both refresh the same view; errors and the begin and finish
	 * events are ignored.
	 */
	private class NineEntryCallback implements DataProviderCallback<NineEntryList> {

		@Override
		public void onRemoteDataSuccess(NineEntryList data) {
			mNineEntryListView.updateView(data);
		}

		@Override
		public void onCacheDataSuccess(NineEntryList data) {
			mNineEntryListView.updateView(data);
		}

		@Override
		public void onFeatchDataError(int code, String msg) {
		}

		@Override
		public void onFeatchDataBegin() {
		}

		@Override
		public void onFeatchDataFinished() {
		}
	}

	/**
	 * Releases the entry provider created in onCreate.
	 */
	public void onDestroy() {
		super.onDestroy();
		mNineEntryProvider.destroy();
	}
}
