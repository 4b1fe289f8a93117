package com.velrono.android.basicarc.model.bean.event;

import android.graphics.drawable.Drawable;
import com.velrono.android.basicarc.model.bean.SplashBean;
import java.io.File;

/**
 * The splash to show with its loaded images and video file.
 */
public class SplashEventData extends BaseEventData {

    private SplashBean bean;
    private Drawable splashDrawable;
    private Drawable bgDrawable;
    private File videoFile;

    public SplashBean getBean() {
        return bean;
    }

    public void setBean(SplashBean bean) {
        this.bean = bean;
    }

    public Drawable getSplashDrawable() {
        return splashDrawable;
    }

    public void setSplashDrawable(Drawable splashDrawable) {
        this.splashDrawable = splashDrawable;
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }
}
