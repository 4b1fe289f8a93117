package com.velrono.android.module.superfan.ui.view.brandview;

import android.content.Context;
import android.util.AttributeSet;

import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;

import java.util.List;

/**
 * Brand block (layout_view_brand_b4_b) of brands whose style is not 2 or 3: image, texts and a
 * row of products.
 */
public class BrandViewB4b extends BrandView {

    public interface ProductClickCallback {
        void onItemClick(BrandBean brandBean, SuperfanProductBean product);
    }

    private ProductClickCallback mProductClickCallback;

    public BrandViewB4b(Context context) {
        super(context, null);
    }

    public BrandViewB4b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProductClickCallback(ProductClickCallback callback) {
        mProductClickCallback = callback;
    }

    @Override
    protected void onProductClick(BrandBean brandBean, SuperfanProductBean product) {
        if (mProductClickCallback != null) {
            mProductClickCallback.onItemClick(brandBean, product);
        }
    }

    public static List<String> getUrlsForPreLoad(BrandBean brandBean, Context context) {
        return getUrls(brandBean);
    }
}
