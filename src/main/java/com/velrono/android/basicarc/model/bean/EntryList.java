package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import java.io.Serializable;
import java.util.List;

/**
 * One entry group of the quick-entry data ("entry_montanus", "entry_header", "entry_tab"):
 * its summary, background, entries, tab entries and layout pages (Gson). The view type in the
 * home list and the data source (1 remote, 2 local) are set at run time.
 */
public class EntryList implements Serializable, RecycleItemContract {

    private Summary summary;
    private EntryPicBean entrybg;
    private List<EntryCoupleBean> list;
    private List<TabEntry> tabEntryList;
    private List<EntryLayoutConfig> pages;
    private transient int viewBizType;
    private transient int dataType;

    /** The layer of the banner ad, shared by all groups. */
    public static String sBannerLayer;

    /** The group's summary: the home page style it asks for. */
    public static class Summary implements Serializable {
        private static final long serialVersionUID = 1L;
        private String homepageStyle;

        public String getHomepageStyle() {
            return homepageStyle;
        }
    }

    public Summary getSummary() {
        return summary;
    }

    public EntryPicBean getEntrybg() {
        return entrybg;
    }

    public List<EntryCoupleBean> getList() {
        return list;
    }

    public List<TabEntry> getTabEntryList() {
        return tabEntryList;
    }

    public List<EntryLayoutConfig> getPages() {
        return pages;
    }

    public int getViewBizType() {
        return viewBizType;
    }

    public void setViewBizType(int viewBizType) {
        this.viewBizType = viewBizType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
