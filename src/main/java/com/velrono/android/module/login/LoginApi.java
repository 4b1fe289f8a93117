package com.velrono.android.module.login;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.login.request.DeviceRequestParams;
import com.velrono.android.module.login.request.SmsCodeRequestParams;
import com.velrono.android.module.login.request.VerificationRequestParams;
import com.velrono.android.module.login.response.SessionKeyResponse;
import com.velrono.android.module.login.response.VerificationResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sign-in service calls of the login screens. Each signed call first gets a session (id and
 * key) and sends its form signed and encrypted with that key (see LoginSignHelper).
 */
public class LoginApi extends VelronoApi {
    static final String PASSPORT = "https://passport.example";

    public LoginApi(Context context) {
        super(context);
    }

    public SessionKeyResponse getSession() throws HttpException {
        DeviceRequestParams params = new DeviceRequestParams(mContext);
        params.setDi(LoginSignHelper.buildDeviceSignature(mContext));
        params.setApi(PASSPORT + "/client/user/session");
        return new SessionKeyResponse(getData(params));
    }

    /** Sign-in with account name (or phone) and password. */
    public UserOAuthData login(String account, String password) throws HttpException {
        SessionKeyResponse session = getSession();
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("sid", session.getSid());
        form.put("username", account);
        form.put("password", password);
        form.put("di", LoginSignHelper.buildDeviceSignature(mContext));
        form.put("flua", NetworkUtils.getVelronoUserAgent());
        return new UserOAuthData(postData(new SignedParams(mContext, PASSPORT + "/applogin/login", session, form)));
    }

    /** Sends an SMS code to the phone; type says what for ("login", "reset", "bind"). */
    public VerificationResponse sendSmsCode(String phone, String countryCode, String type) throws HttpException {
        SessionKeyResponse session = getSession();
        SmsCodeRequestParams params = new SmsCodeRequestParams(mContext);
        params.setSessionId(session.getSid());
        params.setKey(session.getEncryptKey());
        params.setPhoneNum(phone);
        params.setCountryCode(countryCode);
        params.setType(type);
        params.setPos("1");
        params.setDi(LoginSignHelper.buildDeviceSignature(mContext));
        params.setApi(PASSPORT + "/applogin/sendverifycode");
        return new VerificationResponse(postData(params), true);
    }

    /**
     * Sends phone and SMS code to {@code path} (sign-in/registration, binding), plus {@code extra}
     * form pairs; the signed-in user's data comes back.
     */
    public UserOAuthData verify(String path, String phone, String countryCode, String code, String type,
                                Map<String, String> extra) throws HttpException {
        SessionKeyResponse session = getSession();
        if (extra == null) {
            VerificationRequestParams params = new VerificationRequestParams(mContext);
            params.setSessionId(session.getSid());
            params.setKey(session.getEncryptKey());
            params.setPhoneNum(phone);
            params.setCountryCode(countryCode);
            params.setType(type);
            params.setPos("1");
            params.setVerificationCode(code);
            params.setApi(PASSPORT + path);
            return new UserOAuthData(postData(params));
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("sid", session.getSid());
        form.put("mobile", phone);
        form.put("country_code", countryCode);
        form.put("type", type);
        form.put("verification_code", code);
        form.putAll(extra);
        form.put("di", LoginSignHelper.buildDeviceSignature(mContext));
        form.put("flua", NetworkUtils.getVelronoUserAgent());
        return new UserOAuthData(postData(new SignedParams(mContext, PASSPORT + path, session, form)));
    }

    /** The country/region list as the service's JSON (see CountryRegionResponse). */
    public String getCountryRegions() throws HttpException {
        DeviceRequestParams params = new DeviceRequestParams(mContext);
        params.setDi(LoginSignHelper.buildDeviceSignature(mContext));
        params.setApi(PASSPORT + "/account/getconfig");
        return getData(params);
    }

    /** A form sent as "fl" (signed, then encrypted with the session key), with sid in the query. */
    private static class SignedParams extends AbstractRequestParams {
        private final SessionKeyResponse session;
        private final Map<String, String> form;

        SignedParams(Context context, String api, SessionKeyResponse session, Map<String, String> form) {
            super(context);
            setApi(api);
            this.session = session;
            this.form = form;
        }

        @Override
        protected Map<String, String> createGetRequestBundle() {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("sid", session.getSid());
            map.put("src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID));
            map.put("v", VelronoConfig.APP_VERSION_CODE);
            return map;
        }

        @Override
        protected Bundle createPostRequestBundle() {
            Map<String, String> signed = new LinkedHashMap<String, String>(form);
            signed.put("sn", LoginSignHelper.signParams(form));
            Bundle bundle = new Bundle();
            bundle.putString("fl", LoginSignHelper.encryptParams(session.getEncryptKey(), signed));
            return bundle;
        }
    }
}
