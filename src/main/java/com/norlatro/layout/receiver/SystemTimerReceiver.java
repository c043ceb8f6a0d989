package com.norlatro.layout.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.main.MixSDK;

/**
 * 防沉迷时间轮询：登录后上报上线行为（REPORT_BEHAVIOR_LOGIN），
 * 之后按系统分钟广播每 REPORT_INTERVAL 分钟上报在线行为（REPORT_BEHAVIOR_ONLINE），上报使用已认证的实名信息
 */
public class SystemTimerReceiver extends BroadcastReceiver {

    /** 在线上报间隔（分钟） */
    private static final int REPORT_INTERVAL = 5;

    private static SystemTimerReceiver mReceiver;
    private static int mElapsedMinutes;
    /** 本次运行中认证通过的实名信息 */
    private static RealNameInfo mVerifiedData;

    public static boolean hasRegisterReceiver() {
        return mReceiver != null;
    }

    /** 上报上线行为并开始轮询 */
    public static void startTimer(Context context) {
        RealNameInfo info = getVerifiedData();
        if (info != null) {
            ConfigManager.getInstance().showWebView(context, null, info.getRealName(), info.getIdentityCard());
        }
        registerReceiver(context);
    }

    /** 开始轮询（已注册时不重复注册） */
    public static void registerReceiver(Context context) {
        if (mReceiver != null || context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        mReceiver = new SystemTimerReceiver();
        mElapsedMinutes = 0;
        context.getApplicationContext().registerReceiver(mReceiver, intentFilter);
    }

    public static void unregisterReceiver(Context context) {
        if (mReceiver != null && context != null) {
            context.getApplicationContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /** 实名认证通过 */
    public static void setVerifiedData(RealNameInfo info) {
        mVerifiedData = info;
    }

    /** 实名信息已提交，等待认证结果：不再使用之前的实名信息上报 */
    public static void onVerifySubmitted() {
        mVerifiedData = null;
    }

    private static RealNameInfo getVerifiedData() {
        if (mVerifiedData != null) {
            return mVerifiedData;
        }
        return UserSession.getUserInfo() == null ? null : UserSession.getUserInfo().getVerifiedData();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_TIME_TICK.equals(intent.getAction()) || ++mElapsedMinutes < REPORT_INTERVAL) {
            return;
        }
        mElapsedMinutes = 0;
        RealNameInfo info = getVerifiedData();
        Activity activity = MixSDK.getLoginActivity();
        if (info != null && activity != null && MixSDK.isLogin()) {
            ConfigManager.getInstance().loadWebView(activity, null, info.getRealName(), info.getIdentityCard());
        }
    }
}
