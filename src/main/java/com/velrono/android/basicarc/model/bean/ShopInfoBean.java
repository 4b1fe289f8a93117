package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Shop info shown in the shop browser: id, tips text and the text for jumps to the shop's app.
 */
public class ShopInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String m_id;
    private String m_info;
    private String m_info_jump_3rdApp;

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_info() {
        return m_info;
    }

    public void setM_info(String m_info) {
        this.m_info = m_info;
    }

    public String getM_info_jump_3rdApp() {
        return m_info_jump_3rdApp;
    }

    public void setM_info_jump_3rdApp(String m_info_jump_3rdApp) {
        this.m_info_jump_3rdApp = m_info_jump_3rdApp;
    }
}
