package com.velrono.android.module.nine.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One 9.9 category as the server's cats.htm sends it ({"id":3,"name":"..."}).
 */
public class NineDotNineCatlogBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;

    public static NineDotNineCatlogBean parseJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        NineDotNineCatlogBean bean = new NineDotNineCatlogBean();
        bean.id = jsonObj.optInt("id");
        bean.name = jsonObj.optString("name");
        return bean;
    }

    /**
     * The categories of the array in order; null for a missing array.
     */
    public static List<NineDotNineCatlogBean> parseArray(JSONArray array) throws HttpException {
        if (array == null) {
            return null;
        }
        List<NineDotNineCatlogBean> list = new ArrayList<NineDotNineCatlogBean>();
        for (int i = 0; i < array.length(); i++) {
            NineDotNineCatlogBean bean = parseJson(array.optJSONObject(i));
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }
}
