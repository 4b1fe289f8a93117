/*
 * Declares one storage contract that callers use without depending on an implementation. Its
 * methods fall into groups by record kind: string histories, push notifications, alarms keyed by a
 * pid string, saved shops, action logs, string key-value entries, search records, area nodes, hot
 * words, help entries, splash records, promotion versions, and regex data taken from JSON or plain
 * text. Each group has its own read, add and delete or clear methods.
 */
package com.velrono.android.basicarc.model.provider;

import com.velrono.android.basicarc.model.bean.ActionLog;
import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.basicarc.model.bean.HelpBean;
import com.velrono.android.basicarc.model.bean.HotWordBean;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.Shop;
import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.ui.activity.FilterActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public interface IVelronoLocalEngine {
    
    public LinkedList<String> getShopHistory();

    public boolean addShopHistory(String shop);

    public void deleteSearchHistory();

    public void deleteSearchShopHistory();

    public LinkedList<PullNotify> getPullNotify();

    /**
     * Takes an array rather than a list, so several notifications can be passed in one call.
     */
    public void addPullNotify(PullNotify[] notifys);

    public boolean clearPullNotify();

    public List<AlarmInfo> queryAlarms();

    public AlarmInfo queryAlarm(String pid);

    /**
     * Returns every alarm for a pid, while querySuperfanPidAlarm narrows the match to one record
     * by adding a type.
     */
    public List<AlarmInfo> querySuperfanAlarm(String pid);

    public AlarmInfo querySuperfanPidAlarm(String pid, String type);

    boolean addAlarm(AlarmInfo alarmInfo);

    boolean addSuperfanAlarm(AlarmInfo alarm);

    boolean deleteAlarm(String pid);

    boolean deleteSuperfanAlarm(String pid, String itemId);

    public void saveShops(List<Shop> shops);

    public List<Shop> queryShops(int from);

    /**
     * This overload and the next one identify the shop either by the bean or by an int id.
     */
    public boolean deleteShop(Shop shop);

    public boolean deleteShop(int id);

    public boolean clearNineHistory();

    public boolean addNineSearchHistory(String shop);

    public List<String> getNineSearchHistory();

    public void createTable(String tableName);

    public boolean deleteActionLog(int id);

    /**
     * Java picks the overload from the argument's static type. A call like deleteActionLog(5)
     * binds to the int version, while a long variable binds here.
     */
    boolean deleteActionLog(long id);

    public List<ActionLog> getActionLogs(int limit);

    public boolean addActionLog(ActionLog log);

    public String getNineDotNineDataInternal(String key);

    public void saveNineDotNineDataInternal(String key, String value);

    public boolean deleteNineDotNineDataInternal(String key);

    public List<SearchResultBean> getSearchHistory();

    public List<SearchResultBean> getSfSearchHistory();

    public void addNewSearchWordToDb(String key, String type);

    public void addSfSearchWordToDb(String keyword);

    public void clearSfSearchWords();

    /**
     * Takes a list of strings and returns matching area nodes; saveTaobaoArea stores nodes of the
     * same type.
     */
    public List<FilterActivity.Node> getTaobaoArea(List<String> ips);

    public void saveTaobaoArea(List<FilterActivity.Node> taobaoAreas);

    public int getHotwordVersion();

    public void saveHotWords(List<HotWordBean> hotWords);

    public void saveHelpData(List<HelpBean> beans);

    /**
     * The result maps each string key to a list of strings.
     */
    public Map<String, List<String>> preferRegexs(String para, int requestType);

    public boolean hasSplashData(String timeStamp);

    public boolean clearSplashDb();

    public void addSplashData(SplashBean splashBean);

    public boolean deleteSplashData(String timeStamp);

    public List<SplashBean> getSplahList();

    boolean hasPromotionShown(int version);

    void savePromotionData(int version);

    void updateTaobaoItemRegex(JSONObject tb);

    void updateGenDanRegex(JSONObject jsAgent);

    /**
     * Takes raw text, whereas updateTaobaoItemRegex takes a parsed JSONObject.
     */
    void updateTaobaoItemRegex2(String content);

    public List<BasicNameValuePair> getHelpDataFromDb(int version);

    void insertCommonQuestionToDb(List<BasicNameValuePair> list, int type);
}
