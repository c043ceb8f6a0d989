/*
 * Sends real-name checks (a real name and an ID card number) to a server whose URL is read from
 * stored preferences, for either login time or play time. Each check builds a parameter list and
 * signs it with an MD5 over the sorted name=value pairs followed by the app id. It then encrypts
 * the parameters as JSON with AES-CBC, using the secret key and an IV made from the timestamp and
 * the first six characters of the key. The encrypted JSON is posted with device headers. The reply
 * is decrypted with an IV built from the reply's own timestamp header and parsed into the type the
 * caller asks for. One getTime value feeds the signed time parameter, the timestamp header and the
 * request IV, so all three match.
 */
package com.norlatro.layout.rebate;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.raldanor.net28.http.Response;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.KeyValueStore2;
import com.norlatro.layout.util.CryptoUtils;
import com.norlatro.layout.util.crypto.PasswordCipher;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Real-name authentication helpers.
 */
public class RealNameAuth {

    /**
     * Builds the headers sent with every request; timestamp and sign must be the same values that
     * went into the signature and IV, and the remaining values come from SdkConfig static fields.
     */
    private static ArrayList<BasicHeader> buildHeaders(String currentTime, String sign, String appId) {
        ArrayList<BasicHeader> headers = new ArrayList<>();
        headers.add(new BasicHeader("appId", appId));
        headers.add(new BasicHeader("timestamp", currentTime));
        headers.add(new BasicHeader("sign", sign));
        headers.add(new BasicHeader("introduction", SdkConfig.CACHE_VALUE_M));
        headers.add(new BasicHeader("isVM", SdkConfig.CACHE_COUNT + ""));
        headers.add(new BasicHeader("user_imei", SdkConfig.DEVICE_ID));
        headers.add(new BasicHeader("userImei", SdkConfig.DEVICE_ID));
        headers.add(new BasicHeader("userUnit", SdkConfig.MODEL));
        headers.add(new BasicHeader("systemOs", "android"));
        headers.add(new BasicHeader("osVersion", Build.VERSION.SDK_INT + ""));
        // The tel header is included only when MixSDK has an application context.
        if(MixSDK.getApplicationContext() != null){
            headers.add(new BasicHeader("tel", SdkConfig.OS_VERSION));
        }
        headers.add(new BasicHeader("userMac", SdkConfig.IMEI));
        headers.add(new BasicHeader("userLang", SdkConfig.LANGUAGE));
        return headers;
    }

    /**
     * Sorts the caller's list in place, so the list sendSignedRequest later turns into JSON is
     * already in name order.
     */
    private static String signParams(ArrayList<NameValuePair> params, String appId) {
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair l, NameValuePair r) {
                // String.compareTo orders by character code, which is case-sensitive; the usual
                // names sort as idCard, pid, realName, time, username.
                return l.getName().compareTo(r.getName());
            }
        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // TextUtils.isEmpty is true for null and "", so such parameters are left out of the
            // signed text. For example pid=7, realName="", time=T yields "pid=7&time=T&key="
            // followed by the app id.
            if (!TextUtils.isEmpty(params.get(i).getValue())) {
                builder.append(params.get(i).getName());
                builder.append("=");
                builder.append(params.get(i).getValue());
                builder.append("&");
            }
        }
        // The text ends with the app id, not the secret key, under the name key.
        builder.append("key=");
        builder.append(appId);
        String signSource = builder.toString();
        Logger.i("实名认证中心接口MD5前：" + signSource);
        String signed = CryptoUtils.MD5(signSource);
        Logger.i("实名认证中心接口MD5后：" + signed);
        return signed;
    }

    private static ResultWrapper sendSignedRequest(Type responseType, String url, ArrayList<NameValuePair> params, String secretKey, String currentTime, String sign, String appId)
            throws Exception {
        // IV is the request timestamp followed by the first six characters of the secret key
        String encryptIv = currentTime + secretKey.substring(0, 6);
        // secretKey must be non-null and at least six characters long, or substring throws before
        // any request is sent.
        ArrayList<NameValuePair> data = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        for (NameValuePair item : params) {
            // Android's JSONObject.put removes the mapping when the value is null, so null
            // parameters are left out of the payload while empty strings are kept.
            jsonObject.put(item.getName(), item.getValue());
        }
        Logger.i("实名认证中心 加密前：" + jsonObject.toString());
        String encodeResult = PasswordCipher.encryptAesCbc(jsonObject.toString(), secretKey, encryptIv);
        Logger.i("实名认证中心 加密后：" + encodeResult);
        // The whole encrypted payload travels as a single form field.
        data.add(new BasicNameValuePair("requestData", encodeResult));
        Response postResponse = HttpToolkit.doPostAllAndHeader(url, data, buildHeaders(currentTime, sign, appId));
        String iv;
        // Looks up the lowercase header name first and falls back to the capitalised one; if
        // neither is present, get returns null and the call throws, and the exception reaches the
        // verify caller.
        if (postResponse.getHeaders().containsKey("timestamp")) {
            iv = postResponse.getHeaders().get("timestamp").get(0) + secretKey.substring(0, 6);
        } else {
            iv = postResponse.getHeaders().get("Timestamp").get(0) + secretKey.substring(0, 6);
        }
        Type type = new TypeToken<ResponseData>() {
        }.getType();
        // The body is first read as a ResponseData wrapper, whose responseData field holds the
        // ciphertext; only the decrypted text is parsed into responseType.
        ResponseData responseData = HttpToolkit.dataSwitch(postResponse.getBody(), type);
        String decryptData = PasswordCipher.decryptAesCbc(responseData.getResponseData(), secretKey, iv);
        Logger.i("实名认证中心 返回：" + decryptData);
        return HttpToolkit.dataSwitch(decryptData, responseType);
    }

    /**
     * Generate current timestamp string.
     *
     * @return 10-digit timestamp.
     */
    public static String getTime() {
        // The current time is formatted at whole-second precision in the device's default zone and
        // then read back as GMT+8, so the result matches MixSDK.getNewTime in seconds only when
        // the device zone is GMT+8.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newtime = simpleDateFormat.format(new Date(MixSDK.getNewTime()));
        Date date = null;
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            date = simpleDateFormat.parse(newtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String s = date.getTime() + "";
        // The formatted text drops milliseconds, so keeping the first 10 digits turns a 13-digit
        // value such as 1234567890000 into the second count 1234567890.
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    /**
     * Real-name authentication during login.
     *
     * @param responseType Response data type.
     * @param realName     Real name.
     * @param idCard       ID card number.
     * @return Response data.
     * @throws Exception Exception that may occur while processing.
     */
    public static ResultWrapper verifyLogin(Type responseType, String realName, String idCard)
            throws Exception {
        // The app id and secret key are read under fixed keys and must have been stored before any
        // verification call.
        String appId = PrefsManager.getInstance().getString("String_Auth_Center_Appid");
        String secretKey = KeyValueStore2.getInstance().decodeString("String_Auth_Center_Secretkey");
        String currentTime = getTime();
        ArrayList<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("pid", SdkConfig.CHANNEL_ID));
        // The username is added only while logged in, so it then appears in the signature and in
        // the encrypted payload.
        if (MixSDK.isLogin()) {
            requestParams.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
        }
        requestParams.add(new BasicNameValuePair("realName", realName));
        requestParams.add(new BasicNameValuePair("idCard", idCard));
        // The same currentTime value is passed on for the timestamp header and the request IV.
        requestParams.add(new BasicNameValuePair("time", currentTime));
        String sign = signParams(requestParams, appId);
        // The endpoint URL comes from preferences under REPORT_BEHAVIOR_LOGIN.
        return sendSignedRequest(responseType, PrefsManager.getInstance().getString("REPORT_BEHAVIOR_LOGIN"), requestParams, secretKey, currentTime, sign, appId);
    }

    /**
     * Real-name authentication during gameplay.
     *
     * @param responseType Response data type.
     * @param realName     Real name.
     * @param idCard       ID card number.
     * @return Response data.
     * @throws Exception Exception that may occur while processing.
     */
    public static ResultWrapper verifyOnline(Type responseType, String realName, String idCard)
            throws Exception {
        String appId = PrefsManager.getInstance().getString("String_Auth_Center_Appid");
        String secretKey = KeyValueStore2.getInstance().decodeString("String_Auth_Center_Secretkey");
        String currentTime = getTime();
        ArrayList<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("pid", SdkConfig.CHANNEL_ID));
        if (MixSDK.isLogin()) {
            requestParams.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
        }
        requestParams.add(new BasicNameValuePair("realName", realName));
        requestParams.add(new BasicNameValuePair("idCard", idCard));
        requestParams.add(new BasicNameValuePair("time", currentTime));
        String sign = signParams(requestParams, appId);
        // Identical to verifyLogin except that the URL is read under REPORT_BEHAVIOR_ONLINE.
        return sendSignedRequest(responseType, PrefsManager.getInstance().getString("REPORT_BEHAVIOR_ONLINE"), requestParams, secretKey, currentTime, sign, appId);
    }
}
