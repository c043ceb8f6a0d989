package com.norlatro.messagecollect.collect;

import android.app.Activity;
import android.content.Context;

/**
 * 投放渠道数据采集（注册、登录、支付、留存等事件）的实现接口
 */
public interface CollectInterface {

    void onAppCreate(Context application);

    void init(Context applicationContext, String appId);

    void setUserUniqueID(String userid);

    void onEventRegister(String name, boolean success);

    void onEventLogin(String name, boolean success);

    void onEventPurchase(String commodityName, String type, String model,
                         int count, String extension, boolean success, int amount);

    void onResume(Activity curActy);

    void onPause(Activity curActy);

    void onOrderSubmit(int nCurOrderID);

    void onAppActive(Context context);

    void on24hStay();

    void onNextDayStay();

    void on2dayStay();

    void on3dayStay();

    void on4dayStay();

    void on5dayStay();

    void on6dayStay();

    void onWeekStay();

    void on14dayStay();

    void on30dayStay();
}
