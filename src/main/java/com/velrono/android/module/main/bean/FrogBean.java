package com.velrono.android.module.main.bean;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home frog feed (toutiao/list.htm "data"): its entries, the page number and
 * whether more pages follow. A detail response is one entry in the same form.
 */
public class FrogBean implements Serializable {

    private int page;
    private boolean more;
    private List<FrogItem> list = new ArrayList<FrogItem>();

    /** One feed entry: texts, image and the action a tap runs. */
    public static class FrogItem implements Serializable {
        private String id;
        private String title;
        private String subtitle;
        private String image;
        private String tag;
        private SuperfanActionBean action;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }

        public SuperfanActionBean getAction() {
            return action;
        }
    }

    public FrogBean(String json) throws HttpException {
        try {
            JSONObject obj = new JSONObject(json);
            page = obj.optInt("page", 1);
            more = obj.optBoolean("more", false);
            JSONArray array = obj.optJSONArray("list");
            if (array == null && obj.has("title")) {
                list.add(parseItem(obj));
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    if (itemObj != null) {
                        list.add(parseItem(itemObj));
                    }
                }
            }
        } catch (JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    private static FrogItem parseItem(JSONObject obj) throws HttpException {
        FrogItem item = new FrogItem();
        item.id = obj.optString("id");
        item.title = obj.optString("title");
        item.subtitle = obj.optString("subtitle");
        item.image = obj.optString("image");
        item.tag = obj.optString("tag");
        JSONObject actionObj = obj.optJSONObject("action");
        if (actionObj != null) {
            item.action = new SuperfanActionBean(actionObj);
        }
        return item;
    }

    public int getPage() {
        return page;
    }

    public boolean hasMore() {
        return more;
    }

    public List<FrogItem> getList() {
        return list;
    }
}
