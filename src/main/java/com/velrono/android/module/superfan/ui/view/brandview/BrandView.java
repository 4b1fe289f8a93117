package com.velrono.android.module.superfan.ui.view.brandview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the brand blocks of the mixed list: main image, name, discount and a row of up
 * to MAX_PRODUCTS product images; a tap on a product goes to onProductClick.
 */
abstract class BrandView extends LinearLayout {

    static final int MAX_PRODUCTS = 3;

    protected BrandBean mBrandBean;
    protected IDataSourceInterceptor mDataSourceInterceptor;
    protected String mPageName;

    private ImageView mMainImage;
    private TextView mName;
    private TextView mDiscount;
    private LinearLayout mProducts;

    BrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainImage = (ImageView) findViewById(R.id.sf_brand_main_img);
        mName = (TextView) findViewById(R.id.sf_brand_name);
        mDiscount = (TextView) findViewById(R.id.sf_brand_discount);
        mProducts = (LinearLayout) findViewById(R.id.sf_brand_products);
    }

    public void setDataSourceInterceptor(IDataSourceInterceptor interceptor) {
        mDataSourceInterceptor = interceptor;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public void updateView(BrandBean brandBean) {
        mBrandBean = brandBean;
        if (brandBean == null) {
            return;
        }
        mName.setText(brandBean.getName());
        mDiscount.setText(TextUtils.isEmpty(brandBean.getDiscount()) ? brandBean.getVelronoRange() : brandBean.getDiscount());
        displayImage(mMainImage, brandBean.getNewMainImg() != null ? brandBean.getNewMainImg().getUrl() : null);

        mProducts.removeAllViews();
        List<SuperfanProductBean> products = brandBean.getProducts();
        if (products == null) {
            return;
        }
        int size = Utils.dip2px(getContext(), 100);
        for (int i = 0; i < products.size() && i < MAX_PRODUCTS; i++) {
            final SuperfanProductBean product = products.get(i);
            if (product == null) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(product.getProductName());
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(2, 2, 2, 2);
            mProducts.addView(imageView, params);
            displayImage(imageView, getProductImageUrl(product));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onProductClick(mBrandBean, product);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    protected abstract void onProductClick(BrandBean brandBean, SuperfanProductBean product);

    private void displayImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.sf_general_default);
        } else {
            ImageUtil.with(getContext()).displayImage(imageView, url);
        }
    }

    static String getProductImageUrl(SuperfanProductBean product) {
        List<SuperfanImageBean> images = product.getImageList();
        if (images != null && images.size() > 0 && images.get(0) != null) {
            return images.get(0).getUrl();
        }
        return null;
    }

    /**
     * The main image and the shown products' images of a brand, for preloading.
     */
    static List<String> getUrls(BrandBean brandBean) {
        List<String> urls = new ArrayList<>();
        if (brandBean == null) {
            return urls;
        }
        ImageBean main = brandBean.getNewMainImg();
        if (main != null && !TextUtils.isEmpty(main.getUrl())) {
            urls.add(main.getUrl());
        }
        List<SuperfanProductBean> products = brandBean.getProducts();
        if (products != null) {
            for (int i = 0; i < products.size() && i < MAX_PRODUCTS; i++) {
                if (products.get(i) != null) {
                    String url = getProductImageUrl(products.get(i));
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }
        }
        return urls;
    }
}
