package com.velrono.android.module.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.view.EntryGroupView;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.ui.fragment.PanoMainFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * First-visit guide over the home page: dims the screen, frames the quick entries and explains
 * them; a tap ends it. Shown once per install.
 */
public class PanoUserGuideView extends FrameLayout {

    private static final String PREF_SHOWN = "pano_user_guide_shown";

    private final PanoMainFragment mGuider;
    private final LinearLayout mContainer;
    private final View mFrame;

    public PanoUserGuideView(Context context, PanoMainFragment guider) {
        super(context);
        mGuider = guider;
        setBackgroundColor(0x99000000);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mFrame = new View(context);
        mFrame.setBackgroundResource(R.drawable.home_guide_frame);
        mContainer.addView(mFrame, new LinearLayout.LayoutParams(0, 0));
        TextView hint = new TextView(context);
        hint.setText(R.string.home_guide_hint);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        hint.setGravity(Gravity.CENTER);
        mContainer.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mGuider.userGuideAnimEnd(PanoUserGuideView.this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /** Shows the guide over activity unless it was shown before or there is nothing to point at. */
    public static void showOnce(Activity activity, PanoMainFragment guider) {
        if (VelronoPerference.getBoolean(activity, PREF_SHOWN, false) || !guider.canShowGuider()) {
            return;
        }
        VelronoPerference.saveBoolean(activity, PREF_SHOWN, true);
        PanoUserGuideView view = new PanoUserGuideView(activity, guider);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        guider.bindView(view, new ArrayList<GifDrawable>());
    }

    /** Frames target (the quick entries) in window coordinates. */
    public void updateView(EntryGroupView target, List<GifDrawable> resources) {
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        int[] own = new int[2];
        getLocationInWindow(own);
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) mFrame.getLayoutParams();
        frameParams.width = target.getWidth();
        frameParams.height = target.getHeight() > 0 ? target.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        mFrame.setLayoutParams(frameParams);
        mContainer.setTranslationX(loc[0] - own[0]);
        mContainer.setTranslationY(loc[1] - own[1]);
    }

    public void moveContainer(int changeX, int changeY) {
        mContainer.setTranslationX(mContainer.getTranslationX() + changeX);
        mContainer.setTranslationY(mContainer.getTranslationY() + changeY);
    }

    public void hideAndClearView() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
