package com.velrono.android.module.superfan.ui.fragment;

import com.velrono.android.basicarc.model.bean.SuperfanCategoryBean;
import com.velrono.android.basicarc.model.bean.SuperfanCategoryList;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.util.List;

/**
 * The category page of "all categories" (searchCat.htm, data {"list":[category...]}); a tap opens
 * the category's action, or its brand list.
 */
public class SuperfanSearchAllCategorysFragment extends SuperfanListFragment<SuperfanCategoryBean> {

    @Override
    protected String getApi() {
        return VelronoConfig.API_SF_SEARCH_CATS;
    }

    @Override
    protected List<SuperfanCategoryBean> parse(String data) {
        SuperfanCategoryList list = GsonUtils.fromJson(data, SuperfanCategoryList.class);
        return list == null ? null : list.getList();
    }

    @Override
    protected String getItemText(SuperfanCategoryBean item) {
        return item.getName();
    }

    @Override
    protected void onItemClick(SuperfanCategoryBean item) {
        if (item.getAction() != null && Utils.doAction(getActivity(), item.getAction(), "")) {
            return;
        }
        Utils.openVelronoScheme(getActivity(), VelronoConfig.VELRONO_SCHEME
                + "://m.app.example/app/show/native?name=sfcat&cid=" + item.getId());
    }
}
