package com.velrono.android.module.webview.model.bean;

/**
 * What a shop page shows after a goshop jump: whether the goshop tips run, whether the tip popup
 * shows, whether the rule bottom bar may show, and where the tip's hide animation points.
 */
public class RuleInfo {
    public boolean doGoshopTips = true;
    public boolean needShowGoShop = true;
    public boolean bottomBarFlag = true;
    public boolean switchOn24119;
}
