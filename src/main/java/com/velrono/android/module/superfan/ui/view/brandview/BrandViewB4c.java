package com.velrono.android.module.superfan.ui.view.brandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Brand block (layout_view_brand_b4_c) of brands with style 2 or 3: like B4b with a "more" row
 * that opens the whole brand.
 */
public class BrandViewB4c extends BrandView {

    public interface ProductClickCallback {
        void onItemClick(BrandBean brandBean, SuperfanProductBean product);
    }

    public interface MoreClickCallback {
        void onMoreClick(BrandBean brandBean);
    }

    private ProductClickCallback mProductClickCallback;
    private MoreClickCallback mMoreClickCallback;

    public BrandViewB4c(Context context) {
        super(context, null);
    }

    public BrandViewB4c(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View more = findViewById(R.id.sf_brand_more);
        if (more != null) {
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mMoreClickCallback != null) {
                        mMoreClickCallback.onMoreClick(mBrandBean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    public void setProductClickCallback(ProductClickCallback callback) {
        mProductClickCallback = callback;
    }

    public void setMoreClickCallback(MoreClickCallback callback) {
        mMoreClickCallback = callback;
    }

    /**
     * refreshImageOnly: the texts are unchanged, only the images are shown again (after a fast
     * fling); the block is bound the same way.
     */
    public void updateView(BrandBean brandBean, boolean refreshImageOnly) {
        updateView(brandBean);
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
