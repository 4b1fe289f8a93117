/*
 * Serializable holder for one style part, filled through its setters;
 * MainSearchProductBean.setProductStyle passes references to these objects from the custom or
 * common style into the built style.
 */
package com.velrono.android.module.mainsearch.result.bean;

import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Style for one part of a product row: prefix text, prefix type, prefix image and a velrono ui mode.
 * The int fields are 0 when unset.
 */
public class MainSearchProductStyleBean extends JsonDataObject implements Serializable {

    /**
     * Fixed so serialized styles stay compatible after compatible changes to the class.
     */
    private static final long serialVersionUID = -4873596592934856293L;

    private String prefix_tip;
    private int prefix_type;
    private ImageBean prefix_img;
    private int velrono_ui_mode;

    public String getPrefix_tip() {
        return prefix_tip;
    }

    public void setPrefix_tip(String prefix_tip) {
        this.prefix_tip = prefix_tip;
    }

    public int getPrefix_type() {
        return prefix_type;
    }

    public void setPrefix_type(int prefix_type) {
        this.prefix_type = prefix_type;
    }

    public ImageBean getPrefix_img() {
        return prefix_img;
    }

    /**
     * The parameter name differs, but it sets prefix_img.
     */
    public void setPrefix_img(ImageBean prefix_imge) {
        this.prefix_img = prefix_imge;
    }

    public int getVelrono_ui_mode() {
        return velrono_ui_mode;
    }

    public void setVelrono_ui_mode(int velrono_ui_mode) {
        this.velrono_ui_mode = velrono_ui_mode;
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException {
        return null;
    }
}
