/*
 * Parses a user data response made of four optional sections, each under one of the KEY_
 * constants: qcode product states, the yiyuangou promotion, a pop message and a suspended
 * activity. initFromJsonObject turns each section that is present into its bean and leaves the
 * matching field null when the section is missing. The getters and setters expose the results.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserdataBean extends JsonDataObject {
    /**
     * Top-level keys of the four sections that initFromJsonObject reads.
     */
    public static final String KEY_QCODE = "qcode";
    public static final String KEY_YYG = "yiyuangou";
    public static final String KEY_SUSPENDED = "suspended";
    public static final String KEY_POPMESSAGE = "popmsg";

    public UserdataBean() {

    }

    public UserdataBean(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    public UserdataBean(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public UserdataBean initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        } else {
            // The list is created only when qcode has a products array. An empty array gives an
            // empty list, while a missing one leaves qcodeList null. Each element goes to
            // SuperfanQcodeStateBean as returned by optJSONObject.
            JSONObject qcodeObj = jsonObj.optJSONObject(KEY_QCODE);
            if (qcodeObj != null) {
                JSONArray arrayJson = qcodeObj.optJSONArray("products");
                if (arrayJson != null) {
                    qcodeList = new ArrayList<>();
                    for (int i = 0; i < arrayJson.length(); i++) {
                        qcodeList.add(new SuperfanQcodeStateBean(arrayJson.optJSONObject(i)));
                    }
                }
            }

            JSONObject yygObj = jsonObj.optJSONObject(KEY_YYG);
            if (yygObj != null) {
                JSONArray promotionsArray = yygObj.optJSONArray("promotions");
                // Only the first promotion is used. The bean is created as soon as the array is
                // non-empty, so it exists without image or action when that first element is not
                // an object.
                if (promotionsArray != null && promotionsArray.length() > 0) {
                    yiyuangou = new OneDollarBuyBean();
                    JSONObject promotionItem = promotionsArray.optJSONObject(0);
                    if (promotionItem != null) {
                        JSONArray imageArray = promotionItem.optJSONArray("images");
                        // Only the first entry of images and of smallerImages is kept.
                        if (imageArray != null && imageArray.length() > 0) {
                            yiyuangou.setImage(new ImageBean(imageArray.optJSONObject(0)));
                        }

                        JSONArray smallerImageArr = promotionItem.optJSONArray("smallerImages");
                        if (smallerImageArr != null && smallerImageArr.length() > 0) {
                            yiyuangou.setSmallerImage(new ImageBean(smallerImageArr.optJSONObject(0)));
                        }

                        JSONObject action = promotionItem.optJSONObject("action");
                        if (action != null) {
                            yiyuangou.setAction(new SuperfanActionBean(action));
                        }
                    }
                }
            }
            // The pop message and suspended sections are read independently of the first two, so
            // any mix of sections may be present.
            JSONObject popMessageObj = jsonObj.optJSONObject(KEY_POPMESSAGE);
            if (null != popMessageObj) {
                popMessageBean = new PopMessageBean(popMessageObj);
            }

            JSONObject suspendedObj = jsonObj.optJSONObject(KEY_SUSPENDED);
            if (suspendedObj != null) {
                suspendedActivity = new SuspendedActivityBean(suspendedObj);
            }
        }
        return this;
    }

    /**
     * These fields are assigned only by initFromJsonObject or the setters; popMessageBean has no
     * setter, so only parsing sets it.
     */
    private List<SuperfanQcodeStateBean> qcodeList;

    private OneDollarBuyBean yiyuangou;

    private SuspendedActivityBean suspendedActivity;

    private PopMessageBean popMessageBean;

    public List<SuperfanQcodeStateBean> getQcodeList() {
        return qcodeList;
    }

    public void setQcodeList(List<SuperfanQcodeStateBean> qcodeList) {
        this.qcodeList = qcodeList;
    }

    public OneDollarBuyBean getYiyuangou() {
        return yiyuangou;
    }

    public void setYiyuangou(OneDollarBuyBean yiyuangou) {
        this.yiyuangou = yiyuangou;
    }

    public SuspendedActivityBean getSuspendedActivity() {
        return suspendedActivity;
    }

    public void setSuspendedActivity(SuspendedActivityBean suspendedActivity) {
        this.suspendedActivity = suspendedActivity;
    }

    public PopMessageBean getPopMessageBean() {
        return popMessageBean;
    }
}
