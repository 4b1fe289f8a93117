package com.velrono.android.module.ad.model.bean;

import com.google.gson.Gson;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.module.ad.AdGroupViewLayoutMapper;
import com.velrono.android.module.ad.view.PathInfo;
import com.velrono.android.module.superfan.msf.SFMixedType;

import java.io.Serializable;
import java.util.List;

/**
 * One ad floor: its style (which view shows it), size in design units, margins, background and
 * frames. Area values, event style, position and path are filled in at run time by
 * AdActivityController.
 */
public class AdGroup implements SFMixedType, Serializable {

    private int id;
    private String style;
    private int styleType;
    private String pos;
    private String bgColor;
    private int width;
    private int height;
    private float hDw;
    private int padding;
    private Margin margin;
    private ImageBean bgImg;
    private Extra extra;
    private List<AdFrame> frames;

    private transient String runtimeBgColor;
    private transient String area_bgColor;
    private transient int area_id;
    private transient String area_name;
    private transient int area_width;
    private transient String eventStyle;
    private transient AdArea address;
    private transient PathInfo path;

    @Override
    public int getSFMixedType() {
        return TYPE_AD_GROUP;
    }

    /** Margins in area-width units. */
    public static class Margin implements Serializable {
        private int top;
        private int bottom;
        private int left;
        private int right;

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }
    }

    /** Channel floors: cells per line and lines per page. */
    public static class Extra implements Serializable {
        private int cpl;
        private int lpp;
    }

    public int getId() {
        return id;
    }

    public String getStyle() {
        return style;
    }

    public int getStyleType() {
        return styleType;
    }

    /** The list view type of this floor: AD_VIEW_START plus its style. */
    public int getItemType() {
        return AdGroupViewLayoutMapper.getViewType(this);
    }

    /** A floor needs a style and at least one frame. */
    public boolean isValid() {
        return style != null && style.trim().length() > 0 && frames != null && !frames.isEmpty();
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getBgColorOriginal() {
        return bgColor;
    }

    public String getBgColor() {
        return runtimeBgColor != null ? runtimeBgColor : bgColor;
    }

    public void setBgColor(String bgColor) {
        this.runtimeBgColor = bgColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Height over width: from the size when both are set, else the given ratio. */
    public float gethDw() {
        if (width > 0 && height > 0) {
            return height * 1f / width;
        }
        return hDw;
    }

    public int getPadding() {
        return padding;
    }

    public Margin getMargin() {
        return margin;
    }

    public ImageBean getBgImg() {
        return bgImg;
    }

    public int getExtraCpl() {
        return extra == null ? 0 : extra.cpl;
    }

    public int getExtraLpp() {
        return extra == null ? 0 : extra.lpp;
    }

    public List<AdFrame> getFrames() {
        return frames;
    }

    public String getArea_bgColor() {
        return area_bgColor;
    }

    public void setArea_bgColor(String area_bgColor) {
        this.area_bgColor = area_bgColor;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getArea_width() {
        return area_width;
    }

    public void setArea_width(int area_width) {
        this.area_width = area_width;
    }

    public String getEventStyle() {
        return eventStyle;
    }

    public void setEventStyle(String eventStyle) {
        this.eventStyle = eventStyle;
    }

    public AdArea getAddress() {
        return address;
    }

    /** The parent area; returns this for chaining. */
    public AdGroup setAddress(AdArea address) {
        this.address = address;
        return this;
    }

    public PathInfo getPath() {
        return path;
    }

    public AdGroup setPath(PathInfo path) {
        this.path = path;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdGroup)) {
            return false;
        }
        Gson gson = new Gson();
        return gson.toJson(this).equals(gson.toJson(o));
    }

    @Override
    public int hashCode() {
        return new Gson().toJson(this).hashCode();
    }
}
