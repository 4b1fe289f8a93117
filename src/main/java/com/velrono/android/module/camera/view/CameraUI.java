package com.velrono.android.module.camera.view;

import android.view.SurfaceView;
import android.view.View;

/**
 * 拍摄界面UI
 *
 * @param <MediaType> 拍摄获取的媒体数据的类型
 */
public interface CameraUI<MediaType> {
    /**
     * 获取对焦用的View
     */
    FocusOverlayView getFocusOverlayView();

    /**
     * 获取相机预览用的View
     */
    SurfaceView getSurfaceView();

    /**
     * 设置相机预览View的宽高比
     */
    void setPreviewAspectRatio(double ratio);

    /**
     * 拍摄（点击快门）之前显示的UI
     */
    void showPreviewUI();

    /**
     * 拍摄（点击快门）之后显示的UI
     */
    void showSnappedUI(MediaType snapData);

    /**
     * 设置点击重新拍照的监听器
     */
    void setOnRetakeButtonClickListener(View.OnClickListener listener);

    /**
     * 设置点快门按钮的监听器
     */
    void setOnShutterButtonClickListener(ShutterButton.OnShutterButtonListener listener);

    /**
     * 设置拍照成功之后点击确定的监听器
     */
    void setOnConfirmButtonClickListener(View.OnClickListener listener);

    /**
     * 获取SurfaceView根据辅助线裁剪的比例
     *
     * @return 裁剪后图片的在屏幕上的左边、上边、右边、下边分别被裁剪掉的比例（相对于SurfaceView的宽或高）
     */
    float[] getPreviewCroppedPercent();

    /**
     * 隐藏 SurfaceView 上层的占位View
     */
    void hidePreviewPlaceholder();
}
