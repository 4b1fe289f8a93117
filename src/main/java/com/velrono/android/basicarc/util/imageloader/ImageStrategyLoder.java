/*
 * Loads an image into an ImageView in two stages: first the strategy's main URL, then, if it has a
 * non-empty update URL, a second load whose image replaces the first and fires OnUpdatedListener.
 * The view's plain tag holds the current ImageJob, so each callback acts only while its job is
 * still tagged, and each new start clears the job tagged before it. A second, keyed tag holds the
 * ImageStrategy, which isRepeated compares with a new strategy so the same URLs are not loaded
 * twice. Both tags are reset when the last stage fails.
 */
package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.ImageStrategyGenerator.ImageStrategy;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.lib.R;

public class ImageStrategyLoder {

	/**
	 * 用来判断showURL是否重复
	 */
	public static final int TAG_REPEAT_KEY = R.id.tag_image_repeat;

	public static final void disPlayImageAndUpdate(final Context context, final ImageView imageView, final ImageStrategy imageStrategy, final ImageRequestConfig config, final OnUpdatedListener onUpdatedListener) {
		ImageUtil.with(context).loadImage(imageStrategy.getUrl(), config, new ImageListener(){

			@Override
			public void onStart(ImageJob imageJob) {
				// Clearing the previously tagged job keeps an older request for a reused view from
				// drawing into it later.
				Object tag = imageView.getTag();
				if(tag instanceof ImageJob){
					ImageJob lastImgJob = (ImageJob)tag;
					lastImgJob.clear();
				}
				
				imageView.setTag(imageJob);
				// The strategy is stored at start, so isRepeated matches it while it is still
				// loading.
				imageView.setTag(TAG_REPEAT_KEY, imageStrategy);

				// A placeholder is shown only for a positive id; 0 leaves the current drawable in
				// place.
				if (null != config && config.getDefaultImageResId() > 0) {
					imageView.setImageResource(config.getDefaultImageResId());
				}
			}

			@Override
			public void onSuccess(ImageData imageData, ImageJob imageJob, boolean isImmediateShow) {
				// Identity check: a later load on the same view has replaced the tag, so a late
				// callback from this job is ignored.
				if (imageView.getTag() == imageJob) {
					if (imageData != null) {
						imageData.displayContent(imageView, config, isImmediateShow);
					}

					if(!TextUtils.isEmpty(imageStrategy.getUpdateUrl())){
                        // The update load gets this config with default image id and render type
                        // set to 0; a null config stays null.
                        final ImageRequestConfig updateConfig = null == config ? null : config.setDefaultImageResId(0).setRenderType(0);
						doUpdate(imageView, updateConfig, context, imageStrategy.getUpdateUrl(), onUpdatedListener);
					}
				}
			}

			@Override
			public void onError(ImageError error, ImageJob imageJob) {
				if (imageView.getTag() == imageJob) {
					// A failed main load still tries the update URL, unless the failure was a
					// cancellation.
					if(!TextUtils.isEmpty(imageStrategy.getUpdateUrl()) && error.type != ImageError.Type.CANCEL_ERROR) {
                        final ImageRequestConfig updateConfig = null == config ? null : config.setDefaultImageResId(0).setRenderType(0);
						doUpdate(imageView, updateConfig, context, imageStrategy.getUpdateUrl(), onUpdatedListener);
					} else {
						// With both tags reset, isRepeated returns false, so the same strategy can
						// be loaded again.
						imageView.setTag(null);
						imageView.setTag(TAG_REPEAT_KEY, null);
					}
				}
			}
			
		});
	}

	/**
	 * Loads the update URL into the same view. It takes the plain tag but leaves the keyed
	 * ImageStrategy tag, so isRepeated still matches the strategy.
	 */
	private static void doUpdate(final ImageView imageView, final ImageRequestConfig config, Context context,
	                             @NonNull String updateUrl, final OnUpdatedListener onUpdatedListener){
		ImageUtil.with(context).loadImage(updateUrl, config, new ImageListener(){

			@Override
			public void onStart(ImageJob imageJob) {
				Object tag = imageView.getTag();
				if(tag instanceof ImageJob){
					ImageJob lastImgJob = (ImageJob)tag;
					lastImgJob.clear();
				}
				
				imageView.setTag(imageJob);
			}

			@Override
			public void onSuccess(ImageData imageData, ImageJob imageJob, boolean isImmediateShow) {
				if (imageView.getTag() == imageJob) {
					if (imageData != null) {
						imageData.displayContent(imageView, config, isImmediateShow);
						// The listener fires only when the update job is still current and
						// returned data.
						if(null != onUpdatedListener){
							onUpdatedListener.onOnUpdated();
						}
					}
				}
			}

			@Override
			public void onError(ImageError error, ImageJob imageJob) {
				if (imageView.getTag() == imageJob) {
					// Nothing here replaces the drawable, so the first-stage image stays on
					// screen.
					imageView.setTag(null);
					imageView.setTag(TAG_REPEAT_KEY, null);
				}
			}
			
		});
	}

	/**检查是否重复加载
	 * @return true 重复的imageView,默认false
	 */
	public static boolean isRepeated(ImageView imageView, ImageStrategy imageStrategy){
		if(null != imageView && null != imageStrategy ){
			Object obj = imageView.getTag(TAG_REPEAT_KEY);
			if(obj instanceof ImageStrategy){
				ImageStrategy old = (ImageStrategy) obj;
				// True only if both the main and the update URL match; TextUtils.equals treats two
				// nulls as equal.
				return TextUtils.equals(imageStrategy.getUrl(), old.getUrl()) && TextUtils.equals(imageStrategy.getUpdateUrl(), old.getUpdateUrl());
			}
		}
		return false;
	}

	public interface OnUpdatedListener{
		/**
		 * Called after the update image has been displayed.
		 */
		void onOnUpdated();
	}

	
}
