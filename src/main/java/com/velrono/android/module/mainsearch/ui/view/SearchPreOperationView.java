/*
 * Shows a screen-wide poster whose height follows the image's width-to-height ratio, and keeps it
 * hidden until the bitmap arrives. initLayout sizes the container to
 * VelronoApplication.SCREEN_WIDTH and logs a display event. updatePoster hides the container,
 * computes the poster height and starts a download. The URL is stored as the poster's tag, and
 * loadFinish only applies a bitmap whose id still equals that tag, so a late result for an earlier
 * URL is dropped.
 */
package com.velrono.android.module.mainsearch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.loader.IEasyImageFactory;
import com.velrono.android.basicarc.util.loader.IEasyImageHandler;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.implement.MyEasyImageHandler;
import com.velrono.android.lib.R;

import java.util.HashMap;

public class SearchPreOperationView extends RelativeLayout {

    // 海报默认宽高比
    public static float wDh = 3.9f;
    private final LayoutInflater mInflater;
    private Context mContext;
    private ImageView mPoster;
    private View mContainerView;
    /**
     * Width used to derive the poster height. It is set only in initLayout, from SCREEN_WIDTH.
     */
    private int mItemWidth;

    /**
     * The activity is kept as mContext and later given to MyEasyImageHandler.
     */
    public SearchPreOperationView(BaseSherlockActivity context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        mContext = context;
        // 海报
        View rootView = mInflater.inflate(
                R.layout.view_home_search_pre_operation, this);
        mPoster = (ImageView) rootView
                .findViewById(R.id.item_home_search_pre_poster);
        mContainerView = rootView
                .findViewById(R.id.item_home_search_pre_operation_container);
        RelativeLayout.LayoutParams param = (LayoutParams) mContainerView
                .getLayoutParams();
        // If the container has no params, fresh ones are created so the width and centering rule
        // can still be applied.
        if (param == null) {
            param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        param.width = VelronoApplication.SCREEN_WIDTH;
        mItemWidth = VelronoApplication.SCREEN_WIDTH;
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContainerView.setLayoutParams(param);

        //  海报的日志
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("typ", "pic");
        UserActLogCenter.onEvent(context, "search_footprint_display", eventMap);
    }

    public void updatePoster(SearchResultBean searchResult) {
        if (null != searchResult) {
            // The container is hidden first, so the old poster stays off screen until the new
            // bitmap is delivered. With no URL it stays hidden.
            mContainerView.setVisibility(GONE);
            String imageUrl = null;
            ImageBean pic = searchResult.getPic();
            if (null != pic) {
                imageUrl = pic.getUrl();
            }
            float ratioAd = 0;
            if (pic != null) {
                int w = pic.getW();
                int h = pic.getH();
                // The ratio is width over height, and an h of 0 gives 0 instead of dividing. A
                // ratio of 0 or less then falls back to wDh.
                ratioAd = h != 0 ? w / (h * 1.0f) : 0;
            }
            // 如果计算出来的ratio不合理，就使用默认值
            if (ratioAd <= 0)
                ratioAd = wDh;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPoster
                    .getLayoutParams();
            // Example: with mItemWidth 1080 and a 780×200 image, the ratio is 3.9 and the height
            // is (int)(1080 / 3.9) = 276.
            params.height = (int) (mItemWidth / ratioAd);
            mPoster.setLayoutParams(params);
            if (!TextUtils.isEmpty(imageUrl)) {
                downloadAdImage(imageUrl);
            } else {
                // Clearing the tag makes any pending loadFinish for an older URL fail the id
                // check.
                mPoster.setTag(null);
            }
        }
    }

    /**
     * 将广告图片下载下来
     *
     * @param adUrl 图片下载地址
     */
    private void downloadAdImage(String adUrl) {
        IEasyImageFactory easyImageFactory = new IEasyImageFactory() {
            @Override
            public IEasyImageHandler createImageHandler() {
                return new MyEasyImageHandler(mContext);
            }
        };
        // The tag is set before the download starts, so loadFinish can compare the returned id
        // with it.
        mPoster.setTag(adUrl);
        IEasyImageHandler easyImage = easyImageFactory.createImageHandler();
        Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap> loaderEvent = new Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap>() {
            @Override
            public void loadStart(String id, Bitmap param) {
            }

            @Override
            public void loadFail(String id, Bitmap defaultFile) {
            }

            @Override
            public void loadFinish(String id, Bitmap file) {
                // The start and failure callbacks do nothing, so after a failed load the container
                // stays hidden.
                if (null != id && id.equals(mPoster.getTag()) && null != file) {
                    mPoster.setImageBitmap(file);
                    mContainerView.setVisibility(VISIBLE);
                }
            }
        };
        easyImage.downloadImage(adUrl, 3, 1,
                loaderEvent);
    }

}
