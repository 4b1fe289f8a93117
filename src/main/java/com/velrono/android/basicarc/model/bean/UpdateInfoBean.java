package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide switches and URLs filled from the resource config.
 */
public class UpdateInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean showPhoneFee;
    private boolean getVelronoPointSwitch;
    private String alipayUrl;
    private int taobaoLocVersion;
    private String tbappRege;
    private String tbDownloadUrl;
    private Map<String, String> checkUrlKV = new HashMap<String, String>();

    public boolean isShowPhoneFee() {
        return showPhoneFee;
    }

    public void setShowPhoneFee(boolean showPhoneFee) {
        this.showPhoneFee = showPhoneFee;
    }

    public boolean isGetVelronoPointSwitch() {
        return getVelronoPointSwitch;
    }

    public void setGetVelronoPointSwitch(boolean getVelronoPointSwitch) {
        this.getVelronoPointSwitch = getVelronoPointSwitch;
    }

    public String getAlipayUrl() {
        return alipayUrl;
    }

    public void setAlipayUrl(String alipayUrl) {
        this.alipayUrl = alipayUrl;
    }

    public int getTaobaoLocVersion() {
        return taobaoLocVersion;
    }

    public void setTaobaoLocVersion(int taobaoLocVersion) {
        this.taobaoLocVersion = taobaoLocVersion;
    }

    public String getTbappRege() {
        return tbappRege;
    }

    public void setTbappRege(String tbappRege) {
        this.tbappRege = tbappRege;
    }

    public String getTbDownloadUrl() {
        return tbDownloadUrl;
    }

    public void setTbDownloadUrl(String tbDownloadUrl) {
        this.tbDownloadUrl = tbDownloadUrl;
    }

    public Map<String, String> getCheckUrlKV() {
        return checkUrlKV;
    }
}
