package com.dranolix.gamesdk.manager;

import android.app.Activity;

/**
 * 保存游戏的主 Activity（由 OUniApi 在 auth / onCreate 时设置，onDestroy 时清除）
 */
public class OUniSDKManager {

    private static OUniSDKManager instance;
    private Activity mMainActivity;

    private OUniSDKManager() {
    }

    public static OUniSDKManager getInstance() {
        if (instance == null) {
            instance = new OUniSDKManager();
        }
        return instance;
    }

    public Activity getMalinActivity() {
        return mMainActivity;
    }

    public void setMalinActivity(Activity activity) {
        this.mMainActivity = activity;
    }
}
