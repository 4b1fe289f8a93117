/*
 * List entry carrying an AdFrame so InsertAlgorithm can place an ad among the product items.
 */
package com.velrono.android.module.nine.model.bean;

import com.velrono.android.base.general.support.algorithm.InsertAlgorithm;
import com.velrono.android.module.ad.model.bean.AdFrame;

public class AdInsertBean extends ItemTHSBean implements InsertAlgorithm.IInsertData{


    private AdFrame adFrame;

    public AdFrame getAdFrame() {
        return adFrame;
    }

    public void setAdFrame(AdFrame adFrame) {
        this.adFrame = adFrame;
    }

    @Override
    public int getPos() {
        // Without an AdFrame the insert position falls back to 0.
        return adFrame!=null?adFrame.getPos():0;
    }

    @Override
    public boolean isTargetData() {
        // False marks this as inserted data, unlike ItemTHSBean, which returns true.
        return false;  // 广告
    }

    @Override
    public boolean specialPlaceHoderSize() {
        return false;
    }

    @Override
    public boolean isValid(int showType) {

        return true;
    }
}
