/*
 * Holds one page of main-search results: paging counters, server actions, a style and a product
 * list. It can also merge later pages into one accumulated copy. The presenter keeps one instance
 * as the running result. For each new page it calls updateInfo, or updateInfoWithoutProductList
 * when the page carries a jump action. setProductListWithStyle copies the shared product style
 * onto each item.
 */
package com.velrono.android.module.mainsearch.result.bean;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;

import java.io.Serializable;
import java.util.List;

public class MainSearchResultBean implements Serializable {

    private static final long serialVersionUID = 4282379549641999858L;

    private int p;
    private int pcount;
    private int count;
    private int psize;

    public static final int LIST_STATE_NORMAL = 0;
    public static final int LIST_STATE_TIP = 1;
    public static final int LIST_STATE_CATCH = 2;
    private int list_state;
    private SuperfanActionBean addition_action;
    /**
     * Starts at -1. The presenter inserts the tag row at this value minus one, so an unset value
     * gives -2 and no tag row is inserted.
     */
    private int sug_pos_index = -1;
    private SuperfanActionBean action;

    public static final int TYPE_SERVER_ACTION = 2;
    private int type;

    private List<MainSearchProductBean> product_list;
    private MainSearchProductStyle product_style;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getPcount() {
        return pcount;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public int getList_state() {
        return list_state;
    }

    public void setList_state(int list_state) {
        this.list_state = list_state;
    }

    public SuperfanActionBean getAddition_action() {
        return addition_action;
    }

    public void setAddition_action(SuperfanActionBean addition_action) {
        this.addition_action = addition_action;
    }

    public int getSug_pos_index() {
        return sug_pos_index;
    }

    public void setSug_pos_index(int sug_pos_index) {
        this.sug_pos_index = sug_pos_index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SuperfanActionBean getAction() {
        return action;
    }

    public void setAction(SuperfanActionBean action) {
        this.action = action;
    }

    public List<MainSearchProductBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<MainSearchProductBean> product_list) {
        this.product_list = product_list;
    }

    public MainSearchProductStyle getProduct_style() {
        return product_style;
    }

    public void setProduct_style(MainSearchProductStyle product_style) {
        this.product_style = product_style;
    }

    /**
     * Copies the bean-level style onto every non-null product, and a null list does nothing.
     * Products appended later by updateInfo get no style until this runs again.
     */
    public void setProductListWithStyle() {
        if (product_list == null) {
            return;
        }
        for (MainSearchProductBean productBean: product_list) {
            if (productBean != null) {
                productBean.setProductStyle(product_style);
            }
        }
    }

    /**
     * Merges a following page: metadata is overwritten first, then the products are appended to
     * the existing list. pageResultBean must not be null.
     */
    public void updateInfo(MainSearchResultBean pageResultBean) {
        updateInfoWithoutProductList(pageResultBean);
        if (product_list == null) {
            // Takes the page's list object itself, so later appends also change that page bean's
            // list.
            product_list = pageResultBean.getProduct_list();
        } else if (pageResultBean.getProduct_list() != null) {
            // addAll changes the accumulated list in place, so that list must be modifiable.
            product_list.addAll(pageResultBean.getProduct_list());
        }
    }

    /**
     * Overwrites every non-list field with the page's values, including action, addition_action
     * and product_style, so nulls on the new page replace earlier values. The accumulated product
     * list is left as it is.
     */
    public void updateInfoWithoutProductList(MainSearchResultBean pageResultBean) {
        setList_state(pageResultBean.getList_state());
        setP(pageResultBean.getP());
        setAction(pageResultBean.getAction());
        setAddition_action(pageResultBean.getAddition_action());
        setCount(pageResultBean.getCount());
        setPcount(pageResultBean.getPcount());
        setPsize(pageResultBean.getPsize());
        setSug_pos_index(pageResultBean.getSug_pos_index());
        setType(pageResultBean.getType());
        setProduct_style(pageResultBean.getProduct_style());
    }
}
