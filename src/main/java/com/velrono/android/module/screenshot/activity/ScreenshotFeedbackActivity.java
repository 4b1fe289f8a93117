package com.velrono.android.module.screenshot.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.velrono.android.module.asynctask.FeedbackTask;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

/**
 * Feedback on a screenshot (route /app/show/native?name=screenshot_feedback&bitmap=PATH): shows the
 * screenshot and sends it with the user's text and contact through FeedbackTask.
 */
public class ScreenshotFeedbackActivity extends BaseSherlockSubActivity {

    private File mImageFile;
    private EditText mContent;
    private EditText mContact;
    private FeedbackTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_feedback);
        mContent = (EditText) findViewById(R.id.screenshot_feedback_content);
        mContact = (EditText) findViewById(R.id.screenshot_feedback_contact);
        findViewById(R.id.screenshot_feedback_back).setOnClickListener(mClickListener);
        findViewById(R.id.screenshot_feedback_submit).setOnClickListener(mClickListener);

        String path = getIntent().getStringExtra("bitmap");
        if (!TextUtils.isEmpty(path)) {
            mImageFile = new File(path);
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, null);
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.screenshot_feedback_image)).setImageBitmap(bitmap);
            }
        }
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (v.getId() == R.id.screenshot_feedback_back) {
                onBackBtnClick();
            } else if (v.getId() == R.id.screenshot_feedback_submit) {
                submit();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void submit() {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            VelronoToast.makeText(this, R.string.screenshot_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mImageFile == null || !mImageFile.exists()) {
            VelronoToast.makeText(this, R.string.screenshot_feedback_no_image, Toast.LENGTH_SHORT).show();
            return;
        }
        mTask = new FeedbackTask(this, mContact.getText().toString().trim(), content, mImageFile,
                new AbstractController.IAdapter<CommonResponseStruct2>() {
                    @Override
                    public void requestStart() {
                        findViewById(R.id.screenshot_feedback_submit).setEnabled(false);
                    }

                    @Override
                    public void requestSuccess(CommonResponseStruct2 data) {
                        VelronoToast.makeText(ScreenshotFeedbackActivity.this, R.string.screenshot_feedback_sent,
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void requestError(int errCode, String errMsg) {
                        VelronoToast.makeText(ScreenshotFeedbackActivity.this, R.string.screenshot_feedback_failed,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void requestEnd() {
                        findViewById(R.id.screenshot_feedback_submit).setEnabled(true);
                    }
                });
        mTask.execute2();
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) {
            mTask.cancelAndClean();
        }
        super.onDestroy();
    }
}
