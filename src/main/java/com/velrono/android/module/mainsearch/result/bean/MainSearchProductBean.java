/*
 * A product row in the search results: type 10 for the adapter's product branch, with id, title,
 * picture URL, price, shop and sale text, an action and display styles. Identity rests on pid:
 * when it is set, equals and hashCode compare pid alone, so two beans with the same pid count as
 * one in sets, maps and list lookups. The style shown is built by setProductStyle from
 * custom_style and a common style passed in, and read back through getProductStyle.
 */
package com.velrono.android.module.mainsearch.result.bean;

import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;

import org.json.JSONObject;

public class MainSearchProductBean extends JsonDataObject implements MainSearchResultItemEntity, Serializable {
    /**
     * Fixed so serialized beans stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -4457990921463255893L;

    /**
     * Key for equals and hashCode, and the id the adapter passes to the display recorder.
     */
    private String pid;
    private String title;
    /**
     * URL the adapter's preload step loads ahead of time; a null pic adds nothing to the preload
     * list.
     */
    private String pic;
    private String velrono;
    private ImageBean corner;
    private String city;
    private SuperfanActionBean action;
    private String price;
    private String cd;
    private String shop_name;
    private String sale_info;
    private String fc_info;
    /**
     * Per-product overrides, read when setProductStyle runs; setting it later does not change
     * productStyle.
     */
    private MainSearchProductStyle custom_style;
    /**
     * Written only by setProductStyle; no setter takes a ready-made style.
     */
    private MainSearchProductStyle productStyle;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVelrono() {
        return velrono;
    }

    public void setVelrono(String velrono) {
        this.velrono = velrono;
    }

    public ImageBean getCorner() {
        return corner;
    }

    public void setCorner(ImageBean corner) {
        this.corner = corner;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSale_info() {
        return sale_info;
    }

    public void setSale_info(String sale_info) {
        this.sale_info = sale_info;
    }

    public String getFc_info() {
        return fc_info;
    }

    public void setFc_info(String fc_info) {
        this.fc_info = fc_info;
    }

    public MainSearchProductStyle getCustom_style() {
        return custom_style;
    }

    public void setCustom_style(MainSearchProductStyle custom_style) {
        this.custom_style = custom_style;
    }

    public MainSearchProductStyle getProductStyle() {
        return productStyle;
    }

    /**
     * Builds a new style field by field. Where custom_style has a field, that field is used;
     * otherwise common_style's field is used. custom_style is read at call time, so set it first.
     * For example, if custom has only price_style, title and velrono come from common_style.
     */
    public void setProductStyle(MainSearchProductStyle common_style) {
        // A fresh object on each call, so any earlier result is replaced, never merged; with both
        // styles null every part stays null.
        productStyle = new MainSearchProductStyle();
        if (custom_style != null && custom_style.getTitle_style() != null) {
            productStyle.setTitle_style(custom_style.getTitle_style());
        } else if (common_style != null) {
            productStyle.setTitle_style(common_style.getTitle_style());
        }

        if (custom_style != null && custom_style.getPrice_style() != null) {
            productStyle.setPrice_style(custom_style.getPrice_style());
        } else if (common_style != null) {
            productStyle.setPrice_style(common_style.getPrice_style());
        }

        if (custom_style != null && custom_style.getVelrono_style() != null) {
            productStyle.setVelrono_style(custom_style.getVelrono_style());
        } else if (common_style != null) {
            productStyle.setVelrono_style(common_style.getVelrono_style());
        }
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException {
        return null;
    }

    @Override
    public int getItemType() {
        // Must equal the product type number the adapter registers, or convert and refreshImage
        // skip these rows.
        return 10;
    }

    @Override
    public boolean equals(Object o) {
        // Without a pid the inherited equals is used, and hashCode falls back the same way,
        // keeping the two consistent.
        if (pid == null) {
            return super.equals(o);
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof MainSearchProductBean)) {
            return false;
        }
        MainSearchProductBean mainSearchProductBean = (MainSearchProductBean) o;
        // Any other MainSearchProductBean with the same pid is equal, whatever its other fields
        // hold.
        return pid.equals(mainSearchProductBean.pid);
    }

    @Override
    public int hashCode() {
        if (pid == null) {
            return super.hashCode();
        }
        return pid.hashCode();
    }
}
