package com.velrono.android.module.mainsearch.input.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the association request (Gson): "result" holds one list per suggested word (its first
 * string is the word), "magic" holds tag lists attached to a suggestion by 1-based index.
 */
public class AssociationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;
    private List<List<String>> result;
    private List<MagicBean> magic;

    public String getKeyword() {
        return keyword;
    }

    public List<List<String>> getResult() {
        return result;
    }

    public List<MagicBean> getMagic() {
        return magic;
    }

    /** Tags for the suggestion at the 1-based index. */
    public static class MagicBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int index;
        private List<String> data;

        public int getIndex() {
            return index;
        }

        public List<String> getData() {
            return data;
        }
    }
}
