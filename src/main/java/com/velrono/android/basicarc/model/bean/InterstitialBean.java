/*
 * Describes one interstitial entry: an id, the page it belongs to, a begin and end time, an image
 * url with its md5, a link, a ud string, callbacks and a close action, plus a hasShow flag the
 * caller sets. It can be built from an org.json object with initFromJsonObject or from a Jackson
 * stream with streamParse. Only the stream path fills callbacks and closeAction, which it reads as
 * JSON text and converts with Gson. equals treats two entries as the same when their identifying
 * strings and time window match.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.velrono.android.module.ad.model.bean.AdCallBacks;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class InterstitialBean extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = 486242232738637351L;

    /**
     * Neither parser reads this from JSON; only setHasShow changes it, and equals ignores it.
     */
    private boolean hasShow;

    private String id;

    private String pageName;
    /**
     * Both times are longs and stay 0 when the key is absent (optLong default) or is never seen on
     * the stream path.
     */
    private long timeOfBegin;
    private long timeOfEnd;

    private String imgUrl;
    private String imgMd5;

    private String linkUrl;

    /**
     * Filled only by streamParse or setCallbacks; initFromJsonObject leaves it as it was.
     */
    private AdCallBacks callbacks;

    private String ud;

    /**
     * Like callbacks, this is set only by streamParse or setCloseAction.
     */
    private SuperfanActionBean closeAction;

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getTimeOfBegin() {
        return timeOfBegin;
    }

    public void setTimeOfBegin(long timeOfBegin) {
        this.timeOfBegin = timeOfBegin;
    }

    public long getTimeOfEnd() {
        return timeOfEnd;
    }

    public void setTimeOfEnd(long timeOfEnd) {
        this.timeOfEnd = timeOfEnd;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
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

    public SuperfanActionBean getCloseAction() {
        return closeAction;
    }

    public void setCloseAction(SuperfanActionBean closeAction) {
        this.closeAction = closeAction;
    }

    public InterstitialBean() {
        super();
    }

    public InterstitialBean(String str) throws HttpException {
        super(str);
    }

    public InterstitialBean(JSONObject object) throws HttpException {
        super(object);
    }

    @Override
    public InterstitialBean initFromJsonObject(JSONObject object) throws HttpException {
        // Null input returns null instead of this.
        if (object == null) {
            return null;
        }

        // optString gives "" for a missing key, so string fields from this path are never null,
        // while fields absent from the stream stay null. TextUtils.equals treats "" and null as
        // different, so the same entry parsed both ways can compare unequal.
        this.id = object.optString("id");

        this.pageName = object.optString("pageName");
        this.imgUrl = object.optString("imgUrl");
        this.imgMd5 = object.optString("imgMd5");

        // Times are read as numbers here; callbacks and closeAction are not read on this path.
        this.timeOfBegin = object.optLong("timeOfBegin");
        this.timeOfEnd = object.optLong("timeOfEnd");
        this.linkUrl = object.optString("linkUrl");
        this.ud = object.optString("ud");
        return this;
    }

    /**
     * Expects jp on the START_OBJECT of the entry and consumes pairs up to its END_OBJECT. content
     * is passed with the parser to StreamParserUtil.getValueAsString to get the callbacks and
     * closeAction values as strings.
     */
    public static InterstitialBean streamParse(JsonParser jp, String content) throws Exception {
        InterstitialBean ib = new InterstitialBean();
        // 循环拿取所有字段名结束循环
        while ((jp.nextToken()) != JsonToken.END_OBJECT) {
            // 取得字段名
            String namefield = jp.getCurrentName();
            // 移到字段值
            jp.nextToken();

            if ("id".equals(namefield)) {
                ib.id = jp.getText();

            } else if ("pageName".equals(namefield)) {
                ib.pageName = jp.getText();

            } else if ("imgUrl".equals(namefield)) {
                ib.imgUrl = jp.getText();

            } else if ("imgMd5".equals(namefield)) {
                ib.imgMd5 = jp.getText();

            } else if ("timeOfBegin".equals(namefield)) {
                // getValueAsString returns text for scalar tokens, so both 1500 and "1500" reach
                // Utils.parseLong as "1500".
                ib.timeOfBegin = Utils.parseLong(jp.getValueAsString());

            } else if ("timeOfEnd".equals(namefield)) {
                ib.timeOfEnd = Utils.parseLong(jp.getValueAsString());

            } else if ("linkUrl".equals(namefield)) {
                ib.linkUrl = jp.getText();

            } else if ("ud".equals(namefield)) {
                ib.ud = jp.getText();
            } else if ("callbacks".equals(namefield)) {
                // The callbacks value is taken as one JSON string and given to Gson, so the field
                // mapping of AdCallBacks decides what is kept.
                String callback = StreamParserUtil.getValueAsString(jp, content);
                ib.callbacks = GsonUtils.fromJson(callback, AdCallBacks.class);
            } else if ("closeAction".equals(namefield)) {
                String close = StreamParserUtil.getValueAsString(jp, content);
                ib.closeAction = GsonUtils.fromJson(close, SuperfanActionBean.class);
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return ib;
    }

    /**
     * Compares id, pageName, imgUrl, linkUrl and both times. imgMd5, ud, callbacks and closeAction
     * are ignored. A null in a compared string field equals only a null in the same field of o.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if (o instanceof InterstitialBean) {
                InterstitialBean ib = (InterstitialBean) o;
                // Fields are checked in order, and the first mismatch returns false; the time
                // window is compared last as exact long values.
                boolean isEqual = TextUtils.equals(id, ib.id);
                if (!isEqual) {
                    return isEqual;
                }
                isEqual = TextUtils.equals(pageName, ib.pageName);
                if (!isEqual) {
                    return isEqual;
                }
                isEqual = TextUtils.equals(imgUrl, ib.imgUrl);
                if (!isEqual) {
                    return isEqual;
                }
                isEqual = TextUtils.equals(linkUrl, ib.linkUrl);
                if (!isEqual) {
                    return isEqual;
                }
                if (timeOfBegin != ib.timeOfBegin) {
                    return false;
                }
                if (timeOfEnd != ib.timeOfEnd) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
        }
        // Any object that is not an InterstitialBean, including null, ends here as false.
        return false;
    }

}
