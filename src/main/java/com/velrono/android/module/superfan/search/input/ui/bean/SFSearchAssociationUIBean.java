package com.velrono.android.module.superfan.search.input.ui.bean;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.module.superfan.search.input.model.bean.SFSearchAssociationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion rows shown under the search box: the words and, at the same index, the action
 * of each (null for a plain word). Blank words are left out.
 */
public class SFSearchAssociationUIBean {

    private List<String> words = new ArrayList<>();
    private List<SuperfanActionBean> actions = new ArrayList<>();

    public SFSearchAssociationUIBean(SFSearchAssociationBean data) {
        if (data == null || data.getList() == null) {
            return;
        }
        for (SearchHotWordsBean.HotWordsElement element : data.getList()) {
            if (element == null || TextUtils.isEmpty(element.getContent())) {
                continue;
            }
            words.add(element.getContent());
            actions.add(element.getAction());
        }
    }

    public List<String> getWords() {
        return words;
    }

    public SuperfanActionBean getAction(int index) {
        return index >= 0 && index < actions.size() ? actions.get(index) : null;
    }
}
