/*
 * Part of the stand-in backend (see BackendServer): a plain stand-in for the sign-in service (the
 * passport host). An account listed in the data file signs in with its password or its SMS code
 * and gets a token and user info; any other account, and any new registration, is refused.
 */
package com.velrono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import com.velrono.backend.BackendServer.Answer;
import com.velrono.backend.BackendServer.Request;

/**
 * Sign-in endpoints: session key, password and SMS sign-in, SMS codes, password reset, phone
 * binding, account check, country list, renew, user info, device key and logout.
 */
class PassportApi {

    static final int CODE_REFUSED = 20001;
    static final int CODE_NOT_SIGNED_IN = 20002;

    private final BackendData data;

    PassportApi(BackendData data) {
        this.data = data;
    }

    Answer handle(Request r) throws Exception {
        String p = r.path;
        if (p.endsWith("/client/user/session")) {
            return session();
        }
        if (p.endsWith("/applogin/un") || p.endsWith("/applogin/login") || p.endsWith("/api/user/userlogin")) {
            Map<String, String> params = SignedParams.open(r, data);
            JsonObject account = account(first(params, "username", "name", "account", "mobile", "email"));
            String password = first(params, "password", "pwd", "passwd");
            if (account == null || !password.equals(BackendData.str(account, "password"))) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Wrong account or password"));
            }
            return Answer.json(AppApi.ok(signIn(account, params)));
        }
        if (p.endsWith("/user/mobilelogin") || p.endsWith("/applogin/register") || p.endsWith("/applogin/loginreg")
                || p.endsWith("/user/mobilefastreg")) {
            Map<String, String> params = SignedParams.open(r, data);
            JsonObject account = account(first(params, "mobile", "phone", "phonenum"));
            String code = first(params, "passcode", "verification_code", "verify_code", "code", "sms_code");
            if (account == null) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Unknown phone number"));
            }
            if (!code.equals(BackendData.str(account, "smsCode"))) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Wrong verification code"));
            }
            // the user both at the top (UserOAuthData) and under "userOAuthData" (LoginByPhoneNumBean)
            JsonObject user = signIn(account, params);
            JsonObject out = user.deepCopy();
            out.add("userOAuthData", user);
            out.addProperty("welcomePage", "");
            out.addProperty("showWelcomePage", false);
            return Answer.json(AppApi.ok(out));
        }
        if (p.endsWith("/applogin/sendverifycode") || p.endsWith("/mobile/sendverifymessage")
                || p.endsWith("/mobile/sendverifycodeforreset")) {
            Map<String, String> params = SignedParams.open(r, data);
            String phone = first(params, "mobile", "phone");
            // a code to bind (type "bind", or ref "bind_phone") goes to a new number; any other goes
            // to a listed account's number
            boolean bind = ("bind".equals(first(params, "type")) || "bind_phone".equals(first(params, "ref")))
                    && phone.matches("\\+?\\d{5,15}");
            if (!bind && account(phone) == null) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Unknown phone number"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("show_verification", 0);
            out.addProperty("send_voice_code", 0);
            out.addProperty("show_voice_msg", "");
            return Answer.json(AppApi.ok(out));
        }
        if (p.endsWith("/mobile/checkverifymessage")) {
            Map<String, String> params = SignedParams.open(r, data);
            JsonObject account = account(first(params, "mobile", "phone"));
            String code = first(params, "verification_code", "code", "passcode");
            if (account == null || !code.equals(BackendData.str(account, "smsCode"))) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Wrong verification code"));
            }
            return Answer.json(AppApi.ok(new JsonObject()));
        }
        if (p.endsWith("/mobile/resetpassword")) {
            Map<String, String> params = SignedParams.open(r, data);
            JsonObject account = account(first(params, "mobile", "phone"));
            String code = first(params, "verification_code", "verify_code", "code", "passcode");
            String password = first(params, "password", "pwd");
            if (account == null) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Unknown phone number"));
            }
            if (!code.equals(BackendData.str(account, "smsCode"))) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Wrong verification code"));
            }
            if (password.length() < 6) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "The password needs at least 6 characters"));
            }
            account.addProperty("password", password);
            return Answer.json(AppApi.ok(signIn(account, params)));
        }
        if (p.endsWith("/user/bindmobile")) {
            // the signed-in user (userid and verify_code) binds the phone with the code "sent" to it,
            // which the stand-in takes to be the user's own SMS code
            Map<String, String> params = SignedParams.open(r, data);
            String token = first(params, "verify_code", "vc", "token");
            JsonObject account = token.length() == 0 ? null : data.signedIn.get(token);
            if (account == null || !first(params, "userid", "uid").equals(BackendData.str(account, "userid"))) {
                return Answer.json(AppApi.fail(CODE_NOT_SIGNED_IN, "Please sign in"));
            }
            String phone = first(params, "mobile", "phone");
            JsonObject owner = account(phone);
            if (phone.length() == 0 || (owner != null && owner != account)) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "This phone number is bound to another account"));
            }
            if (!first(params, "verification_code", "code", "passcode").equals(BackendData.str(account, "smsCode"))) {
                return Answer.json(AppApi.fail(CODE_REFUSED, "Wrong verification code"));
            }
            account.addProperty("mobile", phone);
            return Answer.json(AppApi.ok(userInfo(account, token)));
        }
        if (p.endsWith("/user/checkmobileaccount")) {
            Map<String, String> params = SignedParams.open(r, data);
            boolean known = account(first(params, "mobile", "phone", "phonenum")) != null;
            JsonObject out = new JsonObject();
            out.addProperty("status", known ? 1 : 0);
            out.addProperty("registered", known);
            out.addProperty("info", known ? "" : "Unknown phone number");
            return Answer.json(AppApi.ok(out));
        }
        if (p.endsWith("/account/getconfig")) {
            JsonObject out = new JsonObject();
            out.add("mobile_infos", data.array("countries"));
            return Answer.json(AppApi.ok(out));
        }
        if (p.endsWith("/api/user/renew") || p.endsWith("/client/user/renew") || p.endsWith("/user/getuserinfo")
                || p.endsWith("/sync/userdata")) {
            JsonObject account = signedIn(r);
            if (account == null) {
                return Answer.json(AppApi.fail(CODE_NOT_SIGNED_IN, "Please sign in"));
            }
            return Answer.json(AppApi.ok(userInfo(account, r.param("verify_code", "vc", "token"))));
        }
        if (p.endsWith("/payaccount/gtci")) {
            // coupon cards are bought with the user's rebate; the stand-in holds none
            JsonObject account = signedIn(r);
            if (account == null || !r.param("userid", "uid").equals(BackendData.str(account, "userid"))) {
                return Answer.json(AppApi.fail(CODE_NOT_SIGNED_IN, "Please sign in"));
            }
            return Answer.json(AppApi.fail(CODE_REFUSED, "No card for this account"));
        }
        if (p.endsWith("/client/user/getdynamickey")) {
            // a one-time key for this device; signing in with it is not offered by the stand-in
            String device = r.param("deviceno", "di", "devid", "mac"); // no IMEI on newer systems
            if (device.length() == 0) {
                return Answer.json(AppApi.fail(400, "device missing"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("key", AppApi.md5(device + ":" + UUID.randomUUID()).substring(0, 16));
            return Answer.json(AppApi.ok(out));
        }
        if (p.endsWith("/user/logout")) {
            data.signedIn.remove(r.param("verify_code", "vc", "token"));
            return Answer.json(AppApi.ok(new JsonObject()));
        }
        return null;
    }

    /** A new session: its id and the key the app encrypts its sign-in form with. */
    private Answer session() {
        String sid = UUID.randomUUID().toString().replace("-", "");
        String ekey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        data.sessions.put(sid, ekey);
        JsonObject out = new JsonObject();
        out.addProperty("sid", sid);
        out.addProperty("ekey", ekey);
        return Answer.json(AppApi.ok(out));
    }

    private JsonObject signIn(JsonObject account, Map<String, String> params) throws Exception {
        String token = AppApi.md5(BackendData.str(account, "userid") + ":" + UUID.randomUUID()).substring(0, 24);
        data.signedIn.put(token, account);
        JsonObject out = userInfo(account, token);
        out.addProperty("sid", first(params, "sid"));
        return out;
    }

    /** The user as UserOAuthData reads it (its JSON keys and its field names). */
    private static JsonObject userInfo(JsonObject account, String token) {
        JsonObject out = new JsonObject();
        long id = Long.parseLong(BackendData.str(account, "userid"));
        out.addProperty("userid", id);
        out.addProperty("id", id);
        out.addProperty("verify_code", token);
        out.addProperty("verifyCode", token);
        out.addProperty("type", "velrono");
        out.addProperty("username", BackendData.str(account, "username"));
        out.addProperty("nickname", BackendData.str(account, "nickname"));
        out.addProperty("mobile", BackendData.str(account, "mobile"));
        out.addProperty("show_verification", 0);
        out.addProperty("code", 1);
        return out;
    }

    /** The account signed in with the request's token (verify_code), or null. */
    private JsonObject signedIn(Request r) {
        String token = r.param("verify_code", "vc", "token");
        return token.length() == 0 ? null : data.signedIn.get(token);
    }

    /** The listed account with this user name, mobile number or email, or null. */
    private JsonObject account(String name) {
        if (name.length() == 0) {
            return null;
        }
        JsonArray accounts = data.array("accounts");
        for (JsonObject a : BackendData.objects(accounts)) {
            if (name.equalsIgnoreCase(BackendData.str(a, "username")) || name.equals(BackendData.str(a, "mobile"))
                    || name.equalsIgnoreCase(BackendData.str(a, "email"))) {
                return a;
            }
        }
        return null;
    }

    static String first(Map<String, String> params, String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return "";
    }
}
