package com.velrono.android.module.layer.jumplayer;

import android.content.Context;

import com.velrono.android.basicarc.general.stage.Stage;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;

/**
 * Stage that fetches the shop's rebate rule (through the provider shared with the progress stage)
 * and ends once it arrived or failed (2 s at most), so the progress stage shows it at once.
 */
public class ShowVelronoInfoStage extends Stage {

    private final Context mContext;
    private final String mShopId;
    private VelronoRuleProvider mProvider;

    public ShowVelronoInfoStage(Context context, String shopId) {
        mContext = context;
        mShopId = shopId;
    }

    public void setProvider(VelronoRuleProvider provider) {
        mProvider = provider;
    }

    @Override
    public boolean begin() {
        if (mProvider == null) {
            return false;
        }
        if (mProvider.getData() != null) {
            end();
            return true;
        }
        mProvider.fetchData(new VelronoRuleProvider.ResultCallback() {
            @Override
            public void onSuccess(GoshopInfoBean infoBean) {
                mProvider.setResultCallback(null);
                end();
            }

            @Override
            public void onFail() {
                mProvider.setResultCallback(null);
                end();
            }
        });
        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mProvider != null) {
            mProvider.setResultCallback(null);
        }
    }
}
