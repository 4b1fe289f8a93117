/*
 * Callback contract that receives either a list of parsed products or an error code and message.
 */
package com.velrono.android.module.mainsearch.result.presenter;

import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;

import java.util.List;

public interface ITbSearchSpider {

    void onSuccess(List<MainSearchProductBean> productBeens);

    void onFail(int errorCode, String errorMsg);
}
