package com.velrono.android.module.ad;

import com.velrono.android.module.ad.model.bean.AdFrame;

/**
 * An ad cell that binds a frame first and requests its images later.
 */
public interface IImage {

    void updateImageView();

    void updateDataOnly(AdFrame adFrame);
}
