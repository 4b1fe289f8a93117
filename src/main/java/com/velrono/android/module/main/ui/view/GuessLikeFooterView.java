/*
 * Renders the footer of a recommendation list as one centered grey line of text that runs the
 * footer's action when tapped. When the model has no footer, or one with neither title nor action,
 * the footer is filled with a fixed feedback prompt and a web action of type 2. The view shows the
 * title and attaches a click listener that reads the action from the model at click time.
 */
package com.velrono.android.module.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.TitleBean;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.main.model.GuessLikeModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class GuessLikeFooterView extends RecycleFooterView<GuessLikeModel> {

    private TextView mFooterView;

    public GuessLikeFooterView(Context context) {
        super(context);

        initLayout(context);
    }

    public GuessLikeFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }

    /**
     * White background with 17.5dp vertical padding; the text view spans the full width and wraps
     * its height.
     */
    private void initLayout(Context context) {
        setBackgroundColor(Color.WHITE);
        setPadding(0, Utils.dip2px(getContext(), 17.5f), 0, Utils.dip2px(getContext(), 17.5f));

        mFooterView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        mFooterView.setTextSize(14);
        mFooterView.setTextColor(Utils.parseColor("999999", "ff"));
        mFooterView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mFooterView, params);
    }

    @Override
    public void updateView(@NonNull GuessLikeModel model) {
        TitleBean header = model.getFooter();
        // Empty means no footer at all, or a footer with an empty title and no action.
        boolean headerEmpty = header == null || (TextUtils.isEmpty(header.getTitle()) && header.getAction() == null);

        if (headerEmpty) {
            if (header == null) {
                // Asks the model to rebuild its header and footer from its page bean. The code
                // assumes getFooter is non-null afterwards.
                model.resetHeaderAndFooter(model.getPageBean());
                header = model.getFooter();
            }

            header.setTitle("喜欢为您推荐的商品吗，点这里反馈  >");
            SuperfanActionBean actionBean = new SuperfanActionBean();
            actionBean.setType(2);
            actionBean.setLink("exampleapp://m.app.example/app/show/web?url=https%3A%2F%2Fsojump.com%2Fjq%2F11349190.aspx&style=0");
            header.setAction(actionBean);
        }

        mFooterView.setText(model.getFooter().getTitle());
        // Adds 7.5dp of vertical padding inside the text view, on top of the container's padding.
        int dip2px = Utils.dip2px(getContext(), 7.5f);
        mFooterView.setPadding(0, dip2px, 0, dip2px);

        // A new listener replaces the old one on each updateView. Clicks rejected by
        // isFastDoubleClick(800) return early, after closing the trace call so enter and exit stay
        // paired.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (Utils.isFastDoubleClick(800)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                SuperfanActionBean actionBean = model.getFooter().getAction();
                // The cast requires this view's context to be a BaseSherlockActivity.
                Utils.doAction((BaseSherlockActivity) getContext(), actionBean, "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
