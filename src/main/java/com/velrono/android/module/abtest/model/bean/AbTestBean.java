package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The A/B tests sent by the server (Gson): the test items, the interfaces they apply to and the
 * interface that delivered them. efficient marks pending items as ready to take effect.
 */
public class AbTestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String api;
    private List<AbTestItemBean> items;
    private List<ApiInfo> apiinfos;
    private boolean efficient;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public List<AbTestItemBean> getItems() {
        return items;
    }

    public void setItems(List<AbTestItemBean> items) {
        this.items = items;
    }

    public List<ApiInfo> getApiinfos() {
        return apiinfos;
    }

    public void setApiinfos(List<ApiInfo> apiinfos) {
        this.apiinfos = apiinfos;
    }

    public boolean isEfficient() {
        return efficient;
    }

    public void setEfficient(boolean efficient) {
        this.efficient = efficient;
    }
}
