package com.velrono.android.basicarc.network.io;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.model.bean.AssistantBean;
import com.velrono.android.basicarc.model.bean.BannerList;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.DeviceRegisterResponseBean;
import com.velrono.android.basicarc.model.bean.MappingRuleList;
import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.ShortlinkBean;
import com.velrono.android.basicarc.network.http.FLException;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.http.VelronoMsg;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.DeviceRegistParam;
import com.velrono.android.basicarc.network.requestParam.FeedbackPostParam;
import com.velrono.android.basicarc.network.requestParam.GetActivityParam;
import com.velrono.android.basicarc.network.requestParam.GetBannerParam;
import com.velrono.android.basicarc.network.requestParam.GetCiParam;
import com.velrono.android.basicarc.network.requestParam.GetCommonActivityParam;
import com.velrono.android.basicarc.network.requestParam.GetMappingRuleParam;
import com.velrono.android.basicarc.network.requestParam.NineDotNineCatlogParam;
import com.velrono.android.basicarc.network.requestParam.ShortlinkParam;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.network.requestParam.UploadImageParam;
import com.velrono.android.basicarc.network.requestParam.UploadParam;
import com.velrono.android.basicarc.network.http.body.MultipartBody;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.ad.model.bean.FLActivityResponse;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;
import com.velrono.android.module.nine.model.bean.NineDotNineCatlogBean;
import com.velrono.android.module.superfan.search.input.model.bean.SFSearchAssociationBean;
import com.velrono.android.module.superfan.model.bean.SfLimitRec;
import com.velrono.android.module.superfan.search.input.model.param.SFSearchAssociationParam;
import com.velrono.android.module.superfan.model.provider.requestparam.SfLimitRecParam;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The app's server API: each call sends its request params to the params' API URL over the
 * engines and reads the answer envelope {"status":1,"info":"...","data":...}; a status other than
 * 1 becomes an FLException with the info text.
 */
public class VelronoApi {

    protected Context mContext;

    protected VelronoHttpEngine apacheEngine = VelronoHttpEngine.getApacheInstance();

    protected VelronoHttpEngine httpsEngine = VelronoHttpEngine.getHttpsUrlConnectionInstance();

    private static VelronoApi sInstance;

    public VelronoApi(Context context) {
        mContext = context == null ? VelronoApplication.instance : context.getApplicationContext();
    }

    public static synchronized VelronoApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VelronoApi(context);
        }
        return sInstance;
    }

    /**
     * The "data" of a successful answer as text (an object or array as its JSON), or null when
     * absent; a failed or unreadable answer throws.
     */
    protected static String parseData(String answer) throws HttpException {
        if (TextUtils.isEmpty(answer)) {
            throw new HttpException(HttpException.MSG_DATA_ERROR);
        }
        JSONObject obj;
        try {
            obj = new JSONObject(answer.trim());
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        int status = obj.optInt("status", 0);
        if (status != 1) {
            String info = obj.optString("info", "");
            throw new FLException(TextUtils.isEmpty(info) ? HttpException.MSG_DATA_ERROR : info, status);
        }
        Object data = obj.opt("data");
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        return data.toString();
    }

    /**
     * GET of the params' API with their query params; the answer's data.
     */
    protected String getData(AbstractRequestParams params) throws HttpException {
        return parseData(apacheEngine.httpGet(params.getApi(), params.getNetRequestGetBundle()));
    }

    /**
     * POST of the params' form (or raw body) to their API; the answer's data.
     */
    protected String postData(AbstractRequestParams params) throws HttpException {
        return parseData(apacheEngine.httpPost(params.getApi(), params.getNetRequestGetBundle(),
                params.getNetRequestPostBundle()));
    }

    protected static <T> T fromJson(String data, Class<T> clazz) {
        return TextUtils.isEmpty(data) ? null : GsonUtils.fromJson(data, clazz);
    }

    /**
     * Old-style call: GET with the pairs (plus the user's id and token when needAuth); the answer
     * comes back as a VelronoMsg without throwing on a server-side failure.
     */
    public VelronoMsg request(Context ctx, String url, ArrayList<BasicNameValuePair> params, boolean needAuth)
            throws HttpException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                query.put(pair.getName(), pair.getValue());
            }
        }
        if (needAuth && VelronoApplication.userAuthdata != null) {
            query.put("userid", String.valueOf(VelronoApplication.userAuthdata.id));
            query.put("verify_code", VelronoApplication.userAuthdata.verifyCode);
        }
        String answer = apacheEngine.httpGet(url, query);
        VelronoMsg msg = new VelronoMsg();
        try {
            JSONObject obj = new JSONObject(answer == null ? "" : answer.trim());
            msg.statuscode = obj.optInt("status", 0);
            msg.msg = obj.optString("info", "");
            Object data = obj.opt("data");
            msg.data = data == null || data == JSONObject.NULL ? null : data.toString();
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        return msg;
    }

    public CommonResponseStruct2 getMainSearchData(MainSearchParam param) throws HttpException {
        return new CommonResponseStruct2(apacheEngine.httpGet(param.getUrl(), param.getNetRequestGetBundle()));
    }

    public DeviceRegisterResponseBean deviceRegist(DeviceRegistParam param) throws HttpException {
        String data = postData(param);
        if (TextUtils.isEmpty(data)) {
            throw new HttpException(HttpException.MSG_DATA_ERROR);
        }
        return new DeviceRegisterResponseBean(data);
    }

    public CommonResponseStruct2 postFeedback(FeedbackPostParam param) throws HttpException {
        return new CommonResponseStruct2(apacheEngine.httpPost(param.getApi(), param.getNetRequestGetBundle(),
                param.getPostRequestBody()));
    }

    public BannerList getBanners(GetBannerParam param) throws HttpException {
        return fromJson(getData(param), BannerList.class);
    }

    /**
     * The whole answer, its ad struct under "data".
     */
    public FLActivityResponse getActivity(GetActivityParam param) throws HttpException {
        String answer = apacheEngine.httpGet(param.getApi(), param.getNetRequestGetBundle());
        parseData(answer);
        return fromJson(answer.trim(), FLActivityResponse.class);
    }

    /**
     * The rules, also kept in the "ifanli_mapping" setting for the next start.
     */
    public MappingRuleList getMappingRules(GetMappingRuleParam param) throws HttpException {
        String data = getData(param);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        MappingRuleList list;
        try {
            list = MappingRuleList.streamParse(data);
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        if (list != null && list.getRules() != null && !list.getRules().isEmpty()) {
            VelronoPerference.saveString(mContext, "ifanli_mapping", data);
        }
        return list;
    }

    /**
     * Also cached in the file SfLimitRecProvider reads.
     */
    public SfLimitRec getSfLimitRec(SfLimitRecParam param) throws HttpException {
        String data = getData(param);
        SfLimitRec rec = fromJson(data, SfLimitRec.class);
        if (rec != null) {
            FileUtil.saveFile2InternalStorage(mContext, "SfLimitRect5.11", data);
        }
        return rec;
    }

    public SFSearchAssociationBean getSFSearchAssociation(SFSearchAssociationParam param) throws HttpException {
        return fromJson(getData(param), SFSearchAssociationBean.class);
    }

    public SearchHotWordsBean getSFSearchHotWords(SimpleJavaRequestParam param) throws HttpException {
        return fromJson(getData(param), SearchHotWordsBean.class);
    }

    /**
     * The "cats" of the answer; the answer is also kept as the categories cache GetTHSCateTask
     * falls back on.
     */
    public List<NineDotNineCatlogBean> getNineDotNineCatolog(NineDotNineCatlogParam param) throws HttpException {
        String data = getData(param);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            List<NineDotNineCatlogBean> list = NineDotNineCatlogBean.parseArray(new JSONObject(data).optJSONArray("cats"));
            VelronoPerference.saveString(mContext, "null_nullCatsCache", data);
            return list;
        } catch (org.json.JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public ShortlinkBean getShortlink(ShortlinkParam param) throws HttpException {
        String data = getData(param);
        return TextUtils.isEmpty(data) ? null : new ShortlinkBean(data);
    }

    /**
     * Posts the photo multipart; the raw answer text.
     */
    public String uploadImageWithHttps(UploadImageParam param, boolean needAuth) throws HttpException {
        Map<String, String> query = param.getNetRequestGetBundle();
        if (needAuth && VelronoApplication.userAuthdata != null) {
            query.put("userid", String.valueOf(VelronoApplication.userAuthdata.id));
            query.put("verify_code", VelronoApplication.userAuthdata.verifyCode);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (param.imagePath != null) {
            File file = new File(param.imagePath);
            builder.addFormDataPart("image", file.getName(), MediaType.parse("image/jpeg"), file);
        }
        return httpsEngine.httpPost(param.getApi(), query, builder.build());
    }

    public AssistantBean getCi(GetCiParam param) throws HttpException {
        return fromJson(getData(param), AssistantBean.class);
    }

    /**
     * Also kept as the cache of its ad position that Utils.loadActivityV5 reads.
     */
    public AdStruct getV5Activity(GetCommonActivityParam param) throws HttpException {
        String data = getData(param);
        AdStruct struct = fromJson(data, AdStruct.class);
        if (struct != null) {
            FileUtil.saveFile2InternalStorage(mContext, "ActivityV5_" + param.getPos(), data);
        }
        return struct;
    }

    /**
     * True when the server took the upload.
     */
    public boolean upload(UploadParam param) throws HttpException {
        Bundle post = param.getNetRequestPostBundle();
        parseData(apacheEngine.httpPost(param.getApi(), param.getNetRequestGetBundle(), post));
        return true;
    }
}
