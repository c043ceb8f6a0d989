/*
 * Lazily created singleton that picks at most one event collector and forwards app, login,
 * purchase and retention events to it. init reads NorlaTroConfig.ini from assets, where
 * isJuLiangCollect takes priority over isKWaiCollect. The collector is built by reflection from a
 * class under DEFAULT_PKG_NAME, or is the object from setKsApiCollectInterface when KwaiAppId is
 * empty or "0". That setter, when used, must come before init, and init must come before
 * initColloctor; each forwarding method does nothing until a collector exists and iniCollectEnd is
 * set. CollectTimerReceiver, switched by onTimeCollectStart and onTimeCollectStop, calls the
 * retention methods back.
 */
package com.norlatro.messagecollect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlatro.messagecollect.collect.CollectInterface;

import java.util.Properties;

/**
 * 采集接口管理的方法入口类
 * 包含注册，登录，支付，时间采集等接口
 */
public class CollectManager {
    /**
     * Collector class names are built by appending ".DouYinCollector" or ".KuaiShouCollector" to
     * this package.
     */
    private static final String DEFAULT_PKG_NAME = "com.norlatro.messagecollect.collect";
    private static final String TAG = "motitor_sdk";
    //快手回调标记
    boolean isKWaiCollect = false;

    //巨量回调标记
    boolean isJuLiangCollect = false;
    /**
     * Set only by initColloctor, after the collector's init returns, and never cleared; it gates
     * every forwarding method.
     */
    private boolean iniCollectEnd = false;
    /**
     * Null when neither flag is on, when the class cannot be loaded, or when the KWai path has no
     * ks interface; in those cases all reporting stops silently.
     */
    private CollectInterface collectInterface;

    private CollectInterface ksApiCollectInterface;

    private static CollectManager mCollectManager;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so the flags and
     * the collector are shared across the app.
     */
    public static CollectManager getInstance() {
        if (mCollectManager == null) {
            mCollectManager = new CollectManager();
        }
        return mCollectManager;
    }

    private CollectManager() {
    }

   //反射创建采集实现类，失败时返回null
   @SuppressLint("PrivateApi")
   private CollectInterface newApplicationInstance(String collectClass){
      // The class needs a public no-argument constructor. A missing class or constructor yields
      // null instead of an exception.
      if (collectClass != null && !TextUtils.isEmpty(collectClass)) {
         try {
            return (CollectInterface) Class.forName(collectClass).newInstance();
         } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            return null;
         }
      } else {
        return null;
      }
    }

    public void init(Context context) {
        // Once a collector exists, later calls return at once. If the last attempt left it null,
        // the config is read again.
        if (null != collectInterface) {
            return;
        }
        String kwaiAppId = null;
        try {
            Properties properties = new Properties();
            properties.load(context.getResources().getAssets().open("NorlaTroConfig.ini"));
            // A missing key becomes the string "null", which parses to false. A missing file or a
            // read error also gives false.
            isJuLiangCollect = Boolean.parseBoolean(String.valueOf(properties.get("isJuLiangCollect")));
        } catch (Exception e) {
            isJuLiangCollect = false;
        }
         if (!isJuLiangCollect) {
            try {
                Properties properties = new Properties();
                properties.load(context.getResources().getAssets().open("NorlaTroConfig.ini"));
                isKWaiCollect = Boolean.parseBoolean(String.valueOf(properties.get("isKWaiCollect")));
                // Stays null when isJuLiangCollect is true or when this read fails.
                kwaiAppId = properties.getProperty("KwaiAppId");
            } catch (Exception e) {
                isKWaiCollect = false;
            }
        }

        //初始化CollectInterface 进行上报
        if (isJuLiangCollect) {
            collectInterface = newApplicationInstance(DEFAULT_PKG_NAME+ ".DouYinCollector");
        } else if(isKWaiCollect) {
            // With no usable KwaiAppId the pre-set interface is used, which is null if
            // setKsApiCollectInterface was not called before init.
            if (TextUtils.isEmpty(kwaiAppId) || "0".equals(kwaiAppId)) {
                collectInterface = ksApiCollectInterface;
            }else {
                collectInterface = newApplicationInstance(DEFAULT_PKG_NAME+ ".KuaiShouCollector");
            }
        }else{
            collectInterface = null;
        }

        if (collectInterface == null ) {
            return;
        }
        Log.d(TAG,"onAppCreate");
        // onAppCreate fires here, before initColloctor, so it is the one callback that does not
        // wait for iniCollectEnd.
        collectInterface.onAppCreate(context);
    }


    /**
     * 初始化渠道回调配置
     */
    public void initColloctor(Context context, String kwaiAppId) {
        // Before a successful init this does nothing and iniCollectEnd stays false, so every later
        // event is dropped.
        if (null == collectInterface) {
            return;
        }
        collectInterface.init(context, kwaiAppId);
        // If the collector's init throws, this line is not reached and forwarding stays off.
        iniCollectEnd = true;
        Log.d(TAG,"initColloctor");
    }

    public boolean isJuLiangCollect() {
        return isJuLiangCollect;
    }

    public boolean isKWaiCollect() {
        return isKWaiCollect;
    }
    /******************************
     * 对外接口
     ***************************************/
    public boolean isKsApiType() {
        Log.e(TAG,String.valueOf(collectInterface == ksApiCollectInterface));
        // This compares references. When no collector was chosen and no ks interface was set, both
        // are null, so the result is true.
        return collectInterface == ksApiCollectInterface;
    }

    public void on14dayStay() {
        // This is the same guard the other forwarding methods use: with no collector, or with no
        // prior initColloctor call, the event is dropped.
        if (null != collectInterface && iniCollectEnd) {
            collectInterface.on14dayStay();
        }
    }

    public void on24hStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.on24hStay();
        }
    }

    public void on2dayStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.on2dayStay();
        }
    }

    public void on30dayStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.on30dayStay();
        }
    }

    public void on3dayStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.on3dayStay();
        }
    }

    public void on4dayStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.on4dayStay();
        }
    }

    public void on5dayStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.on5dayStay();
        }
    }

    /******************************
     * 对外接口
     * 存留时间
     ***************************************/
    public void on6dayStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.on6dayStay();
        }
    }

    public void onAppActive(Context context) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onAppActive(context);
        }
    }

    public void onEventLogin(String loginType, boolean isSuccess) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onEventLogin(loginType, isSuccess);
            Log.d(TAG,"onEventLogin");
        }
    }

    /******************************
     * 支付接口
     ********************************/
    public void onEventPurchase(String paymentType, String currency, String contentName, int contentNum, String contentID, boolean isSuccess, int value) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onEventPurchase(paymentType, currency, contentName, contentNum, contentID, isSuccess, value);
            Log.d(TAG,"onEventPurchase");
        }
    }

    public void onEventRegister(String registerType, boolean isSuccess) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onEventRegister(registerType, isSuccess);
            Log.d(TAG,"onEventRegister");
        }
    }

    public void onNextDayStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onNextDayStay();
        }
    }

    public void onOrderSubmit(int usedStar) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onOrderSubmit(usedStar);
        }
    }

    /**
     * Activity暂停时回调
     */
    public void onPause(Activity activity) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onPause(activity);
            Log.d(TAG,"onPause");
        }
    }

    /**
     * Activity恢复时回调
     */
    public void onResume(Activity activity) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onResume(activity);
            Log.d(TAG,"onResume");
        }
    }

    public void onTimeCollectStart(Context context) {
        if (null == collectInterface || false == iniCollectEnd) {
            return;
        }
        // The application context keeps the receiver registered beyond the caller's activity.
        // Repeated starts still register only one receiver.
        CollectTimerReceiver.registerReceiver(context.getApplicationContext());
    }

    public void onTimeCollectStop(Context context) {
        if (null == collectInterface || false == iniCollectEnd) {
            return;
        }
        CollectTimerReceiver.unregisterReceiver(context.getApplicationContext());
    }

    public void onWeekStay() {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.onWeekStay();
        }
    }

    //初始化快手Api回调参数
    public void setKsApiCollectInterface(CollectInterface ksApiCollectInterface) {
        // Must be called before init to affect which collector is chosen. A later change does not
        // swap the collector, but isKsApiType compares against the new value.
        this.ksApiCollectInterface = ksApiCollectInterface;
    }

    //设置用户唯一标识
    public void setUserUniqueID(String userUniqueID) {
        if (null != collectInterface&& iniCollectEnd) {
            collectInterface.setUserUniqueID(userUniqueID);
            Log.d(TAG,"setUserUniqueID");
        }
    }
}
