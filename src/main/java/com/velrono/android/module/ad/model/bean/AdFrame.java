package com.velrono.android.module.ad.model.bean;

import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.TimeInfoBean;
import com.velrono.android.module.ad.view.PathInfo;

import java.io.Serializable;

/**
 * One ad cell of a floor: its place ("x,y,w,h" in cell units), texts and their styles, images,
 * corner and border flags, countdown, time span, action and tracking callbacks.
 */
public class AdFrame implements Serializable {

    private int id;
    private String type;
    private int pos;
    private String frame;
    private int cellWidth;
    private int cellHeight;
    private String title;
    private String subTitle;
    private String titleColor;
    private String tag;
    private String corner;
    private int sideline;
    private String ud;
    private ImageBean mainImg;
    private ImageBean bgImg;
    private ImageBean tagImg;
    private ImageBean titleImg;
    private TitleStyle titleStyle;
    private TitleStyle subtitleStyle;
    private TitleStyle tagStyle;
    private long countDown;
    private int countDownType;
    private AdGroup.Margin countDownMargin;
    private TimeInfoBean timeInfo;
    private SuperfanActionBean action;
    private AdCallBacks callbacks;

    private transient AdPos eventPos;
    private transient String eventStyle;
    private transient AdGroup address;
    private transient PathInfo path;

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000 + VelronoApplication.serverNativeTimeDiff;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** Insert position of the frame in a product list. */
    public int getPos() {
        return pos;
    }

    public String getFrame() {
        return frame;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTag() {
        return tag;
    }

    public String getCorner() {
        return corner;
    }

    public int getSideline() {
        return sideline;
    }

    public String getUd() {
        return ud;
    }

    public ImageBean getMainImg() {
        return mainImg;
    }

    public ImageBean getBgImg() {
        return bgImg;
    }

    public ImageBean getTagImg() {
        return tagImg;
    }

    public ImageBean getTitleImg() {
        return titleImg;
    }

    public TitleStyle getTitleStyle() {
        return titleStyle;
    }

    public TitleStyle getSubtitleStyle() {
        return subtitleStyle;
    }

    public TitleStyle getTagStyle() {
        return tagStyle;
    }

    /** End of the countdown, in unix seconds. */
    public long getCountDown() {
        return countDown;
    }

    public int getCountDownType() {
        return countDownType;
    }

    public AdGroup.Margin getCountDownMargin() {
        return countDownMargin;
    }

    /** A countdown shows when it has a type and its end is still ahead. */
    public boolean isCountDownValid() {
        return countDownType > 0 && countDown > nowSeconds();
    }

    public TimeInfoBean getTimeInfo() {
        return timeInfo;
    }

    /** Not shown yet: its time span starts later. */
    public boolean isFuture() {
        return timeInfo != null && timeInfo.getStartTime() > nowSeconds();
    }

    /** Inside its time span (a frame without one is always valid). */
    public boolean isValid() {
        if (timeInfo == null) {
            return true;
        }
        long now = nowSeconds();
        long end = timeInfo.getEndTime();
        return timeInfo.getStartTime() <= now && (end <= 0 || now <= end);
    }

    public boolean isMainImageValid() {
        return mainImg != null && !TextUtils.isEmpty(mainImg.getUrl());
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public AdCallBacks getCallbacks() {
        return callbacks;
    }

    public AdPos getEventPos() {
        return eventPos;
    }

    public void setEventPos(AdPos eventPos) {
        this.eventPos = eventPos;
    }

    public String getEventStyle() {
        return eventStyle;
    }

    public void setEventStyle(String eventStyle) {
        this.eventStyle = eventStyle;
    }

    public AdGroup getAddress() {
        return address;
    }

    /** The parent group; returns this for chaining. */
    public AdFrame setAddress(AdGroup address) {
        this.address = address;
        return this;
    }

    public PathInfo getPath() {
        return path;
    }

    public AdFrame setPath(PathInfo path) {
        this.path = path;
        return this;
    }
}
