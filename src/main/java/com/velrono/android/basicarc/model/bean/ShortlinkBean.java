/*
 * Maps a native-page short link payload to a numeric id and an action. initFromJsonObject looks
 * only inside the nested "shortLink" object and reads its id. When an "action" object is present,
 * it builds a SuperfanActionBean from it.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 原生页面短链接映射的数据Bean
 */
public class ShortlinkBean extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = 1062748721660302674L;
    private int id;
    private SuperfanActionBean action;

    public ShortlinkBean() {
    }

    public ShortlinkBean(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    public ShortlinkBean(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public ShortlinkBean initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }
        JSONObject slJsonObj = jsonObj.optJSONObject("shortLink");
        if (slJsonObj == null) {
            return null;
        }
        id = slJsonObj.optInt("id");
        JSONObject actionObj = slJsonObj.optJSONObject("action");
        if (actionObj != null) {
            action = new SuperfanActionBean(actionObj);
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

}
