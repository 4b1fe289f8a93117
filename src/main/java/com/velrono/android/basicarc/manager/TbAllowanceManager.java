/*
 * Shows a payment-success dialog whose button opens an order page inside the app through its
 * custom scheme link, logging one event when the dialog is shown and one when the button is
 * clicked.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.interfaces.OnClickListener;
import com.velrono.android.basicarc.ui.widget.dialog.BaseDialog;
import com.velrono.android.basicarc.ui.widget.dialog.TbPaySuccDialog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;

import java.net.URLEncoder;

public class TbAllowanceManager {

    private Context context;
    private String orderId;
    public static final String URL_ORDER = "http://m.shop.example/center/order/alisucorder?";
    public static final String IFANLI_PREFIX = VelronoConfig.VELRONO_SCHEME + "://m.shop.example/app/show/web?url=";

    private String orderUrl;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public TbAllowanceManager(Context context) {
        this.context = context;
    }

    public void showDialog() {
        BaseDialog dialog = new TbPaySuccDialog(context, new OnClickListener() {
            @Override
            public void onClick() {
                onBtnClick();
            }
        });
        dialog.show();
        UserActLogCenter.onEvent(context, "tb_bt_show");
    }

    public void onBtnClick() {
        String url = URL_ORDER;
        // An order id takes priority over an order URL; with neither one set, URL_ORDER is used
        // unchanged, ending in its bare "?".
        if (!TextUtils.isEmpty(orderId)) {
            url = url + "orderid=" + URLEncoder.encode(orderId);;
        } else if (!TextUtils.isEmpty(orderUrl)) {
            url = url + "orderurl=" + URLEncoder.encode(orderUrl);
        }
        // The full order URL is encoded again as the scheme's url parameter, so its query is
        // encoded twice; for example "a b" becomes "a+b" and then "a%2Bb".
        url = IFANLI_PREFIX + URLEncoder.encode(url);
        Utils.openVelronoScheme(context, url);
        UserActLogCenter.onEvent(context, "tb_bt_click");
    }
}
