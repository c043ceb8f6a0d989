/*
 * Drives time-based retention reports from the system minute tick. registerReceiver keeps one
 * static receiver for three time broadcasts, but onReceive acts only on ACTION_TIME_TICK, where
 * report does its work once every mIntervalTime ticks. The first working run stores the business
 * time from getTime under APP_ACTIVE_FIRST_TIME. Later runs measure the time since then and call
 * the matching CollectManager milestone, and past 60 days the receiver unregisters itself. All
 * state is static and shared by the register, report and unregister calls.
 */
package com.norlatro.messagecollect;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

/**
 * 系统时间广播接收器，按间隔上报留存事件
 */
public class CollectTimerReceiver extends BroadcastReceiver {
    private static CollectTimerReceiver mSystemTimerReceiver = null;

    private static Context mContext;

    /**
     * Starts equal to the interval, so the very first tick already runs a report. After the reset
     * to 0, the next run needs ten more ticks.
     */
    private static int mElapsedTime = 10;//已累计的分钟数
    private static float mIntervalTime = 10; //间隔分钟


    /**
     * 获取当前业务时间
     *
     * @return long
     */
    private long getTime() {
        // Loads the class by name, creates it with its no-argument constructor and calls
        // getNewTime. Any failure is logged and gives 0, which report treats as having no time.
        long gameTime = 0L;
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("com.norlatro.layout.main.MixSDK");
            Object c = clazz.newInstance();
            Method method = clazz.getDeclaredMethod("getNewTime");
            gameTime = (Long) method.invoke(c);
        } catch (Exception e) {
            Log.e("CollectTimerReceiver", "com.norlatro.layout.main.MixSDK.getNewTime method call exception");
        }
        return gameTime;
    }

    /**
     * 检查广播是否已注册，已注册返回true
     */
    public static boolean hasRegisterReceiver() {
        return mSystemTimerReceiver != null;
    }

    /**
     * 注册广播
     */
    public static void registerReceiver(Context context) {
        // Stored on every call, even when the receiver is already registered; report and the
        // 60-day stop both use it.
        mContext = context;
        if (null == mSystemTimerReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

            mSystemTimerReceiver = new CollectTimerReceiver();
            context.registerReceiver(mSystemTimerReceiver, intentFilter);
        }
    }

    private void report() {
        if (++mElapsedTime < mIntervalTime) {
            return;
        }
        mElapsedTime = 0;
        // A result of 0 means no start time has been saved yet.
        long iniTime = CollectSharedPreferences.getInstance(mContext).loadLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, 0);
        long curTime=getTime();
        // The first run with a valid time only saves it as the start, so nothing is reported until
        // a later run.
        if (iniTime == 0) {
            //未取到当前时间，不进行上报
            if (curTime <= 0){
                return;
            }
            //记录起始时间为当前时间
            CollectSharedPreferences.getInstance(mContext).saveLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, curTime);

            return;
        }
        //时间不同步，不上报
        if (curTime <= iniTime) {
            return;
        }
        long time = curTime - iniTime; // 总共玩的时间
        // 超过60天，取消计时
        if (time >= 60L * 24 * 3600 * 1000) {
            unregisterReceiver(mContext);
            return;
        }
        Calendar iniTimeCal = Calendar.getInstance();
        iniTimeCal.setTime(new Date(iniTime));
        int iniDayOfMonth = iniTimeCal.get(Calendar.DAY_OF_MONTH);//初始日期是本月的多少号

        Calendar curTimeCal = Calendar.getInstance();
        curTimeCal.setTime(new Date(curTime));
        int curDayOfMonth = curTimeCal.get(Calendar.DAY_OF_MONTH);
        //时间不在同一天、时间差小于1天大于0天，上报次日留存
        if (curDayOfMonth != iniDayOfMonth && time <= 24L * 3600 * 1000 && time > 0){
            CollectManager.getInstance().onNextDayStay();
        }
        // The largest threshold is checked first, so each run reports only the highest milestone
        // reached. That milestone is reported again on every run until the next one is reached,
        // and under 24 hours none fires.
        if (time >= 30L * 24 * 3600 * 1000) { // 总共玩了30天
            CollectManager.getInstance().on30dayStay();
        }else if (time >= 14L * 24 * 3600 * 1000) { // 总共玩了14天
			 CollectManager.getInstance().on14dayStay();
		}else if (time >= 7L * 24 * 3600 * 1000) { // 总共玩了1个星期
			 CollectManager.getInstance().onWeekStay();
		}else if (time >= 6L * 24 * 3600 * 1000) { // 总共玩了6天
			 CollectManager.getInstance().on6dayStay();
		}else if (time >= 5L * 24 * 3600 * 1000) { // 总共玩了5天
			 CollectManager.getInstance().on5dayStay();
			}
		else if (time >= 4L * 24 * 3600 * 1000) { // 总共玩了4天
			 CollectManager.getInstance().on4dayStay();
			}
		else if (time >= 3L * 24 * 3600 * 1000) { // 总共玩了3天
			 CollectManager.getInstance().on3dayStay();
			}
		else if (time >= 2L * 24 * 3600 * 1000) { // 总共玩了2天
			 CollectManager.getInstance().on2dayStay();
			}
		else if (time >= 24L * 3600 * 1000) { // 总共玩了24小时
			 CollectManager.getInstance().on24hStay();
			}
    }

    /**
     * 取消注册广播
     *
     */
    public static void unregisterReceiver(Context context) {
        // Clearing the static field lets registerReceiver register again later. A call with
        // nothing registered does nothing.
        if (null != mSystemTimerReceiver && null != context) {
            context.getApplicationContext().unregisterReceiver(mSystemTimerReceiver);
            mSystemTimerReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent || null == intent.getAction()) {
            return;
        }
        // Time zone and clock change broadcasts arrive here but are ignored. Exceptions from
        // report are swallowed, so a failing report does not stop later ticks.
        switch (intent.getAction()) {
            case Intent.ACTION_TIME_TICK:
                try {
                    report();
                } catch (Exception e) {
                }
                break;
        }
    }
}
