/*
 * Collector plugged in through CollectInterface in which every callback is empty except
 * onAppActive. That callback logs, creates a ServerTimeLoader for the given context, asks it to
 * fetch the server time and logs success when the ActionCallBack fires. No state is kept between
 * calls, so the order in which the host calls these methods does not matter here.
 */
package com.norlatro.layout.monitor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.raldanor.log.Logger;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.stats.ServerTimeLoader;
import com.norlatro.messagecollect.collect.CollectInterface;

public class KsApiCollector implements CollectInterface {
  private final static String TAG = "motitor_sdk";

  public KsApiCollector()
  {

  }

  @Override
  public void onAppCreate(Context application)
  {

  }


  @Override
  public void init(Context applicationContext, String appId) {

  }

  @Override
  public void setUserUniqueID(String userid) {

  }

  @Override
  public void onEventRegister(String name, boolean success) {

  }

  @Override
  public void onEventLogin(String name, boolean success) {

  }

  @Override
  public void onEventPurchase(String commodityName, String type, String model,
                              int count, String extension, boolean success, int amount) {

  }

  @Override
  public void onResume(Activity curActy) {

  }

  @Override
  public void onPause(Activity curActy) {

  }

  @Override
  public void onOrderSubmit(int nCurOrderID) {

  }

  @Override
  public void onAppActive(Context context) {
    Log.d(TAG, "KS onAppActive");
    ServerTimeLoader loader = new ServerTimeLoader(context);
    loader.fetchServerTime(new ActionCallBack() {
      @Override
      public void onActionResult(int type, Object data) {
        // The callback ignores both type and data, so any result is logged as success.
        Logger.i("onAppActive success");
      }
    });
  }

  /**
   * The retention callbacks from here down to on30dayStay record nothing.
   */
  @Override
  public void on24hStay() {

  }

  @Override
  public void onNextDayStay() {

  }

  @Override
  public void on2dayStay() {

  }

  @Override
  public void on3dayStay() {

  }

  @Override
  public void on4dayStay() {

  }

  @Override
  public void on5dayStay() {

  }

  @Override
  public void on6dayStay() {

  }

  @Override
  public void onWeekStay() {

  }

  @Override
  public void on14dayStay() {

  }

  @Override
  public void on30dayStay() {

  }

}
