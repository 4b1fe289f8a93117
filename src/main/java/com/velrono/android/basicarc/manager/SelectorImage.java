/*
 * Builds a two-state image (normal and selected) for one ImageView, where each state comes either
 * from a bundled resource or from a downloaded image. display() starts loading each side that has
 * never loaded or whose last load failed. Each side keeps its own state field and writes its own
 * drawable field. Each side calls displayIcon() when it completes, but the view changes only once
 * both drawables exist, so it is set after the slower side finishes. A failed or empty download
 * falls back to the side's resource drawable and then to a transparent drawable, so neither side
 * stays null once loading ends.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.ImageUtil;
import com.velrono.android.basicarc.util.loader.ImageData;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.Property;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;

public class SelectorImage {
    private final static int STATE_INIT = 0;
    private final static int STATE_DOWNLOADING = 1;
    private final static int STATE_DOWNLOAD_SUCCESS = 2;
    private final static int STATE_DOWNLOAD_FAIL = 3;
    private Drawable defaultDrawable;
    private Drawable selectedDrawable;
    private String mUrlDefault;
    private String mUrlSelected;
    private int mDefaultNorRes;
    private int mDefaultSelRes;
    /**
     * Both sides start at STATE_INIT, so the first display() loads both of them.
     */
    private int mDefaultDownloadState = STATE_INIT;
    private int mSelectedDownloadState = STATE_INIT;
    private ImageView view;
    private Context context;
    /**
     * Resource fallbacks are loaded once and then reused by later callbacks for the same side.
     */
    private Drawable defaultNorResDrawable;
    private Drawable defaultSelResDrawable;

    public SelectorImage(Context context, ImageView view, String urlDefault, String urlSelected, int defaultNorRes, int defaultSelRes) {
        this.context = context;
        this.view = view;
        this.mUrlDefault = urlDefault;
        this.mUrlSelected = urlSelected;
        this.mDefaultNorRes = defaultNorRes;
        this.mDefaultSelRes = defaultSelRes;
    }

    public SelectorImage(Context context, ImageView view, String urlDefault, String urlSelected, int defaultRes) {
        // The same resource serves as the fallback for both states.
        this(context, view, urlDefault, urlSelected, defaultRes, defaultRes);
    }

    private Drawable getDrawableByResId(int resId) {
        // A resId of 0 or below means there is no fallback, and the method returns null.
        return resId > 0 ? context.getResources().getDrawable(resId) : null;
    }

    public void display() {
        // A side that is DOWNLOADING or SUCCESS is skipped, so calling display() again does not
        // start a second request for it.
        if (mDefaultDownloadState == STATE_DOWNLOAD_FAIL
            || mDefaultDownloadState == STATE_INIT) {
            //没有加载过或者加载失败重新加载
            downloadNormalImage();
        }
        if (mSelectedDownloadState == STATE_DOWNLOAD_FAIL
            || mSelectedDownloadState == STATE_INIT) {
            //没有加载过或者加载失败重新加载
            downloadSelectedImage();
        }
    }

    private void downloadNormalImage() {
        // The bundled resource is used without any network call only when a resource id is given
        // and the URL contains the marker substring; otherwise the URL is downloaded.
        if (mDefaultNorRes > 0
                && mUrlDefault != null && mUrlDefault.contains("_fanliniu")) {
            //下载默认的本地资源
            defaultDrawable = getDrawableByResId(mDefaultNorRes);
            displayIcon();
            mDefaultDownloadState = STATE_DOWNLOAD_SUCCESS;
        } else {
            //下载url
            Property normalProperty = new Property();
            normalProperty.iLoaderEvent = new Loader.IDisplayImgEvent() {

                @Override
                public void loadStart(String url, ImageData id) {
                }

                @Override
                public void loadFinish(String url, ImageData id) {
                    // A finished load counts as success even when no image data arrives, and the
                    // resource fallback then fills in.
                    mDefaultDownloadState = STATE_DOWNLOAD_SUCCESS;
                    if (id != null) {
                        defaultDrawable = id.getDrawable();
                    } else {
                        if (defaultNorResDrawable == null) {
                            defaultNorResDrawable = getDrawableByResId(mDefaultNorRes);
                        }
                        defaultDrawable = defaultNorResDrawable;
                    }
                    // The transparent drawable keeps defaultDrawable non-null when there is no
                    // resource (resId 0), so displayIcon() is not blocked waiting for this side.
                    if (defaultDrawable == null) {
                        defaultDrawable = getDrawableByResId(R.drawable.transparent);
                    }
                    displayIcon();
                }

                @Override
                public void loadFail(String url, ImageData defaultid) {
                    // FAIL lets the next display() retry this side.
                    mDefaultDownloadState = STATE_DOWNLOAD_FAIL;
                    if (defaultNorResDrawable == null) {
                        defaultNorResDrawable = getDrawableByResId(mDefaultNorRes);
                    }
                    defaultDrawable = defaultNorResDrawable;
                    if (defaultDrawable == null) {
                        defaultDrawable = getDrawableByResId(R.drawable.transparent);
                    }
                    displayIcon();
                }
            };
            VelronoImageHandler normalHandler = new VelronoImageHandler(context);
            normalHandler.setProperty(normalProperty);
            normalHandler.downloadImage(mUrlDefault, 3);
            mDefaultDownloadState = STATE_DOWNLOADING;
        }
    }

    private void downloadSelectedImage() {
        // Mirrors downloadNormalImage for the selected state, using its own state, drawable and
        // cached fallback fields.
        if (mDefaultSelRes > 0
                && mUrlSelected != null && mUrlSelected.contains("_fanliniu")) {
            //下载默认的本地资源
            selectedDrawable = getDrawableByResId(mDefaultSelRes);
            displayIcon();
            mSelectedDownloadState = STATE_DOWNLOAD_SUCCESS;
        } else {
            //下载url
            Property selectedProperty = new Property();
            selectedProperty.iLoaderEvent = new Loader.IDisplayImgEvent() {

                @Override
                public void loadStart(String url, ImageData id) {
                }

                @Override
                public void loadFinish(String url, ImageData id) {
                    mSelectedDownloadState = STATE_DOWNLOAD_SUCCESS;
                    if (id != null) {
                        selectedDrawable = id.getDrawable();
                    } else {
                        if (defaultSelResDrawable == null) {
                            defaultSelResDrawable = getDrawableByResId(mDefaultSelRes);
                        }
                        selectedDrawable = defaultSelResDrawable;
                    }
                    if (selectedDrawable == null) {
                        selectedDrawable = getDrawableByResId(R.drawable.transparent);
                    }
                    displayIcon();
                }

                @Override
                public void loadFail(String url, ImageData defaultid) {
                    mSelectedDownloadState = STATE_DOWNLOAD_FAIL;
                    if (defaultSelResDrawable == null) {
                        defaultSelResDrawable = getDrawableByResId(mDefaultSelRes);
                    }
                    selectedDrawable = defaultSelResDrawable;
                    if (selectedDrawable == null) {
                        selectedDrawable = getDrawableByResId(R.drawable.transparent);
                    }
                    displayIcon();
                }
            };
            VelronoImageHandler selectedHandler = new VelronoImageHandler(context);
            selectedHandler.setProperty(selectedProperty);
            selectedHandler.downloadImage(mUrlSelected, 3);
            mSelectedDownloadState = STATE_DOWNLOADING;
        }
    }

    private void displayIcon() {
        // Requires both sides, so the first completion alone never replaces the view's current
        // image.
        if (selectedDrawable != null && defaultDrawable != null) {
            Drawable selector = ImageUtil.newSelector(context, defaultDrawable, selectedDrawable, null);
            view.setImageDrawable(selector);
        }
    }
}
