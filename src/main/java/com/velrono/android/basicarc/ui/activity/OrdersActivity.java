package com.velrono.android.basicarc.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.OrderBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.ui.activity.base.BaseListActivity;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.ui.adapter.OrderAdapter;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's orders (scheme name "order"; opened after login): pages of PAGE_SIZE orders from
 * the user order api, shown by OrderAdapter.
 */
public class OrdersActivity extends BaseListActivity {

    private final List<OrderBean> mOrders = new ArrayList<OrderBean>();
    private OrderAdapter mAdapter;
    private GetOrdersTask mTask;
    private boolean mInitData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTitleText(getString(R.string.uibase_title_orders));
        // After BaseListActivity has set its list up (initData runs before that).
        mAdapter = new OrderAdapter(this, mOrders);
        setListAdapter(mAdapter);
        if (mInitData) {
            loadNextPage(false);
        }
    }

    /**
     * BaseSherlockActivity calls this in its onCreate, before the list is set up (onCreate then
     * loads), unless the needlogin gate opens the login first; it calls it again after that sign-in.
     */
    @Override
    public void initData() {
        mInitData = true;
        if (mAdapter != null) {
            loadNextPage(false);
        }
    }

    @Override
    protected void loadNextPage(boolean isMore) {
        if (mTask != null) {
            return;
        }
        mTask = new GetOrdersTask(this, isMore ? curPage + 1 : 1, isMore);
        executeNewWork(mTask);
    }

    @Override
    protected void onContentItemClick(int position) {
    }

    @Override
    protected void cancelTask() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    private void onOrdersArrive(OrderPage page, boolean append) {
        if (!append) {
            mOrders.clear();
        }
        mOrders.addAll(page.orders);
        mAdapter.notifyDataSetChanged();
        onPageArrive(page.total, append);
    }

    /** One page of orders and the total count. */
    static class OrderPage {
        int total;
        List<OrderBean> orders = new ArrayList<OrderBean>();
    }

    /**
     * GET of one page: {"data":{"total":N,"orders":[...]}}.
     */
    private class GetOrdersTask extends FLGenericTask<OrderPage> {
        private final int page;
        private final boolean append;

        GetOrdersTask(Context ctx, int page, boolean append) {
            super(ctx);
            this.page = page;
            this.append = append;
        }

        @Override
        protected OrderPage getContent() throws HttpException {
            Map<String, String> params = new HashMap<String, String>();
            if (VelronoApplication.userAuthdata != null) {
                params.put("userid", VelronoApplication.userAuthdata.id + "");
                params.put("verify_code", VelronoApplication.userAuthdata.verifyCode);
            }
            params.put("page", String.valueOf(page));
            params.put("pagesize", String.valueOf(PAGE_SIZE));
            String json = VelronoHttpEngine.getHttpUrlConnectionInstance().httpGet(VelronoConfig.API_USER_ORDER_INFO_API_PATH, params);
            OrderPage result = new OrderPage();
            try {
                JSONObject data = new JSONObject(json).optJSONObject("data");
                if (data != null) {
                    result.total = data.optInt("total");
                    JSONArray orders = data.optJSONArray("orders");
                    Gson gson = new Gson();
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        result.orders.add(gson.fromJson(orders.getJSONObject(i).toString(), OrderBean.class));
                    }
                }
            } catch (JSONException e) {
                throw new HttpException(e);
            }
            return result;
        }

        @Override
        protected void onSuccess(OrderPage result) {
            if (result != null) {
                onOrdersArrive(result, append);
            }
        }

        @Override
        protected void onAnyError(int error, String errorMessage) {
            setEmptyText(errorMessage);
        }

        @Override
        protected void onTaskBegin() {
            showProgressBar();
        }

        @Override
        protected void onTaskFinished() {
            hideProgressBar();
            mTask = null;
        }
    }
}
