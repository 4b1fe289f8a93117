/*
 * A PopupWindow that lists mall choices in a ListView backed by SelectShopListAdapter. Callers
 * push data through updateViews, which can also set a fixed width and resize the height to the
 * item count. The selection listener is handed straight to the adapter.
 */
package com.velrono.android.basicarc.ui.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velrono.android.basicarc.interfaces.ShopListSelectedListener;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoSearch;
import com.velrono.android.basicarc.ui.adapter.SelectShopListAdapter;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

import java.util.List;

/**
 * 商城选择PopupWindow
 */
public class ShopListSelectPopup extends PopupWindow {
    private Context mContext;
    private SelectShopListAdapter mAdapter;
    private ListView mListView;
    /**
     * Last height computed by setWindowHeight; it stays 0 until that runs, and it is what
     * getHeight returns.
     */
    private int mHeight = 0;
    
    public ShopListSelectPopup(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.shoplist_select_popupwindow_layout, null);
        mListView = (ListView) view.findViewById(R.id.shop_content_list);
        mAdapter = new SelectShopListAdapter(context);
        mListView.setAdapter(mAdapter);
        this.setContentView(view);
    }
    
    /**
     * Refreshes the adapter and, when asked, resizes the window to fit the new item count; it
     * always returns true.
     */
    public boolean updateViews(List<ConfigTaobaoSearch.MallSearchBean> mallSearchBeans, boolean isNeedComputeHeight) {
        mAdapter.updateByData(mallSearchBeans);
        if (isNeedComputeHeight) {
            setWindowHeight();
        }
        return true;
    }
    
    public boolean updateViews(List<ConfigTaobaoSearch.MallSearchBean> mallSearchBeans, boolean isNeedComputeHeight, boolean userDefualtWidth) {
        // When false, the width is left as it was.
        if (userDefualtWidth) {
            this.setWidth(Utils.dip2px(mContext, 140));
        }
        return updateViews(mallSearchBeans, isNeedComputeHeight);
    }
    
    private void setWindowHeight() {
        // Each row counts as 51 dp, plus a single 10 dp, with each term converted to pixels
        // separately. Example: 3 items give 153 dp + 10 dp = 163 dp.
        mHeight = mAdapter.getCount() * Utils.dip2px(mContext, 51) + Utils.dip2px(mContext, 10);
        this.setHeight(mHeight);
    }
    
    @Override
    public int getHeight() {
        return mHeight;
    }
    
    /**
     * Selection is handled by the adapter; the popup does not dismiss itself here.
     */
    public void setSelectedListener(ShopListSelectedListener listener) {
        mAdapter.setSelectedItemListener(listener);
    }
}
