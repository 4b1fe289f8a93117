package com.velrono.android.module.mainsearch.result.bean;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Styles for the title, price and velrono parts of a product row. Any of them may be null, and
 * setProductStyle then takes that part from the common style.
 */
public class MainSearchProductStyle extends JsonDataObject implements Serializable {

    private static final long serialVersionUID = -7236070861752329894L;

    private MainSearchProductStyleBean title_style;
    private MainSearchProductStyleBean price_style;
    private MainSearchProductStyleBean velrono_style;

    public MainSearchProductStyleBean getTitle_style() {
        return title_style;
    }

    public void setTitle_style(MainSearchProductStyleBean title_style) {
        this.title_style = title_style;
    }

    public MainSearchProductStyleBean getPrice_style() {
        return price_style;
    }

    public void setPrice_style(MainSearchProductStyleBean price_style) {
        this.price_style = price_style;
    }

    public MainSearchProductStyleBean getVelrono_style() {
        return velrono_style;
    }

    public void setVelrono_style(MainSearchProductStyleBean velrono_style) {
        this.velrono_style = velrono_style;
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException {
        return null;
    }
}
