package com.velrono.android.basicarc.network.business;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.basicarc.model.bean.EntryGroup;
import com.velrono.android.basicarc.model.bean.ForceRegisterBean;
import com.velrono.android.basicarc.model.bean.LoginByPhoneNumBean;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.GetChannelsParam;
import com.velrono.android.basicarc.network.requestParam.GetDynamicKeyParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterCheckPhoneNumParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterPhoneLoginParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterPhoneRegParam;
import com.velrono.android.basicarc.network.requestParam.GetForceRegisterSendVerifyCode2PhoneParam;
import com.velrono.android.basicarc.network.requestParam.GetSearchHotWordParam;
import com.velrono.android.basicarc.network.requestParam.SuperfanQcodeUseParam;
import com.velrono.android.module.mainsearch.input.bean.AssociationBean;
import com.velrono.android.module.mainsearch.input.bean.GetAssociationParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business calls of the app: server requests whose answers need more than plain parsing, and the
 * local data (alarms, splash records, histories, shop names, link regexes) kept by the local engine.
 */
public class VelronoBusiness extends VelronoApi {

    /** File where the last quick-entry answer is kept for the next start. */
    public static final String ENTRY_GROUP_CACHE = "EntryGroup4.8";

    private static VelronoBusiness sInstance;

    private VelronoBusiness(Context context) {
        super(context);
    }

    public static synchronized VelronoBusiness getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VelronoBusiness(context);
        }
        return sInstance;
    }

    private VelronoLocalEngine engine() {
        return VelronoLocalEngine.getInstance(mContext);
    }

    // ---------------------------------------------------------------- server

    /**
     * The quick entries; the answer is also kept in ENTRY_GROUP_CACHE.
     */
    public EntryGroup getEntryGroup(GetChannelsParam param) throws HttpException {
        String data = getData(param);
        EntryGroup group = fromJson(data, EntryGroup.class);
        if (group != null) {
            FileUtil.saveFile2InternalStorage(mContext, ENTRY_GROUP_CACHE, data);
        }
        return group;
    }

    /**
     * The key text ("key" of an object answer, or the data itself).
     */
    public String getDynamicKey(GetDynamicKeyParam param) throws HttpException {
        String data = getData(param);
        if (data != null && data.trim().startsWith("{")) {
            try {
                return new JSONObject(data).optString("key", null);
            } catch (Exception e) {
                throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
            }
        }
        return data;
    }

    public ForceRegisterBean getForceRegisterCheckPhoneNum(GetForceRegisterCheckPhoneNumParam param) throws HttpException {
        return fromJson(getData(param), ForceRegisterBean.class);
    }

    public LoginByPhoneNumBean getForceLoginByPhone(GetForceRegisterPhoneLoginParam param) throws HttpException {
        return fromJson(postData(param), LoginByPhoneNumBean.class);
    }

    public LoginByPhoneNumBean getForceRegByPhone(GetForceRegisterPhoneRegParam param) throws HttpException {
        return fromJson(postData(param), LoginByPhoneNumBean.class);
    }

    /**
     * 1 when the server sent the code (a failure throws).
     */
    public Integer getForceRegisterSendVerifyCode2Phone(GetForceRegisterSendVerifyCode2PhoneParam param) throws HttpException {
        getData(param);
        return 1;
    }

    /**
     * The hot words: the data array, or the "hotwords" array of an object answer.
     */
    public List<String> getSearchHotWord(GetSearchHotWordParam param) throws HttpException {
        String data = getData(param);
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        try {
            String text = data.trim();
            JSONArray arr = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("hotwords");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                String w = arr.optString(i);
                if (!TextUtils.isEmpty(w)) {
                    list.add(w);
                }
            }
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        return list;
    }

    public AssociationBean getMainSearchAssociations(GetAssociationParam param)
            throws HttpException {
        return fromJson(getData(param), AssociationBean.class);
    }

    /**
     * True when the code was used (a refusal throws with the server's reason).
     */
    public Boolean useSfQcode(SuperfanQcodeUseParam param) throws HttpException {
        getData(param);
        return Boolean.TRUE;
    }

    // ---------------------------------------------------------------- local

    public boolean addAlarm(AlarmInfo info) {
        return engine().addAlarm(info);
    }

    public AlarmInfo queryAlarm(String id) {
        return engine().queryAlarm(id);
    }

    public List<AlarmInfo> queryAlarms() {
        return engine().queryAlarms();
    }

    public boolean deleteAlarm(String id) {
        return engine().deleteAlarm(id);
    }

    public boolean clearSplashDb() {
        return engine().clearSplashDb();
    }

    public void addSplashData(SplashBean bean) {
        engine().addSplashData(bean);
    }

    public List<SplashBean> getSplahList() {
        return engine().getSplahList();
    }

    public void deleteSearchHistory() {
        engine().deleteSearchHistory();
    }

    public List<SearchResultBean> getSfSearchHistory() {
        return engine().getSfSearchHistory();
    }

    public void clearSfSearchWords() {
        engine().clearSfSearchWords();
    }

    public boolean isShopTableEmpty() {
        return engine().isShopTableEmpty();
    }

    public ShopUnionBean getShopById(String id) {
        return engine().getShopById(id);
    }

    public boolean saveShopId(ShopUnionBean bean) {
        return engine().saveShopId(bean);
    }

    public boolean updateId(ShopUnionBean bean) {
        return engine().updateId(bean);
    }

    public Map<String, List<String>> preferRegexs(String para, int requestType) {
        return engine().preferRegexs(para, requestType);
    }

    public void updateTaobaoItemRegex2(String content) {
        engine().updateTaobaoItemRegex2(content);
    }
}
