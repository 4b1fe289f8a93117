/*
 * Holds a list of hot word strings and persists the raw JSON text for it. save2File writes that
 * text under a fixed file name through the inherited save2File, and readFromFile reads the same
 * file back and converts it with simpleConvert. initFromJsonObject reads nothing from the object,
 * so the list is filled only through setList.
 */
package com.velrono.android.basicarc.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TaobaoHotwordBean extends JsonDataObject {
    /**
     * Shared by save2File and readFromFile so both use the same file.
     */
    private static final String FILE_NAME = "TaobaoHotwordBean.txt";

    private List<String> list = new ArrayList<String>();

    public TaobaoHotwordBean() {
    }

    public TaobaoHotwordBean(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    public TaobaoHotwordBean(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    /**
     * @return the list
     */
    public List<String> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }
        return this;
    }

    /**
     * Parses data as a JSON array of strings. Null or empty input gives an empty list. A
     * JSONException is caught, so the words added before the failing element are still returned.
     */
    public static List<String> simpleConvert(String data) throws HttpException {
        List<String> hotWords = new ArrayList<String>();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArray = NBSJSONArrayInstrumentation.init(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    hotWords.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hotWords;
    }

    public static void save2File(Context context, String struct) {
        save2File(context, struct, FILE_NAME);
    }

    /**
     * Returns null when the file content is empty, otherwise the converted list, which may itself
     * be empty.
     */
    public static List<String> readFromFile(Context context) throws HttpException {
        String data = JsonDataObject.readFromFile(context, FILE_NAME);
        List<String> list = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                list = simpleConvert(data);
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
