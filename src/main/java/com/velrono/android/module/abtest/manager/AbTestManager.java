/*
 * Holds the experiment data for network requests and answers, for each request URL, which
 * experiment string to send. Data comes from the disk cache at construction or from onNewAbtest,
 * and parseAbTest rebuilds mAbtestList from it: one managed ApiAbtest per ApiInfo URL, sorted for
 * binary search, plus one unmanaged ApiAbtest of all kept items that serves as the fallback. Items
 * with getP() other than 0 only count while isOnEfficientPoint() holds; otherwise pending items
 * saved by an earlier parse are merged in with P reset to 0. Lookups take the read lock, rebuilds
 * take the write lock, and each rebuild or removal posts an AbtestChangeEvent on the main thread.
 */
package com.velrono.android.module.abtest.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrono.android.application.FLGlobalVariables;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.manager.FileCache;
import com.velrono.android.basicarc.model.bean.event.AbtestChangeEvent;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.network.requestParam.GetMappingRuleParam;
import com.velrono.android.module.abtest.model.bean.AbTestBean;
import com.velrono.android.module.abtest.model.bean.AbTestItemBean;
import com.velrono.android.module.abtest.model.bean.AbtestItem;
import com.velrono.android.module.abtest.model.bean.AbtestList;
import com.velrono.android.module.abtest.model.bean.ApiAbtest;
import com.velrono.android.module.abtest.model.bean.ApiInfo;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 流量实验管理类, 单例
 *
 */
public class AbTestManager {

    public static final String TAG = "abtest";

    /**
     * Created eagerly when the class loads, so the disk cache read and first parse in the
     * constructor run on whichever thread first touches AbTestManager.
     */
    private static AbTestManager sInstance = new AbTestManager();

    /** 流量实验聚合 */
    private AbtestList mAbtestList = new AbtestList();
    /** 读写锁 */
    private ReadWriteLock lock = new ReentrantReadWriteLock(false);
    /** 最新的流量实验数据 */
    private AbTestBean mAbtestBean;
    /** 主线程handler */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /** 没有生效的流量实验数据 */
    private AbTestBean mPendingAtestBean;

    /**
     * 单例模式,构造函数私有
     */
    private AbTestManager() {
        // 本地缓存获取流量实验数据
        Object cacheObj = FileCache.get(VelronoApplication.instance.getCacheDir())
                .getAsObject("key_abtest_cache");
        // A missing entry or any object that is not an AbTestBean leaves mAbtestBean null and
        // skips the first parse.
        if (cacheObj instanceof AbTestBean) {
            mAbtestBean = (AbTestBean) cacheObj;
            // Parsed with isNew false, so the change event posted from here carries no api value.
            parseAbTest(mAbtestBean, false);
        }
        // Seeds the static lastAbtest fields of three request parameter classes with the strings
        // resolved from the cached data; an empty string is stored when nothing matches.
        GetResourceParam.lastAbtest = getAbtest("http://fun.velrono.com/api/mobile/getResource");
        GetChannelsParam.lastAbtest = getAbtest("http://fun.velrono.com/mobileapi/v1/device/getQuickEntry");
        GetMappingRuleParam.lastAbtest = getAbtest("http://m.api.velrono.com/app/v1/protocol/ifanlimapping.htm");
    }

    /**
     * 单例模式，获取实例
     */
    public static AbTestManager getsInstance() {
        return sInstance;
    }

    /**
     * 获取接口的流量实验
     */
    public String getAbtest(String url) {
        // Stays empty when there is neither a managed entry for the URL nor an unmanaged fallback.
        String result = "";
        ApiAbtest targetApiAbtest = null;
        // The read lock keeps a concurrent rebuild from swapping mAbtestList's lists in the middle
        // of the search.
        lock.readLock().lock();
        try {
            if (mAbtestList != null) {
                targetApiAbtest = getTargetApiAbtest(url);
            } else {
                VelronoLog.w(TAG, "abtest is empty --- mAbtestList is null:" + url);
            }
        } finally {
            lock.readLock().unlock();
        }

        if (targetApiAbtest != null) {
            // This string was produced by buildAbtestStr when the entry was built or last trimmed.
            result = targetApiAbtest.getAbtestStr();
        } else {
            VelronoLog.w(TAG, "abtest is empty --- targetApiAbtest is null:" + url);
        }

        return result;
    }

    /**
     * 当拿到最新的流量实验数据时，解析并保存数据
     */
    public void onNewAbtest(AbTestBean abtest) {
        // A null response keeps both the current data and the cache unchanged.
        if (abtest == null) {
            VelronoLog.w(TAG, "response abtest is null");
        } else {
            FileCache fileCache = FileCache.get(VelronoApplication.instance.getCacheDir());
            // Cached before parsing, so the next process start restores this response in the
            // constructor.
            fileCache.put("key_abtest_cache", abtest);

            lock.writeLock().lock();
            try {
                mAbtestBean = abtest;
                // isNew true makes the change event carry this bean's getApi() value.
                parseAbTest(abtest, true);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * 解析流量实验数据
     */
    private void parseAbTest(AbTestBean abtest, boolean isNew) {
        if (abtest == null) {
            return;
        }

        List<AbTestItemBean> abtestItems = abtest.getItems();
        // Working copy: processPendingData swaps and appends items here without altering the
        // bean's own list, though the item objects are shared with it.
        List<AbTestItemBean> abtestItemsTemp = new ArrayList<AbTestItemBean>();
        if (abtestItems != null) {
            abtestItemsTemp.addAll(abtestItems);
        }
        List<ApiInfo> apiinfos = abtest.getApiinfos();

        // 处理P=1的数据
        processPendingData(abtestItemsTemp);
        // 清除旧的abtest数据
        clearOldAbtestList();
        // 生成并存储被管理的abtest
        generateManagedAbtest(apiinfos, abtestItemsTemp);
        // 生成并存储未被管理的abtest
        generateUnManagerdAbtest(abtestItemsTemp);

        // 排序, 供二分查找使用
        List<ApiAbtest> managedAbtest = mAbtestList.getManagedAbtest();
        // generateManagedAbtest may leave this null, which sortApiAbtests skips. The sort uses
        // ApiAbtest's natural order, the same order the binarySearch in getTargetApiAbtest depends
        // on.
        sortApiAbtests(managedAbtest);

        notifyAbtestChanged(isNew);
    }

    /**
     * Nulling both lists means any part not regenerated afterwards stays absent: no apiinfos gives
     * no managed list, and no kept items gives no fallback.
     */
    private void clearOldAbtestList() {
        mAbtestList.setManagedAbtest(null);
        mAbtestList.setUnmanagedAbtest(null);
    }

    /**
     * Runs before the lists are rebuilt and decides how P == 1 items are handled. Off the
     * efficient point it folds the pending items saved earlier into the working copy; on it,
     * mPendingAtestBean is replaced by this parse's P == 1 items, so a later parse away from that
     * point can still apply them.
     */
    private void processPendingData(List<AbTestItemBean> abtestItemsTemp) {
        // 筛选选P=1的数据
        if (!isOnEfficientPoint()) {
            // 将没生效的数据添加到现在的实验点
            if (mPendingAtestBean != null && mPendingAtestBean.isEfficient() && mPendingAtestBean.getItems() != null
                    && mPendingAtestBean.getItems().size() > 0) {
                for (int i = 0; i < mPendingAtestBean.getItems().size(); i++) {
                    AbTestItemBean itemBeanOld = mPendingAtestBean.getItems().get(i);
                    // P set to 0 lets the generate steps keep the item even though
                    // isOnEfficientPoint() is false; the stored pending object itself is changed.
                    itemBeanOld.setP(0);
                    boolean findFlag = false;
                    for (int j = 0; j < abtestItemsTemp.size(); j++) {
                        AbTestItemBean itemBeanNew = abtestItemsTemp.get(j);
                        if (itemBeanNew.getS() == itemBeanOld.getS()) {
                            // Replaced in place to keep order: working items S=1, S=2 and a
                            // pending S=2 give S=1 followed by the pending S=2. The inner loop
                            // keeps scanning, so every item with a matching S is replaced.
                            abtestItemsTemp.remove(j);
                            abtestItemsTemp.add(j, itemBeanOld);
                            findFlag = true;
                        }
                    }
                    if (findFlag == false) {
                        // With no matching S, for example a pending S=3, the item is appended at
                        // the end.
                        abtestItemsTemp.add(itemBeanOld);
                    }
                }
            }
        } else {
            // 初始化mPendingAbTest,并筛选出没有没有生效的数据,以便生效后插入数据
            mPendingAtestBean = new AbTestBean();
            // The list is attached before it is filled, so the items added below land in the
            // pending bean through this reference.
            List<AbTestItemBean> pendignAbtestItems = new ArrayList<>();
            mPendingAtestBean.setItems(pendignAbtestItems);
            mPendingAtestBean.setEfficient(true);

            for (int i = 0; i < abtestItemsTemp.size(); i++) {
                // addAll copied only references, so these are the same objects held in the bean's
                // item list, and a later setP(0) changes them there too.
                if (abtestItemsTemp.get(i).getP() == 1) {
                    pendignAbtestItems.add(abtestItemsTemp.get(i));
                }
            }
        }
    }

    /**
     * Rebuilds from the last stored bean under the write lock, first marking any pending set
     * efficient so processPendingData may merge it; isNew is false, so the event carries no api
     * value.
     */
    public void backToEfficientPoint() {
        lock.writeLock().lock();
        try {
            if (mPendingAtestBean != null) {
                mPendingAtestBean.setEfficient(true);
            }

            parseAbTest(mAbtestBean, false);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The write lock keeps getAbtest from seeing lists that are only partly trimmed.
     */
    public void removeUserAbtest() {
        lock.writeLock().lock();
        try {
            removeUserAbtestData();
            notifyAbtestChanged(false);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Posts to the main looper, so subscribers get the event on the main thread after the lock is
     * released; mAbtestBean is read when the runnable runs, not when it is posted.
     */
    private void notifyAbtestChanged(final boolean isNewAbtest) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                AbtestChangeEvent event = new AbtestChangeEvent();
                if (isNewAbtest && mAbtestBean != null) {
                    event.setApi(mAbtestBean.getApi());
                }
                EventBusManager.getInstance().post(event);
            }
        });
    }

    /**
     * True when VelronoApplication.mainFlag is false or FLGlobalVariables.isInMainModule is true;
     * this decides whether items with P other than 0 are applied.
     */
    private static boolean isOnEfficientPoint() {
        return !VelronoApplication.mainFlag || FLGlobalVariables.isInMainModule;
    }

    /**
     * 移除类型为用户(type == 1)的数据
     */
    private void removeUserAbtestData() {
        ApiAbtest unManagedAbtest = mAbtestList.getUnmanagedAbtest();
        if (unManagedAbtest != null) {
            removeUserAbtestItem(unManagedAbtest.getAbtests());

            // Rebuilt so later lookups stop sending the removed items.
            unManagedAbtest.buildAbtestStr();
        }

        List<ApiAbtest> managedAbtests = mAbtestList.getManagedAbtest();
        if (managedAbtests != null) {
            for (int i = 0; i < managedAbtests.size(); i++) {
                ApiAbtest apiAbtest = managedAbtests.get(i);
                if (apiAbtest != null) {
                    removeUserAbtestItem(apiAbtest.getAbtests());

                    apiAbtest.buildAbtestStr();
                }
            }
        }

        // Type 1 items are also removed from the stored beans, so a later parseAbTest, such as the
        // one in backToEfficientPoint, does not bring them back.
        if (mAbtestBean != null) {
            List<AbTestItemBean> abtestItems = mAbtestBean.getItems();
            if (abtestItems != null) {
                Iterator<AbTestItemBean> iterator = abtestItems.iterator();
                while (iterator.hasNext()) {
                    AbTestItemBean abTestItemBean = iterator.next();
                    if (1 == abTestItemBean.getType()) {
                        iterator.remove();
                    }
                }
            }
        }

        if (mPendingAtestBean != null) {
            List<AbTestItemBean> abtestItems = mPendingAtestBean.getItems();
            if (abtestItems != null) {
                Iterator<AbTestItemBean> iterator = abtestItems.iterator();
                while (iterator.hasNext()) {
                    AbTestItemBean abTestItemBean = iterator.next();
                    if (1 == abTestItemBean.getType()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 删除user类型的实验item
     */
    private void removeUserAbtestItem(List<AbtestItem> abtestItemList) {
        // Removal goes through the iterator so the list can change while it is walked; a null list
        // is skipped.
        if (abtestItemList != null) {
            Iterator<AbtestItem> iterator = abtestItemList.iterator();
            while (iterator.hasNext()) {
                AbtestItem abtestItem = iterator.next();
                if (abtestItem.getType() == 1) {
                    iterator.remove();
                }
            }
        }
    }

    private void generateManagedAbtest(List<ApiInfo> apiinfos, List<AbTestItemBean> abtestItems) {
        // With null apiinfos the managed list stays null after clearOldAbtestList, so every lookup
        // falls back to the unmanaged entry.
        if (apiinfos == null) {
            VelronoLog.w(TAG, "apiinfos is empty");
            return;
        }

        List<ApiAbtest> managedAbtest = new ArrayList<>();
        fillManagedAbtest(apiinfos, abtestItems, managedAbtest);

        mAbtestList.setManagedAbtest(managedAbtest);
    }

    private void fillManagedAbtest(List<ApiInfo> apiinfos, List<AbTestItemBean> abtestItems,
            List<ApiAbtest> managedAbtest) {

        for (int i = 0; i < apiinfos.size(); i++) {

            // Each ApiInfo gets its own item list, so one AbTestItemBean can appear under several
            // URLs.
            List<AbtestItem> abtestItemList = new ArrayList<AbtestItem>();
            ApiInfo apiInfo = apiinfos.get(i);
            fillManagedAbtestItems(apiInfo, abtestItems, abtestItemList);

            ApiAbtest apiAbtest = getManagedApiAbtestItem(apiInfo, abtestItemList);
            if (apiAbtest != null) {
                // The request string is built here, so getAbtest only reads it.
                apiAbtest.buildAbtestStr();
                managedAbtest.add(apiAbtest);
            }
        }
    }

    private ApiAbtest getManagedApiAbtestItem(ApiInfo apiInfo, List<AbtestItem> abtestItemList) {
        ApiAbtest apiAbtest = null;
        // A null ApiInfo or one with an empty URL yields no entry.
        if (apiInfo != null && !TextUtils.isEmpty(apiInfo.getUrl())) {
            apiAbtest = new ApiAbtest();
            apiAbtest.setUrl(apiInfo.getUrl());
            apiAbtest.setAbtests(abtestItemList);
        }
        return apiAbtest;
    }

    private void fillManagedAbtestItems(ApiInfo apiInfo, List<AbTestItemBean> abtestItems,
            List<AbtestItem> abtestItemList) {
        if (abtestItems != null) {
            for (int j = 0; j < abtestItems.size(); j++) {

                AbTestItemBean abTestItemBean = abtestItems.get(j);
                // An item belongs to this API when its getSplitVa() contains the API's getK();
                // items with null getSplitVa() join no managed entry but still reach the unmanaged
                // one.
                if (abTestItemBean.getSplitVa() != null && abTestItemBean.getSplitVa().contains(apiInfo.getK())) {
                    // P == 0 items are always kept and the rest only on the efficient point, so
                    // off that point a P == 1 item is absent unless processPendingData reset it to
                    // 0.
                    if (abTestItemBean.getP() == 0) {
                        abtestItemList.add(getAbtestItem(abTestItemBean));
                    } else if (isOnEfficientPoint()) {
                        abtestItemList.add(getAbtestItem(abTestItemBean));
                    }
                }
            }
        }
    }

    /**
     * Applies the same P rule to every item, regardless of getSplitVa(), and gathers the survivors
     * into one fallback entry that has no URL.
     */
    private void generateUnManagerdAbtest(List<AbTestItemBean> abtestItems) {
        List<AbtestItem> abtestItemList = new ArrayList<AbtestItem>();
        for (int i = 0; i < abtestItems.size(); i++) {
            AbTestItemBean abTestItemBean = abtestItems.get(i);
            if (abTestItemBean.getP() == 0) {
                abtestItemList.add(getAbtestItem(abTestItemBean));
            } else if (isOnEfficientPoint()) {
                abtestItemList.add(getAbtestItem(abTestItemBean));
            }
        }

        // Stored only when non-empty; otherwise the field stays null and getAbtest returns an
        // empty string for unmatched URLs.
        if (abtestItemList.size() > 0) {
            ApiAbtest unManagedAbtest = new ApiAbtest();
            unManagedAbtest.setAbtests(abtestItemList);
            unManagedAbtest.buildAbtestStr();

            mAbtestList.setUnmanagedAbtest(unManagedAbtest);
        }
    }

    private AbtestItem getAbtestItem(AbTestItemBean abTestItemBean) {
        AbtestItem abtestItem = null;
        if (abTestItemBean == null) {
            return abtestItem;
        }

        abtestItem = new AbtestItem();
        // Carries over getS() as the story id, getG() as the test group, and the type.
        abtestItem.setStoryId(abTestItemBean.getS());
        abtestItem.setTestGroup(abTestItemBean.getG());
        abtestItem.setType(abTestItemBean.getType());

        return abtestItem;
    }

    private ApiAbtest getTargetApiAbtest(String url) {
        // The protocol is stripped before searching; a miss or a null managed list falls back to
        // the unmanaged entry, which may itself be null.
        url = getUrlWithoutProtocol(url);

        ApiAbtest targetApiAbtest = null;
        List<ApiAbtest> managedAbtest = mAbtestList.getManagedAbtest();
        if (managedAbtest != null) {
            // Collections.binarySearch needs the list sorted by ApiAbtest's own comparison, which
            // parseAbTest does after every rebuild; a negative index means no entry.
            int index = Collections.binarySearch(managedAbtest, new ApiAbtest(url));
            if (index >= 0) {
                targetApiAbtest = managedAbtest.get(index);
            }
        }

        if (targetApiAbtest == null) {
            targetApiAbtest = mAbtestList.getUnmanagedAbtest();
        }

        return targetApiAbtest;
    }

    /**
     * If VelronoUrl reports protocol p, the first p.length() + 3 characters are dropped, so with p
     * equal to http a URL loses its first 7 characters; empty input or no protocol returns the URL
     * as given.
     */
    private String getUrlWithoutProtocol(String url) {
        if (!TextUtils.isEmpty(url)) {
            VelronoUrl velronoUrl = new VelronoUrl(url);
            String protocol = velronoUrl.getProtocol();
            if (!TextUtils.isEmpty(protocol)) {
                url = url.substring((protocol + "://").length());
            }
        }
        return url;
    }

    private void sortApiAbtests(List<ApiAbtest> managedAbtest) {
        if (managedAbtest != null) {
            Collections.sort(managedAbtest);
        }
    }
}
