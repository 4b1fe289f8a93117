/*
 * Hosts a category-tabbed page with three parts: a ViewPager of NewTHSListItemFragment pages, one
 * per ThsCate, driven by a FlexibleTabIndicator; a drop-down grid for jumping to any category; and
 * a horizontal entry strip, plus a one-time search tip. Categories are read from cache in
 * onActivityCreated and rendered by updateUI, then refreshed by GetTHSCateTask, whose callback
 * rebuilds the pages only when the fetched list differs. posSel, cats and thsListItemFragments are
 * shared by the pager listener, the popup grid and getCurrentCid, so they must stay index-aligned.
 * The tip check runs one second after each resume and is cancelled on pause, while
 * NineEntryProvider is created in onCreate, loaded in onActivityCreated and destroyed in
 * onDestroy.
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

public class NineMainFragment extends BaseFragment {

    public static final String CATSCACHE = "CatsCache";
    /**
     * Page currently on screen; it receives forwarded activity results and supplies the uuid
     * reported to the listener.
     */
    private NewTHSListItemFragment currentFragment;
    private ImageView arrowImg;
    private FlexibleTabIndicator indicator;
    private ViewPager pager;
    private ThsTabAdapter adapter;
    /**
     * Category grid popup, built on the first showPop call and reused afterwards; isPopShown
     * tracks whether it is open.
     */
    private PopupWindow mPopupWindow;
    /**
     * Search tip popup, built on the first showTipsPop call and reused afterwards.
     */
    private PopupWindow mTipsPopup;
    private PopGridAdapter mPopGridAdapter;

    /**
     * Categories in tab order: index i matches page i in thsListItemFragments and cell i in the
     * popup grid.
     */
    private List<ThsCate> cats;

    /**
     * The list object itself is kept for the fragment's lifetime; updateUI clears and refills it.
     */
    private List<NewTHSListItemFragment> thsListItemFragments = new ArrayList<NewTHSListItemFragment>();

    private boolean isPopShown;

    private BaseLayout mainView;

    private Context mContext;
    private final static int NUM_COLUMNS = 4;

    private LinearLayout arrowArea;

    /**
     * Index of the selected category, written by page selection and popup clicks and reset to 0 by
     * updateUI; getCurrentCid and the popup highlight read it.
     */
    private int posSel;

    /**
     * True when the cached category list was non-empty; the category task then skips the progress
     * bar because pages are already on screen.
     */
    private boolean hasThsCatsCache;

    /**
     * Last window focus state, kept so pages created later by updateUI start with it through the
     * thsfocus argument.
     */
    private boolean mHasFocus = false;

    private GetTHSCateTask mGetTHSCateTask;

    /**
     * Replaced on every onResume; its only message is MESSAGE_CHECK_TIPS.
     */
    private TipsHandler mTipsHandler;

    private static final int MESSAGE_CHECK_TIPS = 1;

    private NineEntryProvider mNineEntryProvider;

    private NineEntryListView mNineEntryListView;

    /**
     * Set in onCreate only when the hosting activity implements the interface; it receives the
     * uuid of each page that becomes current.
     */
    private NineFragmentListener mNineFragmentListener;

    /**
     * 获取当前显示分类的cid
     */
    public String getCurrentCid() {
        // Returns an empty string while no categories are loaded; otherwise it returns the id of
        // cats[posSel] as text, so a category with id 12 gives "12".
        String currentCid = "";
        if (cats != null && !cats.isEmpty()) {
            ThsCate cate = cats.get(posSel);
            if (cate != null) {
                currentCid = String.valueOf(cate.getId());
            }
        }
        return currentCid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Provider results go to NineEntryCallback, which feeds both cached and remote data to the
        // entry strip.
        mNineEntryProvider = new NineEntryProvider(new NineEntryCallback());
        // mContext is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        if (mContext instanceof NineFragmentListener) {
            mNineFragmentListener = (NineFragmentListener)mContext;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view must exist before setNineEntryListView and the findViewById calls below,
        // which all search inside it.
        mainView = new BaseLayout(mContext, R.layout.young_home_new, 0);
        setNineEntryListView();

        // With a back icon the title shows logo, back and search, and only this branch wires a
        // back handler; otherwise the title shows just the logo with search on the right.
        if (mNeedBackIcon) {
            mainView.setTitle(
                    getResources().getDrawable(R.drawable.logo_9k9),
                    getResources().getDrawable(R.drawable.icon_back),
                    getResources().getDrawable(R.drawable.ic_large_search));
            mainView.mIvLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the current category id before the activity handles the back press.
                    onBackEvent();
                    ((BaseSherlockActivity)getActivity()).onBackBtnClick();
                }
            });

        } else {
            mainView.setTitle(getResources().getDrawable(R.drawable.logo_9k9),
                    null, null);
            mainView.setRightDrawable(getResources().getDrawable(R.drawable.ic_large_search));
        }

        mainView.mIvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tip is hidden first so it does not stay over the search screen that opens
                // next.
                hideTipsPop();
                UserActLogCenter.onEvent(mContext, "search_99");
                doSearch();
            }
        });

        // Starts empty so the adapters and updateUI can run before any categories arrive.
        cats = new ArrayList<ThsCate>();

        pager = (ViewPager)mainView.findViewById(R.id.pager);

        arrowArea = (LinearLayout)mainView.findViewById(R.id.arrow_area);
        arrowImg = (ImageView)mainView.findViewById(R.id.iv_arrow);
        arrowArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showPop();
            }
        });

        // Initial adapter over the still-empty page list; updateUI replaces it once categories
        // exist.
        adapter = new ThsTabAdapter(getChildFragmentManager(),
                thsListItemFragments);
        pager.setAdapter(adapter);
        indicator = (FlexibleTabIndicator)mainView.findViewById(R.id.indicator);

        indicator.setTextSize(Utils.dip2px(14.5f));
        indicator.setHighLightColor(this.getResources().getColor(
                R.color.nine_theme_red_color));
        indicator.setNormalColor(this.getResources().getColor(R.color.nine_tab_normal_color));
        indicator.setLineDrawableId(R.drawable.nine_tab_indicator_selector_red);
        indicator.setLineDeltaWidth(Utils.dip2px(20.1f));
        int paddingHor = (int)getResources().getDimension(R.dimen.nine_tab_padding_horizontal);
        indicator.setTabPadding(paddingHor, 0, paddingHor, 0);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // posSel is updated before the bounds checks, so it follows the pager even when
                // the page or category lists are shorter.
                posSel = position;

                if (thsListItemFragments.size() <= position) {
                    return;
                }
                currentFragment = thsListItemFragments.get(position);
                if (cats == null || cats.size() <= position) {
                    return;
                }
                ThsCate cate = cats.get(position);
                if (cate != null) {
                    String cat = cate.getName();
                    // home99_cat(codeA,codeB,codeC)：
                    // codeA：home99_cat  codeB：topbar 或pop（导航list或者顶部） codeC：分类名称
                    if (!TextUtils.isEmpty(cat)) {
                        // The second argument marks the source of the switch: topbar here, pop in
                        // the grid click handler.
                        UserActLogCenter.onEvent(getActivity(), "home99_cat", "topbar", cat);
                    }
                }
                if (mNineFragmentListener != null) {
                    // Reports the uuid of the page that just became current.
                    mNineFragmentListener.obtainUuid(currentFragment.pageProperty.getUuid());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return mainView;

    }

    @Override
    public void onResume() {
        // The check runs one second later and shows the tip only if the stored flag is still
        // false.
        mTipsHandler = new TipsHandler();
        mTipsHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_TIPS, 1000);
        super.onResume();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        this.mHasFocus = hasFocus;
        // Fragments that already exist receive the new state here; updateUI passes it to pages
        // created later.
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
            // Passing null removes every pending message, so a pause within the first second
            // cancels the tip check.
            mTipsHandler.removeCallbacksAndMessages(null);
        }
        hideTipsPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentFragment != null && currentFragment.isAdded()) {
            // Results go only to the current page, and only while it is attached to this fragment.
            currentFragment.onCustomActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; code that reads mContext assumes it runs between onAttach and
        // onDetach.
        mContext = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because updateUI needs the pager and indicator built in onCreateView.
        updateThsCats();
        new AccessLogTask(getActivity(), 3000, 1, "").execute2();
        // Results arrive through NineEntryCallback.
        mNineEntryProvider.loadData();

    }

    /**
     * 正常情况下，获取不到宽高，需要在onActivityCreated()方法中获取
     */
    public int getHeaderViewHeight() {
        // Reads the measured header height, which is 0 until a layout pass has run.
        return mainView.findViewById(R.id.header).getHeight();
    }

    public void setCustomTitle() {

    }

    private void updateUI() {

        if (thsListItemFragments != null && thsListItemFragments.size() > 0) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment frag : thsListItemFragments) {
                ft.remove(frag);
            }
            // Old pages are removed in one commit before the list is cleared, so the child
            // FragmentManager does not keep pages for stale categories.
            ft.commit();
        }

        thsListItemFragments.clear();

        List<String> titles = new ArrayList<String>();

        NewTHSListItemFragment thsf;

        for (int i = 0; i < cats.size(); i++) {
            thsf = new NewTHSListItemFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("thscate", cats.get(i));
            // Each page is told the current window focus state when it is created.
            bundle.putBoolean("thsfocus", mHasFocus);
            thsf.setArguments(bundle);
            thsListItemFragments.add(thsf);
            titles.add(cats.get(i).getName());
        }
        // With no categories the pager is left as it is, and posSel and currentFragment are not
        // changed.
        if (cats.size() > 0) {
            // The limit equals the page count, so every category page stays alive once created;
            // for example, 12 categories keep all 12 pages in memory.
            pager.setOffscreenPageLimit(cats.size());
            // A new adapter is set instead of reusing the old one, and it receives the titles and
            // the page list before the indicator redraws its tabs.
            adapter = new ThsTabAdapter(getChildFragmentManager(),
                    thsListItemFragments);

            pager.setAdapter(adapter);
            adapter.setTitles(titles);
            adapter.notifyDataSetChanged(thsListItemFragments);

            indicator.notifyDataSetChanged();
            // Selection restarts at the first category, matching currentFragment below.
            posSel = 0;
            currentFragment = thsListItemFragments.get(0);
            if(mNineFragmentListener!=null){
                mNineFragmentListener.obtainUuid(currentFragment.pageProperty.getUuid());
             }
            // Logs the first category as the one shown after the rebuild.
            UserActLogCenter.onEvent(getActivity(), "home",
                    cats.get(0).toString());
        }

    }

    public void updateThsCats() {
        // The cache read must return a list, since size() is called without a null check; an empty
        // result keeps the current cats.
        List<ThsCate> catsInCache = GetTHSCateTask.getThsCatsFromCache(null);
        if (catsInCache.size() > 0) {
            cats = catsInCache;
        }
        // updateUI runs even with an empty cache, in which case cats keeps its previous contents
        // (empty on first launch).
        updateUI();
        hasThsCatsCache = catsInCache.size() > 0;
        // Network refresh of the categories; results come back through mGetThsCatsTaskCallback.
        mGetTHSCateTask = new GetTHSCateTask(mGetThsCatsTaskCallback);
        mGetTHSCateTask.execute2();
    }

    private AbstractController.IAdapter<List<ThsCate>> mGetThsCatsTaskCallback = new AbstractController.IAdapter<List<ThsCate>>() {

        @Override
        public void requestStart() {
            // Without cached categories nothing is on screen, so the progress bar covers the wait.
            if (!hasThsCatsCache && getActivity() != null) {
                ((BaseSherlockActivity)getActivity()).showProgressBar(); // 没有分类缓存的话，一定要等到分类数据回来，加载动画.(首次安装情况)
            }
        }

        @Override
        public void requestEnd() {
            if (!hasThsCatsCache && getActivity() != null) {
                ((BaseSherlockActivity)getActivity()).hideProgressBar();
            }
        }

        @Override
        public void requestError(int code, String msg) {
        }

        @Override
        public void requestSuccess(List<ThsCate> allCats) {
            List<ThsCate> newOne = allCats;
            // Pages are rebuilt only when the fetched list differs from the one shown, so a result
            // that matches the cache leaves the existing pages in place.
            if (!Utils.isListEqual(cats, newOne)) {
                cats = newOne;
                updateUI();
            }
        }

    };

    @Override
    protected void cancelTask() {
        mGetThsCatsTaskCallback = null;
        Utils.cancelTask(mGetTHSCateTask);
        super.cancelTask();
    }

    private void showPop() {
        UserActLogCenter.onEvent(getActivity(), "home99_more");
        // A tap while the grid is open closes it; the dismiss listener then resets isPopShown and
        // the arrow.
        if (isPopShown) {
            mPopupWindow.dismiss();
            return;
        }
        if (mPopupWindow == null) {
            // The popup content becomes a vertical stack of a 1-pixel divider, the category grid,
            // and a view filling the rest that dismisses on tap.
            LinearLayout mPopView = new LinearLayout(getActivity());
            mPopView.setBackgroundColor(0x88000000);

            View v = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            v.setLayoutParams(lp);
            v.setBackgroundColor(0xffd0d0d0);
            mPopView.addView(v);

            final int padding = getResources().getDimensionPixelSize(
                    R.dimen.nine_category_padding_vertical);
            int paddingHorizontal = getResources().getDimensionPixelSize(
                    R.dimen.nine_category_padding_horizontal);
            int gridSpacing = getResources().getDimensionPixelSize(
                    R.dimen.nine_category_space_vertical);
            int horizontalSpacing = getResources().getDimensionPixelSize(
                    R.dimen.nine_category_space_horizontal);

            GridView mPopGridView = new GridView(getActivity());
            mPopGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mPopGridView.setSelector(new ColorDrawable(0));

            mPopGridAdapter = new PopGridAdapter();
            // The grid opens with the current category highlighted.
            mPopGridAdapter.setCurrentPosition(posSel);
            mPopGridView.setNumColumns(NUM_COLUMNS);

            mPopGridView.setPadding(paddingHorizontal, padding,
                    paddingHorizontal, padding);
            mPopGridView.setVerticalSpacing(gridSpacing);
            mPopGridView.setHorizontalSpacing(horizontalSpacing);
            mPopGridView.setVerticalScrollBarEnabled(true);
            mPopGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            mPopGridView.setBackgroundResource(R.drawable.nine_bg_navigation);
            mPopGridView.setAdapter(mPopGridAdapter);
            mPopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    posSel = position;
                    mPopupWindow.dismiss();
                    // Moving the indicator switches the pager to the chosen category.
                    indicator.setCurrentItem(position);
                    // posSel and the pager have already moved, so this guard only skips the
                    // logging.
                    if (cats == null || cats.isEmpty()) {
                        return;
                    }
                    ThsCate cate = cats.get(position);
                    if (cate != null) {
                        String name = cate.getName();
                        // home99_cat(codeA,codeB,codeC)：
                        // codeA：home99_cat  codeB：topbar 或pop（导航list或者顶部） codeC：分类名称
                        if (!TextUtils.isEmpty(name)) {
                            UserActLogCenter.onEvent(getActivity(), "home99_cat", "pop", name);
                        }
                    }
                }
            });

            // Rows use integer division over four columns. For example, 9 categories give 8/4+1 =
            // 3 rows, and 0 categories give -1/4+1 = 1 row, since Java division truncates toward
            // zero. Each row counts as 30dp plus the vertical padding.
            int currentCount = cats.size() - 1;
            int currentRow = currentCount / 4 + 1;
            int currentGridHeight = (Utils.dip2px(null, 30) + padding)
                    * currentRow;
            int maxGridHeight = (Utils.dip2px(null, 30) + padding) * 6;
            // 行数不多时高度自适应，超过上限时固定为最大高度
            int realHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            // The grid wraps its content up to six rows. From seven rows on (25 or more
            // categories) one row exceeds the padding, so the test passes and the height is fixed
            // at six rows plus padding, making the grid scroll. This is computed only when the
            // window is first built.
            if (currentGridHeight > maxGridHeight + padding) {
                realHeight = padding + maxGridHeight;
            }

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, realHeight);

            mPopView.addView(mPopGridView, layoutParams);

            View clickView = new View(mPopView.getContext());
            mPopView.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams clickViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            clickView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopView.addView(clickView, clickViewParams);

            // The window spans the screen width, and its height comes from the space below the
            // indicator.
            mPopupWindow = new PopupWindow(mPopView,
                    VelronoApplication.SCREEN_WIDTH,
                    VelronoUtils.getPopupWindowHeight(indicator));

            // A non-null background is what lets an outside-touchable PopupWindow close on outside
            // touches and the back key on older platform versions.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setClippingEnabled(true);
            mPopupWindow.setOutsideTouchable(true);

        } else {
            // On later opens only the highlight is refreshed; the grid reads cats on each call,
            // but the height set above is not recomputed.
            mPopGridAdapter.notifyDataSetChanged(posSel);
        }

        mPopupWindow.update();

        mPopupWindow.showAsDropDown(indicator);
        // The dismiss listener covers every way the grid closes: toggle, cell click, tap on the
        // empty area or a touch outside.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isPopShown = false;
                arrowImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.nine_list_down));
            }
        });
        // The up arrow marks the open state until the dismiss listener restores the down arrow.
        arrowImg.setImageDrawable(getResources().getDrawable(
                R.drawable.nine_list_up));
        isPopShown = true;
    }

    /**
     * 首次显示出来的Popup 监听
     */
    private void showTipsPop() {

        // When the tip is already showing, this call hides it and returns without writing the
        // preference.
        if (mTipsPopup != null && mTipsPopup.isShowing()) {
            mTipsPopup.dismiss();
            return;
        }
        if (mTipsPopup == null) {
            // The tip views are built on the application context.
            Context context = getActivity().getApplicationContext();
            RelativeLayout layout = new RelativeLayout(context);
            layout.setPadding(0, Utils.dip2px(mContext, 0), Utils.dip2px(mContext, 9), 0);
            ImageView img = new ImageView(context);
            img.setImageResource(R.drawable.nine_attention_tip);
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(-2, -2);
            imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(img, imgParam);

            TangFontTextView txt = new TangFontTextView(context);
            txt.setText(context.getString(R.string.nine_search_tips));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            txt.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(-2, -2);
            txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtParam.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.nine_tips_marigin_right);
            txtParam.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.nine_tips_marigin_top);
            layout.addView(txt, txtParam);

            mTipsPopup = new PopupWindow(layout,
                    VelronoApplication.SCREEN_WIDTH, context.getResources().getDimensionPixelOffset(R.dimen.nine_tips_height));
            mTipsPopup.setBackgroundDrawable(null);
            // The tip is neither touchable nor focusable, so touches pass through to the screen
            // below and the tip takes no input.
            mTipsPopup.setTouchable(false);
            mTipsPopup.setFocusable(false);
            mTipsPopup.setClippingEnabled(true);
            mTipsPopup.setOutsideTouchable(false);
        }

        mTipsPopup.update();

        if (mainView.mIvRight != null) {
            // The tip is anchored under the search icon and raised by 7dp.
            int offsetY = -Utils.dip2px(7f);
            mTipsPopup.showAsDropDown(mainView.mIvRight, 0, offsetY);
        }
        // Recording the flag stops TipsHandler from showing the tip on later resumes; it is
        // written even when the search icon is missing and nothing was shown.
        VelronoPerference.saveBoolean(mContext, "is_nine_first", true);
    }

    private void hideTipsPop() {
        if (mTipsPopup != null && mTipsPopup.isShowing()) {
            mTipsPopup.dismiss();
        }
    }

    /**
     * Created in onResume, so it runs on the main thread's looper; it reads mContext and depends
     * on onPause removing its pending message.
     */
    private final class TipsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_CHECK_TIPS) {
                // The default false means the tip has not been shown yet.
                boolean isShown = VelronoPerference.getBoolean(mContext, "is_nine_first", false);
                if (!isShown) {
                    showTipsPop();
                }
            }
        }
    }

    /**
     * Serves pages from mDataList, which the base adapter holds; the constructor passes only the
     * FragmentManager up, and updateUI supplies the page list through notifyDataSetChanged(list).
     */
    private class ThsTabAdapter extends
            BaseFragmentStatePagerAdapter<NewTHSListItemFragment> {

        public ThsTabAdapter(FragmentManager fm,
                             List<NewTHSListItemFragment> dataList) {
            super(fm);
        }

        @Override
        protected Fragment generateFragmentItem(int position) {
            // Returns the prebuilt page at this index instead of creating one.
            return mDataList.get(position);
        }

    }

    /**
     * Reads cats directly on every call, so the grid reflects the current list; its own posSel
     * shadows the fragment's and changes only through setCurrentPosition and
     * notifyDataSetChanged(int).
     */
    private class PopGridAdapter extends BaseAdapter {

        private int posSel;

        private int paddingVertical;

        public PopGridAdapter() {
            this.paddingVertical = getResources()
                    .getDimensionPixelOffset(
                            R.dimen.nine_category_item_padding_vertical);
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

        public void setCurrentPosition(int posSel) {
            this.posSel = posSel;
        }

        /**
         * Moves the highlight and redraws all cells in one call.
         */
        public void notifyDataSetChanged(int position) {
            this.posSel = position;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TangFontTextView tv = new TangFontTextView(NineMainFragment.this.getActivity());
            // Each cell shows the category name on one line, cut with an ellipsis when too long.
            tv.setText(cats.get(position).getName());
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_new_style_cat_button));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, paddingVertical, 0, paddingVertical);
            ColorStateList cs = getResources().getColorStateList(R.color.category_grid_textcolor_pink);
            tv.setTextColor(cs);
            tv.setTextSize(12);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Only the selected cell is enabled and selected; the background selector and the
            // color state list pick their look from these two flags.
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

    public void doSearch() {
        SuperfanActionBean action = new SuperfanActionBean();
        // The link uses the app's own scheme to open the native search page through
        // Utils.doAction.
        String ifanli = VelronoConfig.VELRONO_SCHEME
                + "://m.app.example/app/show/native?name=sasearch";
        action.setLink(ifanli);
        action.setType(2);
        Utils.doAction(getActivity(), action, "");
    }

    private void onBackEvent() {
        Map<String, String> dataMaps = new HashMap<String, String>();
        dataMaps.put("cid", getCurrentCid());
        // Back presses are logged with the id of the category on screen, or an empty cid when none
        // is loaded.
        UserActLogCenter.onEvent(mContext, "home99_back", dataMaps);
    }

    private void setNineEntryListView() {
        mNineEntryListView = (NineEntryListView)mainView.findViewById(R.id.nine_tabs_view);
        // The strip's horizontal scroll bar is hidden.
        mNineEntryListView.setHorizontalScrollBarEnabled(false);
    }

    private class NineEntryCallback implements DataProviderCallback<NineEntryList> {

        @Override
        public void onRemoteDataSuccess(NineEntryList remoteData) {
            // Cached and remote results both redraw the strip, so the remote data replaces the
            // cached view when it arrives.
            mNineEntryListView.updateView(remoteData);
        }

        /**
         * Errors are ignored, so the strip keeps whatever it last showed.
         */
        @Override
        public void onFeatchDataError(int code, String msg) {

        }

        @Override
        public void onCacheDataSuccess(NineEntryList cacheData) {
            mNineEntryListView.updateView(cacheData);
        }

        @Override
        public void onFeatchDataBegin() {

        }

        @Override
        public void onFeatchDataFinished() {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the provider that was created in onCreate.
        mNineEntryProvider.destroy();
    }
}
