package com.velrono.android.basicarc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;

/**
 * Binds a phone number to the account: the number typed is checked and returned as "phone" with
 * RESULT_OK (BindActivityClickListener).
 */
public class BindActivity extends BaseSherlockSubActivity {

    private EditText mPhoneTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_phone);
        updateTitleText(getString(R.string.uibase_title_bind));
        mPhoneTxt = (EditText) findViewById(R.id.uibase_phone_input);
        findViewById(R.id.uibase_phone_button).setOnClickListener(new BindActivityClickListener(this));
    }

    void onBindClick() {
        String phone = mPhoneTxt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !Utils.validatePhone(phone)) {
            VelronoToast.makeText(this, getString(R.string.retrieve_pwd_phone_input_error), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }
}
