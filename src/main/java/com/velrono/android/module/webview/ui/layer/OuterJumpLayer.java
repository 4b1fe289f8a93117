package com.velrono.android.module.webview.ui.layer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.lib.R;

/**
 * The jump layer's view: the shop's logo, its rebate rule (tappable for the rule page) and the
 * "opening the app" hint that pulses while the app starts.
 */
public class OuterJumpLayer extends FrameLayout {
    private final ImageView mLogo;
    private final TextView mRule;
    private final TextView mHint;

    public OuterJumpLayer(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.web_layer_outer_jump, this, true);
        mLogo = findViewById(R.id.web_jump_logo);
        mRule = findViewById(R.id.web_jump_rule);
        mHint = findViewById(R.id.web_jump_hint);
    }

    public void updateShopInfo(int logoRes) {
        if (logoRes != 0) {
            mLogo.setImageResource(logoRes);
        }
    }

    public void setOnVelronoRuleClickListener(View.OnClickListener listener) {
        mRule.setOnClickListener(listener);
    }

    public void updateVelronoRule(GoshopInfoBean data) {
        if (data != null && !TextUtils.isEmpty(data.tips)) {
            mRule.setText(data.tips);
            mRule.setVisibility(View.VISIBLE);
        }
    }

    /**
     * JD shops show the rule the same way, under the JD logo.
     */
    public void updateJDVelronoRule(GoshopInfoBean data) {
        updateVelronoRule(data);
    }

    public void playOpenAppAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        mHint.startAnimation(animation);
    }

    public void clear() {
        mHint.clearAnimation();
    }
}
