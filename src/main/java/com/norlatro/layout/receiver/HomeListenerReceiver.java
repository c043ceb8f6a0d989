package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlatro.layout.dialogmanager.FloatWindowManager;

/**
 * 监听 HOME 键与最近任务键（ACTION_CLOSE_SYSTEM_DIALOGS），按下时隐藏悬浮窗
 */
public class HomeListenerReceiver extends BroadcastReceiver {

    private static HomeListenerReceiver mInstance;

    /** 已创建（注册）的实例，未创建时为 null */
    public static HomeListenerReceiver getRegisteredInstance() {
        return mInstance;
    }

    public static synchronized HomeListenerReceiver getInstance() {
        if (mInstance == null) {
            mInstance = new HomeListenerReceiver();
        }
        return mInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            FloatWindowManager.getInstance().removeAllViews();
        }
    }
}
