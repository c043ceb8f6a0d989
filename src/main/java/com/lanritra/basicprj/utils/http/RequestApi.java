/*
 * Builds and sends the SDK's server requests. Most public methods collect name/value parameters
 * into a RequestArrayList, add a channelParam JSON from MainSDK and an MD5 "flag", then pass the
 * list to request. request packs the list into one encoded requestData field, posts it with device
 * headers through HttpToolkit, and decodes the reply's responseData into the caller's result
 * class. SwitchConfig2.mergeSwitch steers each variant: values 1 to 9 pick the Alt URLs and a
 * ten-digit time, while other values pick the plain URLs, millisecond time and a flag hashed from
 * a few fixed fields. getAllInterface has its own path, adding an RSA "sign" and posting to the
 * gateway URL.
 */
package com.lanritra.basicprj.utils.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanritra.basicprj.crypto.RsaSigner;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.ResponseData;
import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.common.ApiUrls;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.basicprj.utils.LogUtil;
import com.lanritra.basicprj.utils.FileHasher;
import com.lanritra.basicprj.utils.DeviceInfo;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口工具类 使用方法: 调用对应的方法，返回泛型自行强转为想要的类型
 */
public class RequestApi {

    /**
     * Returns the current time as a string. When the millisecond count has ten or more digits,
     * only its first ten are kept, so 1234567890123 becomes 1234567890, which is the whole-second
     * count for any 13-digit millisecond value.
     */
    public static String getTime() {
        String time = System.currentTimeMillis() + "";
        if (time.length() >= 10) {
            time = time.substring(0, 1 + 9);
        }
        return time;
    }

    /**
     * Computes the MD5 flag. Blank values are dropped, the rest are sorted by name, values
     * starting with "@" are skipped, and the pairs are joined as name=value& followed by key=pkey.
     * For pid=7 and time=99 with key K, the hashed text is pid=7&time=99&key=K. The caller's list
     * is pruned and reordered in place, so entries added afterwards land behind the sorted ones.
     */
    public static String getSign(RequestArrayList<NameValuePair> list, String pkey) {

        for (int i = 0; i < list.size(); i++) {
            NameValuePair keyValue = list.get(i);
            LogUtil.i("参数详情:" + keyValue.getName() + "=" + keyValue.getValue() + "--end");
            // Removing while walking forward needs the i-- so that the element sliding into slot i
            // is checked too; without it, the second of two blank values in a row would stay in.
            if (strIsNull(keyValue.getValue())) {//当参数为空时删除参数
                list.remove(i);
                i--;
            }
        }

        // compareTo orders by UTF-16 code unit, so upper-case names sort before lower-case ones.
        // Duplicate names keep their relative order because Collections.sort is stable.
        Collections.sort(list,new Comparator<NameValuePair>() {
            public int compare(NameValuePair object1, NameValuePair object2) {
                return object1.getName().compareTo(object2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Values starting with "@" stay in the list and are still sent, but they never enter
            // the signed text.
            if (!list.get(i).getValue().startsWith("@")) {
                sb.append(list.get(i).getName() + "=" + list.get(i).getValue() + "&");
            }
        }

        String paramString = sb.toString();
        sb.append("key=" + pkey);

        String sign1 = sb.toString();
        // the key itself is kept out of the log
        LogUtil.i("签名之前:" + paramString + "key=***");
        String sign = FileHasher.md5(sb.toString());
        LogUtil.i("签名之后:" + sign);

        return sign;
    }

    public static boolean strIsNull(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * Shared sender for the per-endpoint methods. The parameters are packed by getBaseEntity and
     * posted with getBaseHeader, then the reply is parsed as ResponseData. Its responseData is
     * decoded, and dataSwitch finally turns the decoded text into an instance of classes.
     */
    private static ResultWrapper request(Class<?> classes, String httpurl, ArrayList<NameValuePair> entity) throws Exception {

        String result = HttpToolkit.doPostAll(httpurl, getBaseEntity(entity), getBaseHeader());
        Type type = new TypeToken<ResponseData>() {
        }.getType();
        int mergeSwitch = SwitchConfig2.mergeSwitch;
        String responeResult;
        // This test mirrors the one in getBaseEntity: mergeSwitch 7 and 9 take the
        // signPayload/verifyPayload pair, and every other value takes encryptText/decryptText.
        if (mergeSwitch != 7 && mergeSwitch != 9) {
            responeResult = RsaSigner.decryptText(((ResponseData) HttpToolkit.dataSwitch(result, type)).getResponseData());
        } else {
            responeResult = RsaSigner.verifyPayload(((ResponseData) HttpToolkit.dataSwitch(result, type)).getResponseData());
        }
        return (ResultWrapper) HttpToolkit.dataSwitch(responeResult, classes);
    }

    /**
     * Device headers for each outgoing request: the model, a fixed "android" marker and the
     * numeric API level, for example "33".
     */
    public static ArrayList<BasicHeader> getBaseHeader() {
        ArrayList<BasicHeader> headers = new ArrayList<>();
        headers.add(new BasicHeader("user_unit", DeviceInfo.getModel()));
        headers.add(new BasicHeader("system_os", "android"));
        headers.add(new BasicHeader("os_version", String.valueOf(Build.VERSION.SDK_INT)));
        return headers;
    }

    /**
     * Wraps every parameter into a single JSON object, encodes it and returns exactly two form
     * fields, requestType=AES and requestData. Null or empty values are sent as "", and a repeated
     * name keeps only its last value because JSONObject.put overwrites.
     */
    private static ArrayList<NameValuePair> getBaseEntity(ArrayList<NameValuePair> baseEntity) throws Exception {
        ArrayList<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject jsonObject = new JSONObject();
        for (NameValuePair value : baseEntity) {
            jsonObject.put(value.getName(), TextUtils.isEmpty(value.getValue()) ? "" : value.getValue());
        }
        String jsonStr = jsonObject.toString();
        int mergeSwitch = SwitchConfig2.mergeSwitch;
        String aesStr;
        // Only mergeSwitch 7 and 9 use signPayload here; the response side in request splits on
        // the same two values.
        if (mergeSwitch != 7 && mergeSwitch != 9) {
            aesStr = RsaSigner.encryptText(jsonStr);
        } else {
            aesStr = RsaSigner.signPayload(jsonStr);
        }
        list.add(new BasicNameValuePair("requestData", aesStr));
        return list;
    }

    /**
     * Builds the gateway "sign". The list is sorted in place, empty and "@"-prefixed values are
     * skipped, and key= plus the MD5 of DEEP_CHANNEL_ID is appended. The text is then MD5-hashed
     * and upper-cased, and RsaSigner signs that digest with its secret key. Unlike getSign, empty
     * entries are only skipped, not removed from the list.
     */
    private static String getAllInterfaceRSASign(RequestArrayList<NameValuePair> list) {
        String appkey = FileHasher.md5(CsdkContants.DEEP_CHANNEL_ID);
        String rsaKey = RsaSigner.getSecretKey();
        Collections.sort(list, new Comparator<NameValuePair>() {
            public int compare(NameValuePair o1,
                               NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getValue()) || list.get(i).getValue().startsWith("@")) {
                continue;
            }
            sb.append(list.get(i).getName());
            sb.append("=");
            sb.append(list.get(i).getValue());
            sb.append("&");

        }
        sb.append("key=" + appkey);
        // For example, with pfmId=3, pid=7 and appkey A, the text hashed here is
        // pfmId=3&pid=7&key=A.
        String sign1 = sb.toString();
        sign1 = FileHasher.md5(sign1).toUpperCase();
        String endSign = RsaSigner.sign(sign1, rsaKey);

        return endSign;
    }

    /**
     * Gateway counterpart of getBaseEntity. Values go into the JSON unchanged, without the
     * empty-string substitution, and encryptPayload is used whatever mergeSwitch is.
     */
    private static List<NameValuePair> getAllInterfaceBaseEntity(RequestArrayList<NameValuePair> baseEntity) throws Exception {
        RequestArrayList<NameValuePair> list = new RequestArrayList<>();

        list.add(new BasicNameValuePair("requestType", "AES"));

        JSONObject jsonObject = new JSONObject();
        for (NameValuePair value : baseEntity) {
            jsonObject.put(value.getName(), value.getValue());
        }
        String json = jsonObject.toString();
        String jsonStr = RsaSigner.encryptPayload(json);

        list.add(new BasicNameValuePair("requestData", jsonStr));
        return list;
    }

    /**
     * Gateway request whose result is parsed by a full Type rather than a Class. Order matters:
     * getSign runs over androidVersion, pid and time only, sorting and pruning them. The flag and
     * pfmId are then appended, and both are covered by the RSA sign computed over the whole list.
     */
    public static ResultWrapper getAllInterface(Type classes) throws Exception {
        String time = RequestApi.isUpperCase_Api() ? RequestApi.getTime() : System.currentTimeMillis() + "";
        RequestArrayList<NameValuePair> entity = new RequestArrayList<>();
        // Plain add does not filter blanks: getSign removes blank entries added before it, and
        // getAllInterfaceRSASign merely skips later ones.
        entity.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        entity.add(new BasicNameValuePair("pid", CsdkContants.PID));
        entity.add(new BasicNameValuePair("time", time));
        entity.add(new BasicNameValuePair("flag", getSign(entity, CsdkContants.PKEY)));
        entity.add(new BasicNameValuePair("pfmId", CsdkContants.DEEP_CHANNEL_ID));
        entity.add(new BasicNameValuePair("sign", getAllInterfaceRSASign(entity)));
        // Always posted to ApiUrls.gatewayUrl, with the same device headers as request.
        String result = HttpToolkit.doPostAll(ApiUrls.gatewayUrl, getAllInterfaceBaseEntity(entity), RequestApi.getBaseHeader());
        Type type = new TypeToken<ResponseData>() {
        }.getType();
        ResponseData data = ((ResponseData) HttpToolkit.dataSwitch(result, type));
        // Decoded with decryptPayload regardless of mergeSwitch, just as the request side always
        // uses encryptPayload.
        String responeResult = RsaSigner.decryptPayload(data.getResponseData());
        return (ResultWrapper) HttpToolkit.dataSwitch(responeResult, classes);
    }

    /**
     * 公告接口
     */
    public static ResultWrapper getNoticeData(Class<?> classes) throws Exception {

        // isUpperCase_Api and isSingerSome are exact opposites. So the ten-digit time and Alt URL
        // always go with the getSign flag, and the millisecond time and plain URL with the
        // fixed-field flag.
        String time = RequestApi.isUpperCase_Api() ? RequestApi.getTime() : System.currentTimeMillis() + "";
        String httpurl = RequestApi.isUpperCase_Api() ? ApiUrls.noticeUrlAlt : ApiUrls.noticeUrl;
        RequestArrayList<NameValuePair> entity = new RequestArrayList<>();
        entity.checkAndAdd(new BasicNameValuePair("time", time));
        entity.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        UserInfoBean userInfo = UserHelper.getUserInfo();
        // username is added only when UserHelper returns a user with a non-empty name; otherwise
        // the request goes without it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUsername())) {
            entity.checkAndAdd(new BasicNameValuePair("username", UserHelper.getUserInfo().getUsername()));
        }
        entity.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("logintime", String.valueOf(System.currentTimeMillis()));
        // A null from setChannelParams aborts the call: nothing is sent and the caller gets null
        // instead of a ResultWrapper.
        jsonObj = MainSDK.setChannelParams(jsonObj);
        if (jsonObj == null) {
            Log.e("error", "获取公告列表：channelParam is null");
            return null;
        }
        LogUtil.i(jsonObj.toString());
        entity.checkAndAdd(new BasicNameValuePair("channelParam", jsonObj.toString()));

        // Outside mergeSwitch 1 to 9, the flag is the upper-cased MD5 of PID, time and PKEY joined
        // without separators; pid 7, time 99 and key K hash "799K". Otherwise getSign signs every
        // entry added so far.
        if (isSingerSome()) {
            entity.checkAndAdd(new BasicNameValuePair("flag", FileHasher.md5(CsdkContants.PID + time + CsdkContants.PKEY).toUpperCase()));
        } else {
            entity.checkAndAdd(new BasicNameValuePair("flag", getSign(entity, CsdkContants.PKEY)));
        }
        return request(classes, httpurl, entity);
    }

    /**
     * 登录前准备接口
     */
    public static ResultWrapper beforeLogin(Class<?> classes, String channelToken) throws Exception {

        // Same channelParam handling as getNoticeData, but no flag is added, so only time, pid,
        // channelToken, channel and channelParam are sent. checkAndAdd silently leaves out a blank
        // channelToken.
        String time = RequestApi.isUpperCase_Api() ? RequestApi.getTime() : System.currentTimeMillis() + "";
        String httpurl = RequestApi.isUpperCase_Api() ? ApiUrls.checkChannelTokenUrlAlt : ApiUrls.checkChannelTokenUrl;
        RequestArrayList<NameValuePair> entity = new RequestArrayList<>();
        entity.checkAndAdd(new BasicNameValuePair("time", time));
        entity.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        entity.checkAndAdd(new BasicNameValuePair("channelToken", channelToken));
        entity.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("logintime", String.valueOf(System.currentTimeMillis()));
        jsonObj = MainSDK.setChannelParams(jsonObj);
        if (jsonObj == null) {
            Log.e("error", "登录前准备接口：channelParam is null");
            return null;
        }
        LogUtil.i(jsonObj.toString());
        entity.checkAndAdd(new BasicNameValuePair("channelParam", jsonObj.toString()));

        return request(classes, httpurl, entity);
    }

    /**
     * 登录接口
     *
     * @param logintime 时间戳
     */
    public static ResultWrapper deepLogin(Class<?> classes, String openid, String token, String logintime,
                                          String imei, String signData) throws Exception {

        String time = RequestApi.isUpperCase_Api() ? RequestApi.getTime() : System.currentTimeMillis() + "";
        String httpurl = RequestApi.isUpperCase_Api() ? ApiUrls.loginUrlAlt : ApiUrls.loginUrl;
        RequestArrayList<NameValuePair> entity = new RequestArrayList<>();
        entity.checkAndAdd(new BasicNameValuePair("openid", openid));
        entity.checkAndAdd(new BasicNameValuePair("token", token));
        entity.checkAndAdd(new BasicNameValuePair("imei", imei));
        entity.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));
        entity.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        entity.checkAndAdd(new BasicNameValuePair("time", time));
        // signData travels as subcontracting_sign and is omitted when blank.
        entity.checkAndAdd(new BasicNameValuePair("subcontracting_sign", signData));

        JSONObject jsonObj = new JSONObject();
        // For the "shuowan" channel with mergeSwitch 1, no channelParam is sent. Instead, the
        // logintime from the channel params replaces the argument and travels as shuhaigid. If
        // that lookup throws, including on a null result from setChannelParams, the trace is
        // printed and the caller's logintime is sent.
        if (CsdkContants.DEEP_CHANNEL.equals("shuowan")
                && SwitchConfig2.mergeSwitch == 1) {
            jsonObj = MainSDK.setChannelParams(jsonObj);
            try {
                logintime = jsonObj.getString("logintime");
            } catch (JsonIOException | JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            entity.checkAndAdd(new BasicNameValuePair("shuhaigid", logintime));
        } else {
            LogUtil.i(jsonObj.toString());
            // Here the caller's logintime, not the current clock, goes into channelParam.
            jsonObj.put("logintime", logintime);
            jsonObj = MainSDK.setChannelParams(jsonObj);

            if (jsonObj == null) {
                Log.e("error", "登录接口：channelParam is null");
                return null;
            }
            entity.checkAndAdd(new BasicNameValuePair("channelParam", jsonObj.toString()));
        }

        // Same fixed-field flag as getNoticeData, but without toUpperCase.
        if (isSingerSome()) {
            entity.checkAndAdd(new BasicNameValuePair("flag", FileHasher.md5(CsdkContants.PID + time + CsdkContants.PKEY)));
        } else {
            entity.checkAndAdd(new BasicNameValuePair("flag", getSign(entity, CsdkContants.PKEY)));
        }
        return request(classes, httpurl, entity);
    }

    /**
     * 登录Token校验接口
     */
    public static ResultWrapper checkLogin(Class<?> classes, String pid, String token) throws Exception {

        // Sends only the given pid and token, with no time, channelParam or flag; the pid is the
        // caller's, not CsdkContants.PID.
        String httpurl = RequestApi.isUpperCase_Api() ? ApiUrls.checkTokenUrlAlt : ApiUrls.checkTokenUrl;
        RequestArrayList<NameValuePair> entity = new RequestArrayList<>();
        entity.checkAndAdd(new BasicNameValuePair("pid", pid));
        entity.checkAndAdd(new BasicNameValuePair("token", token));

        return request(classes, httpurl, entity);
    }

    /**
     * 订单生成接口
     */
    public static ResultWrapper deepCreateOrder(Class<?> classes, PayOrderInfoBean mPayOrderInfo) throws Exception {

        String time = RequestApi.isUpperCase_Api() ? RequestApi.getTime() : System.currentTimeMillis() + "";
        String httpurl = RequestApi.isUpperCase_Api() ? ApiUrls.buildOrderUrlAlt : ApiUrls.buildOrderUrl;
        RequestArrayList<NameValuePair> entity = new RequestArrayList<>();
        entity.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        entity.checkAndAdd(new BasicNameValuePair("time", time));
        entity.checkAndAdd(new BasicNameValuePair("order", mPayOrderInfo.getOrder()));
        entity.checkAndAdd(new BasicNameValuePair("username", mPayOrderInfo.getUserName()));
        // Display texts are URL-encoded as UTF-8 before signing, so getSign hashes the encoded
        // form. An empty text is first replaced by a placeholder, so these fields are never
        // dropped by checkAndAdd.
        entity.checkAndAdd(new BasicNameValuePair("role", URLEncoder.encode(TextUtils.isEmpty(mPayOrderInfo.getPlayerName()) ? "无角色名" : mPayOrderInfo.getPlayerName(), "UTF-8")));
        entity.checkAndAdd(new BasicNameValuePair("serverNum", mPayOrderInfo.getServerNum()));
        entity.checkAndAdd(new BasicNameValuePair("serverName", URLEncoder.encode(TextUtils.isEmpty(mPayOrderInfo.getServerName()) ? "无区服名" : mPayOrderInfo.getServerName(), "UTF-8")));
        entity.checkAndAdd(new BasicNameValuePair("extra", mPayOrderInfo.getExtra()));
        entity.checkAndAdd(new BasicNameValuePair("amount", mPayOrderInfo.getAmount() + ""));
        entity.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));
        entity.checkAndAdd(new BasicNameValuePair("subject", URLEncoder.encode(TextUtils.isEmpty(mPayOrderInfo.getProductName()) ? "无商品名" : mPayOrderInfo.getProductName(), "UTF-8")));
        // The product id is sent twice, as subjectId and productId, and the product name likewise
        // goes out as both subject and productName.
        entity.checkAndAdd(new BasicNameValuePair("subjectId", mPayOrderInfo.getProductId()));
        entity.checkAndAdd(new BasicNameValuePair("productId", mPayOrderInfo.getProductId()));
        entity.checkAndAdd(new BasicNameValuePair("productName", URLEncoder.encode(TextUtils.isEmpty(mPayOrderInfo.getProductName()) ? "无商品名" : mPayOrderInfo.getProductName(), "UTF-8")));
        entity.checkAndAdd(new BasicNameValuePair("sleve", mPayOrderInfo.getPlayerLevel()));
        entity.checkAndAdd(new BasicNameValuePair("roleid", mPayOrderInfo.getPlayerCode()));
        entity.checkAndAdd(new BasicNameValuePair("levename", URLEncoder.encode(TextUtils.isEmpty(mPayOrderInfo.getPlayerLevelName()) ? "无等级名" : mPayOrderInfo.getPlayerLevelName(), "UTF-8")));
        entity.checkAndAdd(new BasicNameValuePair("subjectDesc", URLEncoder.encode(TextUtils.isEmpty(mPayOrderInfo.getProductDesc()) ? "无商品简介" : mPayOrderInfo.getProductDesc(), "UTF-8")));
        entity.checkAndAdd(new BasicNameValuePair("currency", TextUtils.isEmpty(mPayOrderInfo.getCurrencyName()) ? "CNY" : mPayOrderInfo.getCurrencyName()));
        entity.checkAndAdd(new BasicNameValuePair("cpSign", mPayOrderInfo.getCpSign()));

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("logintime", String.valueOf(System.currentTimeMillis()));
        jsonObj = MainSDK.setChannelParams(jsonObj);
        if (jsonObj == null) {
            Log.e("error", "聚合下单接口接口：channelParam is null");
            return null;
        }
        LogUtil.i(jsonObj.toString());

        entity.checkAndAdd(new BasicNameValuePair("channelParam", jsonObj.toString()));
        if (isSingerSome()) {
            // This fixed-field flag puts the order's user name first: the MD5 of userName + time +
            // PID + PKEY, so user u, time 99, pid 7 and key K hash "u997K".
            entity.checkAndAdd(new BasicNameValuePair("flag", FileHasher.md5(mPayOrderInfo.getUserName() + time + CsdkContants.PID + CsdkContants.PKEY)));
        } else {
            entity.checkAndAdd(new BasicNameValuePair("flag", getSign(entity, CsdkContants.PKEY)));
        }

        return request(classes, httpurl, entity);
    }

    /**
     * 角色数据提交接口
     */
    public static ResultWrapper deepSubmitGameData(Class<?> classes, String username, RoleInfoBean roleInfoBean) throws Exception {

        String pid = CsdkContants.PID;
        String pkey = CsdkContants.PKEY;
        String time = RequestApi.isUpperCase_Api() ? RequestApi.getTime() : System.currentTimeMillis() + "";
        String httpurl = RequestApi.isUpperCase_Api() ? ApiUrls.getRoleUrlAlt : ApiUrls.getRoleUrl;
        RequestArrayList<NameValuePair> entity = new RequestArrayList<>();
        entity.checkAndAdd(new BasicNameValuePair("pid", pid));
        entity.checkAndAdd(new BasicNameValuePair("username", username));
        entity.checkAndAdd(new BasicNameValuePair("time", time));
        entity.checkAndAdd(new BasicNameValuePair("roleID", roleInfoBean.getRole_id()));

        // Role and server names are URL-encoded as given, without the placeholder fallback used in
        // deepCreateOrder.
        entity.checkAndAdd(new BasicNameValuePair("role", URLEncoder.encode(roleInfoBean.getRole_name(), "UTF-8")));
        // Numeric fields become strings such as "0", which are never blank, so checkAndAdd always
        // keeps them; only string getters returning null or blank drop out.
        entity.checkAndAdd(new BasicNameValuePair("level", roleInfoBean.getRole_level() + ""));
        entity.checkAndAdd(new BasicNameValuePair("server", roleInfoBean.getServer_id()));
        entity.checkAndAdd(new BasicNameValuePair("serverName", URLEncoder.encode(roleInfoBean.getServer_name(), "UTF-8")));
        entity.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));
        entity.checkAndAdd(new BasicNameValuePair("dataType", roleInfoBean.getRole_type() + ""));
        entity.checkAndAdd(new BasicNameValuePair("roleCreateTime", roleInfoBean.getRoleCreateTime()));
        entity.checkAndAdd(new BasicNameValuePair("balance", roleInfoBean.getRole_balence() + ""));
        entity.checkAndAdd(new BasicNameValuePair("vipLevel", roleInfoBean.getVipLevel()));
        entity.checkAndAdd(new BasicNameValuePair("rolePower", roleInfoBean.getRolePower() + ""));

        entity.checkAndAdd(new BasicNameValuePair("roleGender", roleInfoBean.getRole_sex()));
        entity.checkAndAdd(new BasicNameValuePair("professionId", roleInfoBean.getProfessionId()));
        entity.checkAndAdd(new BasicNameValuePair("profession", roleInfoBean.getProfession()));
        entity.checkAndAdd(new BasicNameValuePair("partyId", roleInfoBean.getPartyId()));
        entity.checkAndAdd(new BasicNameValuePair("partyName", roleInfoBean.getPartyName()));
        entity.checkAndAdd(new BasicNameValuePair("partyRoleId", roleInfoBean.getPartyRoleId()));
        entity.checkAndAdd(new BasicNameValuePair("partyRoleName", roleInfoBean.getPartyRoleName()));
        entity.checkAndAdd(new BasicNameValuePair("onLineState", roleInfoBean.getOnLineState() + ""));
        entity.checkAndAdd(new BasicNameValuePair("offLineTime", roleInfoBean.getOffLineTime()));
        entity.checkAndAdd(new BasicNameValuePair("country", roleInfoBean.getCountry()));
        entity.checkAndAdd(new BasicNameValuePair("towerLevel", roleInfoBean.getTowerLevel() + ""));
        entity.checkAndAdd(new BasicNameValuePair("roleCoord", roleInfoBean.getRoleCoord()));
        entity.checkAndAdd(new BasicNameValuePair("roleIP", roleInfoBean.getRoleIP()));

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("logintime", String.valueOf(System.currentTimeMillis()));
        jsonObj = MainSDK.setChannelParams(jsonObj);
        if (jsonObj == null) {
            Log.e("error", "数据采集接口：channelParam is null");
            return null;
        }
        LogUtil.i(jsonObj.toString());
        entity.checkAndAdd(new BasicNameValuePair("channelParam", jsonObj.toString()));
        if (isSingerSome()) {
            // Fixed-field flag, not upper-cased.
            entity.checkAndAdd(new BasicNameValuePair("flag", FileHasher.md5(pid + time + pkey)));
        } else {
            entity.checkAndAdd(new BasicNameValuePair("flag", getSign(entity, CsdkContants.PKEY)));
        }

        return request(classes, httpurl, entity);
    }

    /**
     * True only when mergeSwitch lies outside 1 to 9, for example 0 or 10; it is the exact
     * negation of isUpperCase_Api.
     */
    private static boolean isSingerSome() {

        return SwitchConfig2.mergeSwitch != 1 && SwitchConfig2.mergeSwitch != 2
                && SwitchConfig2.mergeSwitch != 3 && SwitchConfig2.mergeSwitch != 4
                && SwitchConfig2.mergeSwitch != 5 && SwitchConfig2.mergeSwitch != 6
                && SwitchConfig2.mergeSwitch != 7 && SwitchConfig2.mergeSwitch != 8
                && SwitchConfig2.mergeSwitch != 9;
    }

    /**
     * True for mergeSwitch 1 to 9; callers then use the Alt URLs and the ten-digit time from
     * getTime.
     */
    private static boolean isUpperCase_Api() {
        if (SwitchConfig2.mergeSwitch == 1 || SwitchConfig2.mergeSwitch == 2
                || SwitchConfig2.mergeSwitch == 3 || SwitchConfig2.mergeSwitch == 4
                || SwitchConfig2.mergeSwitch == 5 || SwitchConfig2.mergeSwitch == 6
                || SwitchConfig2.mergeSwitch == 7 || SwitchConfig2.mergeSwitch == 8
                || SwitchConfig2.mergeSwitch == 9) {
            return true;
        } else {
            return false;
        }
    }

}
