/*
 * Groups the display styles of a product: price, discount, real price, name and the velrono style,
 * each a ProductStyleBean, plus a list of share styles and a template string. It is filled either
 * from an org.json object or from a Jackson stream, and the two paths cover different keys.
 * initFromJsonObject skips shareStyle, streamParse reads it, and neither reads nameStyle, which
 * only setNameStyle sets. Nested styles are built by the matching ProductStyleBean constructor or
 * by its streamParse.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductStyle extends JsonDataObject implements Serializable {
    
    /**
     * 返现样式
     */
    private ProductStyleBean velronoStyle;
    
    /**
     * 原价样式
     */
    private ProductStyleBean priceStyle;
    
    /**
     * 打折样式
     */
    private ProductStyleBean discountStyle;
    
    /**
     * 真实到手价格样式
     */
    private ProductStyleBean realPriceStyle;
    /**
     * 商品名称样式
     */
    private ProductStyleBean nameStyle;
    
    /**
     * 详情分享样式
     */
    private List<SuperfanShareBean> shareStyle;
    
    /**
     * Text copied from the template key on both paths: "" when absent from a JSONObject, null when
     * absent from the stream.
     */
    private String template;

    public ProductStyle() {
        super();
    }

    public ProductStyle(JSONObject object) throws HttpException {
        super(object);
    }

    public ProductStyle(String str) throws HttpException {
        super(str);
    }

    public ProductStyleBean getRealPriceStyle() {
        return realPriceStyle;
    }

    public void setRealPriceStyle(ProductStyleBean realPriceStyle) {
        this.realPriceStyle = realPriceStyle;
    }

    public ProductStyleBean getNameStyle() {
        return nameStyle;
    }

    public void setNameStyle(ProductStyleBean nameStyle) {
        this.nameStyle = nameStyle;
    }

    public ProductStyleBean getPriceStyle() {
        return priceStyle;
    }

    public void setPriceStyle(ProductStyleBean priceStyle) {
        this.priceStyle = priceStyle;
    }

    public ProductStyleBean getDiscountStyle() {
        return discountStyle;
    }

    public void setDiscountStyle(ProductStyleBean discountStyle) {
        this.discountStyle = discountStyle;
    }

    public ProductStyleBean getVelronoStyle() {
        return velronoStyle;
    }

    public void setVelronoStyle(ProductStyleBean velronoStyle) {
        this.velronoStyle = velronoStyle;
    }
    
    /**
     * Returns the shareStyle list, which is null unless streamParse saw a shareStyle key or
     * setShareList was called.
     */
    public List<SuperfanShareBean> getShareList() {
        return shareStyle;
    }

    public void setShareList(List<SuperfanShareBean> shareList) {
        this.shareStyle = shareList;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject object) throws HttpException {
        // Null input returns null instead of this.
        if (object == null) {
            return null;
        }
        
        // Each nested style is built only when its key holds an object. An HttpException from the
        // ProductStyleBean constructor is printed and that field stays as it was (null on a fresh
        // instance), so one bad style does not stop the others.
        JSONObject priceStyleObj = object.optJSONObject("priceStyle");
        if(priceStyleObj != null){
            try {
                priceStyle = new ProductStyleBean(priceStyleObj);
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        
        JSONObject discountStyleObj = object.optJSONObject("discountStyle");
        if(discountStyleObj != null){
            try {
                discountStyle = new ProductStyleBean(discountStyleObj);
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        
        JSONObject velronoStyleObj = object.optJSONObject("velronoStyle");
        if(velronoStyleObj != null){
            try {
                velronoStyle = new ProductStyleBean(velronoStyleObj);
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        
        JSONObject realPriceStyleObj = object.optJSONObject("realPriceStyle");
        if(realPriceStyleObj != null){
            try {
                realPriceStyle = new ProductStyleBean(realPriceStyleObj);
            } catch (HttpException e) {
                e.printStackTrace();
            }
        }
        
        template = object.optString("template");
        return this;
    }
    
    /**
     * Expects jp on the START_OBJECT of the style block and reads pairs until its END_OBJECT.
     */
    public final static ProductStyle streamParse(JsonParser jp) throws Exception {
    	ProductStyle productStyle = new ProductStyle();
    	// 循环拿取所有字段名结束循环
        while ((jp.nextToken()) != JsonToken.END_OBJECT) {
            // 取得字段名
            String namefield = jp.getCurrentName();
            // 移到字段值
            jp.nextToken();
            // After the nextToken above, jp sits on the nested START_OBJECT, which is the position
            // ProductStyleBean.streamParse expects.
            if ("discountStyle".equals(namefield)) {
            	productStyle.setDiscountStyle(ProductStyleBean.streamParse(jp));
            } else if ("velronoStyle".equals(namefield)) {
            	productStyle.setVelronoStyle(ProductStyleBean.streamParse(jp));

            } else if ("priceStyle".equals(namefield)) {
            	productStyle.setPriceStyle(ProductStyleBean.streamParse(jp));
            } else if ("realPriceStyle".equals(namefield)) {
            	productStyle.setRealPriceStyle(ProductStyleBean.streamParse(jp));
            } else if ("shareStyle".equals(namefield)) {
            	// An empty array yields an empty list, not null. Each nextToken moves onto the
            	// next element, and SuperfanShareBean.streamParse is called with jp on that
            	// element's first token. The loop needs that call to leave jp on the element's
            	// last token, so the next step lands on the following element or on END_ARRAY.
            	List<SuperfanShareBean> shareList = new ArrayList<>();
            	while ((jp.nextToken()) != JsonToken.END_ARRAY) {
            		shareList.add(SuperfanShareBean.streamParse(jp));
            	}
            	productStyle.setShareList(shareList);
            } else if ("template".equals(namefield)) {
            	productStyle.setTemplate(jp.getText());
            } else {
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        return productStyle;
    }

}
