package com.velrono.android.basicarc.ui.view;

/**
 * A pull-to-refresh container whose pulling a child can switch off while it scrolls itself.
 */
public interface IPullDownView {
    void setEnable(boolean enable);
}
