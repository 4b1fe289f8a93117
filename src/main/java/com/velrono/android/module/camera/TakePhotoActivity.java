package com.velrono.android.module.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velrono.android.basicarc.network.requestParam.UploadImageParam;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.velrono.android.module.camera.bean.UploadImageResultBean;
import com.velrono.android.module.camera.controller.PhotoController;
import com.velrono.android.module.camera.task.UploadImageTask;
import com.velrono.android.module.camera.view.DefaultTakePictureUIImpl;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo for a web page (JS bridge UPLOAD_PIC) and uploads it: PhotoController drives the
 * camera behind DefaultTakePictureUIImpl; confirm saves the shot as JPEG and UploadImageTask posts
 * it to the page's upload URL. The server's image and user data come back as the extras
 * "image_url" and "user_data" with RESULT_OK.
 */
public class TakePhotoActivity extends BaseSherlockSubActivity {

    public static final String EXTRA_TAKE_PHOTO = "extra_take_photo";
    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_USER_DATA = "user_data";

    private TakePhotoExtra mExtra;
    private PhotoController mPhotoController;
    private DefaultTakePictureUIImpl mUI;
    private UploadImageTask mUploadTask;

    public static Intent makeIntent(Context context, String title, String tips, String uploadUrl,
                                    String uiType, int imageQuality, int compressWidth) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra(EXTRA_TAKE_PHOTO,
                new TakePhotoExtra(title, tips, uploadUrl, uiType, imageQuality, compressWidth));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        mExtra = getIntent().getParcelableExtra(EXTRA_TAKE_PHOTO);
        if (mExtra == null) {
            finish();
            return;
        }

        mUI = new DefaultTakePictureUIImpl(findViewById(R.id.take_photo_root));
        mUI.setTitle(mExtra.getTitle());
        mUI.setTips(mExtra.getTips());

        PhotoController.Config config = new PhotoController.Config()
                .setBitmapQuality(getQuality())
                .setTargetWidth(mExtra.getCompressWidth());
        mPhotoController = new PhotoController(this, config);
        mPhotoController.setOnOpenCameraFailedListener(new PhotoController.OnOpenCameraFailedListener() {
            @Override
            public void onOpenCameraFailed() {
                VelronoToast.makeText(TakePhotoActivity.this, R.string.take_photo_open_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        mPhotoController.setOnPictureTakenFailedListener(new PhotoController.OnPictureTakenFailedListener() {
            @Override
            public void onPictureTakenFailed() {
                VelronoToast.makeText(TakePhotoActivity.this, R.string.take_photo_failed, Toast.LENGTH_SHORT).show();
            }
        });
        mPhotoController.bindView(mUI);
        mUI.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                upload();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /** The JPEG quality the page asked for, 1 to 100; 100 when it gave none. */
    private int getQuality() {
        int quality = mExtra.getImageQuality();
        return quality > 0 && quality <= 100 ? quality : 100;
    }

    private void upload() {
        Bitmap bitmap = mPhotoController.getGeneratedBitmap();
        if (bitmap == null) {
            return;
        }
        File file = new File(getCacheDir(), "take_photo_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, getQuality(), out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            VelronoToast.makeText(this, R.string.take_photo_upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        UploadImageParam param = new UploadImageParam(this);
        param.imagePath = file.getAbsolutePath();
        param.setApi(mExtra.getUploadUrl());
        mUploadTask = new UploadImageTask(this, param);
        mUploadTask.setListener(new UploadImageTask.UploadImageTaskListener() {
            @Override
            public void onSuccess(UploadImageResultBean resultBean) {
                if (resultBean == null) {
                    onError(0, null);
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_IMAGE_URL, resultBean.getImage());
                data.putExtra(EXTRA_USER_DATA, resultBean.getUd());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                mUI.setButtonsClickEnabled(true);
                VelronoToast.makeText(TakePhotoActivity.this, R.string.take_photo_upload_failed, Toast.LENGTH_SHORT).show();
            }
        });
        mUI.setButtonsClickEnabled(false);
        mUploadTask.execute2();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPhotoController != null) {
            mPhotoController.resume();
        }
    }

    @Override
    public void onPause() {
        if (mPhotoController != null) {
            mPhotoController.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mUploadTask != null) {
            mUploadTask.cancelAndClean();
        }
        if (mPhotoController != null) {
            mPhotoController.unbindView();
            mPhotoController.destroy();
        }
        super.onDestroy();
    }
}
