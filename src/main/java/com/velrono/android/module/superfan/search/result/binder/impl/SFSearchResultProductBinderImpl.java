package com.velrono.android.module.superfan.search.result.binder.impl;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velrono.android.basicarc.model.bean.SuperfanImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.ui.adapter.BaseRecyclerAdapter;
import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.search.result.binder.DataBinder;

import java.util.List;

/**
 * Binds a superfan product to superfan_search_item_product_1: first image, name and price.
 */
public class SFSearchResultProductBinderImpl implements DataBinder {

    @Override
    public void bindData(BaseViewHolder holder, Object data, IDataSourceInterceptor interceptor) {
        if (!(data instanceof SuperfanProductBean)) {
            return;
        }
        SuperfanProductBean product = (SuperfanProductBean) data;
        ((TextView) holder.getView(R.id.sf_product_name)).setText(product.getProductName());
        String price = product.getProductPrice();
        ((TextView) holder.getView(R.id.sf_product_price)).setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        refreshImage(holder, data, interceptor);
    }

    @Override
    public void refreshImage(BaseViewHolder holder, Object data, IDataSourceInterceptor interceptor) {
        if (!(data instanceof SuperfanProductBean)) {
            return;
        }
        ImageView imageView = holder.getView(R.id.sf_product_img);
        String url = getImageUrl((SuperfanProductBean) data);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.sf_general_default);
        } else if (interceptor == null
                || interceptor.getDataSourceStrategy() != BaseRecyclerAdapter.STRATEGY_CACHE_ONLY) {
            ImageUtil.with(imageView.getContext()).displayImage(imageView, url);
        } else {
            ImageUtil.with(imageView.getContext()).displayImage(imageView, url, new ImageRequestConfig()
                    .setDefaultImageResId(R.drawable.sf_general_default).setDataSourceStrategy(interceptor));
        }
    }

    private static String getImageUrl(SuperfanProductBean product) {
        List<SuperfanImageBean> images = product.getImageList();
        if (images != null && images.size() > 0 && images.get(0) != null) {
            return images.get(0).getUrl();
        }
        return null;
    }
}
