package com.velrono.android.module.superfan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain list page of the superfan area: GETs its API (common params plus getParams), reads the
 * answer's data into rows and shows one line of text per row; a tap hands the row on.
 */
public abstract class SuperfanListFragment<T> extends BaseSuperfanFragment {

    protected final List<T> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyView;
    private FLGenericTask<List<T>> mTask;

    protected abstract String getApi();

    /**
     * Adds the page's own query params.
     */
    protected void putParams(Map<String, String> params) {
    }

    /**
     * The rows of the answer's data (JSON text, never empty).
     */
    protected abstract List<T> parse(String data);

    protected abstract String getItemText(T item);

    protected abstract void onItemClick(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfan_fragment_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.sf_list);
        mEmptyView = (TextView) view.findViewById(R.id.sf_list_empty);
        mAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(v, position, this);
                if (position >= 0 && position < mItems.size()) {
                    SuperfanListFragment.this.onItemClick(mItems.get(position));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    protected void load() {
        if (mTask != null || getActivity() == null) {
            return;
        }
        final Map<String, String> params = new SimpleJavaRequestParam(getActivity()).getNetRequestGetBundle();
        putParams(params);
        final String api = getApi();
        mTask = new FLGenericTask<List<T>>(getActivity()) {
            @Override
            protected List<T> getContent() throws HttpException {
                CommonResponseStruct2 response = new CommonResponseStruct2(
                        VelronoHttpEngine.getApacheInstance().httpGet(api, params));
                if (!response.isSuccessful()) {
                    throw new FLException(response.getInfo(), response.getStatus());
                }
                String data = response.getData();
                return data == null || data.length() == 0 ? null : parse(data);
            }

            @Override
            protected void onSuccess(List<T> result) {
                showItems(result);
            }

            @Override
            protected void onAnyError(int errorCode, String errorMsg) {
                showItems(null);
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

    protected void showItems(List<T> items) {
        if (mAdapter == null) {
            return;
        }
        mItems.clear();
        mAdapter.clear();
        if (items != null) {
            for (T item : items) {
                if (item != null) {
                    mItems.add(item);
                    mAdapter.add(getItemText(item));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mEmptyView.setText(R.string.superfan_empty);
        mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void cancelTask() {
        super.cancelTask();
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
