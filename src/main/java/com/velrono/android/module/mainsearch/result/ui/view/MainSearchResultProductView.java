package com.velrono.android.module.mainsearch.result.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.ui.view.TangFontImageSpan;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageJob;
import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.basicarc.util.loader.IEasyImageFactory;
import com.velrono.android.basicarc.util.loader.IEasyImageHandler;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.result.bean.ImageRefreshable;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductStyle;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductStyleBean;

/**
 * A search result row showing the picture, title, place of origin, shop, price, sales and a velrono
 * badge. All views are rebound on each update so the row can be reused.
 */
public class MainSearchResultProductView extends LinearLayout implements ImageRefreshable<MainSearchProductBean> {

    /**
     * Keys used by getProductStyleByType to pick the title, price or velrono style.
     */
    private static final int PRICE_STYLE = 1;
    private static final int TITLE_STYLE = 0;
    /**
     * Values of a style's prefix_type. Any other value is treated like none.
     */
    private static final int PREFIX_TYPE_NONE = 0;
    private static final int PREFIX_TYPE_TEXT = 1;
    private static final int PREFIX_TYPE_IMAGE = 2;
    private static final int VELRONO_STYLE = 2;

    /**
     * Values of a velrono style's ui mode. Unknown values fall back to the default velrono rule.
     */
    public static final int VELRONO_UIMODE_GREEN = 0;
    public static final int VELRONO_UIMODE_FAN_AMOUNT = 1;
    public static final int VELRONO_UIMODE_FULL_CUT = 2;
    public static final int VELRONO_UIMODE_TEXT_WITH_RED_BACKGROUND = 3;
    public static final int VELRONO_UIMODE_TEXT_WITH_WHITE_BACKGROUND = 4;
    public static final int VELRONO_UIMODE_IMAGE = 5;

    private ImageView mIvLeftImage;
    private ImageView mIvCorner;
    private TextView mTvTitle;

    private TextView mTvAddress;
    private TextView mTvShopName;

    private TextView mTvPricePrefix;
    private TextView mTvPrice;
    private TextView mTvSaleNum;

    private TextView mTvVelronoStyleText;
    private ImageView mIvVelronoStyleImage;

    private IEasyImageFactory mEasyImageFactory;

    private Context mContext;

    public MainSearchResultProductView(Context context) {
        super(context);
        initView(context);
    }

    public MainSearchResultProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainSearchResultProductView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_main_search_result_product, this);
        mIvLeftImage = (ImageView) rootView.findViewById(R.id.item_home_search_result_product_post);
        mIvCorner = (ImageView) rootView.findViewById(R.id.item_home_search_result_product_tag_iv);
        mTvTitle = (TextView) rootView.findViewById(R.id.item_home_search_result_product_name);
        mTvAddress = (TextView) rootView.findViewById(R.id.item_info_middle_address);
        mTvShopName = (TextView) rootView.findViewById(R.id.item_info_middle_shop_name);
        mTvPrice = (TextView) rootView.findViewById(R.id.item_home_search_result_product_price);
        mTvPricePrefix = (TextView) rootView.findViewById(R.id.item_home_search_result_product_price_fre);
        mTvVelronoStyleText = (TextView) rootView.findViewById(R.id.item_price_info_velrono);
        mIvVelronoStyleImage = (ImageView) rootView.findViewById(R.id.item_price_info_velrono_pre);
        mTvSaleNum = (TextView) rootView.findViewById(R.id.item_sales_num);
    }

    /**
     * update view's content
     *
     * @param item
     * @param factory used to create EasyImageHandler
     */
    public void updateProductView(MainSearchProductBean item, IEasyImageFactory factory) {
        // A null item or factory returns early and leaves the previous content on screen.
        if (item == null) {
            return;
        }
        if (factory == null) {
            return;
        }
        // Stored because the image loaders and refreshImage read it later. Until the first
        // successful update, refreshImage loads nothing.
        mEasyImageFactory = factory;
        // Order matters: the factory must be set before any image method runs, since each of them
        // returns early on a null factory.
        updateImage(item.getPic());
        updateTitle(item);
        updateAddressAndShop(item.getCity(), item.getShop_name());
        updatePrice(item);
        updateSaleInfo(item.getSale_info());
        updateCornerImage(item.getCorner());
        updateVelronoStyle(item);
    }

    /**
     * update product image
     *
     * @param image url of the image
     */
    private void updateImage(String image) {
        if (mEasyImageFactory == null) {
            return;
        }
        // A new handler is created for every request and passed as the data source strategy.
        IEasyImageHandler easyImageHandler = mEasyImageFactory.createImageHandler();
        ImageRequestConfig requestConfig = new ImageRequestConfig().setDefaultImageResId(R.drawable.default_search_bg)
                .setDataSourceStrategy(easyImageHandler);
        ImageUtil.with(mContext)
                .displayImage(mIvLeftImage, image, requestConfig);
    }

    /**
     * update title and title's style according to style config in "title_style" field
     *
     * @param item item which contains title style
     */
    private void updateTitle(MainSearchProductBean item) {
        mTvTitle.setTag(null);
        MainSearchProductStyleBean titleStyle = getProductStyleByType(TITLE_STYLE, item);
        if (titleStyle == null) {
            updateTitleText(item.getTitle());
        } else {
            int prefixType = titleStyle.getPrefix_type();
            switch (prefixType) {
                case PREFIX_TYPE_NONE:
                    updateTitleText(item.getTitle());
                    break;
                case PREFIX_TYPE_TEXT:
                    // Null parts become blank, so a missing tip or title never shows as the text
                    // "null".
                    String title = Utils.nullToBlank(titleStyle.getPrefix_tip()) + Utils.nullToBlank(item.getTitle());
                    updateTitleText(title);
                    break;
                case PREFIX_TYPE_IMAGE:
                    // The plain title is shown at once. It is replaced by an icon-prefixed title
                    // when the image arrives, and restored in onError.
                    updateTitleText(item.getTitle());
                    downloadTitleImage(item, titleStyle.getPrefix_img());
                    break;
                default:
                    updateTitleText(item.getTitle());
                    break;
            }
        }
    }

    /**
     * update product's place of origin and shop
     *
     * @param city product's place of origin
     * @param shopname product's shop name
     */
    private void updateAddressAndShop(String city, String shopname) {
        if (!TextUtils.isEmpty(city)) {
            mTvAddress.setVisibility(VISIBLE);
            mTvAddress.setText(city);
        } else {
            mTvAddress.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(shopname)) {
            mTvShopName.setVisibility(VISIBLE);
            mTvShopName.setText(shopname);
        } else {
            // The shop name keeps its space when empty, while the address above collapses with
            // GONE.
            mTvShopName.setVisibility(INVISIBLE);
        }
    }

    /**
     * update price and price style
     * 1.update prefix and text in price style
     * 2.hide, show and set text for price
     *
     * @param item
     */
    private void updatePrice(MainSearchProductBean item) {
        // INVISIBLE rather than GONE keeps the price row's space when there is no price.
        if (TextUtils.isEmpty(item.getPrice())) {
            mTvPrice.setVisibility(INVISIBLE);
            mTvPricePrefix.setVisibility(INVISIBLE);
            return;
        }
        MainSearchProductStyleBean priceStyle = getProductStyleByType(PRICE_STYLE, item);
        String defaultPricePre = "￥";
        updatePricePrefixWithStyle(priceStyle, defaultPricePre);
        mTvPrice.setText(item.getPrice());
        mTvPrice.setVisibility(VISIBLE);
    }

    private void updateSaleInfo(String saleinfo) {
        // A null sale info shows as empty text. This view is never hidden.
        mTvSaleNum.setText(saleinfo);
    }

    /**
     * update cornerImage
     *
     * @param imageBean image's entity, contains the url and size
     */
    private void updateCornerImage(ImageBean imageBean) {
        // The corner is hidden before anything else, so a reused view never keeps the previous
        // item's corner. Only a successful load for the current job shows it again.
        mIvCorner.setVisibility(GONE);
        if (imageBean == null) {
            return;
        }
        String url = imageBean.getUrl();
        mIvCorner.setTag(url);
        if (TextUtils.isEmpty(url) || mEasyImageFactory == null) {
            // Replacing the tag means a load still pending from an earlier item fails the tag
            // check in onSuccess, so the corner stays hidden.
            mIvCorner.setTag("");
            return;
        }
        int width = imageBean.getW();
        int height = imageBean.getH();
        // The corner stays hidden only when both sides are non-positive. If just one side is
        // non-positive, that side is scaled to 0 or less and the image is still loaded.
        if (width <= 0 && height <= 0) {
            return;
        }
        // The cast requires the corner image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) mIvCorner.getLayoutParams();
        // The layout params are rewritten only when their stored size differs from the bean's raw
        // width or height. A null params object leaves the current size in place.
        if (tagParams != null && (tagParams.height != height || tagParams.width != width)) {
            // Corner sizes are treated as units of a 750-wide layout and scaled to the screen. For
            // example, on a 1080px screen the rate is 1.44, so a height of 40 becomes 57px.
            float rate = VelronoApplication.SCREEN_WIDTH / 750F;

            tagParams.height = (int) (height * rate);
            tagParams.width = (int) (width * rate);

            mIvCorner.setLayoutParams(tagParams);
        }

        downloadCornerImage(url);
    }

    /**
     * 1.reset VelronoStyleImage's width and height
     * 2.get velronoStyleBean
     * 3.without velronoStyleBean, show the default green image
     * 4.according to different velronoStyleBean to show text and image
     *
     * @param item
     */
    private void updateVelronoStyle(MainSearchProductBean item) {
        // Must run first, because image mode leaves fixed pixel sizes on the image. Without it,
        // the next item bound to this view would inherit them.
        resetVelronoStyle();
        MainSearchProductStyleBean velronoStyle = getProductStyleByType(VELRONO_STYLE, item);
        String velrono = item.getVelrono();
        if (velronoStyle == null) {
            showDefaultStyleWithVelrono(velrono);
        } else {
            switch (velronoStyle.getVelrono_ui_mode()) {
                // These three modes hide both the velrono text and the image.
                case VELRONO_UIMODE_GREEN:
                case VELRONO_UIMODE_FAN_AMOUNT:
                case VELRONO_UIMODE_FULL_CUT:
                    hideVelronoStyle();
                    break;
                case VELRONO_UIMODE_TEXT_WITH_RED_BACKGROUND:
                    showVelronoWithRedBackground(item.getFc_info());
                    break;
                case VELRONO_UIMODE_TEXT_WITH_WHITE_BACKGROUND:
                    showVelronoWithWhiteBackground(item.getFc_info());
                    break;
                case VELRONO_UIMODE_IMAGE:
                    mTvVelronoStyleText.setVisibility(GONE);
                    showVelronoWithImage(velronoStyle);
                    break;
                // Unknown modes fall back to the same rule as having no velrono style.
                default:
                    showDefaultStyleWithVelrono(velrono);
                    break;
            }
        }
    }

    /**
     * show UiMode green
     * 1.show velrono style image, hide velrono style text
     * 2.set image to green icon
     */
    private void showVelronoWithUiModeGreen() {
        mIvVelronoStyleImage.setVisibility(VISIBLE);
        mIvVelronoStyleImage.setImageResource(R.drawable.search_has_reback);
        mTvVelronoStyleText.setVisibility(GONE);
    }

    /**
     * show UiMode velronoTextWithRedBackground
     * 1.hide image, show red background
     * 2.show text, if velronoText is null, hide text
     * 3.set text color
     * 
     * @param content the velrono text
     */
    private void showVelronoWithRedBackground(String content) {
        showVelronoTextWithFcInfo(content, Color.WHITE, R.drawable.main_search_red_bg);
    }

    /**
     * show UiMode velronoTextWithWhiteBackground
     * 1.hide image, show white background
     * 2.show text, if velronoText is null, hide text
     * 3.set text color
     *
     * @param content
     */
    private void showVelronoWithWhiteBackground(String content) {
        showVelronoTextWithFcInfo(content, Utils.parseColor("43b149", "ff"), R.drawable.main_search_white_bg);
    }

    /**
     * show UiMode UiModeImage, just load a image
     * @param velronoStyle velronoStyleBean
     */
    private void showVelronoWithImage(MainSearchProductStyleBean velronoStyle) {
        // Passing 0 means no placeholder. The image is shown only if a prefix image loads.
        showVelronoStyleImage(velronoStyle, 0);
    }

    /**
     * set text color and text background
     * 
     * @param color text color
     * @param bgResource text background drawable id
     */
    private void setVelronoTextStyle(int color, int bgResource) {
        mTvVelronoStyleText.setTextColor(color);
        mTvVelronoStyleText.setBackgroundResource(bgResource);
        // Horizontal padding of 2dp on both sides keeps the text clear of the background edges.
        mTvVelronoStyleText.setPadding(Utils.dip2px(2), 0, Utils.dip2px(2), 0);
    }

    /**
     * show UiMode default style
     * 1.judge value of velrono is 0 or empty
     * 2.if the value is 0 or empty, just hide velrono text and image
     * 3.show green image
     *
     * @param velrono
     */
    private void showDefaultStyleWithVelrono(String velrono) {
        // A velrono of "0" counts the same as empty and hides the whole velrono area.
        if (!TextUtils.isEmpty(velrono) && !"0".equals(velrono)) {
            showVelronoWithUiModeGreen();
        } else {
            hideVelronoStyle();
        }
    }

    /**
     * hide velrono text and velrono image
     */
    private void hideVelronoStyle() {
        mIvVelronoStyleImage.setVisibility(GONE);
        mTvVelronoStyleText.setVisibility(GONE);
    }

    /**
     * update price's prefix
     * @param priceStyle
     * @param defaultPricePre
     */
    private void updatePricePrefixWithStyle(MainSearchProductStyleBean priceStyle, String defaultPricePre) {
        if (priceStyle == null) {
            // Without a price style, the default prefix is shown. A single trailing space always
            // separates any prefix from the price.
            mTvPricePrefix.setText(defaultPricePre + " ");
            mTvPricePrefix.setVisibility(VISIBLE);
        } else {
            int pricePrefix = priceStyle.getPrefix_type();
            switch (pricePrefix) {
                case PREFIX_TYPE_NONE:
                // The price has no image prefix, so the image type hides the prefix, just as none
                // does.
                case PREFIX_TYPE_IMAGE:
                    mTvPricePrefix.setVisibility(GONE);
                    break;
                case PREFIX_TYPE_TEXT:
                    String pricePre = priceStyle.getPrefix_tip();
                    if (!TextUtils.isEmpty(pricePre)) {
                        mTvPricePrefix.setText(pricePre + " ");
                        mTvPricePrefix.setVisibility(VISIBLE);
                    } else {
                        mTvPricePrefix.setVisibility(GONE);
                    }
                    break;
                default:
                    mTvPricePrefix.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * reset VelronoStyleImage's width and height to wrap_content
     */
    private void resetVelronoStyle() {
        mIvVelronoStyleImage.setTag(null);
        // The cast requires the velrono image's parent to be a LinearLayout.
        LinearLayout.LayoutParams bitmapLayout =
                (LinearLayout.LayoutParams) mIvVelronoStyleImage.getLayoutParams();
        bitmapLayout.width = LayoutParams.WRAP_CONTENT;
        bitmapLayout.height = LayoutParams.WRAP_CONTENT;

        mIvVelronoStyleImage.setLayoutParams(bitmapLayout);
    }

    /**
     * after getting bitmap, set title icon
     *
     * @param bitmap the title icon
     * @param item
     */
    private void updateTitleWithImage(Bitmap bitmap, MainSearchProductBean item) {
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        // An empty title gets no icon, and the title view keeps the state set by updateTitleText.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        BitmapDrawable bitmapDrawable;
        MainSearchProductStyle productStyle = item.getProductStyle();
        // With no title style, scaling falls back to the bitmap's intrinsic size.
        if (productStyle == null || productStyle.getTitle_style() == null) {
            bitmapDrawable = getScaledBitmap(bitmap, null);
        } else {
            MainSearchProductStyleBean titleStyle = productStyle.getTitle_style();
            bitmapDrawable = getScaledBitmap(bitmap, titleStyle);
        }

        // A null bitmap from the loader shows the plain title without an icon.
        if (bitmapDrawable == null) {
            mTvTitle.setText(title);
        } else {
            ImageSpan imageSpan = new TangFontImageSpan(bitmapDrawable);
            // The four characters "icon" are only a placeholder that the image span replaces. The
            // span covers 0..4, so the space at index 4 stays as text and separates the icon from
            // the title.
            Spannable spannable = new SpannableString("icon " + title);
            spannable.setSpan(imageSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(spannable);
        }
    }

    /**
     * set and show title, hide it when title is empty
     * @param title
     */
    private void updateTitleText(String title) {
        if (!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
            mTvTitle.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the title's height, so rows stay aligned when a title is missing.
            mTvTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * 1.with an image prefix, download the prefix image
     * 2.without velronoStyle, set the image according to the defaultId if we have one
     * 3.otherwise hide image
     *
     * @param velronoStyle
     * @param defaultId
     */
    private void showVelronoStyleImage(MainSearchProductStyleBean velronoStyle, int defaultId) {
        // With a non-zero defaultId, the resource is set but visibility is left as it was.
        if (velronoStyle == null) {
            if (defaultId != 0) {
                mIvVelronoStyleImage.setImageResource(defaultId);
            } else {
                mIvVelronoStyleImage.setVisibility(GONE);
            }
            return;
        }

        int prefixType = velronoStyle.getPrefix_type();
        switch (prefixType) {
            case PREFIX_TYPE_NONE:
            case PREFIX_TYPE_TEXT:
                mIvVelronoStyleImage.setVisibility(GONE);
                break;
            case PREFIX_TYPE_IMAGE:
                downloadVelronoStyleImage(velronoStyle.getPrefix_img(), defaultId);
                break;
            default:
                mIvVelronoStyleImage.setVisibility(GONE);
                break;
        }
    }

    /**
     * show text, when text is empty, hide the text
     * and hide iamge
     * set text background, text color, padding
     *
     * @param fcInfo
     * @param color
     * @param bgResource
     */
    private void showVelronoTextWithFcInfo(String fcInfo, int color, int bgResource) {
        if (!TextUtils.isEmpty(fcInfo)) {
            mTvVelronoStyleText.setVisibility(VISIBLE);
            mTvVelronoStyleText.setText(fcInfo);
        } else {
            // An empty fc info keeps the text's space but shows nothing. The background and color
            // are still applied below.
            mTvVelronoStyleText.setVisibility(INVISIBLE);
        }
        mIvVelronoStyleImage.setVisibility(GONE);
        setVelronoTextStyle(color, bgResource);
    }

    /**
     * According to the image url and defaultId
     * 1.when loading starts, show the picture according to defaultId, or hide image without defaultId
     * 2.if we get the image, show the image sized by image's width and height
     *
     * @param imageBean
     * @param defaultResId
     */
    private void downloadVelronoStyleImage(final ImageBean imageBean, final int defaultResId) {
        // A missing bean or url leaves the image in its current state with no load started.
        String url = imageBean != null ? imageBean.getUrl() : null;
        if (imageBean == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (mEasyImageFactory == null) {
            return;
        }

        ImageUtil.with(getContext())
                .loadImage(url,
                        new ImageListener() {
                            @Override
                            public void onStart(ImageJob imageJob) {
                                mIvVelronoStyleImage.setTag(imageJob);
                                // A defaultResId of 0 means no placeholder, so the image is hidden
                                // until onSuccess makes it visible.
                                if (defaultResId != 0) {
                                    mIvVelronoStyleImage.setImageResource(defaultResId);
                                } else {
                                    mIvVelronoStyleImage.setVisibility(GONE);
                                }
                            }

                            @Override
                            public void onSuccess(ImageData imageData, ImageJob imageJob, boolean isImmediateShow) {
                                // Ignores a finished job that has been superseded by a newer one
                                // on the same image view.
                                if (mIvVelronoStyleImage.getTag() != imageJob) {
                                    return;
                                }
                                // Bean sizes are halved and then multiplied by the density. For
                                // example, w=60 at density 3.0 gives 90px. Height is fixed at 14dp
                                // below, and FIT_XY stretches the image to that box.
                                int width = (int) (imageBean.getW() * VelronoApplication.SCREEN_DENSITY / 2.0);
                                int height = (int) (imageBean.getH() * VelronoApplication.SCREEN_DENSITY / 2.0);

                                // Both sides must be positive to resize. Otherwise the image keeps
                                // its current params, which resetVelronoStyle set to wrap_content.
                                if (width > 0 && height > 0) {
                                    LinearLayout.LayoutParams bitmapLayout =
                                            (LinearLayout.LayoutParams) mIvVelronoStyleImage.getLayoutParams();
                                    bitmapLayout.width = width;
                                    bitmapLayout.height = Utils.dip2px(14);

                                    mIvVelronoStyleImage.setLayoutParams(bitmapLayout);
                                }

                                mIvVelronoStyleImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                mIvVelronoStyleImage.setImageDrawable(imageData.getDrawable());
                                mIvVelronoStyleImage.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onError(ImageError error, ImageJob imageJob) {

                            }
                        });
    }

    /**
     * if we can get the image url, download image
     *
     * @param item
     * @param imageBean image bean contain image url
     */
    private void downloadTitleImage(final MainSearchProductBean item, ImageBean imageBean) {
        // Without a url, the title shown by updateTitleText stays as it is.
        String url = imageBean != null ? imageBean.getUrl() : null;
        if (imageBean == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageUtil.with(getContext())
                .loadImage(url,
                        new ImageListener() {
                            @Override
                            public void onStart(ImageJob imageJob) {
                                mTvTitle.setTag(imageJob);
                            }

                            @Override
                            public void onSuccess(ImageData imageData, ImageJob imageJob, boolean isImmediateShow) {
                                // Only the latest title job may change the title. An older job for
                                // a previous item is ignored here and in onError.
                                if (mTvTitle.getTag() != imageJob) {
                                    return;
                                }
                                updateTitleWithImage((Bitmap)imageData.getData(), item);
                            }

                            @Override
                            public void onError(ImageError error, ImageJob imageJob) {
                                if (mTvTitle.getTag() != imageJob) {
                                    return;
                                }
                                updateTitleText(item.getTitle());
                            }
                        });
    }

    /**
     * scale title icon
     *
     * @param bitmap icon
     * @param productStyle data
     *
     * @return
     */
    private BitmapDrawable getScaledBitmap(Bitmap bitmap, MainSearchProductStyleBean productStyle) {
        BitmapDrawable b;
        if (bitmap == null) {
            b = null;
        } else {
            Resources resources = mContext.getResources();
            b = new BitmapDrawable(resources, bitmap);

            // The text size in pixels becomes the icon height, so the icon lines up with one line
            // of title text.
            int height = (int) mTvTitle.getTextSize();
            int h = 0;
            int w = 0;
            if (productStyle != null) {
                ImageBean image = productStyle.getPrefix_img();
                if (image != null) {
                    h = image.getH();
                    w = image.getW();
                }
            }
            // If the style gives no usable size, the bitmap's own intrinsic size sets the aspect
            // ratio.
            if (h <= 0 || w <= 0) {
                w = b.getIntrinsicWidth();
                h = b.getIntrinsicHeight();
            }
            // Keeps the icon's aspect ratio at the title's text height. For example, a 60x30
            // prefix image with a 42px text size gives a width of 60 * 42 / 30 = 84px.
            int width = w * height / h;
            b.setBounds(0, 0, width, height);
        }
        return b;
    }

    /**
     * download corner image
     *
     * @param url image url
     */
    private void downloadCornerImage(String url) {
        ImageUtil.with(getContext())
                .loadImage(url,
                        new ImageListener() {
                            @Override
                            public void onStart(ImageJob imageJob) {
                                mIvCorner.setTag(imageJob);
                            }

                            @Override
                            public void onSuccess(ImageData imageData, ImageJob imageJob, boolean isImmediateShow) {
                                // Drops results from a job that is no longer the latest one
                                // started for this view.
                                if (mIvCorner.getTag() != imageJob) {
                                    return;
                                }
                                mIvCorner.setVisibility(View.VISIBLE);
                                mIvCorner.setImageDrawable(imageData.getDrawable());
                            }

                            @Override
                            public void onError(ImageError error, ImageJob imageJob) {

                            }
                        });
    }

    /**
     * return MainSearchProductStyleBean object by type
     * @param type
     * @param item
     *
     * @return MainSearchProductStyleBean object
     */
    private MainSearchProductStyleBean getProductStyleByType(int type, MainSearchProductBean item) {
        // Returns null when the item has no product style or the type is unknown. Callers treat
        // null as "use the default look".
        MainSearchProductStyleBean bean = null;
        MainSearchProductStyle productStyle = item.getProductStyle();
        if (productStyle != null) {
            switch (type) {
                case VELRONO_STYLE:
                    bean = productStyle.getVelrono_style();
                    break;
                case PRICE_STYLE:
                    bean = productStyle.getPrice_style();
                    break;
                case TITLE_STYLE:
                    bean = productStyle.getTitle_style();
                    break;
                default:
                    break;
            }
        }
        return bean;
    }

    @Override
    public void refreshImage(MainSearchProductBean data) {
        if (data != null) {
            updateImage(data.getPic());
        }
    }

}
