/*
 * Builds, signs, encrypts and posts the SDK's account, payment, content and reporting requests,
 * and turns each encrypted reply into a ResultWrapper of the caller's type. Most public methods
 * fill a fresh list through addCommonParams or addBaseParams, append their own fields, append a
 * "sign" computed over everything so far, and pass the list to sendRequest. sendRequest
 * JSON-encodes and encrypts the list into a requestType/requestData pair, posts it with device
 * headers, decrypts the responseData field and converts it. The methods whose URL comes from
 * PrefsManager need those keys stored before they run, and "sign" or "flag" must be added last
 * because any field added afterwards is left out of it.
 */
package com.norlatro.layout.rebate;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.norlatro.layout.account.CryptoUtil;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.AppDeviceUtils;
import com.norlatro.layout.util.CryptoUtils;
import com.norlatro.layout.util.KeyValueStore2;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.crypto.PasswordCipher;
import com.norlatro.messagecollect.CollectManager;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Has no fields of its own. Apart from arguments and literals, everything it sends is read from
 * static SDK state (SdkConfig, MixSDK, UserSession and similar) at the moment of each call, so
 * results follow whatever that state holds then.
 */
public class ServerApi {

    /**
     * Builds the headers for every post in this class. The device id goes out under both user_imei
     * and userImei, and "tel" is added only when MixSDK has an application context. An accessToken
     * header is considered only when requireLogin is true. In that case the logged-in session's
     * token wins, customToken is the fallback, and if both are missing no accessToken header is
     * sent. With requireLogin false no token header is sent, even for a logged-in user.
     */
    private static ArrayList<BasicHeader> buildHeaders(boolean requireLogin, String customToken) {
        ArrayList<BasicHeader> headers = new ArrayList<>();
        headers.add(new BasicHeader("user_imei", SdkConfig.DEVICE_ID));
        headers.add(new BasicHeader("userImei", SdkConfig.DEVICE_ID));
        headers.add(new BasicHeader("userUnit", SdkConfig.MODEL));
        headers.add(new BasicHeader("systemOs", "android"));
        headers.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        if (MixSDK.getApplicationContext() != null) {
            headers.add(new BasicHeader("tel", SdkConfig.OS_VERSION));
        }
        headers.add(new BasicHeader("userMac", SdkConfig.IMEI));
        headers.add(new BasicHeader("userLang", SdkConfig.LANGUAGE));
        if (requireLogin) {
            if (MixSDK.isLogin() && UserSession.getUserInfo() != null) {
                headers.add(new BasicHeader("accessToken", UserSession.getUserInfo().getAccessToken()));
            } else if (!TextUtils.isEmpty(customToken)) {
                headers.add(new BasicHeader("accessToken", customToken));
            }
        }
        return headers;
    }

    /**
     * Shorthand for requests made on behalf of the current user: it includes username and userid
     * whenever a session is logged in.
     */
    private static void addCommonParams(ArrayList<NameValuePair> list) {
        addBaseParams(list, true);
    }

    /**
     * Appends device, channel and SDK fields to the caller's list in place, so it must run before
     * any method-specific field and before signing. includeUser is false for the login,
     * registration and other pre-login calls. Several of these add their own username pair, which
     * with true could be joined by a second one from a logged-in session. The "tel" pair follows
     * the same application-context check as the header in buildHeaders.
     */
    private static void addBaseParams(ArrayList<NameValuePair> list, boolean includeUser) {
        list.add(new BasicNameValuePair("isVM", String.valueOf(SdkConfig.CACHE_COUNT)));
        list.add(new BasicNameValuePair("introduction", SdkConfig.CACHE_VALUE_M));
        list.add(new BasicNameValuePair("version", FixVersionConstants.SDK_VERSION));
        list.add(new BasicNameValuePair("imei", SdkConfig.DEVICE_ID));
        list.add(new BasicNameValuePair("android_id", SdkConfig.ANDROID_ID));
        list.add(new BasicNameValuePair("mac", SdkConfig.IMEI));
        list.add(new BasicNameValuePair("pid", SdkConfig.CHANNEL_ID));
        list.add(new BasicNameValuePair("platform", "Android"));
        list.add(new BasicNameValuePair("unit", SdkConfig.MODEL));
        list.add(new BasicNameValuePair("device_manufacturer", KeyboardUtils.getDeviceManufacturer()));
        list.add(new BasicNameValuePair("device_brand", KeyboardUtils.getDeviceBrand()));
        list.add(new BasicNameValuePair("android_version", KeyboardUtils.getAndroidVersion()));
        list.add(new BasicNameValuePair("android_api", String.valueOf(KeyboardUtils.getAndroidApi())));
        if (MixSDK.getApplicationContext() != null) {
            list.add(new BasicNameValuePair("tel", SdkConfig.OS_VERSION));
        }
        // The timestamp is formatted with second precision in the device's default time zone, from
        // MixSDK.getNewTime(). A new SimpleDateFormat is built per call because instances keep
        // mutable parsing state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date(MixSDK.getNewTime()));
        Logger.i("上传服务器时间：" + timestamp);
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("signType", "RSA"));
        // Both user fields are added together, and only when includeUser is set, the SDK reports a
        // login and user info is present. A missing session just leaves them out without error.
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null && includeUser) {
            list.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
            list.add(new BasicNameValuePair("userid", UserSession.getUserInfo().getUserId()));
        }
    }

    /**
     * Used by requestHandler and paired with decryptValue on its reply. The pairs become one JSON
     * object, so a repeated name keeps its last value. A null value leaves its key out, because
     * JSONObject.put with null removes the mapping. The returned list has exactly two pairs,
     * requestType "AES" and requestData with the ciphertext, and the caller's list is not changed.
     */
    private static ArrayList<NameValuePair> encryptParamsAes(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> encrypted = new ArrayList<>();
        encrypted.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject json = new JSONObject();
        for (NameValuePair param : params) {
            json.put(param.getName(), param.getValue());
        }
        String plainText = json.toString();
        Logger.e("总台接口AES加密前：" + plainText);
        String cipherText = CryptoUtil.encryptValue(plainText,MixSDK.getContext());
        Logger.e("总台接口AES加密后：" + cipherText);
        encrypted.add(new BasicNameValuePair("requestData", cipherText));
        return encrypted;
    }

    /**
     * Packs the list the same way as encryptParamsAes but through encryptPayload, matched by
     * decryptPayload in sendRequestWithToken, checkHotUpdate, getServerTime and reportActivation.
     * Empty strings stay in the JSON body even though the signers leave them out of the signed
     * string.
     */
    private static ArrayList<NameValuePair> encryptParamsAesSimple(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> encrypted = new ArrayList<>();
        encrypted.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject json = new JSONObject();
        for (NameValuePair param : params) {
            json.put(param.getName(), param.getValue());
        }
        String plainText = json.toString();
        Logger.e("AES加密前：" + plainText);
        String cipherText = CryptoUtil.encryptPayload(plainText,MixSDK.getContext());
        Logger.e("AES加密后：" + cipherText);
        encrypted.add(new BasicNameValuePair("requestData", cipherText));
        return encrypted;
    }

    /**
     * Signature used by requestHandler. The key is MD5-hashed before use, and the signing material
     * comes from CryptoUtil.readEmbeddedContent. The pairs are sorted and each non-empty value not
     * starting with "@" is joined as "name=value&". Then "key=" plus MD5(key) is appended, the
     * whole string is MD5-hashed and upper-cased, and the result is RSA-signed through
     * CryptoUtil.sign. Example: pfmId=7 and imei=ab give "imei=ab&pfmId=7&key=" followed by
     * MD5("7").
     */
    private static String signGlobalRequest(ArrayList<NameValuePair> params, String key) {
        String md5Key = CryptoUtils.MD5(key);
        String sourceCode = CryptoUtil.readEmbeddedContent(MixSDK.getContext());
        // Sorting reorders the caller's list, so the posted parameters stay in name order.
        // String.compareTo orders by UTF-16 code unit, so upper-case names sort before lower-case
        // ones ("Z" before "a"). The caller appends the "sign" pair afterwards, so it ends up
        // last.
        Collections.sort(params, new Comparator<NameValuePair>() {
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // empty values and values starting with "@" are left out of the signature
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
            }
        }
        String signStr = sb.toString() + "key=" + md5Key;
        Logger.i("总台接口RSA签名前：" + signStr);
        // Upper-casing the MD5 hex belongs to this scheme only; signUnifiedRequest signs the
        // digest as CryptoUtils.MD5 returns it.
        String md5 = CryptoUtils.MD5(signStr).toUpperCase();
        String signature = CryptoUtil.sign(md5, sourceCode);
        Logger.i("总台接口RSA签名后：" + signature);
        return signature;
    }

    private static String signUnifiedRequest(ArrayList<NameValuePair> params, String key) {
        KeyValueStore2 store = KeyValueStore2.getInstance();
        String sourceCode = store.decodeString("String_RSA_General");
        Collections.sort(params, new Comparator<NameValuePair>() {
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        // Duplicate names are not merged here. Collections.sort is stable, so two username pairs
        // both appear in insertion order, while the JSON body built later keeps only the last one.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
            }
        }
        String signStr = sb.toString() + "key=" + key;
        Logger.i("统一接口RSA签名前：" + signStr);
        String signature = CryptoUtil.sign(CryptoUtils.MD5(signStr), sourceCode);
        Logger.i("统一接口RSA签名后：" + signature);
        return signature;
    }

    /**
     * Plain MD5 signature used for the "flag" of the three *Api methods on the isV2JHUrl route.
     * Unlike the two RSA signers it has no "@" filter and drops only empty values. The key is
     * appended raw, and the MD5 of the joined string is returned as is, with no RSA step. It also
     * sorts the caller's list in place.
     */
    private static String signWithMd5(ArrayList<NameValuePair> params, String key) {
        Collections.sort(params, new Comparator<NameValuePair>() {
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if (!TextUtils.isEmpty(params.get(i).getValue())) {
                sb.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
            }
        }
        String signStr = sb.toString() + "key=" + key;
        Logger.d("签名之前:" + signStr);
        String md5 = CryptoUtils.MD5(signStr);
        Logger.d("签名之后:" + md5);
        return md5;
    }

    /**
     * Single gateway call. pfmId is both a parameter and the signing key. The URL is
     * SdkConfig.getGatewayUrl() plus "api/v1/handler" rather than a stored PrefsManager entry. No
     * access token header is sent and no token is stamped on the result.
     */
    public static ResultWrapper requestHandler(Type type, String pfmId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("pfmId", pfmId));
        // signGlobalRequest sorts params before the sign pair is appended, so the posted list is
        // in name order with sign last. A field added after this line would be sent unsigned.
        params.add(new BasicNameValuePair("sign", signGlobalRequest(params, pfmId)));

        String response = HttpToolkit.doPostAll(SdkConfig.getGatewayUrl() + "api/v1/handler", encryptParamsAes(params), buildHeaders(false, null));
        // The outer reply is parsed into ResponseData first, whose responseData field carries the
        // ciphertext. Only the decrypted text is converted to the caller's type, and decryptValue
        // here must match the encryptValue used on the request.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptValue(responseData.getResponseData(),MixSDK.getContext());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, type);
        return result;
    }

    /**
     * Hot-update check: CHANNEL_VERSION goes out as pfmId, key as sdkver and sdkVersion as
     * usdkver. It posts to the "HOT_UPDATE" URL and decrypts inline with MixSDK.getContext()
     * instead of going through sendRequest, so no access token is set on the result.
     */
    public static ResultWrapper checkHotUpdate(Type type, String key, String sdkVersion) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("pfmId", SdkConfig.CHANNEL_VERSION));
        params.add(new BasicNameValuePair("sdkver", key));
        params.add(new BasicNameValuePair("usdkver", sdkVersion));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        String response = HttpToolkit.doPostAll(PrefsManager.getInstance().getString("HOT_UPDATE"), encryptParamsAesSimple(params), buildHeaders(false, null));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptPayload(responseData.getResponseData(),MixSDK.getContext());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, type);
        return result;
    }

    /**
     * Posts only the common fields and the signature to the "NOW_TIME" URL, with the same inline
     * steps as checkHotUpdate.
     */
    public static ResultWrapper getServerTime(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        String response = HttpToolkit.doPostAll(PrefsManager.getInstance().getString("NOW_TIME"), encryptParamsAesSimple(params), buildHeaders(false, null));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptPayload(responseData.getResponseData(),MixSDK.getContext());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, type);
        return result;
    }

    /**
     * Activation report to the "ACTIVE" URL. ad_type=1 is added only when CollectManager reports
     * isKsApiType, and it comes before sign, so the signature covers it.
     */
    public static ResultWrapper reportActivation(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        String response = HttpToolkit.doPostAll(PrefsManager.getInstance().getString("ACTIVE"), encryptParamsAesSimple(params), buildHeaders(false, null));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptPayload(responseData.getResponseData(),MixSDK.getContext());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, type);
        return result;
    }

    /**
     * model repeats SdkConfig.MODEL, which addBaseParams already sends as unit. The request goes
     * through sendRequest without an auth header.
     */
    public static ResultWrapper getActiveInfo(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("model", SdkConfig.MODEL));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("ACTIVEINFO"), params, false);
    }

    /**
     * Forwards with no custom token. When requiresAuth is set, the accessToken header can then
     * come only from a logged-in session.
     */
    private static ResultWrapper sendRequest(Type type, String url, ArrayList<NameValuePair> params, boolean requiresAuth) throws Exception {
        return sendRequestWithToken(type, url, params, requiresAuth, null);
    }

    /**
     * Shared post-and-parse path for most public methods. The session token is captured before the
     * post. After the reply is converted, a non-empty token is written onto the result with
     * setAccessToken, so callers get the token the request ran under. requiresAuth and customToken
     * affect only the headers; the body and signature are the same either way. The reply is
     * decrypted with the application context, while the inline methods above use
     * MixSDK.getContext().
     */
    private static ResultWrapper sendRequestWithToken(Type type, String url, ArrayList<NameValuePair> params, boolean requiresAuth, String customToken) throws Exception {
        String token = null;
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null) {
            token = UserSession.getUserInfo().getAccessToken();
        }
        // params must already hold its sign pair, because nothing is signed here; encryption wraps
        // the list as it stands.
        String response = HttpToolkit.doPostAll(url, encryptParamsAesSimple(params), buildHeaders(requiresAuth, customToken));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptPayload(responseData.getResponseData(),MixSDK.getApplicationContext());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, type);
        if (!TextUtils.isEmpty(token)) {
            result.setAccessToken(token);
        }
        return result;
    }

    /**
     * The accessToken argument is not used as a header. It is encrypted with PasswordCipher and
     * sent in the "password" field, and only when non-empty. Because requiresAuth is true, the
     * header comes from the logged-in session or is absent.
     */
    public static ResultWrapper getUserInfo(Type type, String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!TextUtils.isEmpty(accessToken)) {
            params.add(new BasicNameValuePair("password", PasswordCipher.encrypt(accessToken)));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_USER_INFO"), params, true);
    }

    /**
     * The refresh token comes from UserSession.getRefreshToken() first and falls back to the
     * logged-in user info. If both are empty the pair is still added but the signer skips it, and
     * a null value is also dropped from the JSON body.
     */
    public static ResultWrapper refreshToken(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        String token = UserSession.getRefreshToken();
        if (TextUtils.isEmpty(token) && MixSDK.isLogin() && UserSession.getUserInfo() != null) {
            token = UserSession.getUserInfo().getRefreshToken();
        }
        params.add(new BasicNameValuePair("refreshToken", token));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("REFRESH_TOKEN"), params, false);
    }

    /**
     * Account login with no session user fields, so the only username is the one passed in. The
     * password is encrypted with PasswordCipher before signing. The captcha pair is added only
     * when captchaToken and loginType are both non-empty. The loginType argument travels as
     * "scene", while the loginType field itself is fixed at "1".
     */
    public static ResultWrapper login(Type type, String username, String password, String captchaToken, String loginType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", PasswordCipher.encrypt(password)));
        if (!TextUtils.isEmpty(captchaToken) && !TextUtils.isEmpty(loginType)) {
            params.add(new BasicNameValuePair("vaptchaToken", captchaToken));
            params.add(new BasicNameValuePair("scene", loginType));
        }
        params.add(new BasicNameValuePair("loginType", "1"));
        params.add(new BasicNameValuePair("packageLabel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        ResultWrapper result = sendRequest(type, PrefsManager.getInstance().getString("LOGIN"), params, false);
        return result;
    }

    /**
     * Token login through the same "LOGIN" URL, with loginType fixed at "4". The captcha pair
     * follows the same both-non-empty rule as login. After the reply, the result gets the LOGIN
     * URL through setLocalHostURL and the loginType argument through setAccount; neither value
     * comes from the server.
     */
    public static ResultWrapper loginByToken(Type type, String accessToken, String refreshToken, String username, String loginType, String captchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("accessToken", accessToken));
        params.add(new BasicNameValuePair("refreshToken", refreshToken));
        params.add(new BasicNameValuePair("username", username));
        if (!TextUtils.isEmpty(captchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", captchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }
        params.add(new BasicNameValuePair("loginType", "4"));
        params.add(new BasicNameValuePair("packageLabel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        ResultWrapper result = sendRequest(type, PrefsManager.getInstance().getString("LOGIN"), params, false);
        result.setLocalHostURL(PrefsManager.getInstance().getString("LOGIN"));
        result.setAccount(loginType);
        return result;
    }

    /**
     * Posts boxToken and username to the "BOX_LOGIN" URL. Unlike login it sends no loginType or
     * packageLabel, and its captcha pair needs both captchaToken and scene.
     */
    public static ResultWrapper loginByBox(Type type, String boxToken, String username, String captchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("boxToken", boxToken));
        params.add(new BasicNameValuePair("username", username));
        if (!TextUtils.isEmpty(captchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", captchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("BOX_LOGIN"), params, false);
    }

    /**
     * Registration with type "3". The code argument is encrypted into "password" and smsCode goes
     * out as "code". registerByAccount uses the same "REGISTER" URL with type "1" and no code.
     */
    public static ResultWrapper registerByCode(Type type, String phone, String code, String smsCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("username", phone));
        params.add(new BasicNameValuePair("password", PasswordCipher.encrypt(code)));
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("code", smsCode));
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("packageLabel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("REGISTER"), params, false);
    }

    /**
     * Account registration with type "1". ad_type follows the same isKsApiType rule as in
     * registerByCode and reportActivation.
     */
    public static ResultWrapper registerByAccount(Type type, String username, String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", PasswordCipher.encrypt(password)));
        params.add(new BasicNameValuePair("type", "1"));
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("packageLabel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("REGISTER"), params, false);
    }

    /**
     * Posts phone and code as plain text, without session user fields, to the URL stored under
     * "USER_LIST".
     */
    public static ResultWrapper loginByPhone(Type type, String phone, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("packageLabel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("USER_LIST"), params, false);
    }

    /**
     * Posts to "UPDATE_PWD" with no session fields and no auth header. The second argument is
     * encrypted into newPassword and the third is sent as "code". updatePasswordWithOld uses the
     * same URL with the auth header and session fields.
     */
    public static ResultWrapper updatePassword(Type type, String phone, String smsCode, String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("username", phone));
        params.add(new BasicNameValuePair("newPassword", PasswordCipher.encrypt(smsCode)));
        params.add(new BasicNameValuePair("code", password));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("UPDATE_PWD"), params, false);
    }

    /**
     * Token and scene are both sent even when empty; empty ones then stay in the body but are left
     * out of the signature.
     */
    public static ResultWrapper verifyVaptcha(Type type, String captchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, false);
        params.add(new BasicNameValuePair("vaptchaToken", captchaToken));
        params.add(new BasicNameValuePair("scene", scene));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("VAPTCHA_VERIFY"), params, false);
    }

    /**
     * requiresAuth here decides only whether addBaseParams adds the session's user fields; the
     * post itself always goes out without an auth header. The explicit username is added only when
     * not logged in, non-empty and requiresAuth is false, so the list cannot carry two username
     * pairs.
     */
    public static ResultWrapper sendPhoneCode(Type type, String phone, String username, boolean requiresAuth) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params, requiresAuth);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username) && !requiresAuth) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("SEND_PHONE_CODE"), params, false);
    }

    /**
     * location is sent as clickType, and the post goes out without an auth header.
     */
    public static ResultWrapper reportLocationClick(Type type, String location) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("clickType", location));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CLICK_LOCATION_STATISTICS"), params, false);
    }

    /**
     * Authenticated fetch from the "FLOAT_BALL_DATA" URL with only the common fields.
     */
    public static ResultWrapper getFloatBallData(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("FLOAT_BALL_DATA"), params, true);
    }

    /**
     * status is sent as "sid". page and pageSize become decimal text, so a page of 0 becomes "0",
     * which is non-empty and therefore signed.
     */
    public static ResultWrapper getUserVouchers(Type type, String status, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sid", status));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_USER_VOUCHER"), params, true);
    }

    /**
     * readTime is sent under the name readSecond.
     */
    public static ResultWrapper markNoticeRead(Type type, String noticeId, String readTime) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("noticeId", noticeId));
        params.add(new BasicNameValuePair("readSecond", readTime));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("READ_NOTICE"), params, true);
    }

    /**
     * Same field layout as getUserVouchers, with deviceId in "sid", posted to the
     * "USER_UNAVAILABLE_VOUCHERS" URL.
     */
    public static ResultWrapper getUnavailableVouchers(Type type, String deviceId, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sid", deviceId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("USER_UNAVAILABLE_VOUCHERS"), params, true);
    }

    /**
     * Each profile field is sent as given. A null field is dropped from the JSON body, and an
     * empty one stays in the body but is not signed.
     */
    public static ResultWrapper updateUserInfo(Type type, UserMsgEditInfo userInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("image", userInfo.getImage()));
        params.add(new BasicNameValuePair("nickname", userInfo.getNickname()));
        params.add(new BasicNameValuePair("birthday", userInfo.getBirthday()));
        params.add(new BasicNameValuePair("email", userInfo.getEmail()));
        params.add(new BasicNameValuePair("address", userInfo.getAddress()));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("UPDATE_USER_OTHER"), params, true);
    }

    public static ResultWrapper getUserOtherInfo(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_USER_OTHER"), params, true);
    }

    /**
     * dotType is always sent; relKey is added only when non-empty.
     */
    public static ResultWrapper setRedDot(Type type, String redDotType, String relKey) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("dotType", redDotType));
        if (!TextUtils.isEmpty(relKey)) {
            params.add(new BasicNameValuePair("relKey", relKey));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("SET_RED_DOT_DATA"), params, true);
    }

    /**
     * Differs from setRedDot by an explicit username and by passing accessToken as the header
     * fallback when no session is logged in. If a session is logged in, addCommonParams also adds
     * a username. Both pairs are then signed, while the JSON body keeps the explicit one.
     */
    public static ResultWrapper setRedDotWithUser(Type type, String redDotType, String relKey, String username, String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("dotType", redDotType));
        if (!TextUtils.isEmpty(relKey)) {
            params.add(new BasicNameValuePair("relKey", relKey));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequestWithToken(type, PrefsManager.getInstance().getString("SET_RED_DOT_DATA"), params, true, accessToken);
    }

    public static ResultWrapper exchangeVoucher(Type type, String key) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("EXCHANGE_VOUCHER"), params, true);
    }

    /**
     * The time argument is sent as "type" and the channel argument as "browseTime".
     */
    public static ResultWrapper reportOnlineTime(Type type, String time, String channel) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("type", time));
        params.add(new BasicNameValuePair("browseTime", channel));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CLICK_OL_TIME_COLLECTION"), params, true);
    }

    /**
     * The gameId argument is sent as "type".
     */
    public static ResultWrapper reportDataClick(Type type, String gameId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("type", gameId));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CLICK_DATA_COLLECTION"), params, true);
    }

    public static ResultWrapper getUserCoins(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_USER_ZS_COIN"), params, true);
    }

    /**
     * startDate and endDate go out as t1 and t2 exactly as passed; this method does not enforce a
     * date format.
     */
    public static ResultWrapper getUserRecharges(Type type, String startDate, String endDate, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("t1", startDate));
        params.add(new BasicNameValuePair("t2", endDate));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_USER_RECHARGES"), params, true);
    }

    /**
     * The new password is optional. When present, it is encrypted with PasswordCipher before
     * signing.
     */
    public static ResultWrapper bindPhone(Type type, String phone, String smsCode, String newPassword) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", smsCode));
        if (!TextUtils.isEmpty(newPassword)) {
            params.add(new BasicNameValuePair("password", PasswordCipher.encrypt(newPassword)));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("BIND_PHONE"), params, true);
    }

    /**
     * Uses the same "BIND_PHONE" URL as bindPhone but sends no auth header and no password.
     * username is added only for a logged-out caller with a non-empty name.
     */
    public static ResultWrapper bindPhoneNoPassword(Type type, String phone, String smsCode, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", smsCode));
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("BIND_PHONE"), params, false);
    }

    /**
     * The old and new phone numbers and their codes go out together in one authenticated request.
     */
    public static ResultWrapper changePhone(Type type, String oldPhone, String oldCode, String newPhone, String newCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("old_phone", oldPhone));
        params.add(new BasicNameValuePair("old_phone_code", oldCode));
        params.add(new BasicNameValuePair("new_phone", newPhone));
        params.add(new BasicNameValuePair("new_phone_code", newCode));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CHANGE_PHONE"), params, true);
    }

    /**
     * For a logged-out caller, username is added even if null or empty: null drops from the JSON
     * and empty is unsigned. For a logged-in caller, addCommonParams supplies the session's
     * username instead. channelSign carries CHANNEL_CODE.
     */
    public static ResultWrapper verifyRealName(Type type, String realName, String idCard, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("channelSign", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("idCard", idCard));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("REAL_NAME"), params, true);
    }

    /**
     * Same as verifyRealName plus phone and code, posted to the same "REAL_NAME" URL.
     */
    public static ResultWrapper verifyRealNameWithCode(Type type, String realName, String idCard, String phone, String smsCode, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("channelSign", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("idCard", idCard));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", smsCode));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("REAL_NAME"), params, true);
    }

    /**
     * username is added only for a logged-out caller with a non-empty name; a logged-in session
     * supplies its own through addCommonParams.
     */
    public static ResultWrapper getRealName(Type type, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_USER_REAL_NAME"), params, true);
    }

    /**
     * download_notice is fixed at "1".
     */
    public static ResultWrapper getNoticeList(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("download_notice", "1"));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("NOTICE_LIST"), params, true);
    }

    public static ResultWrapper getTopProclamation(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("TOP_PROCLAMATION"), params, true);
    }

    /**
     * Paging values are sent as decimal text under per_page and page.
     */
    public static ResultWrapper getBannedList(Type type, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_BANNED_LIST"), params, true);
    }

    /**
     * The gameId argument is sent as "username" when non-empty. For a logged-in session this makes
     * two username pairs, and both are signed.
     */
    public static ResultWrapper getCustomerServiceInfo(Type type, String gameId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!TextUtils.isEmpty(gameId)) {
            params.add(new BasicNameValuePair("username", gameId));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CUSTOMER_SERVICE_INFO"), params, true);
    }

    /**
     * hasReply is sent as answer_count_type and order as time_desc, each as decimal text.
     */
    public static ResultWrapper getFeedbackList(Type type, int page, int pageSize, int hasReply, int order) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("answer_count_type", String.valueOf(hasReply)));
        params.add(new BasicNameValuePair("time_desc", String.valueOf(order)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_FEEDBACK_LIST"), params, true);
    }

    public static ResultWrapper getFeedback(Type type, int feedbackId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("id", String.valueOf(feedbackId)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_FEEDBACK"), params, true);
    }

    /**
     * Gson turns a null imageIds into the text "null", which the check below treats like empty, so
     * pics is omitted. A list such as ["a","b"] is sent as that JSON text, and an empty list still
     * goes out as "[]". serverId and orderNo go out as user_zone and user_role only when
     * non-empty. contact is always sent as user_email.
     */
    public static ResultWrapper addFeedback(Type type, int category, String content, List<String> imageIds, String serverId, String orderNo, String contact) throws Exception {
        String imagesJson = new Gson().toJson(imageIds);
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("type", String.valueOf(category)));
        params.add(new BasicNameValuePair("content", content));
        if (!TextUtils.isEmpty(imagesJson) && !imagesJson.equals("null")) {
            params.add(new BasicNameValuePair("pics", imagesJson));
        }
        if (!TextUtils.isEmpty(serverId)) {
            params.add(new BasicNameValuePair("user_zone", serverId));
        }
        if (!TextUtils.isEmpty(orderNo)) {
            params.add(new BasicNameValuePair("user_role", orderNo));
        }
        params.add(new BasicNameValuePair("user_email", contact));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("ADD_FEEDBACK"), params, true);
    }

    public static ResultWrapper getGiftList(Type type, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_GIFT_LIST"), params, true);
    }

    public static ResultWrapper getGiftDetail(Type type, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("id", giftId));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_GIFT_DETAIL"), params, true);
    }

    public static ResultWrapper getMyGiftKeys(Type type, int page, int pageSize) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("GET_MY_GIFT_KEYS"), params, true);
    }

    public static ResultWrapper selectGift(Type type, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("gift_id", giftId));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("SEL_GIFT"), params, true);
    }

    /**
     * Same request shape as selectGift, posted to the "RANDOM_GIFT" URL.
     */
    public static ResultWrapper randomGift(Type type, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("gift_id", giftId));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("RANDOM_GIFT"), params, true);
    }

    /**
     * Either the old password or an SMS code may be given, and each is added only when non-empty.
     * The old password is encrypted the same way as the new one. newPassword is always sent,
     * encrypted.
     */
    public static ResultWrapper updatePasswordWithOld(Type type, String oldPassword, String newPassword, String smsCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!TextUtils.isEmpty(oldPassword)) {
            params.add(new BasicNameValuePair("password", PasswordCipher.encrypt(oldPassword)));
        }
        if (!TextUtils.isEmpty(smsCode)) {
            params.add(new BasicNameValuePair("code", smsCode));
        }
        params.add(new BasicNameValuePair("newPassword", PasswordCipher.encrypt(newPassword)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("UPDATE_PWD"), params, true);
    }

    /**
     * adType is sent as decimal text in "type", with no auth header.
     */
    public static ResultWrapper getAdData(Type type, int adType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("type", String.valueOf(adType)));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("AD_DATA"), params, false);
    }

    /**
     * Copies the role getters field by field. level goes through String.valueOf, while submit type
     * and online state are joined onto "". serverId is sent as serverNum. A getter that returns
     * null drops its key from the JSON body.
     */
    public static ResultWrapper submitRoleInfo(Type type, RoleInfo roleInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("roleid", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("roleName", roleInfo.getRoleName()));
        params.add(new BasicNameValuePair("serverNum", roleInfo.getServerId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        params.add(new BasicNameValuePair("level", String.valueOf(roleInfo.getLevel())));
        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));
        params.add(new BasicNameValuePair("towerLevel", roleInfo.getTowerLevel()));
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("INSERT_GAME_INFO"), params, true);
    }

    /**
     * Declared to return Object, but the value is the ResultWrapper from sendRequest. Text fields
     * are URL-encoded as UTF-8 before signing, so the signature covers the encoded form: "Gold
     * Pack" becomes "Gold+Pack". URLEncoder.encode throws on null, so those arguments must be
     * non-null. amount goes through String.valueOf(double), so 6 is sent as "6.0".
     */
    public static Object preCreateOrder(Type type, String orderNo, double amount, String tradeId, String tradeName,
                                         String serverId, String serverName, String roleId, String roleName,
                                         String extra, String originalAmount, String discountAmount) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("order", orderNo));
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        params.add(new BasicNameValuePair("productId", tradeId));
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(tradeName, "UTF-8")));
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(serverId, "UTF-8")));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(serverName, "UTF-8")));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(roleId, "UTF-8")));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(roleName, "UTF-8")));
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("extra", URLEncoder.encode(extra, "UTF-8")));
        params.add(new BasicNameValuePair("original_price", originalAmount));
        params.add(new BasicNameValuePair("discount", discountAmount));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("PRE_CREATE_ORDER"), params, true);
    }

    /**
     * ad_type is added before sign, so the signature covers it.
     */
    public static ResultWrapper buildOrder(Type type, PayInfoWrapper payInfo) throws Exception {
        ArrayList<NameValuePair> params = buildPayParams(payInfo);
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("BUILD_ORDER"), params, true);
    }

    /**
     * Shared unsigned body of buildOrder and buildMiniProgramOrder; callers append sign. Voucher
     * fields appear only when isUseVoucher is true. Product, server and player names are
     * URL-encoded as in preCreateOrder, so they must be non-null, while bank and extra go out
     * unencoded.
     */
    private static ArrayList<NameValuePair> buildPayParams(PayInfoWrapper payInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("cps", "2"));
        params.add(new BasicNameValuePair("order", payInfo.getOrder()));
        params.add(new BasicNameValuePair("productId", payInfo.getProductId()));
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(payInfo.getProductName(), "UTF-8")));
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(payInfo.getServerNum(), "UTF-8")));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(payInfo.getServerName(), "UTF-8")));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(payInfo.getPlayerName(), "UTF-8")));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(payInfo.getPlayerId(), "UTF-8")));
        params.add(new BasicNameValuePair("bank", payInfo.getBank()));
        params.add(new BasicNameValuePair("extra", payInfo.getExtra()));
        params.add(new BasicNameValuePair("amount", payInfo.getAmount() + ""));
        params.add(new BasicNameValuePair("orderSign", payInfo.getOrderSign() + ""));
        params.add(new BasicNameValuePair("original_price", payInfo.getOriginalPrice()));
        params.add(new BasicNameValuePair("discount", payInfo.getDiscount()));
        if (payInfo.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType", payInfo.getVouType()));
            params.add(new BasicNameValuePair("deduction", payInfo.getDeduction()));
            params.add(new BasicNameValuePair("vouKey", payInfo.getVouKey()));
        }
        // A payMethod of 17 makes ext1 the JSON text {"isPage":"1"}; any other value sends the
        // device id there.
        if (payInfo.getPayMethod() == 17) {
            JSONObject json = new JSONObject();
            json.put("isPage", "1");
            params.add(new BasicNameValuePair("ext1", json.toString()));
        } else {
            params.add(new BasicNameValuePair("ext1", SdkConfig.DEVICE_ID));
        }
        return params;
    }

    /**
     * Builds the same body as buildOrder and signs it, but returns it in a locally made success
     * result instead of posting. With no voucher, the three voucher keys are added with empty
     * values. The key set then matches the voucher case, and the signer skips the empty values.
     */
    public static ResultWrapper buildMiniProgramOrder(PayInfoWrapper payInfo) throws Exception {
        ArrayList<NameValuePair> params = buildPayParams(payInfo);
        if (!payInfo.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType", ""));
            params.add(new BasicNameValuePair("deduction", ""));
            params.add(new BasicNameValuePair("vouKey", ""));
        }
        params.add(new BasicNameValuePair("deep_channel", SdkConfig.CHANNEL_CODE));
        // environment_code is RuntimeFlags.PROTOCOL_MODE as decimal text, and result_code is fixed
        // at "0".
        params.add(new BasicNameValuePair("environment_code", String.valueOf(RuntimeFlags.PROTOCOL_MODE)));
        params.add(new BasicNameValuePair("result_code", "0"));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        // no request is sent here; the signed parameters are handed back for the mini program
        ResultWrapper result = new ResultWrapper();
        // The state and messages are set here, not read from a server, so callers get state "0"
        // whenever building and signing finish without an exception.
        result.setState("0");
        result.setErrMsg("SUCCESS");
        result.setErrcMsg("请求成功");
        MiniProgramParams miniProgramParams = new MiniProgramParams();
        miniProgramParams.setParams(params);
        result.setData(miniProgramParams);
        return result;
    }

    /**
     * orderNo is sent as orderNum.
     */
    public static ResultWrapper queryOrder(Type type, String orderNo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("orderNum", orderNo));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("QUERY_ORDER"), params, true);
    }

    public static ResultWrapper getExchangeNotice(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("USER_EXCHANGE_NOTICE"), params, true);
    }

    public static ResultWrapper queryAuth(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("AUTH_QUERY"), params, true);
    }

    /**
     * protocolType is added only when SDK_APP_KEY is non-empty, is not the text "null" and parses
     * to a positive int. "3" is sent; "0" or "abc" leave the field out. A parse failure is printed
     * and the request still goes ahead without the field.
     */
    public static ResultWrapper getUserProtocol(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        try {
            if (!TextUtils.isEmpty(SdkConfig.SDK_APP_KEY) && !"null".equals(SdkConfig.SDK_APP_KEY)) {
                int protocolType = Integer.parseInt(SdkConfig.SDK_APP_KEY);
                if (protocolType > 0) {
                    params.add(new BasicNameValuePair("protocolType", SdkConfig.SDK_APP_KEY));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("USER_PROTOCOL"), params, true);
    }

    /**
     * Unlike getUserProtocol, this sends SDK_APP_KEY as protocolType without checks; a null key
     * drops the field from the JSON body.
     */
    public static ResultWrapper getCancellationProtocol(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("protocolType", SdkConfig.SDK_APP_KEY));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CANCELLATION_PROTOCOL"), params, true);
    }

    /**
     * Follows the same rule as getCancellationProtocol, posted to the "PRIVACY_PROTOCOL" URL.
     */
    public static ResultWrapper getPrivacyProtocol(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("protocolType", SdkConfig.SDK_APP_KEY));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("PRIVACY_PROTOCOL"), params, true);
    }

    /**
     * Each field is optional and added only when non-empty. The password is encrypted with
     * PasswordCipher, and confirmation, code and phone go out as plain text.
     */
    public static ResultWrapper verifyCancellation(Type type, String confirmation, String password, String smsCode, String phone) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", PasswordCipher.encrypt(password)));
        }
        if (!TextUtils.isEmpty(confirmation)) {
            params.add(new BasicNameValuePair("confirmation", confirmation));
        }
        if (!TextUtils.isEmpty(smsCode)) {
            params.add(new BasicNameValuePair("code", smsCode));
        }
        if (!TextUtils.isEmpty(phone)) {
            params.add(new BasicNameValuePair("phone", phone));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("VERIFY_CANCELLATION"), params, true);
    }


    /**
     * passwordSign and codeSign go out as password_code and phone_code, each only when non-empty.
     */
    public static ResultWrapper submitCancellation(Type type, String passwordSign, String codeSign) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!TextUtils.isEmpty(passwordSign)) {
            params.add(new BasicNameValuePair("password_code", passwordSign));
        }
        if (!TextUtils.isEmpty(codeSign)) {
            params.add(new BasicNameValuePair("phone_code", codeSign));
        }
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CANCELLATION"), params, true);
    }


    /**
     * Authenticated call with only the common fields and the signature.
     */
    public static ResultWrapper deleteCancellation(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("DELETE_CANCELLATION"), params, true);
    }


    public static ResultWrapper getRoleList(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("ROLE_LIST"), params, true);
    }


    /**
     * type is fixed at "1". username is added only for a logged-out caller with a non-empty name,
     * and accessToken is the header fallback when no session is logged in.
     */
    public static ResultWrapper deleteCancellationWithType(Type type, String username, String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("type", "1"));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequestWithToken(type, PrefsManager.getInstance().getString("DELETE_CANCELLATION"), params, true, accessToken);
    }


    /**
     * Event report whose details travel as one JSON string in jsonStr, signed like any other
     * field. The user name and id are read from UserSession.getUserInfo() without a check, so user
     * info must be present. phoneStartTime is elapsedRealtime with "ms" appended, for example
     * "5230ms".
     */
    public static ResultWrapper reportEvent(Type type, String eventId, String sessionId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        JSONObject json = new JSONObject();
        json.put("evenId", eventId);
        json.put("fromId", "1");
        json.put("highInfo", sessionId);
        json.put("platId", SdkConfig.CHANNEL_VERSION);
        json.put("userName", UserSession.getUserInfo().getUserName());
        json.put("userId", UserSession.getUserInfo().getUserId());
        json.put("gameId", SdkConfig.CHANNEL_ID);
        json.put("introduction", SdkConfig.CACHE_VALUE_M);
        json.put("isVM", String.valueOf(SdkConfig.CACHE_COUNT));
        json.put("imeiId", SdkConfig.DEVICE_ID);
        json.put("imeiUnit", SdkConfig.MODEL);
        json.put("sdkVersion", MixSDK.getSDKVersion());
        json.put("languageEnv", SdkConfig.LANGUAGE);
        json.put("mac", SdkConfig.IMEI);
        json.put("loginType", "account");
        json.put("systemOs", "Android");
        json.put("phoneOs", AppDeviceUtils.getSystemVersion());
        json.put("phoneMake", AppDeviceUtils.getBrand());
        json.put("phoneNum", SdkConfig.OS_VERSION);
        json.put("phoneStartTime", SystemClock.elapsedRealtime() + "ms");
        json.put("appVersion", AppDeviceUtils.getVersionName(MixSDK.getApplicationContext()));
        // These four fields are filled only when an application context exists. In appMemory the
        // two float values are subtracted before "MB" is appended, because + and - evaluate left
        // to right: a 64 MB total with 16 MB free gives "48.0MB".
        if (MixSDK.getApplicationContext() != null) {
            json.put("appPackage", AppDeviceUtils.getPackageName(MixSDK.getApplicationContext()));
            // used heap in MB
            json.put("appMemory", (float) (Runtime.getRuntime().totalMemory() * 1.0 / 1048576) - (float) (Runtime.getRuntime().freeMemory() * 1.0 / 1048576) + "MB");
            json.put("networkType", AppDeviceUtils.getNetworkType(MixSDK.getApplicationContext()));
            json.put("appLowOs", AppDeviceUtils.getAndroidVersionLabel());
        }
        params.add(new BasicNameValuePair("jsonStr", json.toString()));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));
        return sendRequest(type, PrefsManager.getInstance().getString("REPORT_EVENT_TRACKING"), params, true);
    }


    /**
     * report_time uses the same format and clock as the timestamp from addBaseParams. username is
     * added only when non-empty, and the post goes out without an auth header.
     */
    public static ResultWrapper reportMarketData(Type type, String reportType, String username,
                                                  String roleGrade, String rechargeMoney) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = sdf.format(new Date(MixSDK.getNewTime()));
        if (!TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("report_type", reportType));
        params.add(new BasicNameValuePair("report_time", datetime));
        params.add(new BasicNameValuePair("role_grade", roleGrade));
        params.add(new BasicNameValuePair("recharge_money", rechargeMoney));
        params.add(new BasicNameValuePair("sign", signUnifiedRequest(params, SdkConfig.GAME_ID)));

        return sendRequest(type, PrefsManager.getInstance().getString("CUSTOMER_MARKET_REPORT"), params, false);
    }


    /**
     * Turns MixSDK.getNewTime() into epoch text. The time is formatted in the device's zone, then
     * parsed back in the zone set below, so the result shifts by the gap between the two zones and
     * loses its milliseconds. Example: on a UTC device, 12:00:00.500 UTC formats as 12:00:00,
     * which then stands for 04:00:00 UTC, eight hours earlier. On a GMT+8 device only the
     * milliseconds are dropped.
     */
    public static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = sdf.format(new Date(MixSDK.getNewTime()));
        // the local wall-clock time is read back as GMT+8
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = sdf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timestamp = date.getTime();
        String result;
        if (MixSDK.isV2JHUrl()) {
            // seconds instead of milliseconds
            result = timestamp + "";
            // A 13-digit millisecond value loses its last three digits, so "1234567890123" becomes
            // "1234567890". A value shorter than 10 digits is returned whole.
            if (result.length() >= 10) {
                result = result.substring(0, 10);
            }
        } else {
            result = timestamp + "";
        }
        return result;
    }

    /**
     * Cipher for the three *Api methods. encryptString takes no context, and its replies are
     * opened with decryptString. The two-pair packing matches encryptParamsAes.
     */
    private static ArrayList<NameValuePair> encryptParamsSuperAes(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> encrypted = new ArrayList<>();
        encrypted.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject json = new JSONObject();
        for (NameValuePair param : params) {
            json.put(param.getName(), param.getValue());
        }
        String plainText = json.toString();
        Logger.i("super AES加密前：" + plainText);
        String cipherText = CryptoUtil.encryptString(plainText);
        Logger.i("super AES加密后：" + cipherText);
        encrypted.add(new BasicNameValuePair("requestData", cipherText));
        return encrypted;
    }

    /**
     * Login on the separate API base URL. It skips addCommonParams, so only these fields are sent.
     * subId travels as token and the pid argument as subcontracting_sign, while the pid field
     * carries SdkConfig.SERVER_ID. The path starts with "Api/" on the isV2JHUrl route and "api/"
     * otherwise. The reply is converted with successClass.
     */
    public static ResultWrapper loginApi(Class<?> successClass, String openId, String subId, String deviceId, String pid) throws Exception {
        // getTime is read once, so the time field and the flag use the same value.
        String time = getTime();
        String signKey;
        if (MixSDK.isV2JHUrl()) {
            signKey = "Api/login";
        } else {
            signKey = "api/login";
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("openid", openId));
        params.add(new BasicNameValuePair("token", subId));
        params.add(new BasicNameValuePair("imei", deviceId));
        params.add(new BasicNameValuePair("channel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("pid", SdkConfig.SERVER_ID));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("subcontracting_sign", pid));
        // Off the isV2JHUrl route, the flag is the MD5 of SERVER_ID, time and ROLE_ID joined with
        // no separator, for example "12" + "1234567890" + the ROLE_ID text. On that route,
        // signWithMd5 covers every pair added so far, with ROLE_ID as key, and also sorts the
        // list. In both cases the flag is added last.
        if (!MixSDK.isV2JHUrl()) {
            String flagSource = SdkConfig.SERVER_ID + time + SdkConfig.ROLE_ID;
            params.add(new BasicNameValuePair("flag", CryptoUtils.MD5(flagSource)));
        } else {
            params.add(new BasicNameValuePair("flag", signWithMd5(params, SdkConfig.ROLE_ID)));
        }

        // Posted with no token header. The reply is opened with decryptString to match
        // encryptParamsSuperAes.
        String response = HttpToolkit.doPostAll(SdkConfig.getApiBaseUrl() + signKey, encryptParamsSuperAes(params), buildHeaders(false, null));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptString(responseData.getResponseData());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, successClass);
        return result;
    }

    /**
     * Order creation on the API base URL. Only roleName and productName are URL-encoded, so those
     * two must be non-null; serverName and the rest go out as passed. Off the isV2JHUrl route, the
     * flag joins username, time, SERVER_ID and ROLE_ID in that order before hashing, so changing
     * that order changes the flag.
     */
    public static ResultWrapper buildOrderApi(Class<?> successClass, String orderNo, String username, String amount, String productId, String productName, String extra, String serverNum, String serverName, String roleName, String roleId) throws Exception {
        String time = getTime();
        String signKey;
        if (MixSDK.isV2JHUrl()) {
            signKey = "Api/buildOrder";
        } else {
            signKey = "api/buildOrder";
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", SdkConfig.SERVER_ID));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("order", orderNo));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleName, "UTF-8")));
        params.add(new BasicNameValuePair("roleid", roleId));
        params.add(new BasicNameValuePair("serverNum", serverNum));
        params.add(new BasicNameValuePair("serverName", serverName));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("imei", SdkConfig.DEVICE_ID));
        params.add(new BasicNameValuePair("channel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(productName, "UTF-8")));
        if (!MixSDK.isV2JHUrl()) {
            String flagSource = username + time + SdkConfig.SERVER_ID + SdkConfig.ROLE_ID;
            params.add(new BasicNameValuePair("flag", CryptoUtils.MD5(flagSource)));
        } else {
            params.add(new BasicNameValuePair("flag", signWithMd5(params, SdkConfig.ROLE_ID)));
        }

        String response = HttpToolkit.doPostAll(SdkConfig.getApiBaseUrl() + signKey, encryptParamsSuperAes(params), buildHeaders(false, null));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptString(responseData.getResponseData());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, successClass);
        return result;
    }

    /**
     * Role report on the API base URL. It sends the same role details as submitRoleInfo, with some
     * names changed: roleID, a URL-encoded role and server. The local roleId is SdkConfig.ROLE_ID,
     * not roleInfo.getRoleId(). Off the isV2JHUrl route, the flag is the MD5 of pid, time and that
     * roleId joined.
     */
    public static ResultWrapper getRoleApi(Class<?> successClass, String username, RoleInfo roleInfo) throws Exception {
        String pid = SdkConfig.SERVER_ID;
        String roleId = SdkConfig.ROLE_ID;
        String time = getTime();
        String signKey;
        if (MixSDK.isV2JHUrl()) {
            signKey = "Api/getRole";
        } else {
            signKey = "api/getRole";
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("roleID", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleInfo.getRoleName(), "UTF-8")));
        params.add(new BasicNameValuePair("level", "" + roleInfo.getLevel()));
        params.add(new BasicNameValuePair("server", roleInfo.getServerId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        params.add(new BasicNameValuePair("channel", SdkConfig.CHANNEL_CODE));
        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        params.add(new BasicNameValuePair("onLineState", "" + roleInfo.getOnLineState()));
        params.add(new BasicNameValuePair("offLineTime", roleInfo.getOffLineTime()));
        params.add(new BasicNameValuePair("country", roleInfo.getCountry()));
        params.add(new BasicNameValuePair("towerLevel", roleInfo.getTowerLevel()));
        params.add(new BasicNameValuePair("roleCoord", roleInfo.getRoleCoord()));
        params.add(new BasicNameValuePair("roleIP", roleInfo.getRoleIP()));
        if (!MixSDK.isV2JHUrl()) {
            String flagSource = pid + time + roleId;
            params.add(new BasicNameValuePair("flag", CryptoUtils.MD5(flagSource)));
        } else {
            params.add(new BasicNameValuePair("flag", signWithMd5(params, SdkConfig.ROLE_ID)));
        }

        String response = HttpToolkit.doPostAll(SdkConfig.getApiBaseUrl() + signKey, encryptParamsSuperAes(params), buildHeaders(false, null));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(response, new TypeToken<ResponseData>() {}.getType());
        String decrypted = CryptoUtil.decryptString(responseData.getResponseData());
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decrypted, successClass);
        return result;
    }
}
