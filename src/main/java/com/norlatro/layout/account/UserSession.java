/*
 * Keeps process-wide login session state in static fields. The fields hold the logged-in user, a
 * cached user, the refresh token, server time and config info, float window info, role info and
 * notices. The two user getters are synchronized and return a new UserInfo built from the stored
 * one, while the other accessors are unsynchronized. autoLogin and loginWithStoredAccount read
 * saved accounts through UserInfoDao and then either start a token login or show a dialog
 * prefilled with stored credentials. Several getters substitute defaults instead of returning
 * null.
 */
package com.norlatro.layout.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.login.LoginManager;
import com.norlatro.messagecollect.CollectManager;

import java.util.ArrayList;

public class UserSession {
    private static UserInfo loginUserInfo = null;
    private static UserInfo cachedUserInfo = null; //缓存用户信息
    private static String refreshToken = null;
    private static NowTimeInfo nowTimeInfo;
    private static FloatInfoResponse floatInfo;
    private static RoleInfo roleInfo;
    private static ArrayList<NoticeInfo> notices;

    /**
     * Returns null when nobody is logged in. Otherwise it builds a new UserInfo from the stored
     * one with the two-argument constructor on every call.
     */
    public synchronized static UserInfo getUserInfo() {
        if(loginUserInfo == null){
            return null;
        }
        return new UserInfo(loginUserInfo, true);
    }

    /**
     * The user name goes to CollectManager only when it is non-empty. Setting null clears the
     * session but makes no CollectManager call, so the collector's ID is left as it was.
     */
    public synchronized static void setUserInfo(UserInfo userInfo) {
        loginUserInfo = userInfo;
        if(userInfo!=null && !TextUtils.isEmpty(loginUserInfo.getUserName())){
            CollectManager.getInstance().setUserUniqueID(loginUserInfo.getUserName());
        }
    }

    public synchronized static UserInfo getCachedUserInfo() {
        if(cachedUserInfo == null){
            return null;
        }
        return new UserInfo(cachedUserInfo, true);
    }

    public synchronized static void setCachedUserInfo(UserInfo userInfo) {
        cachedUserInfo = userInfo;
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    public static void setRefreshToken(String refreshToken) {
        UserSession.refreshToken = refreshToken;
    }

    /**
     * The DAO is closed right after one read, before any login work starts. When both account and
     * password are non-empty, the saved access token, refresh token and login type go to
     * LoginManager.loginByToken. Otherwise it falls back to loginWithStoredAccount.
     */
    public static void autoLogin(Activity activity) {
        UserInfoDao dao = new UserInfoDao(activity);
        UserInfo ui = dao.getLatestUser();
        dao.close();
        String account = ui.getAccount();
        String password = ui.getPassword();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            //login by touch the lately account
            LoginManager lm = new LoginManager();
            lm.loginByToken(activity, ui.getAccessToken(), ui.getRefreshToken(), ui.getUserName(), ui.getAccount(), ui.getLoginType());
        } else {
            loginWithStoredAccount(activity);
        }
    }

    /**
     * Shows the text dialog prefilled with the account and password of the user returned by
     * getFirstUserOfLoginType1.
     */
    public static void loginWithStoredAccount(Context context) {
        UserInfoDao dao = new UserInfoDao(context);
        UserInfo ui = dao.getFirstUserOfLoginType1();
        dao.close();
        DialogManager.getInstance().showTextDialog(context, ui.getAccount(), ui.getPassword());
    }

    public static void loginWithAccount(Context context, String account, String password) {
        DialogManager.getInstance().showTextDialog(context, account, password);
    }

    public static void setNowTimeInfo(NowTimeInfo nowTimeInfo) {
        // Copies the two force-bind-phone flags from the previous info into the incoming object,
        // so a refresh keeps them. Passing null clears the field instead.
        if (UserSession.nowTimeInfo != null && nowTimeInfo != null){
            nowTimeInfo.setForceBindPhoneByLogin(UserSession.nowTimeInfo.isForceBindPhoneByLogin());
            nowTimeInfo.setForceBindPhoneByRegister(UserSession.nowTimeInfo.isForceBindPhoneByRegister());
        }
        UserSession.nowTimeInfo = nowTimeInfo;
    }

    /**
     * Never returns null: when the field is unset, a new empty NowTimeInfo is stored and returned.
     */
    public static NowTimeInfo getNowTimeInfo() {
        if (UserSession.nowTimeInfo == null)
            UserSession.nowTimeInfo = new NowTimeInfo();
        return UserSession.nowTimeInfo;
    }

    /**
     * 实名认证：1开启，未设置时视为开启
     */
    public static boolean isCertificationRequired() {
        if (nowTimeInfo != null && !TextUtils.isEmpty(nowTimeInfo.getCertificationsStatus())) {
            // Any value other than "1", such as "0", returns false.
            return "1".equals(nowTimeInfo.getCertificationsStatus());
        }
        return true;
    }

    /**
     * 支付限制：1开启，未设置时视为开启
     */
    public static boolean isPayRestricted() {
        if (nowTimeInfo != null && !TextUtils.isEmpty(nowTimeInfo.getPayRestrictStatus())) {
            return "1".equals(nowTimeInfo.getPayRestrictStatus());
        }
        return true;
    }

    /**
     * 认证时机为 2 时返回 true
     */
    public static boolean isAuthTimingEnabled() {
        if (nowTimeInfo != null && !TextUtils.isEmpty(nowTimeInfo.getAuthTiming())) {
            // A missing or empty value returns false, the reverse of the two checks above.
            return "2".equals(nowTimeInfo.getAuthTiming());
        }
        return false;
    }

    public static String getAccesKey() {
        // Each of the four storage getters returns "" when NowTimeInfo, its AliOSSData or the
        // field itself is missing or empty.
        if(nowTimeInfo!=null && nowTimeInfo.getAliOSSData()!=null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getAccesKey())){
            return nowTimeInfo.getAliOSSData().getAccesKey();
        }
        return "";
    }
    public static String getSerectKey() {
        if(nowTimeInfo!=null && nowTimeInfo.getAliOSSData()!=null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getSerectKey())){
            return nowTimeInfo.getAliOSSData().getSerectKey();
        }
        return "";
    }

    public static String getBucket() {
        if(nowTimeInfo!=null && nowTimeInfo.getAliOSSData()!=null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getBucket())){
            return nowTimeInfo.getAliOSSData().getBucket();
        }
        return "";
    }

    public static String getEndPoint() {
        if(nowTimeInfo!=null && nowTimeInfo.getAliOSSData()!=null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getEndPoint())){
            return nowTimeInfo.getAliOSSData().getEndPoint();
        }
        return "";
    }

    public static FloatInfoResponse getFloatInfo() {
        return floatInfo;
    }

    public static void setFloatInfo(FloatInfoResponse floatInfo) {
        UserSession.floatInfo = floatInfo;
    }

    public static RoleInfo getRoleInfo() {
        // The new RoleInfo is not stored, so changes to it are lost. A RoleInfo that was set is
        // returned as the same reference.
        if(roleInfo == null){
            return new RoleInfo();
        }
        return roleInfo;
    }

    public static void setRoleInfo(RoleInfo roleInfo) {
        UserSession.roleInfo = roleInfo;
    }

    public static void setNotices(ArrayList<NoticeInfo> notices) {
        // Keeps one list object: it is cleared and refilled from the argument, so later changes to
        // the argument do not reach it. Lists returned earlier by getNotices do see the new
        // contents. A null argument throws NullPointerException from addAll after the list has
        // been cleared.
        if(UserSession.notices == null){
            UserSession.notices = new ArrayList<>();
        }
        UserSession.notices.clear();
        UserSession.notices.addAll(notices);
    }

    /**
     * Returns the stored list itself, so callers that modify it change session state.
     */
    public static ArrayList<NoticeInfo> getNotices() {
        if(UserSession.notices == null){
            UserSession.notices = new ArrayList<>();
        }
        return UserSession.notices;
    }

}
