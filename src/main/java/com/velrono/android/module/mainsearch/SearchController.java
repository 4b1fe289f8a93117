/*
 * Singleton that keeps search placeholder suggestions grouped by source id and builds per-tab
 * suggestion maps for the home and main search screens. The constructor loads recommend words from
 * config and registers a resource listener that reloads them each time a resource update finishes.
 * updateSearchSuggestion fills mSuggestionMap, and obtainRandomSearchSuggestion picks from it per
 * source id without repeating the previous pick. Both map builders call that picker for each tab.
 * goSearch opens either a configured scheme url or MainSearchInputActivity.
 */
package com.velrono.android.module.mainsearch;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.model.bean.ConfigSearchRecommend;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoSearch;
import com.velrono.android.basicarc.model.bean.SearchRecommendBean;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;
import com.velrono.android.module.resource.general.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class SearchController {

    public static final String TAG = SearchController.class.getSimpleName();

    //当前控件支持的 SourceId 枚举如下
    public static final String SOURCE_ID_MAIN = "99";  //总搜索框
    public static final String SOURCE_ID_TB = "1"; //淘宝iconTab
    public static final String SOURCE_ID_JD = "2"; //京东iconTab

    public static final String SOURCE_ID_NINE = "21"; //9块9iconTab
    public static final String SOURCE_ID_SF = "20";
    /**
     * shopIdToSourceId turns only these two shop ids into source ids; any other shop id maps to
     * null.
     */
    public static final String SHOP_ID_JD = "544"; //JDshopid

    public static final String SHOP_ID_TB = "712"; //TBshopid

    /////////////////////////////////Singleton, getInstance & constructor/////////////////////////////////
    private static SearchController sInstance;

    /**
     * The controller is built on the first call, and its constructor loads suggestion data at
     * once.
     */
    public static SearchController getInstance() {
        if (sInstance == null) {
            sInstance = new SearchController();
        }
        return sInstance;
    }

    private SearchController() {
        // updateData runs once now and again on every onFinish of the listener, whether the
        // resource update succeeded or failed.
        updateData();

        //配置资源更新完成后，重新加载推荐词
        ResourceUtils.registerListener(new ITaskListener() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onException(int e, String errMsg) {

            }

            @Override
            public void onFinish() {
                updateData();
            }
        });
    }

    /////////////////////////////////Fields/////////////////////////////////

    //保存所有的推荐词
    private List<SearchRecommendBean> mSavedRawData;

    //这个ArrayMap保存了所有的数据。key是sourceId，value是SearchSuggestion列表
    private final ArrayMap<String, List<SearchSuggestion>> mSuggestionMap = new ArrayMap<>(5);
    //每一个sourceId对应上一次随机取到的index
    private final ArrayMap<String, Integer> mLastIndexMap = new ArrayMap<>(5);

    //这个用于suggestion的随机索引
    private final Random mRandom = new Random();

    /////////////////////////////////////Update data and convert data/////////////////////////////////////
    private void updateData() {
        ConfigSearchRecommend configSearchRecommend = VelronoApplication.configResource.getConfigSearchRecommend();
        // When config has no recommend object nothing changes, so the previous suggestions stay in
        // use.
        if (configSearchRecommend != null) {
            updateSearchSuggestion(configSearchRecommend.getSearchRecommendBeanList());
        }
    }

    //把推荐词按sourceId分组保存，数据与上次相同时不更新
    private void updateSearchSuggestion(List<SearchRecommendBean> rawData) {
        //如果解出来完全一样，就不更新
        if (mSavedRawData != null && mSavedRawData.equals(rawData)) return;
        //否则更新mSavedRawData
        mSavedRawData = rawData;

        // Clearing both maps also resets the no-repeat memory, so the first pick for each source
        // after new data is fully random.
        mSuggestionMap.clear();
        mLastIndexMap.clear();

        // A null list leaves both maps empty, so every lookup returns null until data arrives.
        if (mSavedRawData == null) return;

        //所有的SearchSuggestion都是一个 placeholder + search word
        Set<String> sourceIdSet = new HashSet<>(5);

        for (int i = 0; i < mSavedRawData.size(); ++i) {
            SearchRecommendBean originalData = mSavedRawData.get(i);

            if (originalData == null) continue;

            String placeholder = originalData.getPlaceholder();
            String searchWord = originalData.getSearchWord();
            List<String> shopIdList = originalData.getSourceIdList();

            if (shopIdList == null || shopIdList.isEmpty()) continue;

            //去掉重复的sourceId
            sourceIdSet.clear();
            // Copying into the reused set means a bean listing the same id twice is added to that
            // id's list only once.
            for (String shopId : shopIdList)
                sourceIdSet.add(shopId);

            // One SearchSuggestion instance is shared by every id the bean lists: ids
            // ["1","2","1"] add the same object once to the list for "1" and once to the list for
            // "2".
            SearchSuggestion newSuggestion = new SearchSuggestion(placeholder, searchWord);

            //对每一个idSet元素，赋值为对应的suggestion
            for (String shopId : sourceIdSet) {
                if (shopId == null) continue;

                //如果不存在这个shopId，需要创建
                List<SearchSuggestion> suggestionList = mSuggestionMap.get(shopId);
                if (suggestionList == null) {
                    suggestionList = new ArrayList<>(5);
                    mSuggestionMap.put(shopId, suggestionList);
                }

                suggestionList.add(newSuggestion);
            }
        }
    }

    //////////////////////////////////Interface for user//////////////////////////////////
    //注意，如果没有数据，我们返回null。
    public SearchSuggestion obtainRandomSearchSuggestion(String sourceId) {
        if (sourceId == null) return null;

        List<SearchSuggestion> suggestionList = mSuggestionMap.get(sourceId);

        if (suggestionList == null || suggestionList.isEmpty())
            return null;

        int index;

        // With one suggestion there is nothing else to pick, so the same one comes back every
        // time.
        if (suggestionList.size() == 1) {
            index = 0;
        } else {
            //随机取一个，但不取上一次取过的索引

            //找到上次随机选取的索引
            Integer lastIndex = mLastIndexMap.get(sourceId);

            if (lastIndex == null) {    //上次的索引为空
                // With no previous pick, every index is equally likely.
                index = mRandom.nextInt(suggestionList.size());
            } else {
                // mLastIndexMap is cleared together with mSuggestionMap, so lastIndex always
                // refers to the current list and exactly one index is removed. With 3 suggestions
                // and a last index of 1, availableIndices is [0,2], and each has half the chance.
                List<Integer> availableIndices = new ArrayList<>(suggestionList.size());
                //过滤掉上次的索引
                for (int i = 0; i < suggestionList.size(); ++i) {
                    if (i != lastIndex)
                        availableIndices.add(i);
                }
                //从剩下的索引里，随机选一个
                index = availableIndices.get(mRandom.nextInt(availableIndices.size()));
            }
        }

        //保存这次的随机索引
        mLastIndexMap.put(sourceId, index);

        return suggestionList.get(index);
    }

    /**
     * Each call builds a new suggestion whose placeholder is the main_search_hint string and whose
     * search word is null.
     */
    public SearchSuggestion getDefaultMainSuggestion() {
        //直接返回系统默认
        String placeholder = VelronoApplication.instance.getResources().getString(R.string.main_search_hint);
        return new SearchSuggestion(placeholder, null);
    }

    public ArrayMap<String, SearchSuggestion> makeHomeSearchSuggestionList(SearchSuggestion selectedTabSuggestion) {

        // Only shops whose id maps through shopIdToSourceId get an entry, and a later shop mapping
        // to the same source id overwrites the earlier entry.
        List<ConfigTaobaoSearch.MallSearchBean> list = VelronoApplication.configResource.getGeneral().getTaobaoSearch().getShopsAndCheckTaobaoShop();
        if (list.isEmpty()) {
            return null;
        }

        ArrayMap<String, SearchSuggestion> searchSuggestionArrayMap = new ArrayMap<>(5);

        //第一个使用当前suggestion。否则，随机出
        for (int iii = 0; iii < list.size(); iii++) {
            ConfigTaobaoSearch.MallSearchBean mallSearchBeanBaseData = list.get(iii);
            if (mallSearchBeanBaseData == null) continue;

            String shopId = mallSearchBeanBaseData.getShopid();

            String sourceId = shopIdToSourceId(shopId);
            if (sourceId == null) continue;

            // Only index 0 can take selectedTabSuggestion; if that entry is null or its shop does
            // not map, no entry uses it. Sources without suggestions are left out of the map, so
            // callers must handle missing keys.
            if (iii == 0 && selectedTabSuggestion != null) {
                searchSuggestionArrayMap.put(sourceId, selectedTabSuggestion);
            } else {
                SearchSuggestion selectedSuggestion = obtainRandomSearchSuggestion(sourceId);
                if (selectedSuggestion != null) {
                    searchSuggestionArrayMap.put(sourceId, selectedSuggestion);
                }
            }
        }

        return searchSuggestionArrayMap;
    }

    public ArrayMap<String, SearchSuggestion> makeMainSearchSuggestionList(String currentSelectSourceId,
                                                                           SearchSuggestion selectedTabSuggestion) {

        List<ConfigCommonSearch.SourceElement> sourceElements = MainSearchCategoryModel.getData();
        if (sourceElements==null||sourceElements.isEmpty()) {
            return null;
        }

        ArrayMap<String, SearchSuggestion> searchSuggestionArrayMap = new ArrayMap<>(5);

        //遇到第一个匹配当前sourceId的tab，就赋值为当前的suggestion。否则，随机出
        boolean hasDefaultTab = false;  //只赋值一次

        for (int iii = 0; iii < sourceElements.size(); ++iii) {

            ConfigCommonSearch.SourceElement sourceElement = sourceElements.get(iii);

            if (sourceElement == null) continue;

            String sourceId = sourceElement.getId();

            // With tabs "99","1","2" and currentSelectSourceId "1", tab "99" gets a random pick,
            // "1" gets selectedTabSuggestion and sets the flag, and "2" gets a random pick. A null
            // or whitespace-only id gives it to the first non-null tab. If no tab matches, every
            // tab gets a random pick.
            if (hasDefaultTab == false && selectedTabSuggestion != null) {
                //没有指定sourceId时，使用第一个tab
                if (currentSelectSourceId == null || TextUtils.isEmpty(currentSelectSourceId.trim())
                        || TextUtils.equals(currentSelectSourceId, sourceId)) {
                    searchSuggestionArrayMap.put(sourceId, selectedTabSuggestion);
                    hasDefaultTab = true;
                } else {
                    SearchSuggestion selectedSuggestion = obtainRandomSearchSuggestion(sourceId);
                    if (selectedSuggestion != null) {
                        searchSuggestionArrayMap.put(sourceId, selectedSuggestion);
                    }
                }
            } else {
                SearchSuggestion selectedSuggestion = obtainRandomSearchSuggestion(sourceId);
                if (selectedSuggestion != null) {
                    searchSuggestionArrayMap.put(sourceId, selectedSuggestion);
                }
            }
        }

        return searchSuggestionArrayMap;
    }

    public void goSearch(Activity fromActivity, SearchSuggestion currentSelectSuggestion) {
        // A null activity returns before the "fl52" event is logged.
        if (fromActivity == null) return;

        UserActLogCenter.onEvent(VelronoApplication.instance, "fl52");

        goNewSearch(fromActivity, currentSelectSuggestion);
    }

    private void goNewSearch(Activity fromActivity, SearchSuggestion currentSelectSuggestion) {
        String url = "";
        String type = "";

        ConfigCommonSearch search = VelronoApplication.configResource.getGeneral().getConfigSearch();
        if (search != null) {
            url = search.url;
            type = search.type;
        }

        // The scheme url is used only when the config type is "tbfanli" and the url is non-empty
        // and a Velrono scheme. A missing config leaves both strings empty, so the input page
        // opens.
        if ("tbfanli".equals(type) && !TextUtils.isEmpty(url) && Utils.isVelronoScheme(url)) {
            Utils.openVelronoScheme(fromActivity, url);
        } else {
            Intent intent = MainSearchInputActivity.makeIntent(fromActivity, null, currentSelectSuggestion);
            // If MainSearchInputActivity is already in the task, the activities above it are
            // finished instead of a second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityHelper.startActivity(fromActivity, intent);

            // overridePendingTransition is called right after startActivity so the animation
            // applies to this launch.
            fromActivity.overridePendingTransition(R.anim.push_left_in_search,
                    R.anim.push_left_out_search);
        }
    }

    @Nullable
    public static String shopIdToSourceId(String shopId) {
        // A null shop id or any id other than these two returns null, which
        // makeHomeSearchSuggestionList skips.
        if (TextUtils.equals(SHOP_ID_TB, shopId)) {
            return SearchController.SOURCE_ID_TB;
        } else if (TextUtils.equals(SHOP_ID_JD, shopId)) {
            return SearchController.SOURCE_ID_JD;
        }
        return null;
    }

    /**
     * @return 结果页样式是否是新样式
     */
    public static boolean isNewMainSearchStyle() {
        // Any value of the search_ui switch other than 2 gives the old style.
        return VelronoApplication.configResource.getSwitchs().getSearch_ui() == 2;
    }
}
