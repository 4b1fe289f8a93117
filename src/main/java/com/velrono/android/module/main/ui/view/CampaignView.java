/*
 * Shows one campaign entry as an image, sized from the picture's own dimensions, with an optional
 * red dot or number badge. updateMessageViews takes each new entry and compares it with the one it
 * replaces, so layout, image loading and badge resets happen only for values that changed. Image
 * display goes through a SelectorImage built from the default and highlighted URLs plus fallback
 * icon ids. getData exposes the current entry so the container can match views to entries.
 */
package com.velrono.android.module.main.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.SelectorImage;
import com.velrono.android.basicarc.model.bean.EntryBean;
import com.velrono.android.basicarc.model.bean.EntryCoupleBean;
import com.velrono.android.basicarc.model.bean.EntryNewsBean;
import com.velrono.android.basicarc.model.bean.EntryPicBean;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

public class CampaignView extends RelativeLayout {

    private ImageView mImageView;
    private ImageView mRedPointView;
    private TextView mNumberTv;
    private SelectorImage mSelectorImage;
    /**
     * Target on-screen image height in pixels; setViewParam scales the picture width to it.
     */
    private float mImageHeight = Utils.dip2px(22f);
    /**
     * -1 marks that no icon id has been set yet. Both ids are handed to each new SelectorImage.
     */
    private int mDefaultIconId = -1;
    private int mHighIconId = -1;

    /**
     * Forces the next updateMessageViews to rebuild the SelectorImage even when the URLs are
     * unchanged. It is cleared when that rebuild happens.
     */
    private boolean mDefaultIdChanged = false;

    public CampaignView(Context context) {
        super(context);
        initView(context);
    }

    public CampaignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pano_title_message, this);
        mImageView = (ImageView) rootView.findViewById(R.id.title_message_img);
        mRedPointView = (ImageView) rootView.findViewById(R.id.iv_tab_red);
        mNumberTv = (TextView) rootView.findViewById(R.id.tv_tab_number);
    }

    /**
     * Setting the same pair again raises no flag, so it causes no reload.
     */
    public void setDefaultAndHighIconId(int defaultId, int highId) {
        if (mDefaultIconId != defaultId || mHighIconId != highId) {
            mDefaultIdChanged= true;
            mDefaultIconId = defaultId;
            mHighIconId = highId;
        }
    }

    /**
     * Takes effect only the next time setViewParam runs, which happens only when the picture size
     * changes.
     */
    public void setImageViewHeight(float imageHeight) {
        mImageHeight = imageHeight;
    }

    /**
     * Does nothing until an accepted entry has created a SelectorImage.
     */
    public void updateImageOnly() {
        if (mSelectorImage != null) {
            mSelectorImage.display();
        }
    }

    /**
     * Needs existing layout params, meaning the view is already in a parent. Height fills the
     * parent, and width is the picture width scaled to mImageHeight plus two 7.5dp margins. For a
     * 100x50 picture with mImageHeight 44px, rate is 0.88 and width is 88px plus both margins.
     */
    private void setViewParam( int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = -1;

        float rate = mImageHeight / height;
        params.width = (int) (width * rate + Utils.dip2px(7.5f) * 2);
        setLayoutParams(params);
    }

    private EntryCoupleBean mData;

    /**
     * Both badges are hidden first, so a null or empty-text info clears them. Type 2 shows only
     * the dot; any other type shows the text in the number view.
     */
    public void updateRedPoint(SuperInfoBean superInfoBean) {
        mRedPointView.setVisibility(View.GONE);
        mNumberTv.setVisibility(View.GONE);
        if (superInfoBean == null || TextUtils.isEmpty(superInfoBean.info_text)) {
            return;
        }

        if (superInfoBean.info_type == 2) {
            mRedPointView.setVisibility(View.VISIBLE);
        } else {
            mNumberTv.setText(superInfoBean.info_text);
            mNumberTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when there is no ahead entry, no picture, or a non-positive picture size. The
     * selected state is set before the picture check, so it applies even when false is returned.
     */
    public boolean updateMessageViews(EntryCoupleBean entryCoupleBean, boolean showHighIcon) throws Exception {
        if (entryCoupleBean == null || entryCoupleBean.getAhead() == null) {
            return false;
        }

        EntryBean entryBean = entryCoupleBean.getAhead();

        mImageView.setSelected(showHighIcon);
        if (entryBean.getPic() == null) {
            return false;
        }

        // Captures the previous entry's size, URLs and news URL before mData is replaced, so later
        // steps can skip work when nothing changed.
        float lastHeight = 0, lastWidth = 0;
        String lastDefaultUrl = "";
        String lastHighUrl = "";
        String lastNewsInfoUrl = "";
        if (mData != null && mData.getAhead() != null) {
            EntryPicBean lastDefaultPicBean = mData.getAhead().getPic();

            if (lastDefaultPicBean != null) {
                EntryPicBean lastHighPicBean = mData.getAhead().getHightPic();

                lastHeight = lastDefaultPicBean.getHeight();
                lastWidth = lastDefaultPicBean.getWidth();
                lastDefaultUrl = lastDefaultPicBean.getPic_url();
                lastHighUrl = lastHighPicBean == null ? "" : lastHighPicBean.getPic_url();
            }

            EntryNewsBean newsBean = mData.getAhead().getNews();
            if (newsBean != null) {
                lastNewsInfoUrl =  newsBean.getInfo_url();
            } else {
                lastNewsInfoUrl = "";
            }
        }

        // Replaced before the size check, so an entry with a bad size still becomes the data that
        // getData returns.
        mData = entryCoupleBean;

        int height = entryBean.getPic().getHeight();
        int width = entryBean.getPic().getWidth();
        if (height <= 0 || width <= 0) {
            return false;
        }

        // On the first call lastHeight and lastWidth are 0, so any valid size sets the layout.
        if (height != lastHeight || width != lastWidth) {
            setViewParam(width, height);
        }

        String defaultUrl = getPicUrl(entryBean.getPic());
        String highUrl = getPicUrl(entryBean.getHightPic());

        // Rebuilds the image loader when either URL or the icon ids changed. The drawable is
        // cleared first, so the previous image is not shown while the new one loads.
        if (!Utils.isStringEqual(defaultUrl, lastDefaultUrl) || !Utils.isStringEqual(highUrl, lastHighUrl) || mDefaultIdChanged) {
            mDefaultIdChanged = false;
            mImageView.setImageDrawable(null);
            mSelectorImage = new SelectorImage(getContext(), mImageView, defaultUrl, highUrl, mDefaultIconId, mHighIconId);
            mSelectorImage.display();
        }

        EntryNewsBean newsBean = entryBean.getNews();
        String newsUrl = newsBean != null ? newsBean.getInfo_url() : "";

        // A changed news info URL clears both badges; an unchanged one leaves them as they are.
        if (!Utils.isStringEqual(lastNewsInfoUrl, newsUrl)) {
            mRedPointView.setVisibility(View.GONE);
            mNumberTv.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * A missing picture maps to "", the same value used for missing previous URLs, so absent
     * compared with absent counts as equal.
     */
    private String getPicUrl(EntryPicBean picBean) {
        return picBean != null ? picBean.getPic_url() : "";
    }

    public EntryCoupleBean getData() {
        return mData;
    }
}
