/*
 * Adapts ImageLoader jobs to two uses: showing an image in an ImageView, and handing raw results
 * to an ImageListener. For a view, the running ImageJob is kept in the view's tag, so a later
 * request on the same view clears the earlier job and results for a job no longer in the tag are
 * dropped. A null config falls back to ImageRequestConfig.deFaultConfig() in both paths.
 */
package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageJobManager;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;

public class DefaultImageJobManager implements ImageJobManager {
    /**
     * Passed to ImageLoader.getInstance on each request.
     */
    private Context mContext;

    public DefaultImageJobManager(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void displayImage(final ImageView imageView,String url) {
        displayImage(imageView, url, null);
    }

    @Override
    public void displayImage(final ImageView imageView,String url, final ImageRequestConfig config) {
        final ImageRequestConfig imageRequestConfig;
        if (config == null){
            imageRequestConfig = ImageRequestConfig.deFaultConfig();
        } else {
            imageRequestConfig = config;
        }
        ImageLoader.getInstance(mContext).loadImageData(url, imageRequestConfig,new ImageJob.StateListener() {
            @Override
            public void onStart(ImageJob imageJob) {
                if (imageView != null){
                    // A reused view may still carry an older job; clearing it before tagging the
                    // new one keeps only the latest request bound to the view.
                    Object obj = imageView.getTag();
                    if (obj instanceof ImageJob) {
                        ((ImageJob) obj).clear();
                    }
                    imageView.setTag(imageJob);
                    // A zero resource id means no placeholder, so the old picture is removed
                    // instead of staying visible while loading.
                    if (imageRequestConfig.getDefaultImageResId() != 0) {
                        imageView.setImageResource(imageRequestConfig.getDefaultImageResId());
                    }else {
                        imageView.setImageDrawable(null);
                    }
                }
            }

            @Override
            public void onSuccess(ImageJob imageJob, ImageData result,boolean isImmediate) {
                // The tag check drops results from a job that a newer request has replaced on this
                // view.
                if (imageView != null && imageView.getTag() == imageJob){
                    if (result != null) {
                        result.displayContent(imageView, imageRequestConfig, isImmediate);
                    }
                }
            }

            @Override
            public void onFail(ImageJob imageJob, ImageError error) {
                if (imageView != null && imageView.getTag() == imageJob){
                    // Zero means no error image, which leaves whatever the view showed; the tag is
                    // cleared either way so the failed job is no longer bound.
                    if (imageRequestConfig.getErrorImageResId() != 0){
                        imageView.setImageResource(imageRequestConfig.getErrorImageResId());
                    }
                    imageView.setTag(null);
                }
            }
        });
    }

    @Override
    public void loadImage(String url, final ImageListener listener) {
        loadImage(url, null, listener);
    }

    @Override
    public void loadImage(String url, ImageRequestConfig config, final ImageListener imageListener) {
        ImageRequestConfig imageRequestConfig = config;
        if (config == null){
            imageRequestConfig = ImageRequestConfig.deFaultConfig();
        }
        ImageLoader.getInstance(mContext).loadImageData(url, imageRequestConfig,new ImageJob.StateListener() {
            @Override
            public void onStart(ImageJob imageJob) {
                if (imageListener != null){
                    imageListener.onStart(imageJob);
                }
            }

            @Override
            public void onSuccess(ImageJob imageJob, ImageData result,boolean isImmediate) {
                if (imageListener != null){
                    // With no listener nobody takes the result, so the job is cleared at once.
                    imageListener.onSuccess(result, imageJob, isImmediate);
                }else {
                    imageJob.clear();
                }
            }

            @Override
            public void onFail(ImageJob imageJob, ImageError error) {
                // A failure with no listener is dropped without any report.
                if (imageListener != null){
                    imageListener.onError(error, imageJob);
                }
            }
        });
    }
}
