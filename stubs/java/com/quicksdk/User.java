// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

/** One channel account per install (its uid kept in prefs); each login gives a new token. */
public class User {
    private static final User instance = new User();

    private UserInfo userInfo;
    private GameRoleInfo roleInfo;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("quicksdk_stand_in", 0);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = newAccount(sp);
        }
        clear();
        userInfo = new UserInfo(uid, UUID.randomUUID().toString().replace("-", ""));
        final UserInfo answer = userInfo;
        Sdk.post(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().loginNotifier.onSuccess(answer);
            }
        });
    }

    /** The player switches to another channel account (from the channel's toolbar). */
    public void switchAccount(Activity activity) {
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("quicksdk_stand_in", 0);
        clear();
        final UserInfo answer = new UserInfo(newAccount(sp), UUID.randomUUID().toString().replace("-", ""));
        userInfo = answer;
        Sdk.post(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().switchAccountNotifier.onSuccess(answer);
            }
        });
    }

    private static String newAccount(SharedPreferences sp) {
        String uid = String.valueOf(10000000 + new Random().nextInt(90000000));
        sp.edit().putString("uid", uid).apply();
        return uid;
    }

    public void logout(Activity activity) {
        clear();
        Sdk.post(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().logoutNotifier.onSuccess();
            }
        });
    }

    /** The channel takes payments only for a role reported after login. */
    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        if (userInfo != null) {
            roleInfo = info;
        }
    }

    /** The role the game last reported after login (null if none). */
    public GameRoleInfo getGameRoleInfo() {
        return roleInfo;
    }

    boolean hasRole() {
        return userInfo != null && roleInfo != null;
    }

    void clear() {
        userInfo = null;
        roleInfo = null;
    }
}
