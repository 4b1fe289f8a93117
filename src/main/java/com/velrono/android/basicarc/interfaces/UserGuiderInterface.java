package com.velrono.android.basicarc.interfaces;

import com.velrono.android.module.main.ui.view.PanoUserGuideView;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A page that can show the user guide overlay: it says whether the guide may show, binds the
 * guide view to its target and takes the guide's end.
 */
public interface UserGuiderInterface {
    boolean canShowGuider();

    boolean isCurrentVisible();

    void userGuideAnimEnd(PanoUserGuideView userGuideView);

    void bindView(PanoUserGuideView userGuideView, List<GifDrawable> resources);
}
