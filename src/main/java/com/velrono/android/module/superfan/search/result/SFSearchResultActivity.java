package com.velrono.android.module.superfan.search.result;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.model.protobuf.convert.ProductConverter;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.ResponseWrapper;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.model.bean.pb.FilterBFVO;
import com.velrono.android.module.superfan.model.bean.pb.ProductBFVO;
import com.velrono.android.module.superfan.model.bean.pb.Search2Msg;
import com.velrono.android.module.superfan.model.protobuf.converter.FilterBFVOConverter;
import com.velrono.android.module.superfan.msf.SFMixedItemViewTypeDictionary;
import com.velrono.android.module.superfan.msf.SFMixedType;
import com.velrono.android.module.superfan.msf.adapter.SFMixedAdapter;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;
import com.velrono.android.module.superfan.search.result.model.bean.SFSearchResultFilterBean;
import com.velrono.android.module.superfan.search.result.model.filter.AttributeElement;
import com.velrono.android.module.superfan.search.result.ui.view.adapter.SFSearchFilterItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Superfan search result (scheme name "sfsearch" with a keyword; extras "keyword", "from", "tag",
 * "showtxt"): the searched word goes into the search history, search.htm answers a protobuf
 * SearchResultBFVOResponse (Search2Msg), whose products fill a two-column list and whose first
 * filter's values can be picked to search again.
 */
public class SFSearchResultActivity extends BaseSherlockSubActivity {

    private String mKeyword;
    private SFMixedAdapter mAdapter;
    private SFSearchFilterItemAdapter mFilterAdapter;
    private RecyclerView mFilterList;
    private TextView mEmptyView;
    private SFSearchResultFilterBean mFilter;
    private List<AttributeElement> mFilterElements = new ArrayList<>();
    private FLGenericTask<SearchResult> mTask;

    /** Products and filters of one answer. */
    static class SearchResult {
        List<SuperfanProductBean> products = new ArrayList<>();
        List<SFSearchResultFilterBean> filters = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.sfsearch_result_activity);
        mKeyword = getIntent().getStringExtra("keyword");
        String showText = getIntent().getStringExtra("showtxt");
        updateTitleText(!TextUtils.isEmpty(showText) ? showText
                : (TextUtils.isEmpty(mKeyword) ? getString(R.string.superfan_title_search_result) : mKeyword));
        if (!TextUtils.isEmpty(mKeyword)) {
            VelronoLocalEngine.getInstance(this).addSfSearchWordToDb(mKeyword);
        }

        mEmptyView = (TextView) findViewById(R.id.sf_search_result_empty);
        RecyclerView resultList = (RecyclerView) findViewById(R.id.sf_search_result_list);
        resultList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new SFMixedAdapter(new ArrayList<ViewItem<SFMixedType>>());
        resultList.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(resultList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ViewItem<SFMixedType> item = mAdapter.getItem(position);
                if (item != null && item.getValue() instanceof SuperfanProductBean) {
                    Utils.doAction(SFSearchResultActivity.this, ((SuperfanProductBean) item.getValue()).getAction(), "");
                }
            }
        });

        mFilterList = (RecyclerView) findViewById(R.id.sf_search_filter_list);
        mFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFilterAdapter = new SFSearchFilterItemAdapter(this);
        mFilterAdapter.setCallBack(new SFSearchFilterItemAdapter.FilterRecyclerCallBack() {
            @Override
            public void changeItemSelectedStatus(int position, boolean status) {
                mFilterElements.get(position).setSelected(status);
                search();
            }
        });
        mFilterList.setAdapter(mFilterAdapter);

        search();
    }

    private void search() {
        if (mTask != null) {
            mTask.cancel(true);
        }
        final Map<String, String> params = new SimpleJavaRequestParam(this).getNetRequestGetBundle();
        params.put("keyword", mKeyword == null ? "" : mKeyword);
        putExtra(params, "from");
        putExtra(params, "tag");
        if (mFilter != null) {
            StringBuilder values = new StringBuilder();
            for (AttributeElement element : mFilterElements) {
                if (element.isSelected()) {
                    values.append(values.length() > 0 ? "," : "").append(element.getId());
                }
            }
            if (values.length() > 0) {
                params.put(mFilter.getId(), values.toString());
            }
        }
        mTask = new FLGenericTask<SearchResult>(this) {
            @Override
            protected SearchResult getContent() throws HttpException {
                ResponseWrapper response = VelronoHttpEngine.getApacheInstance().httpGet(VelronoConfig.API_SF_SEARCH, params, true);
                return parse(response == null ? null : response.getContentBytes());
            }

            @Override
            protected void onSuccess(SearchResult result) {
                showResult(result);
            }

            @Override
            protected void onAnyError(int errorCode, String errorMsg) {
                showResult(null);
            }

            @Override
            protected void onTaskBegin() {
            }

            @Override
            protected void onTaskFinished() {
                mTask = null;
            }
        };
        executeNewWork(mTask);
    }

    private void putExtra(Map<String, String> params, String name) {
        String value = getIntent().getStringExtra(name);
        if (!TextUtils.isEmpty(value)) {
            params.put(name, value);
        }
    }

    /**
     * Reads a SearchResultBFVOResponse: status "1" gives its data's products and filters, any
     * other status fails with the answer's info.
     */
    static SearchResult parse(byte[] bytes) throws HttpException {
        if (bytes == null) {
            throw new HttpException(HttpException.MSG_DATA_ERROR);
        }
        Descriptors.Descriptor responseType = Search2Msg.getDescriptor().findMessageTypeByName("SearchResultBFVOResponse");
        DynamicMessage response;
        try {
            response = DynamicMessage.parseFrom(responseType, bytes);
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        if (!"1".equals(response.getField(responseType.findFieldByName("status")))) {
            throw new FLException(String.valueOf(response.getField(responseType.findFieldByName("info"))));
        }
        Descriptors.FieldDescriptor dataField = responseType.findFieldByName("data");
        SearchResult result = new SearchResult();
        if (!response.hasField(dataField)) {
            return result;
        }
        Message data = (Message) response.getField(dataField);
        Descriptors.Descriptor dataType = dataField.getMessageType();
        try {
            List<ProductBFVO> products = new ArrayList<>();
            for (Object product : (List<?>) data.getField(dataType.findFieldByName("products"))) {
                products.add(ProductBFVO.parseFrom(((Message) product).toByteString()));
            }
            result.products = new ProductConverter().convertPb(products);
            List<FilterBFVO> filters = new ArrayList<>();
            for (Object filter : (List<?>) data.getField(dataType.findFieldByName("filters"))) {
                filters.add(FilterBFVO.parseFrom(((Message) filter).toByteString()));
            }
            result.filters = new FilterBFVOConverter().convertPb(filters);
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        return result;
    }

    private void showResult(SearchResult result) {
        List<ViewItem<SFMixedType>> items = new ArrayList<>();
        if (result != null) {
            for (SuperfanProductBean product : result.products) {
                items.add(new ViewItem<SFMixedType>(product, SFMixedItemViewTypeDictionary.VIEW_TYPE_PRODUCT));
            }
            if (mFilter == null && !result.filters.isEmpty()) {
                mFilter = result.filters.get(0);
                if (mFilter.getValues() != null) {
                    for (SFSearchResultFilterBean.Value value : mFilter.getValues()) {
                        mFilterElements.add(new AttributeElement(value.getId(), value.getName()));
                    }
                }
                int rows = mFilter.getMaxLine() > 0 ? mFilter.getMaxLine() * 4 : mFilterElements.size();
                mFilterAdapter.updateData(rows, mFilterElements, false);
                mFilterList.setVisibility(mFilterElements.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
        mAdapter.setNewData(items);
        mEmptyView.setText(R.string.superfan_empty);
        mEmptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mAdapter.onDestroy();
        super.onDestroy();
    }
}
