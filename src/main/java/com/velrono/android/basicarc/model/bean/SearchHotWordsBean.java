package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hot words of the superfan search page (Gson).
 */
public class SearchHotWordsBean implements Serializable {

    private List<HotWordsElement> hotWord;

    /** One hot word: text, type ("customize" draws fontColor and iconImg), action. */
    public static class HotWordsElement implements Serializable {
        private static final long serialVersionUID = 1L;
        private String content;
        private String type;
        private String fontColor;
        private ImageBean iconImg;
        private SuperfanActionBean action;

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getFontColor() {
            return fontColor;
        }

        public ImageBean getIconImg() {
            return iconImg;
        }

        public SuperfanActionBean getAction() {
            return action;
        }
    }

    public List<HotWordsElement> getHotWord() {
        return hotWord;
    }

    public void setHotWord(List<HotWordsElement> hotWord) {
        this.hotWord = hotWord;
    }
}
