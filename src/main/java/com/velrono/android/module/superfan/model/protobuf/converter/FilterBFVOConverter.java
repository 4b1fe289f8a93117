/*
 * Turns a protobuf filter message into an SFSearchResultFilterBean for the search result screen.
 * It copies the id, name, type and max-line fields, then rebuilds each protobuf value entry as a
 * bean Value holding its id and name. A null input, or one whose text form is empty, yields null
 * instead of a bean.
 */
package com.velrono.android.module.superfan.model.protobuf.converter;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.protobuf.convert.BaseConverter;
import com.velrono.android.module.superfan.model.bean.pb.FilterBFVO;
import com.velrono.android.module.superfan.model.bean.pb.FilterDataBFVO;
import com.velrono.android.module.superfan.search.result.model.bean.SFSearchResultFilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterBFVOConverter extends BaseConverter<FilterBFVO, SFSearchResultFilterBean>{

    @Override
    public SFSearchResultFilterBean convertPb(FilterBFVO filterBFVO) {
        SFSearchResultFilterBean filterBean = null;
        // Both checks must pass before a bean exists, so callers must handle a null result for
        // absent or empty messages.
        if (filterBFVO != null && !TextUtils.isEmpty(filterBFVO.toString())) {
            filterBean = new SFSearchResultFilterBean();
            filterBean.setId(filterBFVO.getId());
            filterBean.setName(filterBFVO.getName());
            filterBean.setType(filterBFVO.getType());
            filterBean.setMaxLine(filterBFVO.getMaxLine());
            // With no value entries, setValues is never called, so the bean keeps whatever values
            // default it starts with.
            if (filterBFVO.getValuesList().size() > 0) {
                List<SFSearchResultFilterBean.Value> list = new ArrayList<>(filterBFVO.getValuesList().size());
                for (FilterDataBFVO dataBFVO : filterBFVO.getValuesList()) {
                    SFSearchResultFilterBean.Value value = new SFSearchResultFilterBean.Value();
                    value.setId(dataBFVO.getId());
                    value.setName(dataBFVO.getName());
                    list.add(value);
                }
                filterBean.setValues(list);
            }
        }
        return filterBean;
    }
}
