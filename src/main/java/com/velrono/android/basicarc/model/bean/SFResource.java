package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The superfan resource: hot words by position and the title / version styles ("a" or "b").
 */
public class SFResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HotWordInfo> hotWord;
    private String titleStyle;
    private String versionStyle;

    public List<HotWordInfo> getHotWord() {
        return hotWord;
    }

    public void setHotWord(List<HotWordInfo> hotWord) {
        this.hotWord = hotWord;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    public String getVersionStyle() {
        return versionStyle;
    }

    public void setVersionStyle(String versionStyle) {
        this.versionStyle = versionStyle;
    }
}
