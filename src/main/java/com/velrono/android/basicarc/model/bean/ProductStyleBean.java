/*
 * Carries one text style: a prefix and suffix tip, a prefix type, an optional prefix image and a
 * UI mode value. It is built either from an org.json object via initFromJsonObject or from a
 * Jackson stream via streamParse, and ProductStyle uses both to fill its nested styles.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductStyleBean extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = 8969659484795308132L;
    /**
     * velronoUIMode，缺省为-1
     */
    private int velronoUIMode;

    /**
     * 描述样式
     */
    private String prefixTip;

    /**
     * 描述样式
     */
    private String suffixTip;
    /**
     * 描述样式
     */
    private int prefixType;

    /**
     * Null unless the JSONObject path finds a prefixImg object or setPrefixImg is called.
     */
    private ImageBean prefixImg;
    
    public ProductStyleBean() {
        super();
    }

    public ProductStyleBean(String str) throws HttpException {
        super(str);
    }

    public ProductStyleBean(JSONObject object) throws HttpException {
        super(object);
    }

    @Override
    public ProductStyleBean initFromJsonObject(JSONObject object) throws HttpException {
        // Null input returns null instead of this.
        if (object == null) {
            return null;
        }

        // -1 marks an absent velronoUIMode. Beans from the no-arg constructor or from streamParse
        // keep the int default 0 instead.
        velronoUIMode = object.optInt("velronoUIMode", -1);
        // optString gives "" for a missing tip, and optInt gives 0 for a missing prefixType.
        prefixTip = object.optString("prefixTip");
        suffixTip = object.optString("suffixTip");
        prefixType = object.optInt("prefixType");
        JSONObject preImgObj = object.optJSONObject("prefixImg");
        // prefixImg is read only when it is an object. An HttpException from the ImageBean
        // constructor is not caught here and leaves this method.
        if (preImgObj != null) {
            prefixImg = new ImageBean(preImgObj);
        }
        return this;
    }

    /**
     * Reads only prefixTip and suffixTip. prefixType and velronoUIMode stay 0 and prefixImg stays
     * null, so a style from the stream differs from one built from a JSONObject.
     */
    public final static ProductStyleBean streamParse(JsonParser jp) throws Exception {
        // jp must sit on the style's START_OBJECT; the loop stops on its END_OBJECT and leaves the
        // parser there for the caller.
        ProductStyleBean psb = new ProductStyleBean();
        // 循环拿取所有字段名结束循环
        while ((jp.nextToken()) != JsonToken.END_OBJECT) {
            // 取得字段名
            String nf = jp.getCurrentName();
            // 移到字段值
            jp.nextToken();
            if ("prefixTip".equals(nf)) {
                // Tips are stored as the token's text, so a missing key leaves null rather than
                // "".
                psb.setPrefixTip(jp.getText());
            } else if ("suffixTip".equals(nf)) {
                psb.setSuffixTip(jp.getText());
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return psb;
    }
    
    
    public int getVelronoUIMode() {
        return velronoUIMode;
    }

    public void setVelronoUIMode(int velronoUIMode) {
        this.velronoUIMode = velronoUIMode;
    }

    public String getPrefixTip() {
        return prefixTip;
    }

    public void setPrefixTip(String prefixTip) {
        this.prefixTip = prefixTip;
    }

    public String getSuffixTip() {
        return suffixTip;
    }

    public void setSuffixTip(String suffixTip) {
        this.suffixTip = suffixTip;
    }

    public int getPrefixType() {
        return prefixType;
    }

    public void setPrefixType(int prefixType) {
        this.prefixType = prefixType;
    }

    public ImageBean getPrefixImg() {
        return prefixImg;
    }

    public void setPrefixImg(ImageBean prefixImg) {
        this.prefixImg = prefixImg;
    }

}
