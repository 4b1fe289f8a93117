package com.velrono.android.module.superfan.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

/**
 * The brands of one superfan category: the brand list asked with the category id ("cid" argument,
 * else the selected category of the builder).
 */
public class BrandCategoryFragment extends BrandsFragment {

    @Override
    protected void putParams(Map<String, String> params) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String cid = args.containsKey("cid") ? String.valueOf(args.getInt("cid")) : args.getString(SuperfanFragmentBuilder.PARAM_SELECT_CAT);
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
    }
}
