/*
 * Keeps the signed-in user, the pre-login server data and the current notice in static fields
 * shared by the whole process, without synchronization. isLogin treats a user as logged in only
 * when a stored UserInfoBean has a non-null token. Each clear method just nulls its field.
 */
package com.lanritra.basicprj.common;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.BeforeLoginInfoBean;

public class UserHelper {
    private static UserInfoBean userInfo = null;
    private static BeforeLoginInfoBean serverUserInfo = null;
    private static NoticeBean noticeBean;

    /**
     * Returns null until setUserInfo is called, and again after clearUserMsg.
     */
    public static UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoBean userInfo) {
        UserHelper.userInfo = userInfo;
    }

    public static boolean isLogin() {
        if (userInfo != null && userInfo.getToken() != null) {
            return true;
        }
        return false;
    }

    public static void clearUserMsg() {
        if (userInfo != null) {
            userInfo = null;
        }
    }
    public static BeforeLoginInfoBean getServerUserInfo() {
        return serverUserInfo;
    }

    public static void setServerUserInfo(BeforeLoginInfoBean serverUserInfo) {
        UserHelper.serverUserInfo = serverUserInfo;
    }
    public static void clearServerUserMsg() {
        if (serverUserInfo != null) {
            serverUserInfo = null;
        }
    }

    public static NoticeBean getNoticeBean() {
        return noticeBean;
    }

    public static void setNoticeBean(NoticeBean val) {
        noticeBean = val;
    }

}
