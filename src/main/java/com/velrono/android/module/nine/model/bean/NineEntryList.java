package com.velrono.android.module.nine.model.bean;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry strip above the 9.9 tabs: {"list":[{"id","title","img":{"url"},"action":{"type","link"}}]}.
 */
public class NineEntryList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NineEntry> list = new ArrayList<NineEntry>();

    /**
     * One entry: its title, icon and where a tap leads.
     */
    public static class NineEntry implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String title;
        public String img;
        public SuperfanActionBean action;
    }

    public NineEntryList(String json) throws HttpException {
        try {
            JSONArray array = new JSONObject(json).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                NineEntry entry = new NineEntry();
                entry.id = o.optString("id");
                entry.title = o.optString("title");
                JSONObject img = o.optJSONObject("img");
                entry.img = img == null ? o.optString("img") : img.optString("url");
                JSONObject action = o.optJSONObject("action");
                if (action != null) {
                    entry.action = new SuperfanActionBean(action);
                }
                list.add(entry);
            }
        } catch (JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public List<NineEntry> getList() {
        return list;
    }
}
