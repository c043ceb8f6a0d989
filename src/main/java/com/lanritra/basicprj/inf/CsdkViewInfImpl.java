/*
 * Supplies channel defaults that differ from CsdkViewInf in three places. Exit immediately reports
 * ACTION_CONTINUE to its callback, setChannelParams passes its JSON through unchanged, and the
 * WeChat id and key getters return null instead of an empty string. All other hooks stay empty,
 * and the class is still abstract, so a concrete channel subclass is what gets instantiated.
 */
package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.callback.ActionCallBack;

import org.json.JSONObject;

/**
 * 各渠道相关代码接口继承当前类
 */

public abstract class CsdkViewInfImpl extends CsdkViewInf {
    public CsdkViewInfImpl() {
        super();
    }
    // action

    public void csdkExit(Activity activity, final ActionCallBack iActionCallBack){
        // Reports ACTION_CONTINUE with an empty message synchronously, on the calling thread; a
        // null callback throws NullPointerException here.
        iActionCallBack.onActionResult(ACTION_CONTINUE,"");
    }
    public void csdkExitFinish(final Activity activity){}
    public void csdkShowFloatView(final Activity activity){}
    public void csdkCloseFloatView(final Activity activity){}

    public void csdkOnStart(Activity activity){}
    public void csdkOnResume(Activity activity){}
    public void csdkOnRestart(Activity activity){}
    public void csdkOnStop(Activity activity){}
    public void csdkOnActivityResult(Activity activity,int requestCode, int resultCode, Intent data){}
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){}
    public void csdkOnNewIntent(Activity activity,Intent intent){}
    public void csdkOnPause(Activity activity){}
    public void csdkOnConfigurationChanged(Activity activity, Configuration newConfig){}
    public void csdkOnDestroy(Activity activity){}
    public void csdkOnBackPressed(Activity activity){

    }
    // application
    public JSONObject setChannelParams(JSONObject info){return info;}
    /**
     * setChannelParams above hands back the same JSONObject it receives, so a channel that adds
     * nothing leaves the caller's object as it was.
     */
    public void csdkAppOnCreate(Application mApplication){}
    public void csdkOnAppAttachBaseContext(Application mApplication, Context mContext){}
    public void csdkOnAppConfigurationChanged(Application mApplication,Configuration mConfiguration){}


    @Override
    public String getWXAppId() {
        // Returns null rather than the base class's empty string, so callers must check for null
        // before using the id or the key below.
        return null;
    }

    @Override
    public String getWXAppKey() {
        return null;
    }

    @Override
    public void authWechatRestlt(String openId,String access_token,int identityId) {
    }

    @Override
    public void loginWechatRestlt(String wxcode,String wxerrorcode,int identityId) {
    }

    @Override
    public void payResultFromWechat(int code) {
    }

    @Override
    public void wechatShareResult(int code) {
    }

}
