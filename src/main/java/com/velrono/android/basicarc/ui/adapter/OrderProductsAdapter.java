package com.velrono.android.basicarc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrono.android.basicarc.model.bean.ProductBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;

import java.util.List;

/**
 * The product strip of an order row: one thumbnail per product of the order.
 */
public class OrderProductsAdapter extends DataAdapter<ProductBean> {

    private final Context mCtx;

    public OrderProductsAdapter(Context context, List<ProductBean> products) {
        super(products);
        mCtx = context;
    }

    @Override
    public View getTheView(int position, View convertView, ViewGroup parent) {
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new ImageView(mCtx);
            int size = Utils.dip2px(mCtx, 60);
            img.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding(4, 4, 4, 4);
        }
        String url = getItem(position).getProductImage();
        if (TextUtils.isEmpty(url)) {
            img.setImageResource(R.drawable.stub);
        } else {
            new VelronoImageHandler(mCtx).displayImage(img, url, R.drawable.stub, 1, 1);
        }
        return img;
    }
}
