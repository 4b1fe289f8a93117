package com.velrono.android.module.ad.model.bean;

import com.velrono.android.basicarc.interfaces.RecycleItemContract;
import com.velrono.android.module.ad.view.PathInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One floor area ("area1", "area2" ...) of an AdStruct with its groups. Width is the design width
 * the group sizes refer to. The view type in the home list is set at run time.
 */
public class AdArea implements Serializable, RecycleItemContract {

    private int id;
    private String name;
    private String bgColor;
    private int width;
    private List<AdGroup> groups;

    private transient int viewBizType;
    private transient Object address;
    private transient PathInfo path;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getWidth() {
        return width;
    }

    public List<AdGroup> getGroups() {
        return groups;
    }

    public int getViewBizType() {
        return viewBizType;
    }

    public void setViewBizType(int viewBizType) {
        this.viewBizType = viewBizType;
    }

    /** The parent element (none for an area); returns this for chaining. */
    public AdArea setAddress(Object address) {
        this.address = address;
        return this;
    }

    public AdArea setPath(PathInfo path) {
        this.path = path;
        return this;
    }

    public PathInfo getPath() {
        return path;
    }
}
