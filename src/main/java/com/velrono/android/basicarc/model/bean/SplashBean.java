/*
 * Describes one splash-screen ad: file URLs and MD5s, a time window, display rules, a click
 * action, tracking callbacks, an optional video and optional positions. Two parsers fill it.
 * extractFromJson reads an org.json object with opt getters, so missing strings become "" and
 * missing ints 0. streamParse walks Jackson tokens and leaves missing fields null or 0. Both
 * flatten the nested action into actionType and actionLink, and bind callbacks, bgPos and fgPos
 * through GsonUtils. As a Parcelable it carries only part of its state: the MD5s, ud, callbacks
 * and both positions are not written, so they are null after a parcel round trip.
 */
package com.velrono.android.basicarc.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.velrono.android.module.ad.model.bean.AdCallBacks;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashBean implements Parcelable {

    /**
     * Holds the foreground file URL, read from "fgFileUrl" by both parsers.
     */
    private String adUrl;
    private String bgUrl;
    private String startTime;
    private String endTime;

    /**
     * Read from "id" as a string by both parsers.
     */
    private String id;
    // 如果skippable=1，那么就可以跳过，0不可以
    private int isSkip;
    // 展现时长，单位秒
    private int displayTime;
    // 开屏类型，1-普通开屏，2-从右向左拖动开屏
    private int displayType;
    // 唤醒时间，单位分钟
    private int wakeTime;

    /**
     * Neither MD5 is written to a Parcel, so both are null in a bean rebuilt from one.
     */
    private String bgFileMd5;
    private String fgFileMd5;

    /**
     * actionType and actionLink are flattened from the nested action: the action's type in string
     * form, for example 2 becomes "2", and its link.
     */
    private String actionType;
    private String actionLink;

    /**
     * Read from "ud" by both parsers and excluded from parceling.
     */
    private String ud;

    // 广告的监控串
    private AdCallBacks callbacks;

    /**
     * Whether this URL is empty decides which duration getCurrentDisplayTime returns.
     */
    private String videoFileUrl;// 开屏视频地址
    /* 这个字段只有在开屏视频不为空的时候才使用 */
    private int videoDisplayTime;// 视频开屏 视频播放时长

    // 以下两个属性如果服务器没有传则说明不使用位置（特殊定制）
    private PosBean bgPos;
    /**
     * Both positions are bound from their JSON text with Gson only when present, stay null
     * otherwise, and do not cross a Parcel.
     */
    private PosBean fgPos;

    public SplashBean() {

    }

    /**
     * jsonObj must not be null, because its methods are called without a check. Absent keys fall
     * back to the opt defaults instead of throwing.
     */
    public static SplashBean extractFromJson(JSONObject jsonObj) throws JSONException {
        SplashBean sBean = new SplashBean();
        sBean.id = jsonObj.optString("id");
        sBean.adUrl = jsonObj.optString("fgFileUrl");
        sBean.bgUrl = jsonObj.optString("bgFileUrl");

        sBean.startTime = jsonObj.optString("timeOfBegin");
        sBean.endTime = jsonObj.optString("timeOfEnd");

        sBean.bgFileMd5 = jsonObj.optString("bgFileMd5");

        sBean.fgFileMd5 = jsonObj.optString("fgFileMd5");
        sBean.isSkip = jsonObj.optInt("skippable");
        sBean.displayTime = jsonObj.optInt("displayTime");
        sBean.videoDisplayTime = jsonObj.optInt("videoDisplayTime");
        sBean.displayType = jsonObj.optInt("displayType");
        sBean.wakeTime = jsonObj.optInt("wakeTime");
        sBean.ud = jsonObj.optString("ud");
        sBean.videoFileUrl = jsonObj.optString("videoFileUrl");
        // If building the action throws HttpException, the error is printed and actionType and
        // actionLink stay null, while the rest of the bean is still returned.
        JSONObject actionObj = jsonObj.optJSONObject("action");
        if (actionObj != null) {
            SuperfanActionBean action;
            try {
                action = new SuperfanActionBean(actionObj);
                if (null != action) {
                    sBean.actionType = String.valueOf(action.getType());
                    sBean.actionLink = action.getLink();
                }
            } catch (HttpException e) {
                // 解析异常时忽略action字段，继续向下处理
                e.printStackTrace();
            }
        }
        // optString yields the JSON text of an object value, which Gson then binds; an absent key
        // gives "" and skips binding.
        String callbacksObj = jsonObj.optString("callbacks");
        if (!TextUtils.isEmpty(callbacksObj)) {
            sBean.callbacks = GsonUtils.fromJson(callbacksObj, AdCallBacks.class);
        }

        String bgFilePos = jsonObj.optString("bgPos");
        if (!TextUtils.isEmpty(bgFilePos)) {
            sBean.bgPos = GsonUtils.fromJson(bgFilePos, PosBean.class);
        }
        
        String foregroundFilePos = jsonObj.optString("fgPos");
        if (!TextUtils.isEmpty(foregroundFilePos)) {
            sBean.fgPos = GsonUtils.fromJson(foregroundFilePos, PosBean.class);
        }
        return sBean;
    }

    /**
     * Builds one bean per element, in array order. Every element must be an object: optJSONObject
     * returns null for anything else, and extractFromJson would then dereference null.
     */
    public static List<SplashBean> extractFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<SplashBean> items = new ArrayList<SplashBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            items.add(extractFromJson(jsonArray.optJSONObject(i)));
        }
        return items;
    }

    /**
     * Must read in exactly the order writeToParcel writes; a mismatch shifts every later value.
     * Fields that are not written keep their defaults.
     */
    public SplashBean(Parcel source) {
        adUrl = source.readString();
        bgUrl = source.readString();
        startTime = source.readString();
        endTime = source.readString();
        id = source.readString();
        isSkip = source.readInt();
        displayTime = source.readInt();
        displayType = source.readInt();
        wakeTime = source.readInt();
        actionType = source.readString();
        actionLink = source.readString();
        videoFileUrl = source.readString();
        videoDisplayTime = source.readInt();
    }

    public int getVideoDisplayTime() {
        return videoDisplayTime;
    }

    public void setVideoDisplayTime(int videoDisplayTime) {
        this.videoDisplayTime = videoDisplayTime;
    }

    /**
     * 开屏类型，1-普通开屏，2-从右向左拖动开屏
     */
    public int getDisplayType() {
        // 没有传display_type的，我们当作普通开屏处理
        if (displayType == 0) {
            // 0 is what both parsers leave when displayType is absent. It is written back, so once
            // this getter has run, the field itself holds 1 and later parcels carry 1.
            displayType = 1;
        }
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * 唤醒翻牌开屏时间，单位分钟
     */
    public int getWakeTime() {
        return wakeTime;
    }

    public void setWakeTime(int wakeTime) {
        this.wakeTime = wakeTime;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 前景MD5
     */
    public String getFgFileMd5() {
        return fgFileMd5;
    }

    public void setFgFileMd5(String fgFileMd5) {
        this.fgFileMd5 = fgFileMd5;
    }

    /**
     * 背景MD5
     */
    public String getBgFileMd5() {
        return bgFileMd5;
    }

    public void setBgFileMd5(String bgFileMd5) {
        this.bgFileMd5 = bgFileMd5;
    }

    /**
     * Returns the raw skippable int rather than a boolean; an absent key gives 0 from either
     * parser.
     */
    public int isSkip() {
        return isSkip;
    }

    public void setSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    /**
     * 图片开屏展现时长
     */
    public int getDisplayTime() {
        return displayTime;
    }

    /**
     * 当前开屏页的展现时长
     */
    public int getCurrentDisplayTime() {
        // For example, with videoFileUrl "v.mp4", videoDisplayTime 5 and displayTime 3, the result
        // is 5. An absent video is "" from extractFromJson or null from streamParse; isEmpty
        // treats both as no video, which gives 3.
        if (!TextUtils.isEmpty(videoFileUrl)) {
            return videoDisplayTime;
        } else {
            return displayTime;
        }
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionLink() {
        return actionLink;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    public AdCallBacks getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(AdCallBacks callbacks) {
        this.callbacks = callbacks;
    }

    public String getUd() {
        return ud;
    }

    public void setUd(String ud) {
        this.ud = ud;
    }

    /**
     * getVideo and setVideo read and write videoFileUrl.
     */
    public String getVideo() {
        return videoFileUrl;
    }

    public void setVideo(String video) {
        this.videoFileUrl = video;
    }

    public void setFgPos(PosBean fgPos) {
        this.fgPos = fgPos;
    }
    public void setBgPos(PosBean bgPos) {
        this.bgPos = bgPos;
    }
    /**
     * Returns fgPos; null when the payload had no "fgPos".
     */
    public PosBean getForegroundFilePos() {
        return fgPos;
    }
    public PosBean getBgFilePos() {
        return bgPos;
    }
    
    /**
     * Rebuilds beans through the Parcel constructor, so they carry the same subset of fields that
     * writeToParcel writes.
     */
    public static final Creator<SplashBean> CREATOR = new Creator<SplashBean>() {

        @Override
        public SplashBean createFromParcel(Parcel source) {
            return new SplashBean(source);
        }

        @Override
        public SplashBean[] newArray(int size) {
            return new SplashBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; a new field must be added
        // at the same position in both.
        dest.writeString(adUrl);
        dest.writeString(bgUrl);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(id);
        dest.writeInt(isSkip);
        dest.writeInt(displayTime);
        dest.writeInt(displayType);
        dest.writeInt(wakeTime);
        dest.writeString(actionType);
        dest.writeString(actionLink);
        dest.writeString(videoFileUrl);
        dest.writeInt(videoDisplayTime);
    }

    /**
     * Precondition: the current token is the splash object's START_OBJECT. content is the full
     * JSON text, used to cut out raw values for Gson binding. Unlike extractFromJson, errors from
     * the action parse are not caught here and propagate.
     */
    public static SplashBean streamParse(JsonParser jp, String content)
            throws Exception {
        SplashBean splash = new SplashBean();

        // loop to handle fields
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken(); // move to value, or
                            // START_OBJECT/START_ARRAY
            if ("id".equals(namefield)) {
                splash.id = jp.getText();
            }
            else if ("fgFileUrl".equals(namefield)) {
                splash.adUrl = jp.getText();
            }
            else if ("bgFileUrl".equals(namefield)) {
                splash.bgUrl = jp.getText();
            }
            else if ("timeOfBegin".equals(namefield)) {
                splash.startTime = jp.getText();
            }
            else if ("timeOfEnd".equals(namefield)) {
                splash.endTime = jp.getText();
            }
            else if ("bgFileMd5".equals(namefield)) {
                splash.bgFileMd5 = jp.getText();
            }
            else if ("fgFileMd5".equals(namefield)) {
                splash.fgFileMd5 = jp.getText();
            }
            else if ("skippable".equals(namefield)) {
                // Numeric fields use getIntValue; a field that never appears keeps its default 0.
                splash.isSkip = jp.getIntValue();
            }
            else if ("displayTime".equals(namefield)) {
                splash.displayTime = jp.getIntValue();
            }
            else if ("videoDisplayTime".equals(namefield)) {
                splash.videoDisplayTime = jp.getIntValue();
            }
            else if ("displayType".equals(namefield)) {
                splash.displayType = jp.getIntValue();
            }
            else if ("wakeTime".equals(namefield)) {
                splash.wakeTime = jp.getIntValue();
            }
            else if ("ud".equals(namefield)) {
                splash.ud = jp.getText();
            }
            else if ("action".equals(namefield)) {
                SuperfanActionBean action = SuperfanActionBean.streamParseSuperfanActionBean(jp);
                // Concatenating with "" gives the same text as String.valueOf in extractFromJson,
                // so both paths store the type identically.
                splash.actionType = "" + action.getType();
                splash.actionLink = action.getLink();
            }
            else if ("callbacks".equals(namefield)) {
                // The callbacks value is taken as raw JSON text via content and then bound with
                // Gson, like bgPos and fgPos below.
                String callback = StreamParserUtil.getValueAsString(jp, content);
                splash.callbacks = GsonUtils.fromJson(callback, AdCallBacks.class);
            }
            else if ("videoFileUrl".equals(namefield)) {
                splash.videoFileUrl = jp.getText();
            }
            else if("bgPos".equals(namefield)){
                String bgPosJson = StreamParserUtil.getValueAsString(jp, content);
                splash.bgPos = GsonUtils.fromJson(bgPosJson, PosBean.class);
            }
            else if("fgPos".equals(namefield)){
                String fgPosJson = StreamParserUtil.getValueAsString(jp, content);
                splash.fgPos = GsonUtils.fromJson(fgPosJson, PosBean.class);
            }
            else {
                // ignore, or recurse
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return splash;
    }
}
