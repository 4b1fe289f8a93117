package com.velrono.android.module.superfan.ui.fragment;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The superfan brand list (brands.htm, answer data {"list":[brand...]}): one row per brand with
 * its discount; a tap opens the brand's action, or its detail page.
 */
public class BrandsFragment extends SuperfanListFragment<BrandBean> {

    /** The answer's data: the brands. */
    static class BrandList implements Serializable {
        private static final long serialVersionUID = 1L;
        List<BrandBean> list;
    }

    /** Argument naming another brand-list API (the last-day or next-days brands). */
    public static final String ARG_API = "api";

    @Override
    protected String getApi() {
        String api = getArguments() != null ? getArguments().getString(ARG_API) : null;
        return TextUtils.isEmpty(api) ? VelronoConfig.API_NEW_SUPERFAN_BRANDS : api;
    }

    @Override
    protected List<BrandBean> parse(String data) {
        BrandList brands = GsonUtils.fromJson(data, BrandList.class);
        return brands == null ? null : brands.list;
    }

    @Override
    protected String getItemText(BrandBean item) {
        String discount = TextUtils.isEmpty(item.getDiscount()) ? item.getVelronoRange() : item.getDiscount();
        return TextUtils.isEmpty(discount) ? item.getName() : item.getName() + "  " + discount;
    }

    @Override
    protected void onItemClick(BrandBean item) {
        if (item.getAction() != null && Utils.doAction(getActivity(), item.getAction(), "")) {
            return;
        }
        Utils.openVelronoScheme(getActivity(), VelronoConfig.VELRONO_SCHEME
                + "://m.app.example/app/show/native?name=sfbrand&bid=" + item.getId());
    }
}
