/*
 * Binds a picture-taking layout to CameraUI<Bitmap> and swaps it between a live preview state and
 * a captured picture state. The constructor looks up every child view once. Later calls only
 * toggle visibility, forward listeners or read measured sizes. getPreviewCroppedPercent turns the
 * guide border sizes into fractions of the preview frame.
 */
package com.velrono.android.module.camera.view;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * 提供默认拍照和拍照界面的实现
 */
public class DefaultTakePictureUIImpl implements CameraUI<Bitmap> {

    private PreviewFrameLayout mPreviewFrameLayout;
    private ShutterButton mShutterButton;
    private SurfaceView mSurfaceView;
    private View mRetakeView;
    private View mConfirmView;
    private TextView mTitle;
    private TextView mTips;
    private FocusOverlayView mFocusOverlayView;
    /**
     * These border views surround the guide area, and their measured sizes feed
     * getPreviewCroppedPercent.
     */
    private View mLeftBorder;
    private View mRightBorder;
    private View mTopBorder;
    private View mBottomBorder;
    private ImageView mPictureImageView;
    private View mPreviewPlaceholder;

    /**
     * The given root must contain each of these ids, since findViewById returns null otherwise and
     * the later calls would throw.
     */
    public DefaultTakePictureUIImpl(View view) {
        mPreviewFrameLayout = (PreviewFrameLayout) view.findViewById(R.id.preview_frame);
        mShutterButton = (ShutterButton) view.findViewById(R.id.shutter_button);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        mRetakeView = view.findViewById(R.id.retake_button);
        mConfirmView = view.findViewById(R.id.confirm_button);
        mTitle = (TextView) view.findViewById(R.id.title);
        mTips = (TextView) view.findViewById(R.id.tips);
        mFocusOverlayView = (FocusOverlayView) view.findViewById(R.id.overlay_view);
        mLeftBorder = view.findViewById(R.id.left_border);
        mRightBorder = view.findViewById(R.id.right_border);
        mTopBorder = view.findViewById(R.id.top_border);
        mBottomBorder = view.findViewById(R.id.bottom_border);
        mPictureImageView = (ImageView) view.findViewById(R.id.picture_view);
        mPreviewPlaceholder = view.findViewById(R.id.preview_placeholder);
    }

    @Override
    public void showPreviewUI() {
        // Dropping the bitmap stops the image view from referencing the last captured picture
        // while the live preview shows.
        mPictureImageView.setImageBitmap(null);
        mPictureImageView.setVisibility(View.GONE);
        mRetakeView.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.GONE);
        mShutterButton.setVisibility(View.VISIBLE);
        mTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSnappedUI(Bitmap snapData) {
        mPictureImageView.setImageBitmap(snapData);
        mPictureImageView.setVisibility(View.VISIBLE);
        mRetakeView.setVisibility(View.VISIBLE);
        mConfirmView.setVisibility(View.VISIBLE);
        mShutterButton.setVisibility(View.GONE);
        mTips.setVisibility(View.GONE);
    }

    @Override
    public void setPreviewAspectRatio(double ratio) {
        mPreviewFrameLayout.setAspectRatio(ratio);
    }

    @Override
    public FocusOverlayView getFocusOverlayView() {
        return mFocusOverlayView;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public void setOnRetakeButtonClickListener(View.OnClickListener listener) {
        mRetakeView.setOnClickListener(listener);
    }

    @Override
    public void setOnShutterButtonClickListener(ShutterButton.OnShutterButtonListener listener) {
        mShutterButton.setOnShutterButtonListener(listener);
    }

    @Override
    public void setOnConfirmButtonClickListener(View.OnClickListener listener) {
        mConfirmView.setOnClickListener(listener);
    }

    /**
     * Call this only after layout, because before measurement the frame width or height is zero
     * and float division gives infinite or NaN entries. The indices are left, top, right and
     * bottom. Both horizontal entries use the left border width, so the horizontal crop is
     * symmetric. Example: a 90 px left border on a 1080 px frame gives 0.0833 at indices 0 and 2.
     */
    @Override
    public float[] getPreviewCroppedPercent() {
        float[] percent = new float[4];
        int previewFrameWidth = mPreviewFrameLayout.getWidth();
        int previewFrameHeight = mPreviewFrameLayout.getHeight();
        float rightWidthPercent = 1.0f * mLeftBorder.getWidth() / previewFrameWidth;
        float topHeightPercent = 1.0f * mTopBorder.getHeight() / previewFrameHeight;

        // The bottom crop stays zero when the bottom border starts at or below the frame's bottom
        // edge. Example: with the frame bottom at 900, a height of 800 and the border top at 840,
        // it is (900 - 840) / 800 = 0.075.
        float bottomHeightPercent = 0.0f;
        if (mBottomBorder.getTop() < mPreviewFrameLayout.getBottom()) {
            bottomHeightPercent = 1.0f * (mPreviewFrameLayout.getBottom() - mBottomBorder.getTop()) / previewFrameHeight;
        }

        percent[0] = rightWidthPercent;
        percent[1] = topHeightPercent;
        percent[2] = rightWidthPercent;
        percent[3] = bottomHeightPercent;

        return percent;
    }

    @Override
    public void hidePreviewPlaceholder() {
        mPreviewPlaceholder.setVisibility(View.GONE);
    }

    /**
     * A null title is ignored, which keeps the text from the layout or from a previous call.
     */
    public void setTitle(String title) {
        if (title != null) {
            mTitle.setText(title);
        }
    }

    /**
     * Same null rule as setTitle.
     */
    public void setTips(String tips) {
        if (tips != null) {
            mTips.setText(tips);
        }
    }

    /**
     * Retake and confirm are plain views, and setOnClickListener makes a view clickable again, so
     * disabling them before listeners are assigned does not stick.
     */
    public void setButtonsClickEnabled(boolean enabled) {
        mRetakeView.setClickable(enabled);
        mShutterButton.setClickable(enabled);
        mConfirmView.setClickable(enabled);
    }
}
