package com.velrono.android.module.superfan.ui.fragment;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.SuperfanLimitedBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.ui.activity.base.BaseActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.superfan.model.bean.SfLimitRec;

import java.util.List;

/**
 * The limited-time sale page (sflimit): the products of limitedProducts.htm (data: a
 * SuperfanLimitedBean), shown at once from the copy read at start (LIMITED_DATA), which the
 * answer replaces and saves; the limited recommendation is loaded beside it.
 */
public class SuperfanFragment extends SuperfanListFragment<SuperfanProductBean> {

    /** The limited-sale data read from the cache file at start, then the latest answer. */
    public static volatile SuperfanLimitedBean LIMITED_DATA;

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SuperfanLimitedBean cached = LIMITED_DATA;
        if (cached != null && mItems.isEmpty()) {
            showItems(cached.getProducts());
        }
        mSfLimitRecProvider.loadData();
    }

    @Override
    protected String getApi() {
        return VelronoConfig.API_SUPERFAN_LIMITED_PRODUCTS_V4;
    }

    @Override
    protected List<SuperfanProductBean> parse(String data) {
        SuperfanLimitedBean bean = GsonUtils.fromJson(data, SuperfanLimitedBean.class);
        if (bean == null) {
            return null;
        }
        SuperfanLimitedBean.save2File(getContext(), bean);
        LIMITED_DATA = SuperfanLimitedBean.cloneLimitedData(bean);
        return bean.getProducts();
    }

    @Override
    protected String getItemText(SuperfanProductBean item) {
        String price = item.getProductPrice();
        return TextUtils.isEmpty(price) ? item.getProductName() : item.getProductName() + "  ¥" + price;
    }

    @Override
    protected void onItemClick(SuperfanProductBean item) {
        Utils.doAction(getActivity(), item.getAction(), "");
    }

    /**
     * The recommendation's title leads the page title of the host.
     */
    @Override
    protected void updateSfLimitRecView(SfLimitRec result) {
        if (result != null && !TextUtils.isEmpty(result.getTitle()) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).updateTitleText(result.getTitle());
        }
    }
}
