package com.velrono.android.module.webview.model.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

import java.io.Serializable;

/**
 * A shop page's target URL and the goshop parameters built from it: shop id, user id, lc (the
 * lc found in the URL wins over the one handed in from outside), product id, client fields
 * (c_aver, c_src, c_v, devid) and the tracking id of the last goshop answer.
 */
public class UrlBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String currentUrl;
    private String targetUrl;
    private String id;
    private String uid;
    private String wp;
    private String dn;
    private String gk;
    private String sn;
    private String lcOutside;
    private String lcInUrl;
    private long lcTime;
    private long pid;
    private String gsTrackId;
    private String defaultSclick;
    private boolean keepOriginal;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWp() {
        return wp == null ? "0" : wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public String getDn() {
        return dn == null ? "" : dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getGk() {
        return gk == null ? "" : gk;
    }

    public void setGk(String gk) {
        this.gk = gk;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * The lc of the URL itself, else the one handed in from outside.
     */
    public String getLc() {
        return TextUtils.isEmpty(lcInUrl) ? lcOutside : lcInUrl;
    }

    public String getLcOutside() {
        return lcOutside;
    }

    public void setLcOutside(String lcOutside) {
        this.lcOutside = lcOutside;
    }

    public String getLcInUrl() {
        return lcInUrl;
    }

    public void setLcInUrl(String lcInUrl) {
        this.lcInUrl = lcInUrl;
    }

    public long getLcTime() {
        return lcTime;
    }

    public void setLcTime(long lcTime) {
        this.lcTime = lcTime;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getGsTrackId() {
        return gsTrackId;
    }

    public void setGsTrackId(String gsTrackId) {
        this.gsTrackId = gsTrackId;
    }

    public String getDefaultSclick() {
        return defaultSclick;
    }

    public void setDefaultSclick(String defaultSclick) {
        this.defaultSclick = defaultSclick;
    }

    public boolean isKeepOriginal() {
        return keepOriginal;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    public String getC_aver() {
        return "1.0";
    }

    public String getC_src() {
        return "" + VelronoConfig.FLAG_SRC_ANDROID;
    }

    public String getC_v() {
        return VelronoConfig.APP_VERSION_CODE;
    }

    public String getDevid() {
        return VelronoApiHelper.getInstance().getDeviceId();
    }
}
