package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "search" part of the general config (Gson): search sources with their sort tags, the
 * activity rows of the search page and where the search box leads.
 */
public class ConfigCommonSearch implements Serializable {

    public String url;
    public String type;
    private List<SourceElement> sources;
    private List<SearchResultBean> activity;

    /** A search source (shop): id, title, type, URL and its sort tags. */
    public static class SourceElement implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String title;
        private int type;
        private String url;
        private List<TagsElement> tags;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public List<TagsElement> getTags() {
            return tags;
        }
    }

    /** A sort tag: name, type ("field" or "sort") and the orderBy value sent. */
    public static class TagsElement implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String type;
        private int orderBy;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getOrderBy() {
            return orderBy;
        }
    }

    public List<SourceElement> getSources() {
        return sources;
    }

    public List<SearchResultBean> getActivity() {
        return activity;
    }
}
