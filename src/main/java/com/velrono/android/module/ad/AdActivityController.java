/*
 * Prepares ad floor data and handles what happens when floors are shown or tapped, for one
 * Activity and one AdPos. Data from the server goes through processAdStruct, and the nested
 * AdAreaDataProcessor walks it area by area, group by group and frame by frame. Along the way it
 * drops invalid entries and fills in paths, parents, positions and sizes. Floor views then call
 * back through the AdGroupViewCallback from getGroupViewCallback to load images, report displays
 * and handle clicks, using the outer mActivity and mAdPos. After destroy clears the Activity,
 * image loads, banner display logs and click actions are skipped, while stop only clears the
 * recorder's exposure records.
 */
package com.velrono.android.module.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageJob;
import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.module.ad.controller.AdAreaViewEventRecorder;
import com.velrono.android.module.ad.controller.AdController;
import com.velrono.android.module.ad.controller.AdDisplayController;
import com.velrono.android.module.ad.model.bean.AdArea;
import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;
import com.velrono.android.module.ad.model.bean.AdPos;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.ad.view.AdEventHelper;
import com.velrono.android.module.ad.view.PathInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 用于管理楼层显示与数据绑定的类，包含楼层显示时的曝光、点击处理以及楼层数据获得后的预处理
 */
public class AdActivityController {

    public static final boolean DEBUG = false;
    /**
     * Log tag used by the image request logging in the callback.
     */
    public static final String TAG = AdActivityController.class.getSimpleName();


    /**
     * The one callback instance returned to every caller of getGroupViewCallback, so all floor
     * views of this controller share its banner display list.
     */
    private AdGroupViewCallback mGroupViewCallback;
    /**
     * Exposure monitoring for frames: onAdFrameDisplay passes it each frame's callbacks and id,
     * and resetAdDisplayController resets it.
     */
    private AdDisplayController mAdDisplayController;
    /**
     * Held until destroy sets it to null; the callbacks that use it directly check it first and
     * return, so they do nothing after destroy.
     */
    private Activity mActivity;
    private AdAreaViewEventRecorder mAdAreaViewEventRecorder;//楼层曝光的总控类

    /**
     * Ad position this controller serves; it is passed to the processor, the display controller
     * and the recorder, and read again for event logging.
     */
    private AdPos mAdPos;
    private AdAreaDataProcessor mAdAreaDataProcessor;

    /**
     * Both arguments are required; a null one throws NullPointerException before any helper is
     * built.
     */
    public AdActivityController(Activity activity, AdPos adPos) {
        if (activity == null || adPos == null) {
            throw new NullPointerException();
        }

        this.mAdPos = adPos;
        mActivity = activity;
        mAdDisplayController = new AdDisplayController(activity, mAdPos);
        mAdAreaDataProcessor = new AdAreaDataProcessor(adPos);
        mGroupViewCallback = new AdGroupViewCallbackImpl();
        // The recorder gets the raw pos from getPos, while banner display logging later sends
        // getPosStr.
        mAdAreaViewEventRecorder = new AdAreaViewEventRecorder(mActivity, mAdPos.getPos());
    }

    /**
     * 对拿到的楼层数据进行预处理
     *
     * @param adStruct 需要处理的楼层数据
     */
    public void processAdStruct(final AdStruct adStruct) {
        // Mutates adStruct in place by removing entries from its lists and setting fields on its
        // objects, so the caller keeps using the same object; a null struct is ignored.
        mAdAreaDataProcessor.processAdStruct(adStruct);
    }

    /**
     * 重置广告曝光回调的状态
     */
    public void resetAdDisplayController() {
        mAdDisplayController.resetAdCallBack();
    }

    /**
     * 获得楼层的自定义view的处理类
     */
    public AdGroupViewCallback getGroupViewCallback() {
        return mGroupViewCallback;
    }

    /**
     * 清除楼层曝光记录
     */
    public void stop() {
        mAdAreaViewEventRecorder.clear();
    }


    public void destroy() {
        // Only this field is cleared; the helpers built in the constructor are left as they are.
        mActivity = null;
    }

    /**
     * 楼层View重写类调用的方法回调，具体楼层的显示、点击等由该类执行，以统一不同子View的点击以及日志
     */
    private class AdGroupViewCallbackImpl implements AdGroupViewCallback {

        /**
         * Frame ids of banners already logged by onDisplayBanner. It only grows, and stop does not
         * clear it, so each id is logged once for the life of this callback.
         */
        private List<Integer> mDisplayedBannerList;

        {
            mDisplayedBannerList = new ArrayList<Integer>();
        }

        /**
         * 查看楼层中使用的url所对应的drawable
         *
         * @param adGroup  该url所属的楼层的元数据对象
         * @param adFrame  该楼层中的url所属的元数据对象
         * @param url      需要显示的url
         * @param callback 回调接口，调用者需要自行处理加载失败的情况
         */
        @Override
        public void onRequestDrawable(AdGroup adGroup, AdFrame adFrame, String url, DrawableRequestCallback callback) {

            // With a null url or after destroy, no request is made and neither callback method
            // runs.
            if (url == null || mActivity == null) {
                return;
            }

            VelronoLog.d(TAG, "onRequestDrawable: url = " + url);
            // One result object serves both outcomes and carries the url, so the caller can tell
            // whether the answer is still wanted.
            final DrawableRequestResult result = new DrawableRequestResult();
            result.url = url;
            result.adGroup = adGroup;
            result.adFrame = adFrame;
            ImageListener imageListener = new ImageListener() {
                @Override
                public void onStart(ImageJob job) {

                }

                @Override
                public void onSuccess(ImageData data, ImageJob job, boolean requestImmdiate) {
                    ImageData.Type imageType = data.getType();
                    // Only bitmap and GIF data become a drawable; any other type is reported as a
                    // failure, with the result's drawable left unset.
                    if (imageType != ImageData.Type.BITMAP && imageType != ImageData.Type.GIF) {
                        if (callback != null) {
                            callback.onRequestDrawableFailed("Illegal file type", result);
                        }
                    } else {
                        result.drawable = data.getDrawable();
                        if (callback != null) {
                            callback.onRequestDrawableCompleted(result);
                        }
                    }
                }

                @Override
                public void onError(ImageError error, ImageJob job) {
                    if (callback != null) {
                        // A null error still reports failure, with an empty text after the prefix.
                        String errorStr = error != null ? error.getLocalizedMessage() : "";
                        callback.onRequestDrawableFailed("Failed to download: " + errorStr, result);
                    }
                }
            };

            // Style "1" groups are loaded at high priority, and all others keep the config's
            // default.
            ImageRequestConfig config = createImageTaskProperty(adGroup, adFrame);

            if (mActivity != null) {
                ImageUtil.with(mActivity).loadImage(url, config, imageListener);
            }
        }

        // 配置图片下载任务属性
        private ImageRequestConfig createImageTaskProperty(AdGroup adGroup, AdFrame adFrame) {
            ImageRequestConfig config = new ImageRequestConfig();

            if (adGroup != null) {
                // 顶部banner配置以较高优先级下载
                String style = adGroup.getStyle();
                // A null group or any style other than "1" leaves the default priority.
                if (TextUtils.equals(style, "1")) {
                    config.setPriority(ImageRequestConfig.Priority.HIGH);
                }
            }
            return config;
        }

        @Override
        public void onAdFrameDisplay(AdGroup adGroup, AdFrame adFrame) {

            // The frame supplies callbacks and id for exposure, and the group supplies the style,
            // so both are needed.
            if (adGroup == null || adFrame == null) {
                return;
            }

            // Called for every displayed frame regardless of style; only the banner log below is
            // deduplicated here by frame id.
            mAdDisplayController.onDisplay(adFrame.getCallbacks(), adFrame.getId());

            String style = adGroup.getStyle();
            if (TextUtils.equals(style, "1")) {
                onDisplayBanner(adGroup, adFrame);
            }
        }

        /**
         * 楼层所代表的整个View将要开始显示
         */
        @Override
        public void onAdGroupDisplay(AdGroup adGroup) {
            // 记录楼层以及楼层的子View的曝光点
            mAdAreaViewEventRecorder.recorderDisplayEvent(adGroup);
        }

        /**
         * 楼层中的某个banner已经显示，每个banner只记录一次
         */
        private void onDisplayBanner(AdGroup adGroup, AdFrame adFrame) {

            if (adGroup == null || adFrame == null
                    || mActivity == null) {
                return;
            }

            // A frame id already in the list was logged before and is skipped.
            if (mDisplayedBannerList.contains(adFrame.getId())) {
                return;
            }
            // The build value comes from the group's pos, which processAdGroup set from
            // mAdPos.getPos(), while the "pos" parameter uses mAdPos.getPosStr().
            String pos = adGroup.getPos();
            HashMap<String, String> pamas = new HashMap<>();
            // For example, a group pos of "sfindex" or "limited" gives build "super", and an
            // unlisted pos sends an empty build.
            pamas.put("build", getBannerDisplayBuild(pos));
            pamas.put("adid", adFrame.getId() + "");
            // ud is sent only when non-empty; build, adid, dpt and pos are always sent.
            if (!TextUtils.isEmpty(adFrame.getUd())) {
                pamas.put("ud", adFrame.getUd() + "");
            }
            pamas.put("dpt", AdEventHelper.obtainFulldpt(adFrame));
            pamas.put("pos", mAdPos.getPosStr());
            UserActLogCenter.onEvent(mActivity, "app_banner_display", pamas);

            // The id is added only after the event is sent, so an early return above leaves it
            // eligible for a later display.
            mDisplayedBannerList.add(adFrame.getId());
        }

        /**
         * 根据banner所在的位置取得日志中的build值
         *
         * @param pos banner所在的位置
         * @return 对应的build值，未知位置返回空串
         */
        private String getBannerDisplayBuild(String pos) {
            // Exact string matches only; "9k9cat" gives "9k9", "apphome9index" gives "home",
            // "mall" gives "basic", and anything else, including null, gives "".
            String build = "";
            if (AdConfig.POS_NINE.equals(pos)) {
                build = "9k9";
            } else if (AdConfig.POS_HOME_BANNER.equals(pos)) {
                build = "home";
            } else if (AdConfig.POS_MALL_BANNER.equals(pos)) {
                build = "basic";
            } else if (AdConfig.POS_SUPER.equals(pos) || AdConfig.POS_LIMITED_BANNER.equals(pos)) {
                build = "super";
            }
            return build;
        }

        /**
         * 执行广告点击事件
         *
         * @param adFrame 被点击的广告frame
         */
        @Override
        public void onAdFrameClicked(AdGroup adGroup, AdFrame adFrame) {
            // A frame with no action does nothing at all: no navigation, no click monitoring and
            // no log.
            if (adFrame == null || adFrame.getAction() == null) {
                return;
            }
            if (mActivity == null) {
                return;
            }

            SuperfanActionBean action = adFrame.getAction();
            // The action runs first, then click monitoring, then the log event.
            Utils.doAction(mActivity, action, "");

            // 处理点击监测
            AdController controller = new AdController(adFrame.getCallbacks(), adFrame.getId() + "");
            controller.onClick();

            logClickAction(adGroup, adFrame);
        }

        /**
         * Picks the log event from style and position. A style "1" frame with a positive id logs
         * app_banner_click on appindex, sfindex or 9k9cat, or sf_search_class_ad on the exact pos
         * "sfs_cat_"; any other banner case logs nothing. Every other style, including a null
         * group, logs home_ads.
         */
        private void logClickAction(AdGroup adGroup, AdFrame adFrame) {
            String pos = mAdPos.getPos();
            String style = adGroup == null ? null : adGroup.getStyle();

            String eventKey = null;
            if (TextUtils.equals("1", style)) {
                // banner event
                if (adFrame.getId() > 0) {
                    // app首页banner
                    if (TextUtils.equals(pos, AdConfig.POS_MAIN_PANO)
                            || TextUtils.equals(pos, AdConfig.POS_SUPER)
                            || TextUtils.equals(pos, AdConfig.POS_NINE)) {
                        eventKey = "app_banner_click";
                    } else if (TextUtils.equals(pos, AdConfig.POS_SF_SEARCH_CAT_BANNER)) {
                        eventKey = "sf_search_class_ad";
                    }
                }
            } else {
                eventKey = "home_ads";
            }

            // 进行日志埋点
            if (eventKey != null) {
                AdEventHelper.onEvent(eventKey, adFrame);
            }
        }

    }

    /**
     * 对拿到的楼层数据进行预处理。主要包括无效数据移除、楼层坐标属性赋值、多楼层之间的间隔处理等
     */
    private static class AdAreaDataProcessor {

        /**
         * Position this processor was built for; it sets the appindex validity rule, banner
         * preloading, and the pos stamped on each group and frame.
         */
        private final AdPos mAdPos;

        AdAreaDataProcessor(AdPos adPos) {
            mAdPos = adPos;
        }

        /**
         * Each area gets a 1-based PathInfo over the full list and a null address. For example,
         * the second of three areas gets (2, 3).
         */
        void processAdStruct(AdStruct adStruct) {
            if (adStruct == null) {
                return;
            }

            List<AdArea> areaList = adStruct.getAreas();
            if (areaList != null) {
                int areaSize = areaList.size();
                for (int i = 0; i < areaSize; i++) {
                    AdArea adArea = areaList.get(i);
                    adArea.setAddress(null).setPath(new PathInfo(i + 1, areaSize));

                    processAdArea(adArea);
                }
            }
        }

        //处理某一Area中的一些属性，使该Area包含的多个Group具有完整的属性
        private void processAdArea(AdArea adArea) {
            if (adArea == null || adArea.getGroups() == null) {
                return;
            }
            List<AdGroup> adGroupList = adArea.getGroups();
            // Invalid groups are removed in place first, so the paths and margin pairs below count
            // only the kept groups.
            Iterator<AdGroup> adGroupIterator = adGroupList.iterator();
            while (adGroupIterator.hasNext()) {
                AdGroup adGroup = adGroupIterator.next();
                if (adGroup == null || !isAdGroupValid(adGroup)) {//无效的楼层直接移除
                    adGroupIterator.remove();
                }
            }
            // Example: if groups A, B and C are kept, B gets PathInfo(2, 3), and margins are
            // handled for the pairs A–B and B–C.
            int groupSize = adGroupList.size();
            for (int i = 0; i < groupSize; i++) {
                AdGroup adGroup = adGroupList.get(i);
                adGroup.setAddress(adArea).setPath(new PathInfo(i + 1, groupSize));

                // Area properties are copied before processAdGroup, which reads the area
                // background as a fallback color.
                assignAreaPropertiesToAdGroup(adArea, adGroup);
                processAdGroup(adGroup);
                // A pair is handled after both of its groups are processed, and each group's
                // bottom margin is trimmed only against the group after it.
                if (i > 0) {
                    AdGroup lastAdGroup = adGroupList.get(i - 1);
                    processMargin(lastAdGroup, adGroup);
                }
            }
        }

        //判断一个adGroup是否有效， 1、存在且自身有效，2、首页中type可识别，3、部分样式需有宽高比
        private boolean isAdGroupValid(AdGroup adGroup) {
            // A group must report itself valid. On appindex its item type must also be known to
            // AdGroupViewLayoutMapper (query not -1), and on any position styles 70, 61 and 1 also
            // need a gethDw value above 0.
            boolean isValid = false;
            if (adGroup != null && adGroup.isValid()) {
                int itemType = adGroup.getItemType();
                // This literal equals AdConfig.POS_MAIN_PANO, but it is compared with getPosStr,
                // not getPos.
                if (TextUtils.equals(mAdPos.getPosStr(), "appindex")) {
                    if (AdGroupViewLayoutMapper.query(itemType) != -1) {
                        isValid = true;
                    }
                } else {
                    isValid = true;
                }

                String style = adGroup.getStyle();
                if (("70".equals(style)
                        || "61".equals(style)
                        || "1".equals(style))
                        && adGroup.gethDw() <= 0) {
                    isValid = false;
                }
            }
            return isValid;
        }

        //控制多个Group之间的间隙
        void processMargin(AdGroup lastAdGroup, AdGroup adGroup) {
            // The overlap is taken off the upper group's bottom margin only when both margins
            // exist and both values are positive. Example: lastBottom 20 and thisTop 12 leave a
            // bottom of 8, while thisTop 30 leaves 0, so the lower group's top margin alone sets
            // the gap.
            if (lastAdGroup != null) {
                AdGroup.Margin lastGroupMargin = lastAdGroup.getMargin();
                AdGroup.Margin thisGroupMargin = adGroup.getMargin();
                if (lastGroupMargin != null && thisGroupMargin != null) {
                    int lastBottom = lastGroupMargin.getBottom();
                    int thisTop = thisGroupMargin.getTop();

                    //设置最后一个Group的底部间隔为最后一个的Group的底部减去当前Group的上部
                    if (thisTop > 0 && lastBottom > 0) {
                        int cutBottom = 0;
                        if (thisTop < lastBottom) {
                            cutBottom = lastBottom - thisTop;
                        }
                        lastGroupMargin.setBottom(cutBottom);
                    }
                }
            }
        }

        //把area的一些属性设置给对应的Group
        private void assignAreaPropertiesToAdGroup(AdArea adArea, AdGroup adGroup) {
            // These values are read later, such as the background fallback in processAdGroup and
            // the area width in AdGroupViewHelper.getExtraHeight.
            adGroup.setArea_bgColor(adArea.getBgColor());
            adGroup.setArea_id(adArea.getId());
            adGroup.setArea_name(adArea.getName());
            adGroup.setArea_width(adArea.getWidth());
        }

        //处理单个楼层的属性与内容
        void processAdGroup(AdGroup adGroup) {
            if (adGroup == null) {
                return;
            }

            String style = adGroup.getStyle();

            // eventStyle must be set here before setFramesInfo copies it to each frame.
            adGroup.setEventStyle(style);
            adGroup.setPos(mAdPos.getPos());

            // The check reads the original background, so only groups with no color of their own
            // take the area color.
            if (TextUtils.isEmpty(adGroup.getBgColorOriginal())) {
                adGroup.setBgColor(adGroup.getArea_bgColor());
            }

            // Preloading runs before removeInvalidFrames, so it sees the unfiltered frame list;
            // getFutureBanners skips null frames itself.
            if (TextUtils.equals(style, "1")) {
                processBanner(adGroup);
            }

            //去除无效的Frame
            removeInvalidFrames(adGroup);
            //设置Frame的坐标与style
            setFramesInfo(adGroup);
            //处理一些样式不规则，无值的Group需要填写上值以便自适应
            processGroupSize(adGroup);
        }

        /**
         * Runs after invalid frames are removed, so the 1-based paths count only the kept frames;
         * each frame also gets the AdPos, its group as address, and the group's eventStyle.
         */
        private void setFramesInfo(AdGroup adGroup) {
            if (adGroup == null) {
                return;
            }
            List<AdFrame> adFrames = adGroup.getFrames();
            if (adFrames == null) {
                return;
            }
            int frameSize = adFrames.size();
            String eventStyle = adGroup.getEventStyle();

            for (int i = 0; i < frameSize; i++) {
                AdFrame adFrame = adFrames.get(i);
                adFrame.setEventPos(mAdPos);
                adFrame.setAddress(adGroup).setPath(new PathInfo(i + 1, frameSize));
                adFrame.setEventStyle(eventStyle);
            }
        }

        /**
         * Drops frames in place from the group's own list, using the rules in isFrameValid for the
         * group's style.
         */
        private void removeInvalidFrames(@NonNull AdGroup adGroup) {
            List<AdFrame> adFrames = adGroup.getFrames();
            if (adFrames == null) {
                return;
            }
            String style = adGroup.getStyle();
            Iterator<AdFrame> frameIterator = adFrames.iterator();
            while (frameIterator.hasNext()) {
                AdFrame adFrame = frameIterator.next();
                if (!isFrameValid(style, adFrame)) {
                    frameIterator.remove();
                }
            }
        }

        //判断一个frame是否有效
        private boolean isFrameValid(String style, AdFrame frame) {
            // A null style or frame is invalid. Style 1000 needs nonzero cell width and height,
            // style 1 needs the frame and its main image to be valid, and every other style
            // accepts any non-null frame.
            boolean isValid = false;
            if (style != null && frame != null) {
                isValid = true;
                if (TextUtils.equals("1000", style)) {
                    if (frame.getCellWidth() == 0 || frame.getCellHeight() == 0) {
                        isValid = false;
                    }
                } else if (TextUtils.equals("1", style)) {
                    isValid = frame.isValid() && frame.isMainImageValid();
                }
            }
            return isValid;
        }

        /**
         * Fixed sizes by item type. Types 1002 to 1006 always get width 696 and a set height, and
         * 1051 and 1053 to 1055 get 0 by 0. Types 1052, 1062 and 1063 get width 750 only when
         * gethDw is 0 and otherwise keep their size. All other item types are left unchanged.
         */
        private void processGroupSize(AdGroup adGroup) {
            switch (adGroup.getItemType()) {
                case 1002:
                    adGroup.setWidth(696);
                    adGroup.setHeight(226);
                    break;
                case 1003:
                    adGroup.setWidth(696);
                    adGroup.setHeight(226);
                    break;
                case 1004:
                    adGroup.setWidth(696);
                    adGroup.setHeight(270);
                    break;
                case 1005:
                    adGroup.setWidth(696);
                    adGroup.setHeight(250);
                    break;
                case 1006:
                    adGroup.setWidth(696);
                    adGroup.setHeight(340);
                    break;
                case 1051:
                    adGroup.setWidth(0);
                    adGroup.setHeight(0);
                    break;
                case 1052:
                    if (adGroup.gethDw() == 0) {
                        adGroup.setWidth(750);
                        adGroup.setHeight(188);
                    }
                    break;
                case 1053:
                    adGroup.setWidth(0);
                    adGroup.setHeight(0);
                    break;
                case 1054:
                    adGroup.setWidth(0);
                    adGroup.setHeight(0);
                    break;
                case 1055:
                    adGroup.setWidth(0);
                    adGroup.setHeight(0);
                    break;
                case 1062:
                    if (adGroup.gethDw() == 0) {
                        adGroup.setWidth(750);
                        adGroup.setHeight(188);
                    }
                    break;
                case 1063:
                    if (adGroup.gethDw() == 0) {
                        adGroup.setWidth(750);
                        adGroup.setHeight(380);
                    }
                    break;
            }
        }

        private void processBanner(AdGroup adGroup) {
            // Only appindex triggers preloading; the application's background service gets the
            // future frames, which may be an empty list.
            if (TextUtils.equals(mAdPos.getPos(), AdConfig.POS_MAIN_PANO)) {
                VelronoApplication app = (VelronoApplication) VelronoApplication.instance;
                List<AdFrame> futureBanners = getFutureBanners(adGroup);
                if (futureBanners != null) {
                    app.mBackgroundService.preloadBannerImages(futureBanners);
                }
            }
        }

        /**
         * 取得未来要显示的banner
         *
         * @return > 楼层有frame列表，则返回其中的future banner（非null，可能为空）；
         * | 楼层无frame列表，则返回null。
         */
        private List<AdFrame> getFutureBanners(@NonNull AdGroup adGroup) {
            List<AdFrame> tempFrames = adGroup.getFrames();
            List<AdFrame> futureBanners = null;

            if (tempFrames == null) {
                return null;
            }

            futureBanners = new ArrayList<AdFrame>();
            for (AdFrame frame : tempFrames) {
                if (frame != null && frame.isFuture()) {
                    futureBanners.add(frame);
                }
            }
            return futureBanners;
        }

    }

}
