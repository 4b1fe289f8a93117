package com.velrono.android.basicarc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.velrono.android.module.asynctask.GetForceRegisterSendVerifyCode2PhoneTask;

/**
 * First step of binding a phone: the number is checked (BindingPhoneStep1ActivityClickListener)
 * and a verification code is sent to it; on success the number is returned as "phone".
 */
public class BindingPhoneStep1Activity extends BaseSherlockSubActivity {

    String phone;
    EditText phoneTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_phone);
        updateTitleText(getString(R.string.uibase_title_bind));
        phoneTxt = (EditText) findViewById(R.id.uibase_phone_input);
        findViewById(R.id.uibase_phone_button).setOnClickListener(new BindingPhoneStep1ActivityClickListener(this));
    }

    void sendPhoneNumber(final String phone) {
        GetForceRegisterSendVerifyCode2PhoneTask task = new GetForceRegisterSendVerifyCode2PhoneTask(this, phone, 1, 0, "bind_phone");
        task.setListener(new AbstractController.IAdapter<Integer>() {
            @Override
            public void requestStart() {
                showProgressBar();
            }

            @Override
            public void requestEnd() {
                hideProgressBar();
            }

            @Override
            public void requestError(int error, String message) {
                VelronoToast.makeText(BindingPhoneStep1Activity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(Integer result) {
                setResult(RESULT_OK, new Intent().putExtra("phone", phone));
                finish();
            }
        });
        executeNewWork(task);
    }
}
