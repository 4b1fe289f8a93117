package com.velrono.android.basicarc.model.bean;

import android.content.Context;
import android.text.TextUtils;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import java.io.Serializable;
import java.util.List;

/**
 * All promotions by position (Gson: {"list": [promotion, ...]}). One copy is held app-wide by
 * VelronoApplication and cached in a private file.
 */
public class PromotionStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PromotionBean> list;

    private static final String FILE_NAME = "PromotionStruct.txt";

    /** The promotion of pos in the app-wide data, or null. */
    public PromotionBean getPromotion(String pos) {
        if (list == null || pos == null) {
            return null;
        }
        for (PromotionBean bean : list) {
            if (bean != null && pos.equals(bean.getPos())) {
                return bean;
            }
        }
        return null;
    }

    public static PromotionBean getPromotionFromGlobalCache(String pos) {
        PromotionStruct data = VelronoApplication.getPromotionData();
        return data == null ? null : data.getPromotion(pos);
    }

    /** Makes data the app-wide promotions and caches it (context null: the application). */
    public static void updateGlobalCache(PromotionStruct data, Context context) {
        VelronoApplication.setPromotionStruct(data);
        Context ctx = context != null ? context : VelronoApplication.instance;
        JsonDataObject.save2File(ctx, data == null ? null : GsonUtils.toJson(data), FILE_NAME);
    }

    /** The cached promotions, or null. */
    public static PromotionStruct readFromFile() {
        String json = JsonDataObject.readFromFile(VelronoApplication.instance, FILE_NAME);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.fromJson(json, PromotionStruct.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PromotionStruct)) {
            return false;
        }
        return GsonUtils.toJson(this).equals(GsonUtils.toJson(o));
    }

    @Override
    public int hashCode() {
        return GsonUtils.toJson(this).hashCode();
    }

    public List<PromotionBean> getList() {
        return list;
    }

    public void setList(List<PromotionBean> list) {
        this.list = list;
    }
}
