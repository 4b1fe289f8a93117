package com.velrono.android.module.nine.model.bean;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.SuperfanShopInfo;
import com.velrono.android.basicarc.network.http.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One product of the 9.9 product answer (JSON "products"/"recommends" items, or the protobuf
 * ProductBFVO through SearchProductBFVOConverter); ItemTHSBean.thsBeanAdapter turns it into a
 * grid item.
 */
public class NineDotNineProductItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public String subName;
    public String price;
    public String originalPrice;
    /** "2" means sold out. */
    public String status;
    public String cutImg;
    public String tagImg;
    public List<ImageItem> mainImageBeanList = new ArrayList<ImageItem>();
    public ActionBean actionBean;
    public SuperfanActionBean similarAction;
    public String shopId;
    public String shopName;
    public SuperfanShopInfo shop;
    public int saleNum;
    public String saleInfo;
    public NineDotNineProductsBean.NineDotNineProductStyle itemStyle;
    public TimeInfo timeInfoBssean = new TimeInfo();
    public String couponsInfo;
    public String rbTagTxt;
    public String style;

    /**
     * Where a tap on the product leads: type and link.
     */
    public static class ActionBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String link;

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public static ActionBean parseJson(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }
            ActionBean action = new ActionBean();
            action.type = jsonObj.optInt("type");
            action.link = jsonObj.optString("link");
            return action;
        }
    }

    /**
     * A product image (url only).
     */
    public static class ImageItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String url;

        public ImageItem(String url) {
            this.url = url;
        }
    }

    /**
     * The sale's time span in seconds.
     */
    public static class TimeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public long startTime;
        public long endTime;
    }

    private static String imageUrl(JSONObject jsonObj, String key) {
        JSONObject img = jsonObj.optJSONObject(key);
        return img == null ? jsonObj.optString(key) : img.optString("url");
    }

    public static NineDotNineProductItemBean parseJson(JSONObject jsonObj) throws HttpException {
        if (jsonObj == null) {
            return null;
        }
        NineDotNineProductItemBean item = new NineDotNineProductItemBean();
        item.id = jsonObj.optLong("id");
        item.name = jsonObj.optString("name");
        item.subName = jsonObj.optString("subName");
        item.price = jsonObj.optString("price");
        item.originalPrice = jsonObj.optString("originalPrice");
        item.status = jsonObj.optString("status");
        item.cutImg = imageUrl(jsonObj, "cutImg");
        item.tagImg = imageUrl(jsonObj, "tagImg");
        JSONArray imgs = jsonObj.optJSONArray("mainImgs");
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                JSONObject img = imgs.optJSONObject(i);
                if (img != null) {
                    item.mainImageBeanList.add(new ImageItem(img.optString("url")));
                }
            }
        }
        item.actionBean = ActionBean.parseJson(jsonObj.optJSONObject("action"));
        JSONObject similar = jsonObj.optJSONObject("similarAction");
        if (similar != null) {
            item.similarAction = new SuperfanActionBean(similar);
        }
        item.shopId = jsonObj.optString("shopId");
        item.shopName = jsonObj.optString("shopName");
        JSONObject shop = jsonObj.optJSONObject("shop");
        if (shop != null) {
            item.shop = new SuperfanShopInfo(shop);
        }
        item.saleNum = jsonObj.optInt("saleNum");
        item.saleInfo = jsonObj.optString("saleInfo");
        item.itemStyle = NineDotNineProductsBean.NineDotNineProductStyle.parseJson(jsonObj.optJSONObject("productStyle"));
        JSONObject time = jsonObj.optJSONObject("timeInfo");
        if (time != null) {
            item.timeInfoBssean.startTime = time.optLong("startTime");
            item.timeInfoBssean.endTime = time.optLong("endTime");
        }
        item.couponsInfo = jsonObj.optString("couponsInfo");
        item.rbTagTxt = jsonObj.optString("rbTagTxt");
        item.style = jsonObj.optString("style");
        return item;
    }

    /**
     * The products of the array in order; an empty list for a missing array.
     */
    public static List<NineDotNineProductItemBean> parseArray(JSONArray array) throws HttpException {
        List<NineDotNineProductItemBean> list = new ArrayList<NineDotNineProductItemBean>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            NineDotNineProductItemBean item = parseJson(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
