package com.velrono.android.module.webview.plugin;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.model.bean.HaitaoBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The customer service button of cross-border shop pages: opens the service chat page for the
 * shop's service group with the product being looked at (XiaoN data of the bar). isEnable marks
 * a new message.
 */
public class CustomerServicePlugin {
    public static final String CHAT_URL = "http://kefu.shop.example/chat";

    private final Context mContext;
    private TextView mIcon;
    private HaitaoBean mHaitaoBean;

    public CustomerServicePlugin(Context context) {
        mContext = context;
    }

    public void updateIconVisible(ViewGroup rootView, boolean isShow, boolean isEnable, HaitaoBean haitaoBean) {
        mHaitaoBean = haitaoBean;
        if (!isShow) {
            if (mIcon != null) {
                mIcon.setVisibility(View.GONE);
            }
            return;
        }
        if (mIcon == null) {
            mIcon = new TextView(mContext);
            mIcon.setText(R.string.web_customer_service);
            mIcon.setBackgroundResource(R.drawable.web_plugin_icon_bg);
            int padding = Utils.dip2px(mContext, 8);
            mIcon.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = Utils.dip2px(mContext, 120);
            rootView.addView(mIcon, lp);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openChat();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setSelected(isEnable);
    }

    private void openChat() {
        if (mHaitaoBean == null || !(mContext instanceof android.app.Activity)) {
            return;
        }
        HaitaoBean.XiaoNBean xiaoN = mHaitaoBean.getXiaoNBean();
        Uri.Builder builder = Uri.parse(CHAT_URL).buildUpon()
                .appendQueryParameter("group", xiaoN.getGroupId())
                .appendQueryParameter("type", String.valueOf(xiaoN.getCustomServiceType()))
                .appendQueryParameter("page", xiaoN.getStartPageUr())
                .appendQueryParameter("title", xiaoN.getStartPageTitle());
        ActivityHelper.createInstance((android.app.Activity) mContext)
                .goUrlInternal(builder.build().toString(), mContext.getString(R.string.web_customer_service), null);
    }
}
