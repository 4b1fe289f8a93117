/*
 * Describes one category tab: id, names, icons, ad position, style, a data-source type and an
 * action. It supplies its short name as the pager title. initFromJsonObject fills it from
 * org.json, defaults an empty or missing type to native, and turns any failure into one
 * HttpException. streamParse fills it from Jackson tokens and also starts type at native, but
 * never reads adPos or style, so those stay null on that path. equals compares id, the names, the
 * icons, type and action; hashCode uses id alone.
 */
package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.IPagerTitle;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import org.json.JSONObject;

public class SuperfanCategoryBean extends JsonDataObject implements IPagerTitle, Serializable {
    /**
     * 特殊样式，1.不要圆角., 2底部黑色渐变层(用于搜索、标签页面) 3 公告在头部，底部无返利条、返利按钮
     */
    public static final String STYLE_ADDITIONAL = "additional";
    /** 类型为js接口，数据的获取方式不同 */
    public static final String TYPE_MAGIC = "magic";
    /** 类型为原生接口，数据的获取方式不同 */
    public static final String TYPE_NATIVE = "native";
    /** 类型为h5页面 */
    public static final String TYPE_WEB = "web";

    private static final long serialVersionUID = 1L;

    /**
     * A missing "id" becomes -1 through initFromJsonObject but 0 through streamParse.
     */
    private int id;

    private String name;

    private String shortName;

    private String defaultIcon;

    private String selectedIcon;

    private String adPos;

    private String style;
    
    private String type;//接口类型,根据以此决定数据的获取方式是js接口，还是原生接口
    
    private SuperfanActionBean action;

    /**
     * These key names are instance constants used only by initFromJsonObject; streamParse uses its
     * own literals, so renaming a key means changing both.
     */
    private final String ID_KEY = "id";
    private final String NAME_KEY = "name";
    private final String SHORT_NAME_KEY = "shortName";
    private final String DEFAULTICON = "defaultIcon";
    private final String SELECTEDICON = "selectedIcon";
    private final String ADPOS = "adPos";
    private final String STYLE = "style";
    

    public SuperfanCategoryBean() {
    }

    public SuperfanCategoryBean(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    public SuperfanCategoryBean(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public SuperfanCategoryBean initFromJsonObject(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }
        try {
            // The -1 default tells a missing id apart from an explicit id of 0.
            id = jsonObj.optInt(ID_KEY, -1);
            name = jsonObj.optString(NAME_KEY);
            shortName = jsonObj.optString(SHORT_NAME_KEY);
            defaultIcon = jsonObj.optString(DEFAULTICON);
            selectedIcon = jsonObj.optString(SELECTEDICON);
            adPos = jsonObj.optString(ADPOS);
            style = jsonObj.optString(STYLE);
            type = jsonObj.optString("type");
            
            // Covers both the absent key and an empty string, since optString returns "" for
            // either.
            if(TextUtils.isEmpty(type)){
                type = TYPE_NATIVE;//默认支持native类型
            }
            
            JSONObject actionObj = jsonObj.optJSONObject("action");
            if (actionObj != null) {
                action = new SuperfanActionBean(actionObj);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        return this;
    }

    /**
     * Precondition: the current token is the category object's START_OBJECT. type starts as
     * native, so a payload without "type" keeps it. A "type" field, even an empty one, overwrites
     * it without the empty check that initFromJsonObject applies.
     */
    public static final SuperfanCategoryBean streamParse(JsonParser jp) throws Exception {
        SuperfanCategoryBean cat = new SuperfanCategoryBean();
        cat.type = TYPE_NATIVE;
        // loop to handle fields
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String nf = jp.getCurrentName();
            jp.nextToken(); // move to value, or
            // START_OBJECT/START_ARRAY
            if ("id".equals(nf)) {
                cat.setId(jp.getIntValue());
            }
            else if ("name".equals(nf)) {
                cat.setName(jp.getText());
            }
            else if ("shortName".equals(nf)) {
                cat.setShortName(jp.getText());
            }
            else if ("defaultIcon".equals(nf)) {
                cat.setDefaultIcon(jp.getText());
            }
            else if ("selectedIcon".equals(nf)) {
                cat.setSelectedIcon(jp.getText());
            }
            else if ("type".equals(nf)) {
                cat.type = jp.getText();
            }
            else if ("action".equals(nf)) {
                cat.action = SuperfanActionBean.streamParseSuperfanActionBean(jp);
            }
            else {
                // ignore, or recurse
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return cat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getAdPos() {
        return adPos;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // instanceof already rejects null. Identity gives a fast true, otherwise the fields are
        // compared one by one. adPos and style take no part, so beans differing only there count
        // as equal. action is compared with equals when set, and both must be null otherwise.
        if (o != null && o instanceof SuperfanCategoryBean) {
            SuperfanCategoryBean scb = (SuperfanCategoryBean) o;
            if (scb == this) {
                result = true;
            }
            else {
                result = id == scb.id
                        && Utils.isStringEqual(name, scb.name)
                        && Utils.isStringEqual(shortName, scb.shortName)
                        && Utils.isStringEqual(defaultIcon, scb.defaultIcon)
                        && Utils.isStringEqual(selectedIcon, scb.selectedIcon)
                        && Utils.isStringEqual(type, scb.type)
                        && (action == null ? (scb.action == null) : (action
                                .equals(scb.action)));
            }
        }
        return result;
    }

    /**
     * For example, two beans with id 7 but different names are unequal yet both hash to 7, which
     * the hashCode contract allows.
     */
    @Override
    public int hashCode() {
        // Based on id only, so it stays consistent with equals.
        return id;
    }

    @Override
    public String getTitle() {
        return getShortName();
    }

}
