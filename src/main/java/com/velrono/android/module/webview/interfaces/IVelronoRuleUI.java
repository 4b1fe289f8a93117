package com.velrono.android.module.webview.interfaces;

import com.velrono.android.basicarc.model.bean.GoshopInfoBarInfo;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;

/**
 * Rebate-rule UI of a shop page: goshop tips, warn icon animations, rule popup and rule bottom
 * bar.
 */
public interface IVelronoRuleUI {
    void doGoshopTips(String url);

    void setGoshopTipsEnable(boolean enable);

    void showGoshopPopUp(GoshopInfoBean infoBean, int bottomType, int uiType);

    void onAfterGoshopTips(String pid, String shopId, String sellerNick, String goshop);

    void onAfterGoshop(String goshopUrl, String shopId);

    void stopAnimation();

    void tryToHideDefaultTips();

    void disableTbVelronoRule();

    void startToshowInvalidTips(GoshopInfoBean infoBean, int category, AnimationCallBackListener listener);

    void startToshowMallTips(GoshopInfoBean infoBean, int bottomType, AnimationCallBackListener listener);

    void startToshowCustomTips(GoshopInfoBean infoBean, AnimationCallBackListener listener);

    void startToshowSfTips(GoshopInfoBean infoBean, int bottomType, AnimationCallBackListener listener);

    void startToshowSfDmdfTips(GoshopInfoBean infoBean, AnimationCallBackListener listener);

    void initVelronoWarn(GoshopInfoBean infoBean, int category, int type);

    void showVelronoWarn(GoshopInfoBean infoBean, int category, int type);

    void setTitleAndBottomBarVisibleNoAnimation(boolean isVisible);

    void bottomItemDataUpdate(int type, int bid, String infoTxt, int iconType);

    void onRequestError(int code, String errorMessage);

    void onRequestSuccess(GoshopInfoBean results);

    void showAssistantLayer();

    void hideGoshopTip();

    void showBottomBarWithoutAnimation();

    void showBottomBar();

    void showSpecBottomBar(int style, String link);

    void showBottomBar(GoshopInfoBarInfo barInfos, String shopId);

    void setTitlebarVisible(boolean visable);
}
