/*
 * Binds each order into a recycled list_item_order_new row: id, remark, price, shop, rebate text
 * and colour, date, first product image, product count and, for several products, a horizontal
 * product strip. getView stores the row's views in a ViewHolder tag. On every bind it resets
 * visibilities and reattaches listeners, so a reused row never keeps another order's state. Image
 * and strip taps build a Bundle and open a page through the hosting BaseSherlockActivity's helper,
 * using the regex map loaded once in the constructor for shop id "712". The check button marks the
 * order as state 6 in the shared list, starts GetOrderRvTask and shows the review text in a
 * dialog.
 */
package com.velrono.android.basicarc.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.OrderBean;
import com.velrono.android.basicarc.model.bean.ProductBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.activity.widget.AlertDialog;
import com.velrono.android.basicarc.ui.view.HorizontalListView;
import com.velrono.android.basicarc.ui.view.TangFontTextView;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;
import com.velrono.android.module.asynctask.GetOrderRvTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

public class OrderAdapter extends DataAdapter<OrderBean> {

    private LayoutInflater mInflater;

    private Context mCtx;

    /**
     * Same list reference that was passed to super; the check button's handler writes the new
     * state through it by row position.
     */
    private List<OrderBean> odrBeans;

    /**
     * Child views of one inflated row, looked up once when the row is created and kept as the
     * row's tag, so later binds of a recycled row skip findViewById.
     */
    static class ViewHolder {
        TangFontTextView vendor;

        TangFontTextView order;

        TangFontTextView price;

        TangFontTextView velrono;

        TangFontTextView fanliinfo;

        TangFontTextView date;

        TangFontTextView note;

        ImageView img;

        TangFontTextView num;

        ImageView line;
        HorizontalListView hlv;
        RelativeLayout rly_line;

        Button checkButton;
        TangFontTextView checkInfo;
        TangFontTextView wxfl_info ;
    }

    public OrderAdapter(Context context, List<OrderBean> objects) {
        super(objects);
        mCtx = context;
        mInflater = LayoutInflater.from(context);
        odrBeans = objects;
        // Runs last because it reads mCtx; mapRegexs must be filled before any row is tapped,
        // since both click paths hand it to WebUtils.getTaobaoItemId.
        preferRegexs();
    }

    /**
     * getView is overridden directly below and does not call this method, so rows of this adapter
     * are never built here.
     */
    @Override
    public View getTheView(final int position, View convertView,
            ViewGroup parent) {
        return null;
    }
    
    

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // item and position are final so the listeners created below capture this row's order;
        // they are replaced on every bind, so a recycled view always acts on the order it
        // currently shows.
        final OrderBean item = getItem(position);
        final ViewHolder itemHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's params are not taken from the
            // ListView; the holder is then tagged on the view for reuse.
            convertView = mInflater.inflate(R.layout.list_item_order_new, null);
            itemHolder = new ViewHolder();
            itemHolder.vendor = (TangFontTextView) convertView
                    .findViewById(R.id.vendorName);
            itemHolder.order = (TangFontTextView) convertView
                    .findViewById(R.id.tv_orderId);
            itemHolder.price = (TangFontTextView) convertView
                    .findViewById(R.id.price);
            itemHolder.velrono = (TangFontTextView) convertView
                    .findViewById(R.id.velrono);
            itemHolder.fanliinfo = (TangFontTextView) convertView
                    .findViewById(R.id.fanliinfo);
            itemHolder.date = (TangFontTextView) convertView
                    .findViewById(R.id.orderData);
            itemHolder.img = (ImageView) convertView.findViewById(R.id.img);
            itemHolder.note = (TangFontTextView) convertView
                    .findViewById(R.id.note);
            itemHolder.hlv = (HorizontalListView) convertView
                    .findViewById(R.id.lv_products);
            itemHolder.num = (TangFontTextView) convertView
                    .findViewById(R.id.num);
            itemHolder.line = (ImageView) convertView.findViewById(R.id.line);
            itemHolder.rly_line = (RelativeLayout) convertView
                    .findViewById(R.id.rly_line);
            itemHolder.wxfl_info = (TangFontTextView) convertView
            .findViewById(R.id.wxfl_info);
            itemHolder.checkInfo = (TangFontTextView) convertView
            .findViewById(R.id.tv_check_info);
            itemHolder.checkButton = (Button) convertView.findViewById(R.id.btn_check);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }

        // The order id is appended to the localized prefix string by plain concatenation.
        itemHolder.order
                .setText(mCtx.getString(R.string.account_center_orderid)
                        + item.getOid());

        // A null or empty remark hides the note; the else branch sets VISIBLE again because a
        // recycled row may have been hidden by an earlier order.
        if (TextUtils.isEmpty(item.getRemark())) {
            itemHolder.note.setVisibility(View.GONE);
        } else {
            itemHolder.note.setText(item.getRemark());
            itemHolder.note.setVisibility(View.VISIBLE);
        }

        String tempStr = mCtx.getString(R.string.product_detail_price,
                item.getPriceSpan());
        itemHolder.price.setText(tempStr);

        itemHolder.vendor.setText(item.getShopName());

        // Set to visible first so a row reused from a state-2 order shows its rebate text again;
        // state 2 then hides it and every other state fills in getVelrono.
        itemHolder.fanliinfo.setVisibility(View.VISIBLE);
        if (item.getFanlistate() == 2) {
            itemHolder.fanliinfo.setVisibility(View.GONE);
        } else {
            itemHolder.fanliinfo.setText(item.getVelrono());
        }

        // getVelronoDesp must not be null; indexOf below would throw. The colour chosen here is only
        // a default: states 0, 1, 2, 4 and 5 override it below, and state 6 and any other value
        // keep it.
        final String velrono = item.getVelronoDesp();
        VelronoLog.e("OrderAdapter", "velrono:" + velrono);
        // Orange when the description contains a colon (for example "a:b") or equals the
        // success-condition string; any other description, such as "abc", gives green.
        if (velrono.indexOf(":") != -1 || velrono.equals(mCtx.getString(R.string.velrono_success_condition))) {
            itemHolder.velrono.setTextColor(Color.rgb(255, 85, 0)); // 橘黄色

        } else {
            itemHolder.velrono.setTextColor(Color.rgb(37, 170, 80));
        }

        // Both check views start hidden on every bind, so a recycled row never carries over the
        // verifying text; a verifying row (6) shows it again.
        itemHolder.checkInfo.setVisibility(View.GONE);
        itemHolder.checkButton.setVisibility(View.GONE);
        // Per-state colours on both texts: 1 pale red, 0 and 4 green, 2 and 5 grey. State 6 only
        // shows the verifying text, which the reset above had hidden.
        if (item.getFanlistate() == 1) {
            itemHolder.velrono.setTextColor(Color.rgb(255, 141, 119));// 淡鲑红色
            itemHolder.fanliinfo.setTextColor(Color.rgb(255, 141, 119));// 淡鲑红色
        } else if (item.getFanlistate() == 0) {
            itemHolder.velrono.setTextColor(Color.rgb(37, 170, 80));// 绿色
            itemHolder.fanliinfo.setTextColor(Color.rgb(37, 170, 80));// 绿色
        } else if (item.getFanlistate() == 2 || item.getFanlistate() == 5) {
            itemHolder.velrono.setTextColor(Color.rgb(145, 145, 145));// 灰色
            itemHolder.fanliinfo.setTextColor(Color.rgb(145, 145, 145));// 灰色
        } else if (item.getFanlistate() == 4) {
            itemHolder.velrono.setTextColor(Color.rgb(37, 170, 80));// 绿色
            itemHolder.fanliinfo.setTextColor(Color.rgb(37, 170, 80));// 绿色
        } else if (item.getFanlistate() == 6) { // 验证中
            itemHolder.checkInfo.setVisibility(View.VISIBLE);
            itemHolder.checkInfo.setText(mCtx.getResources().getString(R.string.check_info));
        }

        // The handler first updates the shared list and this row's views so the change shows at
        // once, then starts the review request and opens the dialog.
        itemHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Writes state 6 through odrBeans at this row's position, so whenever the row is
                // bound again the state-6 branch above shows the verifying text.
                odrBeans.get(position).setFanlistate(6); // 设置成验证中
                itemHolder.checkButton.setVisibility(View.GONE); // 让按钮不可见
                itemHolder.checkInfo.setVisibility(View.VISIBLE); // 让验证中内容可见
                itemHolder.checkInfo.setText(mCtx.getResources().getString(R.string.check_info)); // 验证中内容设置成“验证中”

                // Needs VelronoApplication.userAuthdata to be set; the numeric id is turned into a
                // string by concatenation.
                GetOrderRvTask getOrderRvTask = new GetOrderRvTask(mCtx,item.getOid(),VelronoApplication.userAuthdata.id+"",VelronoApplication.userAuthdata.verifyCode);
                getOrderRvTask.execute2();
                
                // Shows the order's review text with a single confirm button whose only action is
                // dismissing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                builder.setMessage(item.getReviewInfo());
                builder.setPositiveButton(mCtx.getString(R.string.button_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Set after the colour decisions; the text is the same description that chose the default
        // colour above.
        itemHolder.velrono.setText(velrono);

        itemHolder.date.setText(item.getBuydate());

        // getProductBeans must not be null here or in the click handlers, since size() is called
        // on it. Only the first product's image appears in the row; with no products or no url the
        // stub is shown.
        if (item.getProductBeans().size() > 0) {
            String url = item.getProductBeans().get(0).getProductImage();

            if (!TextUtils.isEmpty(url)) {
                // When isDoBitmapRequest is false the handler is given a null url with the stub
                // drawable instead of the product's url.
                if (isDoBitmapRequest()) {
                    VelronoImageHandler handler = new VelronoImageHandler(
                            mCtx);
                    handler.displayImage(itemHolder.img, url, R.drawable.stub, 1, 1);
                } else {
                    VelronoImageHandler handler = new VelronoImageHandler(
                            mCtx);
                    handler.displayImage(itemHolder.img, null, R.drawable.stub, 1, 0);
                }
            } else {
                itemHolder.img.setImageResource(R.drawable.stub);
            }
        } else {
            itemHolder.img.setImageResource(R.drawable.stub);
        }

        // Opens the first product. Every failure path ends in the goods_link_invalid toast,
        // including a ClassCastException when mCtx is not a BaseSherlockActivity, which the catch
        // below turns into that toast.
        itemHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (item.getProductBeans().size() > 0) {
                    ProductBean bigItem = item.getProductBeans().get(0);
                    try {
                        Bundle bundle = new Bundle();
                        // url and lc are set for both shop branches; lc is VELRONO_LC with
                        // "_myorder" appended.
                        bundle.putString("url", bigItem.getGoshopUrl());
                        bundle.putString("lc", VelronoConfig.VELRONO_LC
                                + "_myorder");
                        // For shop id "712" the item id is extracted from the product url with
                        // mapRegexs and sent as num_id; shop_id and iswap are not added on this
                        // path.
                        if ("712".equals(bigItem
                                .getShopId())) {
                            if (!TextUtils.isEmpty(bigItem.getShopId())) {
                                long num_id = WebUtils.getTaobaoItemId(
                                        bigItem.getProductUrl(), mapRegexs);
                                bundle.putLong("num_id", num_id);
                                ((BaseSherlockActivity) mCtx).getActivityHelper().goUrl(bundle, true);
                            }
                        } else {
                            // Any other shop needs a non-empty go-shop url; shop_id and the
                            // order's iswap flag are added before opening, otherwise only the
                            // toast is shown.
                            if (!TextUtils.isEmpty(bigItem.getGoshopUrl())) {
                                bundle.putString("shop_id",
                                        String.valueOf(bigItem.getShopId()));
                                bundle.putInt("iswap", item.getIswap());
                                ((BaseSherlockActivity) mCtx).getActivityHelper().goUrl(bundle, true);
                            } else {
                                VelronoToast
                                        .makeText(
                                                mCtx,
                                                mCtx.getString(R.string.goods_link_invalid),
                                                0)
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        VelronoToast
                                .makeText(
                                        mCtx,
                                        mCtx.getString(R.string.goods_link_invalid),
                                        0).show();
                    }

                } else {
                    VelronoToast.makeText(mCtx,
                            mCtx.getString(R.string.goods_link_invalid),
                            0).show();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 商品总数
        if (item.getTotalnum() > 1) {// 当商品总数大于1时才显示
            // Example: a total of 3 formats goods_total with the string "3"; a total of 0 or 1
            // takes the else branch and hides the count.
            itemHolder.num.setText(String.format(
                    mCtx.getString(R.string.goods_total), item.getTotalnum()
                            + ""));
            itemHolder.num.setVisibility(View.VISIBLE);
        } else {
            itemHolder.num.setVisibility(View.GONE);
        }

        // The strip shows only for two or more products. A new OrderProductsAdapter is set on
        // every bind, and for a single product both the strip and its separator line are hidden.
        if (item.getProductBeans().size() > 1) {
            OrderProductsAdapter orderProductsAdapter = new OrderProductsAdapter(
                    mCtx, item.getProductBeans());
            itemHolder.hlv.setAdapter(orderProductsAdapter);
            itemHolder.hlv.setVisibility(View.VISIBLE);
            itemHolder.line.setVisibility(View.VISIBLE);

            itemHolder.hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Here position is the product's index in the strip, shadowing the row
                    // position; it picks from the same product list, and the branches below mirror
                    // the image click handler.
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    try {
                        ProductBean listItem = item.getProductBeans().get(
                                position);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", listItem.getGoshopUrl());
                        bundle.putString("lc", VelronoConfig.VELRONO_LC
                                + "_myorder");
                        if ("712".equals(listItem
                                .getShopId())) {
                            if (!TextUtils.isEmpty(listItem.getShopId())) {
                                long num_id = WebUtils.getTaobaoItemId(
                                        listItem.getProductUrl(), mapRegexs);
                                bundle.putLong("num_id", num_id);
                              ((BaseSherlockActivity) mCtx).getActivityHelper().goUrl(bundle, true);
                            }
                        } else {
                            if (!TextUtils.isEmpty(listItem.getGoshopUrl())) {
                                bundle.putString("shop_id",
                                        String.valueOf(listItem.getShopId()));
                                bundle.putInt("iswap", item.getIswap());
                                ((BaseSherlockActivity) mCtx).getActivityHelper().goUrl(bundle, true);
                            } else {
                                VelronoToast
                                        .makeText(
                                                mCtx,
                                                mCtx.getString(R.string.goods_link_invalid),
                                                0)
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        VelronoToast
                                .makeText(
                                        mCtx,
                                        mCtx.getString(R.string.goods_link_invalid),
                                        0).show();
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        } else {
            itemHolder.hlv.setVisibility(View.GONE);
            itemHolder.line.setVisibility(View.GONE);
        }

        // The last row hides its bottom separator: with 5 rows, position 4 hides it and positions
        // 0 to 3 show it.
        if (position == getCount() - 1) {
            itemHolder.rly_line.setVisibility(View.GONE);
        } else {
            itemHolder.rly_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Written once by preferRegexs from the constructor and only read afterwards by the click
     * handlers.
     */
    private Map<String, List<String>> mapRegexs;

    /**
     * Loaded once per adapter from a raw resource and parsed by VelronoBusiness. The resulting map
     * is shared by every click handler of every row.
     */
    private void preferRegexs() {
        String jsonStr = Utils.getFromRaw(mCtx, 2);
        mapRegexs = VelronoBusiness.getInstance(mCtx).preferRegexs(jsonStr,
                2);
    }

}
