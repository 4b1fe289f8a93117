package com.velrono.android.basicarc.ui.view.popMessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.controller.popmessage.CreatePopMessageCallback;
import com.velrono.android.basicarc.controller.popmessage.PopMessageWindowController;
import com.velrono.android.basicarc.model.bean.PopMessageBean;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The view of a pop message: its image, title and content; a tap reports the message to the
 * button listener. A message with neither title, content nor image cannot be shown.
 */
public class BasePopMessageView extends LinearLayout {

    protected PopMessageBean mPopMessageBean;
    protected PopMessageWindowController.OnViewClickListener mBtnOnClickListener;
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mContent;

    public BasePopMessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_pop_message, this);
        mImage = (ImageView) findViewById(R.id.pop_message_image);
        mTitle = (TextView) findViewById(R.id.pop_message_title);
        mContent = (TextView) findViewById(R.id.pop_message_content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mBtnOnClickListener != null && mPopMessageBean != null) {
                    mBtnOnClickListener.onClick(mPopMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Fills the view; false if the message has nothing to show.
     */
    public boolean updateView(PopMessageBean popMessageBean) {
        String imageUrl = popMessageBean.getImage() == null ? null : popMessageBean.getImage().getUrl();
        if (TextUtils.isEmpty(popMessageBean.getTitle()) && TextUtils.isEmpty(popMessageBean.getContent()) && TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        mPopMessageBean = popMessageBean;
        setText(mTitle, popMessageBean.getTitle());
        setText(mContent, popMessageBean.getContent());
        if (TextUtils.isEmpty(imageUrl)) {
            mImage.setVisibility(GONE);
        } else {
            mImage.setVisibility(VISIBLE);
            ImageUtil.with(getContext()).displayImage(mImage, imageUrl);
        }
        return true;
    }

    /**
     * Fills the view and reports the outcome to the callback.
     */
    public void updateViewAsync(PopMessageBean popMessageBean, CreatePopMessageCallback callback) {
        if (updateView(popMessageBean)) {
            callback.createSuccess();
        } else {
            callback.createFail();
        }
    }

    public void setBtnOnClickListener(PopMessageWindowController.OnViewClickListener listener) {
        mBtnOnClickListener = listener;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
