/*
 * Holds one image's address, its size, a second separately sized variant (the LD fields), a click
 * target and an md5 string. It is filled either from an org.json object through initFromJsonObject
 * or from a Jackson token stream through streamParseImageBean. Both paths write the same fields,
 * but a missing key ends up as an empty string on the first path and as null on the second. Sizes
 * are kept as strings and turned into ints only by the getters, which fall back to 0. equals and
 * hashCode look only at the four size strings.
 */
package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Title: ImageBean.java
 * @Package com.velrono.android.basicarc.model.bean
 * @Description: image bean
 */
public class ImageBean extends JsonDataObject implements Serializable {

    /**
     * serial ID
     */
    private static final long serialVersionUID = -1573058482168555843L;
    private String url;
    /**
     * Height as text, parsed by getH; it comes from size.h or from the top-level h key, depending
     * on the parse path.
     */
    private String h;
    private String w;
    private String urlLD;
    /**
     * Both paths read the LD size strings only as top-level keys, never from the size object.
     */
    private String heightLD;
    private String widthLD;
    private String clickUrl;
    private String md5;
    /**
     * Consulted by getH and getW only after h or w fails to give a number.
     */
    private SizeBean size;

    public ImageBean() {
        super();
    }

    public ImageBean(String str) throws HttpException {
        super(str);
    }

    public ImageBean(JSONObject object) throws HttpException {
        super(object);
    }

    @Override
    public ImageBean initFromJsonObject(JSONObject object) throws HttpException {
        // A null object yields null rather than this, so a caller that chains on the result must
        // check it.
        if (object == null) {
            return null;
        }

        url = object.optString("url");
        urlLD = object.optString("urlLD");
        // A nested size object wins over top-level h and w. Its values are read with optInt, so a
        // missing key becomes the string "0": {"size":{"h":300}} gives h "300" and w "0", and any
        // top-level h or w is ignored.
        JSONObject sizeObj = object.optJSONObject("size");
        if (sizeObj != null) {
            int h_int = sizeObj.optInt("h");
            h = String.valueOf(h_int);
            int w_int = sizeObj.optInt("w");
            w = String.valueOf(w_int);
        } else {
            // Without size, optString keeps the raw text and gives "" for an absent key, which
            // getH later turns into 0.
            h = object.optString("h");
            w = object.optString("w");
        }
        heightLD = object.optString("heightLD");
        widthLD = object.optString("widthLD");
        clickUrl = object.optString("clickUrl");
        md5 = object.optString("md5");
        
        return this;
    }
    
    /**
     * Expects jp on the START_OBJECT of an image and reads name/value pairs until the matching
     * END_OBJECT, leaving the parser there. Fields that never appear stay null.
     */
    public final static ImageBean streamParseImageBean(JsonParser jp) throws Exception {
	   	
    	ImageBean image = new ImageBean();
    	// 循环拿取所有字段名结束循环
        while ((jp.nextToken()) != JsonToken.END_OBJECT) {
            // 取得字段名
            String nf = jp.getCurrentName();
            // 移到字段值
            jp.nextToken();
            if ("url".equals(nf)) {
            	image.setUrl(jp.getText());
            } else if ("urlLD".equals(nf)) {
            	image.setUrlLD(jp.getText());
            } else if ("h".equals(nf)) {
            	// getText returns the token's text, so a number such as 300 is stored as "300".
            	image.setH(jp.getText());
            } else if ("w".equals(nf)) {
            	image.setW(jp.getText());
            } else if ("heightLD".equals(nf)) {
            	image.setHeightLD(jp.getText());
            } else if ("widthLD".equals(nf)) {
            	image.setWidthLD(jp.getText());
            } else if ("clickUrl".equals(nf)) {
            	image.setClickUrl(jp.getText());
            } else if ("md5".equals(nf)) {
            	image.setMd5(jp.getText());
            } else if ("size".equals(nf)) {
            	 // 进入size
            	while((jp.nextToken()) != JsonToken.END_OBJECT) {
            		String size_nf = jp.getCurrentName();
                    jp.nextToken(); // move to value
                    
                    if ("w".equals(size_nf)) {
                    	image.setW(jp.getText());
                    } else if("h".equals(size_nf)) {
                    	 image.setH(jp.getText());
                    } else {
                    	// Any other key inside size is passed to StreamParserUtil.skipNewNameField
                    	// before the next name is read.
                    	StreamParserUtil.skipNewNameField(jp);
                    }
                }
            } else {
            	StreamParserUtil.skipNewNameField(jp);
            }
        }
		return image;
    }

    /**
     * An image counts as usable when url is non-null and non-empty; sizes and md5 are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlLD() {
        return urlLD;
    }

    public void setUrlLD(String urlLD) {
        this.urlLD = urlLD;
    }

    /**
     * Returns h when it parses as an int, otherwise tries size.h, and returns 0 if both are empty
     * or malformed. For example, h "12px" with size null gives 0.
     */
    public int getH() {
        int height = 0;
        if (!TextUtils.isEmpty(h)) {
            try {
                return Integer.parseInt(h);
            } catch (NumberFormatException e) {
            }
        }
        if (size != null && !TextUtils.isEmpty(size.h)) {
            try {
                height = Integer.parseInt(size.h);
            } catch (NumberFormatException e) {
            }
        }
        return height;
    }

    public void setH(String h) {
        this.h = h;
    }

    /**
     * Uses the same parse-or-0 rule as getH but has no size fallback, so heightLD "" or "abc"
     * gives 0.
     */
    public int getHeightLD() {
        if (!TextUtils.isEmpty(heightLD)) {
            try {
                return Integer.parseInt(heightLD);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    public void setHeightLD(String heightLD) {
        this.heightLD = heightLD;
    }

    /**
     * Mirrors getH for width, including the size.w fallback.
     */
    public int getW() {
        int w = 0;
        if (!TextUtils.isEmpty(this.w)) {
            try {
                return Integer.parseInt(this.w);
            } catch (NumberFormatException e) {
            }
        }
        if (size != null && !TextUtils.isEmpty(size.w)) {
            try {
                w = Integer.parseInt(size.w);
            } catch (NumberFormatException e) {
            }
        }
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public int getWidthLD() {
        if (!TextUtils.isEmpty(widthLD)) {
            try {
                return Integer.parseInt(widthLD);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    public void setWidthLD(String widthLD) {
        this.widthLD = widthLD;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Two images are equal when their w, h, heightLD and widthLD strings match under
     * Utils.isStringEqual. url, urlLD, clickUrl and md5 play no part, so two different pictures of
     * the same size compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof ImageBean)) {
            return false;
        }
        ImageBean another = (ImageBean) o;
        if (Utils.isStringEqual(this.w, another.w) && Utils.isStringEqual(this.h, another.h)
                && Utils.isStringEqual(this.heightLD, another.heightLD) && Utils.isStringEqual(this.widthLD, another.widthLD)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same four strings that equals compares, using the usual 31 multiplier.
        int result = hashOf(w);
        result = 31 * result + hashOf(h);
        result = 31 * result + hashOf(heightLD);
        result = 31 * result + hashOf(widthLD);
        return result;
    }

    /**
     * Null and "" both hash to 0.
     */
    private static int hashOf(String s) {
        return TextUtils.isEmpty(s) ? 0 : s.hashCode();
    }

    /**
     * Width and height as text, read only by getH and getW.
     */
    private static class SizeBean {
        String w;
        String h;
    }
}
