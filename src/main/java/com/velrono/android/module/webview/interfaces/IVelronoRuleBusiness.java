package com.velrono.android.module.webview.interfaces;

import com.velrono.android.module.webview.model.bean.RuleInfo;

/**
 * Rebate-rule business of a shop page: the goshop tips, the rule popup and the bottom bar data.
 */
public interface IVelronoRuleBusiness {
    RuleInfo doGoshopTips(String url);

    void showGoshopPopUp();

    void bottomItemDataUpdate(int type, int bid, String infoTxt, int iconType);
}
