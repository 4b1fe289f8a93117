package com.velrono.android.module.webview.task;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.asynctask.ITaskListener;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches a shop's rebate rule for the goshop tip: GET {@link #API} with shopid and either the
 * product pid or the goshop entry (plus userid/verify_code when signed in); the answer's data is
 * a GoshopInfoBean ({"tips","category","shopId","superProductDiscountTip",...}).
 */
public class GetVelronoRuleTask extends FLGenericTask<GoshopInfoBean> {
    public static final String API = "http://m.api.shop.example/app/v1/goshop/rule.htm";

    private String mPid;
    private String mGoshop;
    private String mShopid;
    private ITaskListener mListener;

    public GetVelronoRuleTask(Context context) {
        super(context);
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public void setGoshop(String goshop) {
        mGoshop = goshop;
    }

    public void setShopid(String shopid) {
        mShopid = shopid;
    }

    public void setListener(ITaskListener listener) {
        mListener = listener;
    }

    @Override
    protected GoshopInfoBean getContent() throws HttpException {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("shopid", mShopid == null ? "" : mShopid);
        if (!TextUtils.isEmpty(mPid)) {
            query.put("pid", mPid);
        } else if (!TextUtils.isEmpty(mGoshop)) {
            query.put("goshop", mGoshop);
        }
        if (Utils.isUserOAuthValid()) {
            query.put("userid", String.valueOf(VelronoApplication.userAuthdata.id));
            query.put("verify_code", VelronoApplication.userAuthdata.verifyCode);
        }
        String answer = VelronoHttpEngine.getApacheInstance().httpGet(API, query);
        if (TextUtils.isEmpty(answer)) {
            throw new HttpException(HttpException.MSG_DATA_ERROR);
        }
        try {
            JSONObject json = new JSONObject(answer.trim());
            if (json.optInt("status", 0) != 1) {
                throw new FLException(json.optString("info", HttpException.MSG_DATA_ERROR), json.optInt("status", 0));
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? null : GsonUtils.fromJson(data.toString(), GoshopInfoBean.class);
        } catch (org.json.JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    @Override
    protected void onSuccess(GoshopInfoBean result) {
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    protected void onAnyError(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onException(errorCode, errorMsg);
        }
    }

    @Override
    protected void onTaskBegin() {
    }

    @Override
    protected void onTaskFinished() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }
}
