/*
 * Shows mall search entries, each with a name, an icon and a divider, for the user to pick one.
 * Data arrive through updateByData, which replaces the list and refreshes the view; until then
 * getCount reports 0, so no row is built. A tap on a row passes that row's entry to the listener
 * given to setSelectedItemListener, and is ignored while no listener is set.
 */
package com.velrono.android.basicarc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.basicarc.interfaces.ShopListSelectedListener;
import com.velrono.android.basicarc.model.bean.ConfigTaobaoSearch;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageBuilder;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SelectShopListAdapter extends BaseAdapter {
    private Context mContext;

    private ShopListSelectedListener mListener;

    /**
     * Held by reference as passed to updateByData; null until the first call, which getCount
     * treats as an empty list.
     */
    private List<ConfigTaobaoSearch.MallSearchBean> mData;

    public SelectShopListAdapter(Context mContext) {
        this.mContext = mContext;
     }

    public void updateByData(List<ConfigTaobaoSearch.MallSearchBean> data) {
        this.mData = data;
        // Makes the attached list query getCount again and rebind its visible rows with the new
        // data.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shoplist_selected_item_layout, null);
             holder.shopNameView = (TextView) convertView
                    .findViewById(R.id.select_item_shop_name);
             holder.shopIconView = (ImageView) convertView
                    .findViewById(R.id.select_item_shop_icon);
            holder.deviderView = convertView
                    .findViewById(R.id.select_list_devider);
             convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ConfigTaobaoSearch.MallSearchBean bean =
                mData.get(position);

        // A null entry returns the view without setting its divider, icon, name or click listener.
        if (bean == null) {
            return convertView;
        }

        // The last row's divider is INVISIBLE rather than GONE, so the row keeps the divider's
        // space.
        if (position == getCount() - 1) {
            holder.deviderView.setVisibility(View.INVISIBLE);
        } else {
            holder.deviderView.setVisibility(View.VISIBLE);

        }
        ImageBean imageBean = bean.getIcon();
        // -1 means the shop id has no bundled icon; only "712" and "544" map to one, and it is
        // used both as the loader's fallback and when the bean has no icon.
        int defaultId = -1;
        // 以下是淘宝和京东的处理，如果有更多再添加
        if ("712".equals(bean.getShopid())) {
            defaultId = R.drawable.taobao_icon;
        } else if ("544".equals(bean.getShopid())) {
            defaultId = R.drawable.jd_icon;
        }

        // With an icon bean, the builder loads its url and uses defaultId as the fallback. Without
        // one, a known shop id sets its bundled icon and any other clears the image.
        if (imageBean != null) {
            VelronoImageBuilder imgBuilder = new VelronoImageBuilder(mContext, holder.shopIconView, imageBean.getUrl());
            imgBuilder.setDefaultId(defaultId);
            imgBuilder.build().displayImage();
        } else if (defaultId != -1) {
            holder.shopIconView.setImageResource(defaultId);
        } else {
            holder.shopIconView.setImageDrawable(null);
        }

        holder.shopNameView.setText(bean.getName());

        // 以下通过listener 进行监听
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != mListener) {
                    mListener.handleSelectedItem(mData.get(position));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    public void setSelectedItemListener(ShopListSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id can refer to a different entry after
        // updateByData.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    private class Holder {
        public View deviderView;

        public TextView shopNameView;

        public ImageView shopIconView;
    }

}
