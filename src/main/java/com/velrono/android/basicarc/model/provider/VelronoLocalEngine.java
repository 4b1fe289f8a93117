package com.velrono.android.basicarc.model.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrono.android.basicarc.db.AlarmDao;
import com.velrono.android.basicarc.db.BrandShopsDao;
import com.velrono.android.basicarc.db.PushNotifyDao;
import com.velrono.android.basicarc.db.SuperfanAlarmDao;
import com.velrono.android.basicarc.db.VelronoDatabaseHelper;
import com.velrono.android.basicarc.model.bean.ActionLog;
import com.velrono.android.basicarc.model.bean.AlarmInfo;
import com.velrono.android.module.calendar.DBCalendarReminder;
import com.velrono.android.basicarc.model.bean.HelpBean;
import com.velrono.android.basicarc.model.bean.HotWordBean;
import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.Shop;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.ui.activity.FilterActivity;
import com.velrono.android.basicarc.util.gson.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local engine: IVelronoLocalEngine over the app's SQLite database (histories, push notices,
 * alarms, shops, action logs, splash and promotion records, link regexes, calendar reminders).
 */
public class VelronoLocalEngine implements IVelronoLocalEngine {

    /** Regex kinds kept in the regex table. */
    public static final int REGEX_GENDAN = 1;
    public static final int REGEX_TAOBAO_ITEM = 2;

    private static final int HISTORY_LIMIT = 10;

    private static VelronoLocalEngine sInstance;

    private final Context mContext;

    private VelronoLocalEngine(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VelronoLocalEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VelronoLocalEngine(context);
        }
        return sInstance;
    }

    private SQLiteDatabase db() {
        return VelronoDatabaseHelper.getInstance(mContext).getWritableDatabase();
    }

    // ---------------------------------------------------------------- keyword histories

    private List<String> getKeywords(String table) {
        List<String> list = new ArrayList<String>();
        Cursor c = db().query(table, new String[]{"keyword"}, null, null, null, null, "time DESC, _id DESC",
                String.valueOf(HISTORY_LIMIT));
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Puts the keyword on top of the table's history, without duplicates, keeping the newest ones.
     */
    private boolean addKeyword(String table, String keyword, String type) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        SQLiteDatabase db = db();
        db.delete(table, "keyword = ?", new String[]{keyword});
        ContentValues cv = new ContentValues();
        cv.put("keyword", keyword);
        cv.put("type", type);
        cv.put("time", System.currentTimeMillis());
        long id = db.insert(table, null, cv);
        db.execSQL("DELETE FROM " + table + " WHERE _id NOT IN (SELECT _id FROM " + table
                + " ORDER BY time DESC, _id DESC LIMIT " + HISTORY_LIMIT + ")");
        return id != -1;
    }

    private List<SearchResultBean> toSearchResults(List<String> words) {
        List<SearchResultBean> list = new ArrayList<SearchResultBean>();
        for (String w : words) {
            SearchResultBean bean = new SearchResultBean();
            bean.setContent(w);
            list.add(bean);
        }
        return list;
    }

    @Override
    public LinkedList<String> getShopHistory() {
        return new LinkedList<String>(getKeywords("shop_history"));
    }

    @Override
    public boolean addShopHistory(String shop) {
        return addKeyword("shop_history", shop, null);
    }

    @Override
    public void deleteSearchHistory() {
        db().delete("search_history", null, null);
    }

    @Override
    public void deleteSearchShopHistory() {
        db().delete("shop_history", null, null);
    }

    @Override
    public boolean clearNineHistory() {
        return db().delete("nine_search_history", null, null) >= 0;
    }

    @Override
    public boolean addNineSearchHistory(String shop) {
        return addKeyword("nine_search_history", shop, null);
    }

    @Override
    public List<String> getNineSearchHistory() {
        return getKeywords("nine_search_history");
    }

    @Override
    public List<SearchResultBean> getSearchHistory() {
        return toSearchResults(getKeywords("search_history"));
    }

    @Override
    public List<SearchResultBean> getSfSearchHistory() {
        return toSearchResults(getKeywords("sf_search_history"));
    }

    @Override
    public void addNewSearchWordToDb(String key, String type) {
        addKeyword("search_history", key, type);
    }

    @Override
    public void addSfSearchWordToDb(String keyword) {
        addKeyword("sf_search_history", keyword, null);
    }

    @Override
    public void clearSfSearchWords() {
        db().delete("sf_search_history", null, null);
    }

    // ---------------------------------------------------------------- push notices

    @Override
    public LinkedList<PullNotify> getPullNotify() {
        return new LinkedList<PullNotify>(new PushNotifyDao(mContext).query(null, null, "_id ASC"));
    }

    @Override
    public void addPullNotify(PullNotify[] notifys) {
        if (notifys == null) {
            return;
        }
        List<PullNotify> list = new ArrayList<PullNotify>();
        for (PullNotify n : notifys) {
            if (n != null) {
                list.add(n);
            }
        }
        new PushNotifyDao(mContext).insertAll(list);
    }

    @Override
    public boolean clearPullNotify() {
        return new PushNotifyDao(mContext).delete(null, null) >= 0;
    }

    // ---------------------------------------------------------------- alarms

    @Override
    public List<AlarmInfo> queryAlarms() {
        return new AlarmDao(mContext).queryAll();
    }

    @Override
    public AlarmInfo queryAlarm(String pid) {
        return new AlarmDao(mContext).queryFirst("id = ?", new String[]{pid});
    }

    @Override
    public List<AlarmInfo> querySuperfanAlarm(String pid) {
        return new SuperfanAlarmDao(mContext).query("pid = ?", new String[]{pid}, null);
    }

    @Override
    public AlarmInfo querySuperfanPidAlarm(String pid, String type) {
        return new SuperfanAlarmDao(mContext).queryFirst("pid = ? AND key = ?", new String[]{pid, type});
    }

    @Override
    public boolean addAlarm(AlarmInfo alarmInfo) {
        return new AlarmDao(mContext).insert(alarmInfo) != -1;
    }

    @Override
    public boolean addSuperfanAlarm(AlarmInfo alarm) {
        return new SuperfanAlarmDao(mContext).insert(alarm) != -1;
    }

    @Override
    public boolean deleteAlarm(String pid) {
        return new AlarmDao(mContext).delete("id = ?", new String[]{pid}) > 0;
    }

    @Override
    public boolean deleteSuperfanAlarm(String pid, String itemId) {
        return new SuperfanAlarmDao(mContext).delete("pid = ? AND id = ?", new String[]{pid, itemId}) > 0;
    }

    // ---------------------------------------------------------------- brand shops

    @Override
    public void saveShops(List<Shop> shops) {
        new BrandShopsDao(mContext).insertAll(shops);
    }

    @Override
    public List<Shop> queryShops(int from) {
        return new BrandShopsDao(mContext).query("local_type = ?", new String[]{String.valueOf(from)}, "_id ASC");
    }

    @Override
    public boolean deleteShop(Shop shop) {
        return shop != null && deleteShop(shop.getId());
    }

    @Override
    public boolean deleteShop(int id) {
        return new BrandShopsDao(mContext).delete("id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    // ---------------------------------------------------------------- shop names (shop_union)

    public boolean isShopTableEmpty() {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM shop_union", null);
        try {
            return !c.moveToFirst() || c.getInt(0) == 0;
        } finally {
            c.close();
        }
    }

    public ShopUnionBean getShopById(String id) {
        if (id == null) {
            return null;
        }
        Cursor c = db().query("shop_union", null, "id = ?", new String[]{id}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ShopUnionBean bean = new ShopUnionBean();
            bean.setId(c.getString(c.getColumnIndex("id")));
            bean.setName(c.getString(c.getColumnIndex("name")));
            bean.setColor(c.getString(c.getColumnIndex("color")));
            bean.setLogoUrl(c.getString(c.getColumnIndex("logo_url")));
            return bean;
        } finally {
            c.close();
        }
    }

    private ContentValues shopValues(ShopUnionBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("id", bean.getId());
        cv.put("name", bean.getName());
        cv.put("color", bean.getColor());
        cv.put("logo_url", bean.getLogoUrl());
        return cv;
    }

    public boolean saveShopId(ShopUnionBean bean) {
        return bean != null && bean.getId() != null
                && db().insertWithOnConflict("shop_union", null, shopValues(bean), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean updateId(ShopUnionBean bean) {
        return bean != null && bean.getId() != null
                && db().update("shop_union", shopValues(bean), "id = ?", new String[]{bean.getId()}) > 0;
    }

    // ---------------------------------------------------------------- 9.9 cache

    @Override
    public String getNineDotNineDataInternal(String key) {
        Cursor c = db().query("nine_data", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public void saveNineDotNineDataInternal(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        db().insertWithOnConflict("nine_data", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public boolean deleteNineDotNineDataInternal(String key) {
        return db().delete("nine_data", "key = ?", new String[]{key}) > 0;
    }

    // ---------------------------------------------------------------- generic tables and logs

    /**
     * Makes a plain (_id, content) table of that name if it is missing.
     */
    @Override
    public void createTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        db().execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "\"\"")
                + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public boolean deleteActionLog(int id) {
        return deleteActionLog((long) id);
    }

    @Override
    public boolean deleteActionLog(long id) {
        return db().delete("action_log", "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * The oldest logs first; each log gets its row id in an "id" field so it can be deleted after upload.
     */
    @Override
    public List<ActionLog> getActionLogs(int limit) {
        List<ActionLog> list = new ArrayList<ActionLog>();
        Cursor c = db().query("action_log", new String[]{"_id", "content"}, null, null, null, null, "_id ASC",
                limit > 0 ? String.valueOf(limit) : null);
        try {
            while (c.moveToNext()) {
                try {
                    JSONObject o = new JSONObject(c.getString(1));
                    o.put("id", c.getLong(0));
                    ActionLog log = GsonUtils.fromJson(o.toString(), ActionLog.class);
                    if (log != null) {
                        list.add(log);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public boolean addActionLog(ActionLog log) {
        String json = GsonUtils.toJson(log);
        if (log == null || json == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("content", json);
        return db().insert("action_log", null, cv) != -1;
    }

    // ---------------------------------------------------------------- taobao areas, hot words, help

    @Override
    public List<FilterActivity.Node> getTaobaoArea(List<String> ips) {
        List<FilterActivity.Node> list = new ArrayList<FilterActivity.Node>();
        Cursor c = db().query("taobao_area", new String[]{"content"}, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                FilterActivity.Node node = GsonUtils.fromJson(c.getString(0), FilterActivity.Node.class);
                if (node != null) {
                    list.add(node);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public void saveTaobaoArea(List<FilterActivity.Node> taobaoAreas) {
        SQLiteDatabase db = db();
        db.delete("taobao_area", null, null);
        if (taobaoAreas == null) {
            return;
        }
        for (FilterActivity.Node node : taobaoAreas) {
            ContentValues cv = new ContentValues();
            cv.put("content", GsonUtils.toJson(node));
            db.insert("taobao_area", null, cv);
        }
    }

    /**
     * The hot-word version counts the saves of the hot-word list (0 before the first).
     */
    @Override
    public int getHotwordVersion() {
        Cursor c = db().rawQuery("SELECT MAX(_id) FROM hotword", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    @Override
    public void saveHotWords(List<HotWordBean> hotWords) {
        SQLiteDatabase db = db();
        db.delete("hotword", null, null);
        ContentValues cv = new ContentValues();
        cv.put("content", GsonUtils.toJson(hotWords));
        db.insert("hotword", null, cv);
    }

    @Override
    public void saveHelpData(List<HelpBean> beans) {
        if (beans == null) {
            return;
        }
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        for (HelpBean bean : beans) {
            list.add(new BasicNameValuePair("help", GsonUtils.toJson(bean)));
        }
        insertCommonQuestionToDb(list, 0);
    }

    @Override
    public List<BasicNameValuePair> getHelpDataFromDb(int version) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        Cursor c = db().query("help", new String[]{"name", "value"}, "type = ?", new String[]{String.valueOf(version)},
                null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                list.add(new BasicNameValuePair(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public void insertCommonQuestionToDb(List<BasicNameValuePair> list, int type) {
        SQLiteDatabase db = db();
        db.delete("help", "type = ?", new String[]{String.valueOf(type)});
        if (list == null) {
            return;
        }
        for (BasicNameValuePair pair : list) {
            ContentValues cv = new ContentValues();
            cv.put("type", type);
            cv.put("version", type);
            cv.put("name", pair.getName());
            cv.put("value", pair.getValue());
            db.insert("help", null, cv);
        }
    }

    // ---------------------------------------------------------------- link regexes

    /**
     * The regexes of that kind saved from the server config, else those in para (JSON object of
     * url pattern to regex or regex list).
     */
    @Override
    public Map<String, List<String>> preferRegexs(String para, int requestType) {
        String content = getRegexContent(requestType);
        Map<String, List<String>> map = parseRegexs(content);
        if (map.isEmpty()) {
            map = parseRegexs(para);
        }
        return map;
    }

    private static Map<String, List<String>> parseRegexs(String content) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        if (TextUtils.isEmpty(content)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(content.trim());
            JSONArray names = obj.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String key = names.getString(i);
                List<String> regs = new ArrayList<String>();
                JSONArray arr = obj.optJSONArray(key);
                if (arr != null) {
                    for (int j = 0; j < arr.length(); j++) {
                        regs.add(arr.optString(j));
                    }
                } else {
                    regs.add(obj.optString(key));
                }
                map.put(key, regs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private String getRegexContent(int type) {
        Cursor c = db().query("regex", new String[]{"content"}, "type = ?", new String[]{String.valueOf(type)},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private void saveRegexContent(int type, String content) {
        if (content == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("content", content);
        db().insertWithOnConflict("regex", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void updateTaobaoItemRegex(JSONObject tb) {
        if (tb != null) {
            saveRegexContent(REGEX_TAOBAO_ITEM, tb.toString());
        }
    }

    @Override
    public void updateGenDanRegex(JSONObject jsAgent) {
        if (jsAgent != null) {
            saveRegexContent(REGEX_GENDAN, jsAgent.toString());
        }
    }

    @Override
    public void updateTaobaoItemRegex2(String content) {
        saveRegexContent(REGEX_TAOBAO_ITEM, content);
    }

    // ---------------------------------------------------------------- splash and promotions

    @Override
    public boolean hasSplashData(String timeStamp) {
        Cursor c = db().query("splash", new String[]{"time_stamp"}, "time_stamp = ?", new String[]{timeStamp},
                null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Override
    public boolean clearSplashDb() {
        return db().delete("splash", null, null) >= 0;
    }

    /**
     * Keyed by the splash's id.
     */
    @Override
    public void addSplashData(SplashBean splashBean) {
        if (splashBean == null || splashBean.getId() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("time_stamp", splashBean.getId());
        cv.put("content", GsonUtils.toJson(splashBean));
        db().insertWithOnConflict("splash", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public boolean deleteSplashData(String timeStamp) {
        return db().delete("splash", "time_stamp = ?", new String[]{timeStamp}) > 0;
    }

    @Override
    public List<SplashBean> getSplahList() {
        List<SplashBean> list = new ArrayList<SplashBean>();
        Cursor c = db().query("splash", new String[]{"content"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                SplashBean bean = GsonUtils.fromJson(c.getString(0), SplashBean.class);
                if (bean != null) {
                    list.add(bean);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public boolean hasPromotionShown(int version) {
        Cursor c = db().query("promotion", new String[]{"version"}, "version = ?",
                new String[]{String.valueOf(version)}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Override
    public void savePromotionData(int version) {
        ContentValues cv = new ContentValues();
        cv.put("version", version);
        db().insertWithOnConflict("promotion", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // ---------------------------------------------------------------- calendar reminders

    public void addCalendarReminder(DBCalendarReminder reminder) {
        if (reminder == null || reminder.getKey() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("key", reminder.getKey());
        cv.put("calendar_id", reminder.getCalendarId());
        cv.put("reminder_id", reminder.getReminderId());
        cv.put("dtstart", reminder.getDtstart());
        cv.put("dtend", reminder.getDtend());
        db().insertWithOnConflict("calendar_reminder", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean deleteCalendarReminder(String key) {
        return db().delete("calendar_reminder", "key = ?", new String[]{key}) > 0;
    }

    public DBCalendarReminder getReminderInfo(String key) {
        List<DBCalendarReminder> list = queryReminders("key = ?", new String[]{key});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Reminders whose event overlaps the time range (milliseconds).
     */
    public List<DBCalendarReminder> queryCalendarReminder(long startTime, long endTime) {
        return queryReminders("dtend >= ? AND dtstart <= ?",
                new String[]{String.valueOf(startTime), String.valueOf(endTime)});
    }

    private List<DBCalendarReminder> queryReminders(String selection, String[] args) {
        List<DBCalendarReminder> list = new ArrayList<DBCalendarReminder>();
        Cursor c = db().query("calendar_reminder", null, selection, args, null, null, "dtstart ASC");
        try {
            while (c.moveToNext()) {
                DBCalendarReminder r = new DBCalendarReminder();
                r.setKey(c.getString(c.getColumnIndex("key")));
                r.setCalendarId(c.getLong(c.getColumnIndex("calendar_id")));
                r.setReminderId(c.getLong(c.getColumnIndex("reminder_id")));
                r.setDtstart(c.getLong(c.getColumnIndex("dtstart")));
                r.setDtend(c.getLong(c.getColumnIndex("dtend")));
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
