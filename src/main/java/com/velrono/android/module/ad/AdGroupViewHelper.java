/*
 * Helps floor views load frame images and size their container from floor data. requestImage asks
 * an AdGroupViewCallback for the drawable, and the ImageView's tag records which url the view
 * currently wants, so repeated requests and late results are ignored. setupGroupViewWithAdGroup
 * sets the container's background and layout params from its style, size ratio, margins and page
 * count. getChannelPageCount and getExtraHeight supply the pager and margin parts of that height.
 */
package com.velrono.android.module.ad;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.loader.implement.RoundedDrawable;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.ad.view.BaseAdGroupView;

import java.util.List;

/**
 * 用来间接获得楼层的数据以及获得楼层子View自定义View的子操作，比如楼层样式的设定之类。数据获取时通过回调方法间接获取，以解耦
 *
 */
public final class AdGroupViewHelper {

    private AdGroupViewHelper() {
        //该类用来取消默认的构造函数
    }

    /**
     * 查看楼层中使用的url所对应的drawable
     * <p/>
     *
     * @param imageView                用来指定显示当前图片的ImageView
     * @param adGroupViewCallback      当前图片所属的楼层的父View中的回调，用来获得楼层Model对象数据
     * @param adGroup                  楼层的数据对象
     * @param adFrame                  当前图片所属的楼层的frame数据对象
     * @param url                      需要显示的url
     * @param drawableHolderOnPrepared 当开始下载的时候，显示的占位符
     */
    public static void requestImage(
            ImageView imageView,
            AdGroupViewCallback adGroupViewCallback,
            AdGroup adGroup,
            final AdFrame adFrame,
            final String url,
            Drawable drawableHolderOnPrepared) {
        // Radius 0 means the image is shown without rounding.
        requestImage(imageView, adGroupViewCallback, adGroup, adFrame, url,
                0, drawableHolderOnPrepared);
    }

    /**
     * 查看楼层中使用的url所对应的drawable
     * <p/>
     *
     * @param imageView                用来指定显示当前图片的ImageView
     * @param adGroupViewCallback      当前图片所属的楼层的父View中的回调，用来获得楼层Model对象数据
     * @param adGroup                  楼层的数据对象
     * @param adFrame                  当前图片所属的楼层的frame数据对象
     * @param url                      需要显示的url
     * @param radiusOfRounded          圆角角度，如果设置大于0则对图像进行圆角转换
     * @param drawableHolderOnPrepared 当开始下载的时候，显示的占位符
     */
    public static void requestImage(
            final ImageView imageView,
            AdGroupViewCallback adGroupViewCallback,
            AdGroup adGroup,
            final AdFrame adFrame,
            final String url,
            final int radiusOfRounded,
            Drawable drawableHolderOnPrepared) {
        // A url equal to the current tag is already shown or loading, so it is not requested
        // again.
        if (imageView == null
                || adGroupViewCallback == null
                || TextUtils.isEmpty(url)
                || TextUtils.equals(url, (CharSequence) imageView.getTag())) {
            return;
        }

        // The tag marks this url as wanted; a later call with another url replaces it and makes
        // this request's result stale.
        imageView.setTag(url);

        // The placeholder, which may be null, stays until a matching result arrives, and a failure
        // leaves it in place.
        imageView.setImageDrawable(drawableHolderOnPrepared);

        AdGroupViewCallback.DrawableRequestCallback drawableRequestCallback = new AdGroupViewCallback.DrawableRequestCallback() {
            @Override
            public void onRequestDrawableCompleted(AdGroupViewCallback.DrawableRequestResult result) {
                //如果url与ImageView当前的tag不相同，则说明这个结果是失效的，不能显示这个drawable了
                if (TextUtils.equals(result.url, (CharSequence) imageView.getTag())) {
                    Drawable drawable = result.drawable;

                    // 对图像进行圆角转换
                    if (radiusOfRounded > 0) {
                        // Rounding applies only to a BitmapDrawable with a non-null bitmap; any
                        // other drawable, or null, is set unchanged.
                        boolean finalDrawableIsNull = true;
                        if (drawable != null) {
                            if (drawable instanceof BitmapDrawable) {
                                BitmapDrawable bd = (BitmapDrawable) drawable;
                                Bitmap bitmap = bd.getBitmap();
                                if (bitmap != null) {
                                    finalDrawableIsNull = false;
                                    RoundedDrawable roundedDrawable = new RoundedDrawable(
                                            bitmap, radiusOfRounded);
                                    imageView.setImageDrawable(roundedDrawable);
                                }
                            }
                        }

                        // 无法进行圆角转换时，直接显示原始图片
                        if (finalDrawableIsNull) {
                            imageView.setImageDrawable(drawable);
                        }
                    } else {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }

            @Override
            public void onRequestDrawableFailed(String error, AdGroupViewCallback.DrawableRequestResult result) {
                if (TextUtils.equals(result.url, (CharSequence) imageView.getTag())) {
                    // Clearing the tag lets a later request for the same url pass the duplicate
                    // check and retry; a stale failure leaves the newer tag alone.
                    imageView.setTag(null);
                }
            }
        };
        // With AdActivityController's callback, nothing answers once its Activity has been
        // cleared, so the tag stays set to this url.
        adGroupViewCallback.onRequestDrawable(adGroup, adFrame, url, drawableRequestCallback);
    }

    /*
        设置AdGroup的父View在一些具体情景下应该有的大小、背景等内容
     */
    public static void setupGroupViewWithAdGroup(View groupView, AdGroup adGroup) {
        if (adGroup == null || groupView == null) {
            return;
        }

        String style = adGroup.getStyle();
        ViewGroup.LayoutParams params = groupView.getLayoutParams();
        // Missing params default to match-parent width and wrap-content height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(-1, -2);
        }

        /**
         * 对除banner之外的楼层统一处理背景
         * banner楼层必须为透明背景，不能设置该项
         */
        if (!"1".equals(style)) {
            // The color string is parsed by Utils.parseColor with "FF" as its second argument; an
            // empty color falls back to white.
            if (!TextUtils.isEmpty(adGroup.getBgColor())) {
                groupView.setBackgroundColor(Utils.parseColor(adGroup.getBgColor(), "FF"));

            } else {
                groupView.setBackgroundColor(Color.WHITE);

            }
        }

        /**
         * 以下样式之外的楼层根据宽高比设定大小
         * 都要进行宽度设定，防止该view被Recyclerview复用时导致布局参数不对
         */
        if (!"1".equals(style)
                && !"10".equals(style)
                && adGroup.getStyleType() != 2
                && adGroup.getStyleType() != 4
                && !"71".equals(adGroup.getStyle())
                && !"1000".equals(style)
                && !"72".equals(style)
                && !"57".equals(style)) {
            // 没有宽和高的数据，不处理
            if (adGroup.getHeight() <= 0 || adGroup.getWidth() <= 0) {
                // do nothing
            } else {
                // 根据宽高比例和screen的宽度设定的高
                int extraHeight = getExtraHeight(adGroup);
                // The height comes from gethDw plus margins; getWidth and getHeight only gate this
                // branch, except that a height of exactly 1 keeps a 1 px view. Example:
                // SCREEN_WIDTH 1080, gethDw 0.25 and extra 20 give 290.
                params.width = VelronoApplication.SCREEN_WIDTH;
                int height = adGroup.getHeight();
                if (height == 1) {
                    params.height = 1;
                } else {
                    params.height = (int) (VelronoApplication.SCREEN_WIDTH
                            * (adGroup.gethDw()) + extraHeight);
                }
            }
        }
        /**
         * 该样式重新创建布局参数
         */
        if ("63".equals(style)) {
            // 没有宽和高的数据，不处理
            if (adGroup.getHeight() <= 0 || adGroup.getWidth() <= 0) {
                // do nothing
            } else {
                // 根据宽高比例和screen的宽度设定的高
                int extraHeight = getExtraHeight(adGroup);
                // Style 63 also passes the block above; here the params are replaced by a new
                // object using the same width and height formula.
                params = new ViewGroup.LayoutParams(VelronoApplication.SCREEN_WIDTH,
                            (int) (VelronoApplication.SCREEN_WIDTH * adGroup.gethDw()) + extraHeight);
            }
        }

        // 渠道楼层多于一页时需要为分页器留出高度
        if ("70".equals(style)
                && getChannelPageCount(adGroup) > 1) {
            // 15 dp, converted to pixels, is added to whatever height was set above, to leave room
            // for the pager.
            params.height += Utils.dip2px(groupView.getContext(), 15.0F);
        }

        groupView.setLayoutParams(params);
    }

    /**
     * 取得渠道楼层的页数，如果大于1页，需要显示分页器
     *
     * @param group 渠道楼层
     * @return int > 1以上（包括1）为页数；
     * | 0为无法计算出来或非渠道楼层。
     */
    private static int getChannelPageCount(AdGroup group) {
        if (group == null
                || group.getFrames() == null
                || group.getFrames().size() == 0) {
            return 0;
        }

        int cellsNum = group.getFrames().size();
        int cpl = group.getExtraCpl();
        int lpp = group.getExtraLpp();

        if (cpl <= 0 || lpp <= 0) {
            return 0;
        } else {
            // Example: 9 frames with cpl 4 and lpp 2 give ceil(9 / 8) = 2 pages. A non-positive
            // cpl or lpp gives 0, which never adds pager height.
            return (int) Math.ceil((float) cellsNum / (cpl * lpp));
        }
    }

    // 取得上下长度
    private static int getExtraHeight(AdGroup adGroup) {
        if (adGroup.getMargin() == null) {
            return 0;
        }
        // The area width defaults to 720 unless it is above 0; both margins are converted against
        // it by BaseAdGroupView.getPixelReal and then summed.
        int areaWidth = 720;
        if (adGroup.getArea_width() > 0) {
            areaWidth = adGroup.getArea_width();
        }
        int top = BaseAdGroupView.getPixelReal(adGroup.getMargin().getTop(), areaWidth);
        int bottom = BaseAdGroupView.getPixelReal(adGroup.getMargin().getBottom(), areaWidth);
        return top + bottom;
    }
}
