package com.velrono.android.module.nine.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.NineUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;
import com.velrono.android.module.nine.model.bean.ItemTHSBean;
import com.velrono.android.module.nine.model.bean.NineDotNineProductItemBean;
import com.velrono.android.module.nine.model.bean.NineDotNineProductsBean;
import com.velrono.android.module.nine.model.bean.ThsCate;
import com.velrono.android.module.nine.model.storage.SearchProductProcessor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One page of the 9.9 screen: the product grid of the category in the "thscate" argument (GET
 * products.htm?cid=), of the album in "aid" (products.htm?aid=) or of the search word in
 * "extra_keyword" (GET search.htm?keyword=), loaded
 * page by page when the page is first shown. A tap opens the product through NineUtils.doGenDan.
 */
public class NewTHSListItemFragment extends BaseFragment {

    public static final String API_PRODUCTS = "http://m.api.deals.example/app/v2/9/products.htm";
    public static final String API_SEARCH = "http://m.api.deals.example/app/v1/9/search.htm";
    private static final int PAGE_SIZE = 20;

    private ThsCate mCate;
    private String mKeyword;
    private String mAid;
    private boolean mHasFocus;
    private GridView mGridView;
    private TextView mEmptyView;
    private final List<ItemTHSBean> mItems = new ArrayList<ItemTHSBean>();
    private final ProductAdapter mAdapter = new ProductAdapter();
    private GetProductsTask mTask;
    private int mPage;
    private int mTotal = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCate = (ThsCate) args.getSerializable("thscate");
            mKeyword = args.getString("extra_keyword");
            mAid = args.getString("aid");
            mHasFocus = args.getBoolean("thsfocus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nine_list_item, container, false);
        mGridView = (GridView) view.findViewById(R.id.nine_grid);
        mEmptyView = (TextView) view.findViewById(R.id.nine_empty);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(v, position, this);
                onProductClick(mItems.get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadNextPage();
                }
            }
        });
        return view;
    }

    @Override
    public void runAfterFragmentVisible() {
        super.runAfterFragmentVisible();
        if (mPage == 0) {
            loadNextPage();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    /**
     * A result of a screen this page's host started; the product page shows nothing in return.
     */
    public void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Asks for the next page unless one is loading or all products are shown.
     */
    private void loadNextPage() {
        if (mTask != null || (mTotal >= 0 && mItems.size() >= mTotal) || getActivity() == null) {
            return;
        }
        mTask = new GetProductsTask(mPage + 1);
        mTask.execute2();
    }

    private void onProductClick(ItemTHSBean item) {
        Activity activity = getActivity();
        if (!(activity instanceof BaseSherlockActivity) || item.getActionBean() == null) {
            return;
        }
        UserActLogCenter.onEvent(activity, "home99_item", String.valueOf(item.getId()));
        NineUtils.doGenDan((BaseSherlockActivity) activity, item.shopId, item.getId(),
                item.getActionBean().getLink(), "", item.getLc(), true);
    }

    @Override
    protected void cancelTask() {
        Utils.cancelTask(mTask);
        super.cancelTask();
    }

    /**
     * Fetches one page and parses it (JSON or protobuf) with SearchProductProcessor.
     */
    private class GetProductsTask extends FLGenericTask<NineDotNineProductsBean> {

        private final int page;

        GetProductsTask(int page) {
            super(getActivity().getApplicationContext());
            this.page = page;
        }

        @Override
        protected NineDotNineProductsBean getContent() throws HttpException {
            boolean search = !TextUtils.isEmpty(mKeyword);
            String api = search ? API_SEARCH : API_PRODUCTS;
            SimpleJavaRequestParam param = new SimpleJavaRequestParam(ctx);
            param.setApi(api);
            Map<String, String> params = param.getNetRequestGetBundle();
            if (search) {
                params.put("keyword", mKeyword);
            } else if (mCate != null) {
                params.put("cid", String.valueOf(mCate.getId()));
            } else if (mAid != null) {
                params.put("aid", mAid);
            }
            params.put("page", String.valueOf(page));
            params.put("size", String.valueOf(PAGE_SIZE));
            RequestWapper.Builder builder = new RequestWapper.Builder(api);
            builder.setParamsMap(params);
            RequestWapper request = builder.build();
            ResponseWrapper response = VelronoHttpEngine.getApacheInstance().httpGet(request);
            return new SearchProductProcessor(ctx).process(response, request);
        }

        @Override
        protected void onSuccess(NineDotNineProductsBean result) {
            if (result != null) {
                mPage = page;
                mTotal = result.getTotalCnt();
                for (NineDotNineProductItemBean product : result.itemBeanList) {
                    ItemTHSBean item = ItemTHSBean.thsBeanAdapter(product);
                    if (item != null) {
                        mItems.add(item);
                    }
                }
                if (result.itemBeanList.isEmpty()) {
                    mTotal = mItems.size();
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onAnyError(int errorCode, String errorMsg) {
        }

        @Override
        protected void onTaskBegin() {
        }

        @Override
        protected void onTaskFinished() {
            mTask = null;
            if (mEmptyView != null) {
                mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nine_product, parent, false);
            }
            ItemTHSBean item = mItems.get(position);
            ImageView img = (ImageView) view.findViewById(R.id.nine_item_img);
            ImageUtil.with(parent.getContext()).displayImage(img, item.getThumb());
            ((TextView) view.findViewById(R.id.nine_item_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.nine_item_price)).setText(
                    String.format(Locale.ROOT, "¥%.2f", item.getPrice()));
            TextView oldPrice = (TextView) view.findViewById(R.id.nine_item_old_price);
            oldPrice.setText(item.getOldPrice() > 0 ? String.format(Locale.ROOT, "¥%.2f", item.getOldPrice()) : "");
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) view.findViewById(R.id.nine_item_sale)).setText(item.isSoldout() ? "" : item.saleInfo);
            return view;
        }
    }
}
