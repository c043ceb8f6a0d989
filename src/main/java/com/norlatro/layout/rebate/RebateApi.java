/*
 * Sends every rebate (CPS) request through a single path: each public method packs its arguments
 * into a JSON query string and calls dispatchCps. dispatchCps adds the shared device and user
 * parameters, the rule name and the query, signs the set, and posts it to an endpoint read from
 * PrefsManager. postRequestInternal encrypts the parameters into one field, sends them with the
 * device headers, decrypts the response envelope and parses it into the caller's Type. The order
 * is fixed: the signature is computed over the plain parameters and added as one more parameter
 * before encryption, so it travels inside the encrypted payload. Login state from MixSDK and
 * UserSession decides whether user fields and an access token are attached.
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
import com.norlatro.layout.account.CryptoUtil;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.CryptoUtils;
import com.norlatro.layout.util.KeyValueStore2;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返利相关接口请求 —— 统一构造公共头、公共参数、签名与加密。
 */
public class RebateApi {

    // ==================== Headers ====================

    /** 构造全量请求头，需登录态的业务请求会自动带 accessToken。 */
    private static ArrayList<BasicHeader> buildHeaders(boolean needLogin, String accessToken) {
        // Headers travel outside the encrypted payload; the device ID is sent twice, under
        // user_imei and under userImei.
        ArrayList<BasicHeader> headers = new ArrayList<>();
        headers.add(new BasicHeader("user_imei", SdkConfig.DEVICE_ID));
        headers.add(new BasicHeader("userImei", SdkConfig.DEVICE_ID));
        headers.add(new BasicHeader("userUnit", SdkConfig.MODEL));
        headers.add(new BasicHeader("systemOs", "android"));
        headers.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        // The tel header is added only when MixSDK has an application context.
        if (MixSDK.getApplicationContext() != null)
            headers.add(new BasicHeader("tel", SdkConfig.OS_VERSION));
        headers.add(new BasicHeader("userMac", SdkConfig.IMEI));
        headers.add(new BasicHeader("userLang", SdkConfig.LANGUAGE));
        // Token choice is the logged-in session's token first, otherwise the accessToken argument
        // when it is non-empty; with needLogin false, or with neither token available, no
        // accessToken header is sent.
        if (needLogin) {
            if (MixSDK.isLogin() && UserSession.getUserInfo() != null)
                headers.add(new BasicHeader("accessToken", UserSession.getUserInfo().getAccessToken()));
            else if (!TextUtils.isEmpty(accessToken))
                headers.add(new BasicHeader("accessToken", accessToken));
        }
        return headers;
    }

    // ==================== Common Params ====================

    /** 向 params 中追加公共参数，登录后包含 user 相关字段。 */
    private static void addCommonParams(ArrayList<NameValuePair> params) {
        // Always passes true, so username and userid are added whenever a session with user info
        // exists.
        addBaseParams(params, true);
    }

    /** 统一组装公共参数列表。 */
    private static void addBaseParams(ArrayList<NameValuePair> params, boolean needLogin) {
        params.add(new BasicNameValuePair("isVM", String.valueOf(SdkConfig.CACHE_COUNT)));
        params.add(new BasicNameValuePair("introduction", SdkConfig.CACHE_VALUE_M));
        params.add(new BasicNameValuePair("version", FixVersionConstants.SDK_VERSION));
        params.add(new BasicNameValuePair("imei", SdkConfig.DEVICE_ID));
        params.add(new BasicNameValuePair("android_id", SdkConfig.ANDROID_ID));
        params.add(new BasicNameValuePair("mac", SdkConfig.IMEI));
        params.add(new BasicNameValuePair("pid", SdkConfig.CHANNEL_ID));
        params.add(new BasicNameValuePair("platform", "Android"));
        params.add(new BasicNameValuePair("unit", SdkConfig.MODEL));
        params.add(new BasicNameValuePair("device_manufacturer", KeyboardUtils.getDeviceManufacturer()));
        params.add(new BasicNameValuePair("device_brand", KeyboardUtils.getDeviceBrand()));
        params.add(new BasicNameValuePair("android_version", KeyboardUtils.getAndroidVersion()));
        params.add(new BasicNameValuePair("android_api", String.valueOf(KeyboardUtils.getAndroidApi())));
        if (MixSDK.getApplicationContext() != null)
            params.add(new BasicNameValuePair("tel", SdkConfig.OS_VERSION));

        // The server-facing time comes from MixSDK.getNewTime(), not the device clock read
        // directly, and is formatted in the device's default time zone.
        String formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(MixSDK.getNewTime()));
        Logger.i("上传服务器时间：" + formatTime);
        params.add(new BasicNameValuePair("timestamp", formatTime));
        // signType declares RSA to match signParams, while encryptParams marks the outer request
        // as AES.
        params.add(new BasicNameValuePair("signType", "RSA"));
        // User fields are added only when all three hold: logged in, session info present, and
        // needLogin requested.
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null && needLogin) {
            params.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
            params.add(new BasicNameValuePair("userid", UserSession.getUserInfo().getUserId()));
        }
    }

    // ==================== 通用请求封装 ====================

    /** 请求参数经 AES 加密后作为 requestData 发送。 */
    private static ArrayList<NameValuePair> encryptParams(ArrayList<NameValuePair> params) throws Exception {
        // All pairs are folded into one JSONObject, so a repeated name keeps only its last value;
        // the returned list replaces everything with exactly two pairs, requestType=AES and
        // requestData=the encrypted JSON text.
        ArrayList<NameValuePair> result = new ArrayList<>();
        result.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject jsonParam = new JSONObject();
        for (NameValuePair pair : params)
            jsonParam.put(pair.getName(), pair.getValue());
        String param = jsonParam.toString();
        Logger.e("AES加密前：" + param);
        String encryptedParam = CryptoUtil.encryptPayload(param, (MixSDK.getContext()));
        Logger.e("AES加密后：" + encryptedParam);
        result.add(new BasicNameValuePair("requestData", encryptedParam));
        return result;
    }

    /** 统一签名：sort → MD5(拼接串+key) → RSA 私钥签名 */
    private static String signParams(ArrayList<NameValuePair> formparams, String key) {
        // The RSA key is looked up by this fixed name on every call rather than cached.
        String rsaKey = KeyValueStore2.getInstance().decodeString("String_RSA_General");
        // Sorts the caller's list in place by name using String.compareTo, which orders by
        // character code; names pid, queryJson and ruleName end up in that order. The list passed
        // in stays reordered after this returns.
        Collections.sort(formparams, new Comparator() {
            @Override
            public int compare(Object param1, Object param2) {
                return compareByName((NameValuePair) param1, (NameValuePair) param2);
            }

            public int compareByName(NameValuePair param1, NameValuePair param2) {
                return param1.getName().compareTo(param2.getName());
            }
        });
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < formparams.size(); i++) {
            // Pairs with null or empty values, or values starting with @, are left out of the
            // signed string; key= always comes last. Example: pid=7, queryJson={} and ruleName=x
            // with key G give pid=7&queryJson={}&ruleName=x&key=G.
            if (!TextUtils.isEmpty(formparams.get(i).getValue()) && !formparams.get(i).getValue().startsWith("@")) {
                sign.append(formparams.get(i).getName());
                sign.append("=");
                sign.append(formparams.get(i).getValue());
                sign.append("&");
            }
        }
        sign.append("key=").append(key);

        String signStr = sign.toString();
        // The joined string is hashed with MD5 first, and the digest, not the raw string, is what
        // gets signed with the RSA key.
        String md5Sign = CryptoUtils.MD5(signStr);
        String signValue = CryptoUtil.sign(md5Sign, rsaKey);
        Logger.i("统一接口RSA签名后：" + signValue);
        return signValue;
    }

    /** 无 accessToken 版本 */
    private static ResultWrapper postRequest(final Type type, String actionCode, ArrayList<NameValuePair> formparams, boolean needLogin) throws Exception {
        // A null accessToken means the header can only come from the logged-in session.
        return postRequestInternal(type, actionCode, formparams, needLogin, null);
    }

    private static ResultWrapper postRequestInternal(
            final Type type,
            String actionCode,
            ArrayList<NameValuePair> formparams,
            boolean needLogin,
            String accessToken) throws Exception {
        // The session token is read before sending and copied onto the parsed result when
        // non-empty, so it replaces whatever token the parsed response carried.
        String resultToken = null;
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null)
            resultToken = UserSession.getUserInfo().getAccessToken();

        // Reassigning formparams swaps the signed plain list for the two-pair encrypted list; only
        // the latter is sent.
        formparams = encryptParams(formparams);
        // The response is parsed twice: first the HTTP body as a ResponseData envelope, then its
        // decrypted responseData string into the caller's type. Any failure in encryption,
        // transport, decryption or parsing is thrown to the caller.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(
                HttpToolkit.doPostAll(actionCode, formparams, buildHeaders(needLogin, accessToken)),
                new TypeToken<ResponseData>() {}.getType());

        String encryptedStr = responseData.getResponseData();
        String decryptedStr = CryptoUtil.decryptPayload(encryptedStr, MixSDK.getApplicationContext());

        // The cast requires the given Type to describe ResultWrapper or a subclass, otherwise a
        // ClassCastException is thrown.
        ResultWrapper result = (ResultWrapper) HttpToolkit.dataSwitch(decryptedStr, type);
        if (!TextUtils.isEmpty(resultToken))
            result.setAccessToken(resultToken);

        return result;
    }

    // ==================== 返利接口 ====================

    /** 统一调度接口：所有 CPS 业务请求的汇聚点 */
    public static ResultWrapper dispatchCps(final Type type,
                                            String ruleName,
                                            String queryJson) throws Exception {
        // Order matters: the common params, then ruleName and queryJson, then the signature over
        // all of those, so sign itself is never part of the signed string. GAME_ID is the value
        // appended as key= before hashing.
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);
        formparams.add(new BasicNameValuePair("ruleName", ruleName));
        formparams.add(new BasicNameValuePair("queryJson", queryJson));
        formparams.add(new BasicNameValuePair("sign", signParams(formparams, SdkConfig.GAME_ID)));
        // The endpoint is read from PrefsManager under DISPATCH_CPS on each call instead of being
        // fixed in code.
        String actionCode = PrefsManager.getInstance().getString("DISPATCH_CPS");
        // needLogin is true for every rebate call, so an access token is attached whenever one is
        // available.
        return postRequest(type, actionCode, formparams, true);
    }

    /** 获取返利Title的模板列表 */
    public static ResultWrapper fetchRebateTitleList(Type type, int currentPage, int pageSize, int gearId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        // The arguments go out as JSON numbers; page 1, size 20 and gear 3 become currentPage 1,
        // pageSize 20 and gearId 3 in the query string.
        JSONObject queryJson = new JSONObject();
        queryJson.put("currentPage", currentPage);
        queryJson.put("pageSize", pageSize);
        queryJson.put("gearId", gearId);

        return dispatchCps(type, "rebateTitleTempList", queryJson.toString());
    }

    /**
     * 申请返利Title
     *
     * @param titleName Title 名称
     * @param roleId    游戏的角色ID
     * @param tempId    title模板id
     * @param serverId  服务器ID
     */
    public static ResultWrapper applyRebateTitle(Type type,
                                                 String titleName,
                                                 String roleId,
                                                 int tempId,
                                                 String serverId,
                                                 int gearId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("titleName", titleName);
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("roleId", roleId);
        // playerAccount is taken from the current session, so this call throws
        // NullPointerException when UserSession.getUserInfo() is null; the same holds for every
        // method below that reads the session user name.
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        queryJson.put("tempId", tempId);
        queryJson.put("serverId", serverId);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        queryJson.put("gearId", gearId);

        return dispatchCps(type, "rebateApplyTitle", queryJson.toString());
    }

    /** 查询Title的发放列表 */
    public static ResultWrapper fetchRebateIssueList(Type type, RebateIssueListRequestBody body) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);
        // The query string is taken as-is from the body's toJsonString, with no extra fields added
        // here.
        return dispatchCps(type, "rebateIssueList", body.toJsonString());
    }

    /** CPS活动明细 */
    public static ResultWrapper fetchRebateDetail(Type type, int activeId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        queryJson.put("activeId", activeId);

        return dispatchCps(type, "rebateDetail", queryJson.toString());
    }

    /** 刷新角色创建信息 */
    public static ResultWrapper refreshCreateRole(Type type, int gearId, String serverId, String roleName) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject json = new JSONObject();
        json.put("platId", SdkConfig.CHANNEL_VERSION);
        // roleId is filled from the roleName argument and activeId from gearId, exactly as passed
        // in.
        json.put("roleId", roleName);
        json.put("activeId", gearId);
        json.put("serverId", serverId);
        json.put("originalGamePid", SdkConfig.CHANNEL_ID);
        json.put("playerAccount", UserSession.getUserInfo().getUserName());

        return dispatchCps(type, "refreshCreateRole", json.toString());
    }

    /**
     * 获取返利档位列表
     */
    public static ResultWrapper fetchRebateGearList(Type type, RebateGearListRequestBody body) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        return dispatchCps(type, "rebateGearList", body.toJsonString());
    }

    /**
     * 申请返利
     *
     * @param roleId  游戏的角色ID
     * @param gearId  返利档位
     * @param serverId  服务器ID
     */
    public static ResultWrapper applyRebateIssue(Type type, String roleId, int gearId, String serverId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("roleId", roleId);
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        queryJson.put("gearId", gearId);
        queryJson.put("serverId", serverId);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);

        return dispatchCps(type, "rebateIssue", queryJson.toString());
    }

    /**
     * 获取返利列表
     *
     * @param playerAccount 游戏账号
     * @param pageSize 每页返回数量
     * @param currentPage  当前页数
     */
    public static ResultWrapper fetchRebateList(Type type, String playerAccount, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        // Unlike the session-based calls, the player account here comes from the caller's
        // argument.
        queryJson.put("playerAccount", playerAccount);
        queryJson.put("pageSize", pageSize);
        queryJson.put("currentPage", currentPage);

        return dispatchCps(type, "rebateList", queryJson.toString());
    }

    /**
     * 申请区服名返利
     * @param roleId 游戏的角色ID
     * @param playerAccount 游戏账号
     * @param serverName 游戏区名
     * @param gearId 返利档位
     * @param serverId 服务器ID
     */
    public static ResultWrapper applyRebateServerName(Type type, String roleId, String playerAccount, String serverName, int gearId, String serverId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        queryJson.put("roleId", roleId);
        queryJson.put("playerAccount", playerAccount);
        queryJson.put("serverName", serverName);
        queryJson.put("gearId", gearId);
        queryJson.put("serverId", serverId);

        return dispatchCps(type, "rebateApplyServerName", queryJson.toString());
    }

    /**
     * 区服名返利发放列表
     * @param roleId 角色id
     * @param playerAccount 游戏账号
     * @param gearId 返利档位
     * @param serverId 服务器ID
     * @param pageSize 每页返回数量
     * @param currentPage 当前页
     */
    public static ResultWrapper fetchServerNameIssueList(Type type, String roleId, String playerAccount, int gearId, String serverId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        queryJson.put("roleId", roleId);
        queryJson.put("playerAccount", playerAccount);
        queryJson.put("gearId", gearId);
        queryJson.put("serverId", serverId);
        // pageSize and currentPage are sent as JSON strings here, so 20 becomes "20", whereas most
        // other paged calls send numbers.
        queryJson.put("pageSize", "" + pageSize);
        queryJson.put("currentPage", "" + currentPage);

        return dispatchCps(type, "rebateServerNameIssueList", queryJson.toString());
    }

    /**
     * 返利title发放列表
     * @param issueStatus 发放状态
     * @param gearId 返利档位
     * @param roleId 角色id
     * @param playerAccount 游戏账号
     * @param serverId 服务器ID
     * @param pageSize 每页返回数量
     * @param currentPage 当前页
     */
    public static ResultWrapper fetchTitleIssueList(Type type, int issueStatus, int gearId, String roleId, String playerAccount, String serverId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        queryJson.put("gearId", gearId);
        // issueStatus and the paging values are converted to strings before being put, so a status
        // of 1 is sent as "1".
        queryJson.put("issueStatus", "" + issueStatus);
        queryJson.put("roleId", roleId);
        queryJson.put("playerAccount", playerAccount);
        queryJson.put("serverId", serverId);
        queryJson.put("pageSize", "" + pageSize);
        queryJson.put("currentPage", "" + currentPage);

        return dispatchCps(type, "rebateTitleIssueList", queryJson.toString());
    }

    /**
     * 返利道具列表
     * @param gearId 返利档位id
     */
    public static ResultWrapper fetchGearPropList(Type type, int gearId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("gearId", gearId);

        return dispatchCps(type, "rebateGearPropList", queryJson.toString());
    }

    /**
     * 申请返利-道具
     * @param gearId 返利档位id
     * @param propListJSONArray 需要领取的道具Json
     * @param playerAccount 游戏账号
     * @param roleId 角色id
     */
    public static ResultWrapper applyRebate(Type type, int gearId, JSONArray propListJSONArray, String playerAccount, String roleId, String serverId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("gearId", gearId);
        queryJson.put("roleId", roleId);
        // The prop list is nested as a real JSON array, not as a quoted string, inside the query.
        queryJson.put("propList", propListJSONArray);
        queryJson.put("playerAccount", playerAccount);
        queryJson.put("serverId", serverId);

        return dispatchCps(type, "rebateApply", queryJson.toString());
    }

    /**
     * 获取激活码
     * @param issueId 发放记录的id
     */
    public static ResultWrapper getActivationCode(Type type, String issueId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        // The only query field is issueId, passed through unchanged as a string.
        queryJson.put("issueId", issueId);

        return dispatchCps(type, "getActivationCode", queryJson.toString());
    }

    /**
     * 获取账户信息
     * @param setId 档位ID
     * @param roleId 角色ID
     * @param serverId 区服ID
     */
    public static ResultWrapper getAccount(Type type, int setId, String roleId, String serverId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("roleId", roleId);
        queryJson.put("serverId", serverId);
        // The tier ID goes under rebateActiveSetId rather than gearId.
        queryJson.put("rebateActiveSetId", setId);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        return dispatchCps(type, "getAccount", queryJson.toString());
    }

    /**
     * 分页查询可兑换的道具列表
     * @param setId 档位ID
     * @param roleId 角色ID
     * @param serverId 区服ID
     * @param name 道具名称
     * @param pageSize 每页大小
     * @param currentPage 当前页码
     */
    public static ResultWrapper pageExchangeableProp(Type type, String name, String roleId, int setId, String serverId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("roleId", roleId);
        queryJson.put("serverId", serverId);
        queryJson.put("propName", name);
        queryJson.put("rebateActiveSetId", setId);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        // propName carries the name filter; paging values stay JSON numbers.
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        queryJson.put("pageSize", pageSize);
        queryJson.put("currentPage", currentPage);
        return dispatchCps(type, "pageExchangeableProp", queryJson.toString());
    }

    /**
     * 分页查询兑换记录
     * @param setId 档位ID
     * @param roleId 角色ID
     * @param serverId 区服ID
     * @param pageSize 每页大小
     * @param currentPage 当前页码
     */
    public static ResultWrapper pageExchangeRecord(Type type, String roleId, int setId, String serverId, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("roleId", roleId);
        queryJson.put("serverId", serverId);
        queryJson.put("rebateActiveSetId", setId);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        // The same identity fields as getAccount, plus paging.
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        queryJson.put("pageSize", pageSize);
        queryJson.put("currentPage", currentPage);
        return dispatchCps(type, "pageExchangeRecord", queryJson.toString());
    }

    /**
     * 兑换申请
     * @param setId 档位ID
     * @param accountId 档位积分账户ID
     * @param totalRequiredPoints 总共使用多少积分
     * @param roleId 角色ID
     * @param propArray 道具列表
     * @param propGroupArray 道具组列表
     */
    public static ResultWrapper applyRechargePoints(Type type, int setId,
                                                    int accountId,
                                                    double totalRequiredPoints,
                                                    String roleId,
                                                    JSONArray propArray,
                                                    JSONArray propGroupArray) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("rebateActiveSetId", setId);
        queryJson.put("rebateSetIntegralAccountId", accountId);
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        queryJson.put("roleId", roleId);
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        // Put as a double; JSONObject throws JSONException if the value is NaN or infinite.
        queryJson.put("totalRequiredPoints", totalRequiredPoints);
        // Both prop arrays are nested as JSON arrays next to the point total.
        queryJson.put("propList", propArray);
        queryJson.put("propGroupList", propGroupArray);
        return dispatchCps(type, "applyRechargePoints", queryJson.toString());
    }

    /**
     * 分页查询一次兑换的道具信息
     * @param id 兑换记录ID
     * @param pageSize 每页大小
     * @param currentPage 当前页码
     */
    public static ResultWrapper listExchangeRecordDetail(Type type, int id, int pageSize, int currentPage) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        // id is sent as a string, so 42 becomes "42", while pageSize and currentPage stay numbers.
        queryJson.put("id", ""+id);
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        queryJson.put("pageSize", pageSize);
        queryJson.put("currentPage", currentPage);
        return dispatchCps(type, "listExchangeRecordDetail", queryJson.toString());
    }

    /**
     * 同批次重新发放接口
     * @param rebateApplyId 返利申请ID
     * @param roleId 角色ID
     */
    public static ResultWrapper againIssueBatch(Type type, String roleId, int rebateApplyId) throws Exception {
        ArrayList<NameValuePair> formparams = new ArrayList<>();
        addCommonParams(formparams);

        JSONObject queryJson = new JSONObject();
        queryJson.put("platId", SdkConfig.CHANNEL_VERSION);
        queryJson.put("playerAccount", UserSession.getUserInfo().getUserName());
        // The rule name sent is againIssueBatchByIssueId, but the value goes under the key
        // rebateApplyId.
        queryJson.put("rebateApplyId", rebateApplyId);
        queryJson.put("roleId", roleId);
        queryJson.put("originalGamePid", SdkConfig.CHANNEL_ID);
        return dispatchCps(type, "againIssueBatchByIssueId", queryJson.toString());
    }

}
