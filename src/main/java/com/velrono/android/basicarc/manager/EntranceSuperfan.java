/*
 * Lazily created singleton that holds the superfan resource and an index of hot words by position.
 * initSFResource stores a new resource, rebuilds the index, and posts an SFRChangedEvent. loadData
 * first restores the resource from FileCache under "sf_resource" when none is held, then starts
 * GetSFResourceTask. Ending the module drops the singleton, so the next getInstance builds a fresh
 * one with no resource.
 */
package com.velrono.android.basicarc.manager;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.HotWordInfo;
import com.velrono.android.basicarc.model.bean.SFResource;
import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.event.SFRChangedEvent;
import com.velrono.android.module.asynctask.GetSFResourceTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 超凡模块管理类
 */
public class EntranceSuperfan extends BaseEntrance{


    private SFResource mSFResource;
    private static EntranceSuperfan instance;
    /**
     * Keyed by position; several positions can point at the same list object.
     */
    private Map<String, List<SearchHotWordsBean.HotWordsElement>> mHotWordMap;

    public List<SearchHotWordsBean.HotWordsElement> getHotWord(String pos) {
        if (!TextUtils.isEmpty(pos) && mHotWordMap != null)
            return mHotWordMap.get(pos);

        return null;
    }

    private void generateHotWordMap() {
        List<HotWordInfo> cacheList = mSFResource.getHotWord();
        mHotWordMap = new HashMap<String, List<SearchHotWordsBean.HotWordsElement>>();
        // The map is replaced before this check, so an empty or missing hot word list leaves no
        // entries from an earlier resource.
        if (cacheList == null || cacheList.size() <= 0)
            return;


        for (HotWordInfo info : cacheList) {
            if (info == null) {
                continue;
            }

            List<SearchHotWordsBean.HotWordsElement> list = info.getList();

            if (list == null || list.size() <= 0) {
                continue;
            }


            List<String> positionSet = info.getPos();

            if (positionSet == null || positionSet.size() <= 0) {
                continue;
            }

            // Entries whose content is null or only whitespace are removed through the iterator
            // from the list that getList returned.
            for (Iterator<SearchHotWordsBean.HotWordsElement> iterator = list.iterator(); iterator.hasNext(); ) {
                SearchHotWordsBean.HotWordsElement element = iterator.next();
                if (element.getContent() == null || TextUtils.isEmpty(element.getContent().trim())) {
                    iterator.remove();
                }
            }


            // The first info naming a position wins. Example: A lists positions home and list, and
            // B lists home; home then maps to A's list.
            for (String position : positionSet) {
                if (mHotWordMap.get(position) == null) {
                    mHotWordMap.put(position, list);
                }
            }


        }

    }

    private EntranceSuperfan() {}

    public SFResource getSFResource() {
        return mSFResource;
    }

    public void initSFResource(SFResource sfr) {
        SFResource old = this.mSFResource;
        this.mSFResource = sfr;
        generateHotWordMap();
        SFRChangedEvent event = new SFRChangedEvent();
        // changed is true when there was no previous resource or the version style differs.
        // Example: old "a" and new "b" give true, and old "a" with new "a" gives false.
        event.setChanged(old == null || !TextUtils.equals(old.getVersionStyle(), sfr.getVersionStyle()));
        EventBusManager.getInstance().post(event);
    }

    public static EntranceSuperfan getInstance() {
        if(instance == null) {
            synchronized(EntranceSuperfan.class) {
                if(instance == null) {
                    instance = new EntranceSuperfan();
                }
            }
        }
        return instance;
    }

    public static String getVersionStyle() {
        SFResource data = EntranceSuperfan.getInstance().getSFResource();
        // Falls back to "a" until a resource has been loaded.
        return data != null ? data.getVersionStyle() : "a";
    }

    public static String getTitleStyle() {
        SFResource data = EntranceSuperfan.getInstance().getSFResource();
        return data != null ? data.getTitleStyle() : "a";
    }

    public void loadData() {

        // 超凡入口数据缓存加载
        loadResourceCache();

        GetSFResourceTask task = new GetSFResourceTask(null);
        task.execute2();
    }

    private void loadResourceCache() {
        // 超凡入口数据缓存加载
        if (mSFResource == null) {
            // The cache is read only while nothing is held, so an already loaded resource is not
            // replaced by older cached data.
            Object obj = FileCache.get(VelronoApplication.instance).getAsObject("sf_resource");
            if (obj instanceof SFResource) {
                initSFResource((SFResource) obj);
            }
        }
    }

    @Override
    public String getPos() {
        return "super";
    }

    @Override
    public void doWhenModuleStart() {
        this.loadData();
    }

    @Override
    public void doWhenModuleEnd() {
        // Only the static reference is cleared; the resource and hot word map go with the old
        // instance.
        EntranceSuperfan.instance = null;
    }
}
