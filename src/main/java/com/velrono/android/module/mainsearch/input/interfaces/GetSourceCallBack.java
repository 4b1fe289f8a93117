/*
 * Lets a presenter ask its host for the currently selected search source.
 */
package com.velrono.android.module.mainsearch.input.interfaces;

import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;

public interface GetSourceCallBack {

    ConfigCommonSearch.SourceElement getCurrentSource();

}
