package com.velrono.android.module.superfan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.SuperfanBrandDetailBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.ui.activity.base.BaseActivity;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.ui.fragment.SuperfanListFragment;

import java.util.List;
import java.util.Map;

/**
 * One superfan brand (scheme name "sfbrand", extras "bid", "mtc", "lc", "pid"): its products, and
 * a share button in the title bar (ShareBrandClickListener) that shares the brand.
 */
public class SuperfanBrandDetailActivity extends BaseSherlockSubActivity {

    BrandDetailFragment mSuperfanFragment;
    View mShareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.superfan_activity_container);
        updateTitleText(getString(R.string.superfan_title_brand_detail));

        TextView share = (TextView) findViewById(R.id.base_title_right_text);
        share.setText(R.string.superfan_share);
        share.setVisibility(View.VISIBLE);
        mShareButton = share;
        mShareButton.setOnClickListener(new ShareBrandClickListener(this));

        if (savedInstanceState == null) {
            mSuperfanFragment = new BrandDetailFragment();
            mSuperfanFragment.setArguments(intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().replace(R.id.sf_fragment_container, mSuperfanFragment).commit();
        } else {
            mSuperfanFragment = (BrandDetailFragment) getSupportFragmentManager().findFragmentById(R.id.sf_fragment_container);
        }
    }

    /**
     * The brand's products (brandDetail.htm?bid=, data: the brand with "products" and its share
     * list "brandShareList").
     */
    public static class BrandDetailFragment extends SuperfanListFragment<SuperfanProductBean> {

        private SuperfanBrandDetailBean mBrandDetail;

        @Override
        protected String getApi() {
            return VelronoConfig.API_SF_BRAND;
        }

        @Override
        protected void putParams(Map<String, String> params) {
            if (getArguments() != null) {
                params.put("bid", String.valueOf(getArguments().getLong("bid", -1)));
                String mtc = getArguments().getString("mtc");
                if (!TextUtils.isEmpty(mtc)) {
                    params.put("mtc", mtc);
                }
            }
        }

        @Override
        protected List<SuperfanProductBean> parse(String data) {
            mBrandDetail = GsonUtils.fromJson(data, SuperfanBrandDetailBean.class);
            BrandBean brand = GsonUtils.fromJson(data, BrandBean.class);
            return brand == null ? null : brand.getProducts();
        }

        @Override
        protected void showItems(List<SuperfanProductBean> items) {
            super.showItems(items);
            if (mBrandDetail != null && !TextUtils.isEmpty(mBrandDetail.getName()) && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).updateTitleText(mBrandDetail.getName());
            }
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
         * Opens the share sheet with the brand's share channels; nothing before the brand loaded.
         */
        public void shareBrand() {
            if (mBrandDetail != null && getActivity() != null) {
                WebUtils.processSfShareScheme(getActivity(), mBrandDetail);
            }
        }
    }
}
