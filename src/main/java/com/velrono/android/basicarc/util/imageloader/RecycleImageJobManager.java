/*
 * Runs image loads through the ImageLoader singleton and keeps each started, unfinished ImageJob
 * in a list, so onDestroy can clear them all. displayImage drives an ImageView itself: the view's
 * plain tag holds the current job, a new start clears the old job, and results from jobs no longer
 * tagged are dropped. loadImage instead forwards each state to an ImageListener. Jobs join the
 * list on start and leave it on success or failure, and a null config is replaced by
 * ImageRequestConfig.deFaultConfig().
 */
package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageJobManager;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;

import java.util.ArrayList;

public class RecycleImageJobManager implements ImageJobManager {

    /**
     * Context passed to ImageLoader.getInstance on every load.
     */
    private Context mContext;

    public RecycleImageJobManager(Context context) {
        mContext = context;
    }

    /**
     * Jobs that have started but not yet reported success or failure.
     */
    private ArrayList<ImageJob> imageJobs = new ArrayList<ImageJob>();

    @Override
    public void displayImage(ImageView imageView, String url) {
        displayImage(imageView, url, null);
    }

    @Override
    public void displayImage(final ImageView imageView, String url, ImageRequestConfig config) {
        final ImageRequestConfig imageRequestConfig = config == null ? ImageRequestConfig.deFaultConfig() : config;

        ImageLoader.getInstance(mContext).loadImageData(url, imageRequestConfig, new ImageJob.StateListener() {
            @Override
            public void onStart(ImageJob imageJob) {
                imageJobs.add(imageJob);
                if (imageView != null) {
                    Object tag = imageView.getTag();
                    if (tag instanceof ImageJob) {
                        ((ImageJob) tag).clear();
                    }

                    imageView.setTag(imageJob);
                    // Without a placeholder the drawable is set to null, so a reused view does not
                    // show its old picture while loading.
                    if (imageRequestConfig.getDefaultImageResId() != 0) {
                        imageView.setImageResource(imageRequestConfig.getDefaultImageResId());
                    } else {
                        imageView.setImageDrawable(null);
                    }
                }
            }

            @Override
            public void onSuccess(ImageJob imageJob, ImageData result, boolean isImmediate) {
                imageJobs.remove(imageJob);
                // A view that was rebound to another URL has a new tag, so this late result is not
                // drawn into it.
                if (imageView != null && imageView.getTag() == imageJob && result != null) {
                    result.displayContent(imageView, imageRequestConfig, isImmediate);
                }
            }

            @Override
            public void onFail(ImageJob imageJob, ImageError error) {
                imageJobs.remove(imageJob);
                if (imageView != null && imageView.getTag() == imageJob) {
                    // The error image appears only when configured; resetting the tag makes
                    // ImageUtil.isRepeated return false for this URL.
                    if (imageRequestConfig.getErrorImageResId() != 0) {
                        imageView.setImageResource(imageRequestConfig.getErrorImageResId());
                    }
                    imageView.setTag(null);
                }
            }
        });
    }

    @Override
    public void loadImage(String url, ImageListener listener) {
        loadImage(url, null, listener);
    }

    @Override
    public void loadImage(String url, ImageRequestConfig config, final ImageListener imageListener) {
        final ImageRequestConfig tmpconfig = config == null ? ImageRequestConfig.deFaultConfig() : config;

        ImageLoader.getInstance(mContext).loadImageData(url, tmpconfig, new ImageJob.StateListener() {
            @Override
            public void onStart(ImageJob imageJob) {
                imageJobs.add(imageJob);
                if (imageListener != null) {
                    imageListener.onStart(imageJob);
                }
            }

            @Override
            public void onSuccess(ImageJob imageJob, ImageData result, boolean isImmediate) {
                imageJobs.remove(imageJob);
                if (imageListener != null) {
                    imageListener.onSuccess(result, imageJob, isImmediate);
                } else {
                    // With no listener to receive the data, the job is cleared right after
                    // success.
                    imageJob.clear();
                }
            }

            @Override
            public void onFail(ImageJob imageJob, ImageError error) {
                imageJobs.remove(imageJob);
                if (imageListener != null) {
                    // The listener receives the actual error, or one of Type.NONE if none was
                    // given.
                    imageListener.onError(error != null ? error : new ImageError(ImageError.Type.NONE), imageJob);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Iterating over a copy keeps the loop valid even if clearing a job changes imageJobs.
        ArrayList<ImageJob> copyJobs = new ArrayList<>();
        copyJobs.addAll(imageJobs);
        for (ImageJob job : copyJobs) {
            job.clear();
        }

        // Logs how many jobs remain in the list after clearing; the list itself is not emptied
        // here.
        Log.d("velrono_image", "jobs size = " + imageJobs.size());
    }


}
