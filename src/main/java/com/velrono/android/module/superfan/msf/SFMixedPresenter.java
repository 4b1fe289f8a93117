package com.velrono.android.module.superfan.msf;

import android.app.Activity;
import android.text.TextUtils;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.BrandBean;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.SFMixedData;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.ad.AdActivityController;
import com.velrono.android.module.ad.model.AdDataProvider;
import com.velrono.android.module.ad.model.bean.AdPos;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.model.BaseDataProvider;
import com.velrono.android.module.model.DataProviderCallback;
import com.velrono.android.module.superfan.msf.viewmodel.ItemGroup;
import com.velrono.android.module.superfan.msf.viewmodel.ListData;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the mixed list of one magic key: loads the mixed data (tabData.htm?magic=) and the
 * superfan ads ("sfindex"), turns both into one list (ListDataConverter) for the view, and opens
 * what the user taps.
 */
public class SFMixedPresenter implements SFMixedContract.Presenter {

    static final String AD_POS = "sfindex";

    private Activity mActivity;
    private final String mMagic;
    private SFMixedContract.View mView;

    private final ListDataConverter mConverter = new ListDataConverter();
    private AdDataProvider mAdProvider;
    private AdActivityController mAdController;
    private FLGenericTask<SFMixedData> mTask;

    private SFMixedData mMixedData;
    private AdStruct mAdStruct;
    private List<ViewItem<SFMixedType>> mItems;

    public SFMixedPresenter(Activity activity, String magic) {
        mActivity = activity;
        mMagic = magic;
        if (activity != null) {
            mAdController = new AdActivityController(activity, new AdPos(AD_POS));
        }
        mAdProvider = new AdDataProvider(AD_POS);
        mAdProvider.setCallback(new DataProviderCallback<AdStruct>() {
            @Override
            public void onFeatchDataBegin() {
            }

            @Override
            public void onRemoteDataSuccess(AdStruct result) {
                onAdStruct(result);
            }

            @Override
            public void onCacheDataSuccess(AdStruct result) {
                onAdStruct(result);
            }

            @Override
            public void onFeatchDataError(int errorCode, String errorMsg) {
            }

            @Override
            public void onFeatchDataFinished() {
            }
        });
    }

    @Override
    public void setView(SFMixedContract.View view) {
        mView = view;
        if (view == null) {
            return;
        }
        view.setPresenter(this);
        if (mAdController != null) {
            view.setAdGroupViewCallback(mAdController.getGroupViewCallback());
        }
        if (mItems != null) {
            view.showListData(mItems);
        } else {
            start();
        }
    }

    /**
     * Loads the list once; later calls keep what is shown (refresh loads again).
     */
    public void start() {
        if (mItems == null && mTask == null) {
            load();
        }
    }

    @Override
    public void refresh() {
        load();
    }

    private void load() {
        if (mTask != null) {
            return;
        }
        if (mView != null) {
            mView.setRefreshing(true);
        }
        mAdProvider.loadData(BaseDataProvider.CommonDataProviderPolicy.POLICY_CACHE_THEN_REMOTE);
        final Map<String, String> params = new SimpleJavaRequestParam(mActivity).getNetRequestGetBundle();
        if (!TextUtils.isEmpty(mMagic)) {
            params.put("magic", mMagic);
        }
        mTask = new FLGenericTask<SFMixedData>(mActivity) {
            @Override
            protected SFMixedData getContent() throws HttpException {
                CommonResponseStruct2 response = new CommonResponseStruct2(
                        VelronoHttpEngine.getApacheInstance().httpGet(VelronoConfig.API_TABDATA, params));
                if (!response.isSuccessful()) {
                    throw new FLException(response.getInfo(), response.getStatus());
                }
                String data = response.getData();
                return TextUtils.isEmpty(data) ? null : GsonUtils.fromJson(data, SFMixedData.class);
            }

            @Override
            protected void onSuccess(SFMixedData result) {
                mMixedData = result;
                updateList();
            }

            @Override
            protected void onAnyError(int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.showError(errorMsg);
                }
            }

            @Override
            protected void onTaskBegin() {
            }

            @Override
            protected void onTaskFinished() {
                mTask = null;
                if (mView != null) {
                    mView.setRefreshing(false);
                }
            }
        };
        mTask.execute2();
    }

    private void onAdStruct(AdStruct adStruct) {
        if (adStruct == null) {
            return;
        }
        if (mAdController != null) {
            mAdController.processAdStruct(adStruct);
        }
        mAdStruct = adStruct;
        if (mMixedData != null) {
            updateList();
        }
    }

    /**
     * Converts the data and ads into rows, group after group in layout order.
     */
    private void updateList() {
        ListData listData = mConverter.toListData(mAdStruct, mMixedData);
        List<ViewItem<SFMixedType>> items = new ArrayList<>();
        if (listData != null) {
            for (int i = 0; i < listData.getGroupCount(); i++) {
                ItemGroup group = listData.getItemGroupAt(i);
                for (int j = 0; j < group.size(); j++) {
                    items.add((ViewItem<SFMixedType>) group.getItem(j));
                }
            }
        }
        mItems = items;
        if (mView != null) {
            mView.showListData(items);
        }
    }

    private void doAction(SuperfanActionBean action) {
        if (mActivity != null && action != null) {
            Utils.doAction(mActivity, action, "");
        }
    }

    @Override
    public void handleBrandMoreItemClicked(BrandBean brandBean) {
        handleBrandClicked(brandBean);
    }

    @Override
    public void handleBrandClicked(BrandBean brandBean) {
        if (brandBean == null) {
            return;
        }
        if (brandBean.getAction() != null) {
            doAction(brandBean.getAction());
        } else if (mActivity != null) {
            Utils.openVelronoScheme(mActivity, VelronoConfig.VELRONO_SCHEME
                    + "://m.app.example/app/show/native?name=sfbrand&bid=" + brandBean.getId());
        }
    }

    @Override
    public void handleProductInBrandClicked(BrandBean brandBean, SuperfanProductBean product) {
        if (product != null) {
            doAction(product.getAction());
        }
    }

    @Override
    public void handleProductClicked(SuperfanProductBean bean) {
        if (bean != null) {
            doAction(bean.getAction());
        }
    }

    @Override
    public void handleADClicked(Advertisement advertisement) {
        if (advertisement != null) {
            doAction(advertisement.getAction());
        }
    }

    @Override
    public void handleItemDisplayed(int position, ViewItem<SFMixedType> viewItem) {
        if (mActivity == null || viewItem == null || viewItem.getValue() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("magic", mMagic == null ? "" : mMagic);
        params.put("pos", String.valueOf(position));
        params.put("type", String.valueOf(viewItem.getValue().getSFMixedType()));
        UserActLogCenter.onEvent(mActivity, "sf_msf_display", params);
    }

    public void stop() {
        if (mAdController != null) {
            mAdController.stop();
        }
    }

    public void destroy() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mAdProvider.destroy();
        if (mAdController != null) {
            mAdController.destroy();
        }
        mView = null;
        mActivity = null;
    }
}
