package com.velrono.android.basicarc.model.bean;

import android.content.Context;
import android.text.TextUtils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The superfan limited-sale data (Gson), cached in a private file between starts.
 */
public class SuperfanLimitedBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private TimeInfoBean timeInfo;
    private List<SuperfanProductBean> products;

    private static final String FILE_NAME = "SuperfanLimitedBean.txt";

    /** Caches bean in the private file. */
    public static void save2File(Context context, SuperfanLimitedBean bean) {
        JsonDataObject.save2File(context, bean == null ? null : GsonUtils.toJson(bean), FILE_NAME);
    }

    /** The cached data, or null when there is none or it cannot be read. */
    public static SuperfanLimitedBean readFromFile(Context context) {
        String data = JsonDataObject.readFromFile(context, FILE_NAME);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return GsonUtils.fromJson(data, SuperfanLimitedBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** A copy whose product list can be changed without touching bean; null stays null. */
    public static SuperfanLimitedBean cloneLimitedData(SuperfanLimitedBean bean) {
        if (bean == null) {
            return null;
        }
        SuperfanLimitedBean copy = new SuperfanLimitedBean();
        copy.title = bean.title;
        copy.timeInfo = bean.timeInfo;
        copy.products = bean.products == null ? null : new ArrayList<SuperfanProductBean>(bean.products);
        return copy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TimeInfoBean getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(TimeInfoBean timeInfo) {
        this.timeInfo = timeInfo;
    }

    public List<SuperfanProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<SuperfanProductBean> products) {
        this.products = products;
    }
}
