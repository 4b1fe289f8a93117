/*
 * Holds one search result and builds it from a Jackson streaming parser whose current token is the
 * result object's START_OBJECT. streamParse reads the object field by field. It takes action,
 * type, pic, title and color, and passes every other field to StreamParserUtil.skipNewNameField.
 * The pic value is cut out as raw JSON through StreamParserUtil.getValueAsString using the full
 * content, then bound to ImageBean with GsonUtils. The nested OperationPic reads url, md5 and a
 * size object with the same loop shape. magicData, hotwords, showTitle, content and contents are
 * never filled by the parser, only through setters.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.basicarc.util.streamparser.StreamParserUtil;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.List;

public class SearchResultBean {
    private SuperfanActionBean action;

    private List<String> magicData;

    /**
     * Stays 0 for beans built through the constructor and setters; streamParse replaces it with 1
     * before reading any field.
     */
    private int type = 0;

    private ImageBean pic;

    private List<String> hotwords;

    private boolean showTitle;

    private String title;

    private String color;

    private boolean isActivity;//是否是活动搜索结果

    private String content;

    private List<String> contents;

    /**
     * An image with url, md5 and dimensions, where the dimensions can sit in w/h directly or in a
     * nested size holder.
     */
    public static class OperationPic{
        private String url;

        private String md5;
        private SizeBean size;
        /**
         * The stream parser writes the "size" object's w and h straight into these fields, not
         * into size.
         */
        private String w;
        private String h;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        /**
         * Returns w when set, otherwise size.w, otherwise null. For example, with w null and size
         * holding w "300" it returns "300". size is never assigned in this file, so beans from
         * streamParseOperationPic never reach the fallback.
         */
        public String getW() {
            if(w!=null)
                return w;
            return size==null?null:size.w;
        }

        public void setW(String w) {
            this.w = w;
        }

        public String getH() {
            if(h!=null)
                return h;
            return size==null?null:size.h;
        }

        public void setH(String h) {
            this.h = h;
        }

        /**
         * Private holder with package-visible fields and no setters; only the two getters read it.
         */
        private static class SizeBean{
            String w;
            String h;
        }

        @Override
        public String toString() {
            // Prints the raw w and h fields, not the getter fallback, so dimensions held only in
            // size show as null here.
            return "OperationPic [url=" + url + ", md5=" + md5 + ", w=" + w + ", h=" + h + "]";
        }

        /**
         * Precondition: the current token is the START_OBJECT of the image object, so the first
         * nextToken yields a FIELD_NAME or END_OBJECT. The method returns once that object's
         * END_OBJECT is consumed.
         */
        public static OperationPic streamParseOperationPic(JsonParser jp) throws JsonParseException, IOException{
            OperationPic op = new OperationPic();

            // loop to handle fields
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String namefield = jp.getCurrentName();
                // After this step the current token is the value; for "size" it is START_OBJECT,
                // which the inner loop walks.
                jp.nextToken(); // move to value, or
                                // START_OBJECT/START_ARRAY
                if ("url".equals(namefield)) {
                    op.url = jp.getText();
                }
                else if("md5".equals(namefield)){
                    op.md5 = jp.getText();
                }
                else if("size".equals(namefield)){
                    // Runs until the size object's END_OBJECT, so the outer loop resumes at the
                    // next field of the image object.
                    while(jp.nextToken() != JsonToken.END_OBJECT) {
                        String nf = jp.getCurrentName();
                        jp.nextToken(); // move to value, or
                                        // START_OBJECT/START_ARRAY
                        if ("w".equals(nf)) {
                            op.w = jp.getText();
                        }
                        else if("h".equals(nf)) {
                            op.h = jp.getText();
                        }
                        else {
                            StreamParserUtil.skipNewNameField(jp);
                        }

                    }
                }
                else{
                    // Unknown fields are handed to the skip helper while the parser sits on their
                    // value.
                    StreamParserUtil.skipNewNameField(jp);
                }
            }
            return op;
        }

    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public List<String> getMagicData() {
        return magicData;
    }

    public void setMagicData(List<String> magicData) {
        this.magicData = magicData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public ImageBean getPic() {
        return pic;
    }
    public void setPic(ImageBean pic) {
        this.pic = pic;
    }

    public List<String> getHotwords() {
        return hotwords;
    }
    public void setHotwords(List<String> hotwords) {
        this.hotwords = hotwords;
    }

    public boolean isShowTitle() {
        return showTitle;
    }
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    /**
     * Same precondition as streamParseOperationPic. content is the full JSON text the parser
     * reads, used to cut out the raw pic value. Any parse or binding exception propagates to the
     * caller.
     */
    public static SearchResultBean streamParse(JsonParser jp, String content)
            throws Exception {
        SearchResultBean srb = new SearchResultBean();
        // Set before the loop so a result with no "type" field ends as 1; a "type" field
        // overwrites it.
        srb.type = 1;
        // loop to handle fields
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String namefield = jp.getCurrentName();
            jp.nextToken(); // move to value, or
            // START_OBJECT/START_ARRAY
            if ("action".equals(namefield)) {
                srb.action = SuperfanActionBean.streamParseSuperfanActionBean(jp);
            }
            else if("type".equals(namefield)){
                // getIntValue reads the current value token; a non-numeric value makes Jackson
                // throw.
                srb.type = jp.getIntValue();
            }
            else if("pic".equals(namefield)){
                // pic is taken as a JSON string and bound with Gson instead of being streamed
                // field by field.
                String pic = StreamParserUtil.getValueAsString(jp, content);
                srb.pic = GsonUtils.fromJson(pic, ImageBean.class);
            }
            else if("title".equals(namefield)){
                srb.title = jp.getText();
            }
            else if("color".equals(namefield)){
                srb.color = jp.getText();
            }
            else{
                StreamParserUtil.skipNewNameField(jp);
            }
        }
        // Applied after the loop on every call, whatever fields were present.
        srb.setActivity(true);
        return srb;
    }

}
