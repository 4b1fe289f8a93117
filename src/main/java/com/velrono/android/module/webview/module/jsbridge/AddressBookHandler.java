package com.velrono.android.module.webview.module.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.base.general.util.BackgroundWorker;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.AddressBookActionBean;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;
import com.velrono.android.module.webview.util.UploadAddressBookUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bridge action "openAdrb": lets the user pick a contact and answers {"name","phone"}. With
 * {"cab":1} the picked contact is also uploaded (encrypted and signed by UploadAddressBookUtils)
 * to the address book API. Codes: 232 no permission, 233 a pick is already open, 230 pick
 * failed, 231 upload failed.
 */
public class AddressBookHandler extends BaseHandler {
    public static final String UPLOAD_API = "https://passport.shop.example/mobileapi/v1/adrb/upload";
    private static final int REQUEST_PICK = 71;
    private final Activity mActivity;
    private final IWebViewUI mIWebViewUI;
    private AddressBookActionBean mAction;

    public AddressBookHandler(Activity activity, IWebViewUI iWebViewUI) {
        mActivity = activity;
        mIWebViewUI = iWebViewUI;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setCd(requestBean.getCd());
        if (mAction != null) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ADRB_LAST_DOING);
            return responseBean;
        }
        if (mActivity == null || mActivity.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ADRB_NO_PERMISSION);
            return responseBean;
        }
        AddressBookActionBean action = new AddressBookActionBean();
        action.setCb(requestBean.getCb());
        action.setCd(requestBean.getCd());
        try {
            if (!TextUtils.isEmpty(requestBean.getData())) {
                action.setCab(new JSONObject(requestBean.getData()).optInt("cab", 0));
            }
        } catch (Exception e) {
            // no upload
        }
        mAction = action;
        responseBean.setEnable(false);
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        mActivity.startActivityForResult(intent, REQUEST_PICK);
        return responseBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || mAction == null) {
            return;
        }
        final AddressBookActionBean action = mAction;
        mAction = null;
        String name = null;
        String phone = null;
        Uri uri = data == null ? null : data.getData();
        if (resultCode == Activity.RESULT_OK && uri != null) {
            Cursor cursor = null;
            try {
                cursor = mActivity.getContentResolver().query(uri, new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    phone = cursor.getString(1);
                }
            } catch (Exception e) {
                // pick failed
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(phone)) {
            answer(action, ResponseCode.CODE_RESPONSE_PICK_ADRB_FAIL, null, null);
            return;
        }
        if (!action.isNeedUpload()) {
            answer(action, ResponseCode.CODE_RESPONSE_SUCCESS, name, phone);
            return;
        }
        final String fName = name;
        final String fPhone = phone;
        BackgroundWorker.runBackground(new Runnable() {
            @Override
            public void run() {
                final boolean ok = upload(fName, fPhone);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(action, ok ? ResponseCode.CODE_RESPONSE_SUCCESS : ResponseCode.CODE_RESPONSE_UPLOAD_ADRB_FAIL, fName, fPhone);
                    }
                });
            }
        });
    }

    private boolean upload(String name, String phone) {
        Map<String, Object> contact = new HashMap<>();
        contact.put("name", name);
        contact.put("phone", phone);
        String content = UploadAddressBookUtils.encrypt(contact);
        if (content == null) {
            return false;
        }
        Map<String, Object> signed = new HashMap<>();
        signed.put("userid", VelronoApplication.userAuthdata == null ? 0 : VelronoApplication.userAuthdata.id);
        signed.put("content", content);
        String sign = UploadAddressBookUtils.signWithMD5(signed);
        Map<String, String> query = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : signed.entrySet()) {
            query.put(e.getKey(), String.valueOf(e.getValue()));
        }
        query.put("sign", sign);
        try {
            String answer = VelronoHttpEngine.getApacheInstance().httpGet(UPLOAD_API, query);
            return answer != null && new JSONObject(answer.trim()).optInt("status", 0) == 1;
        } catch (HttpException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void answer(AddressBookActionBean action, int code, String name, String phone) {
        ResponseBean answer = new ResponseBean();
        answer.setCode(code);
        answer.setCd(action.getCd());
        if (phone != null) {
            answer.addData("name", name);
            answer.addData("phone", phone);
        }
        loadCallback(mIWebViewUI, action.getCb(), answer);
    }
}
