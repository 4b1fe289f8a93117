package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A scheduled reminder: the velrono scheme it opens (ifanli) and, for superfan alarms, the
 * superfan id, product id and key.
 */
public class AlarmInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String ifanli;
    private String sfid;
    private String pid;
    private String key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIfanli() {
        return ifanli;
    }

    public void setIfanli(String ifanli) {
        this.ifanli = ifanli;
    }

    public String getSfid() {
        return sfid;
    }

    public void setSfid(String sfid) {
        this.sfid = sfid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
