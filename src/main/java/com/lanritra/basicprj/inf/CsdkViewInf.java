/*
 * Defines the base type that each channel integration extends. It has account, payment, exit and
 * floating-window hooks, Activity and Application lifecycle hooks, WeChat result hooks and a
 * generic function dispatch keyed by an int type. Every method here has a body that does nothing
 * or returns a fixed default (null, an empty string or false), so a subclass overrides only what
 * its channel needs. Results go back through ActionCallBack, and the SDK_WX_ codes group WeChat
 * login, pay, authorization and share outcomes in blocks of three: success, cancel, fail.
 */
package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.json.JSONObject;

/**
 * 各渠道相关代码接口继承当前类
 */
public abstract class CsdkViewInf {

    /**
     * Result codes for the first argument of ActionCallBack.onActionResult, as
     * CsdkViewInfImpl.csdkExit does with ACTION_CONTINUE. These are package-private instance
     * fields, not static constants, so only code in this package, such as CsdkViewInfImpl, can
     * read them, and only through an instance.
     */
    int ACTION_SUCCESS=1;
    int ACTION_FAIL=2;
    int ACTION_CANCEL=3;
    int ACTION_CHECKING=4;
    int ACTION_CONTINUE=5;

    /** 微信登录成功   */
    int SDK_WX_LOGIN_SUCCESS = 123001;
    /** 微信登录取消   */
    int SDK_WX_LOGIN_CANCEL  = 123002;
    /** 微信登录失败   */
    int SDK_WX_LOGIN_FAIL    = 123003;

    /** 微信支付成功    */
    int SDK_WX_PAY_SUCCESS   = 123004;
    /** 微信支付取消    */
    int SDK_WX_PAY_CANCEL    = 123005;
    /** 微信支付失败    */
    int SDK_WX_PAY_FAIL      = 123006;

    /** 微信授权成功    */
    int SDK_WX_AUTHORIZATION_SUCCESS = 123007;
    /** 微信授权取消    */
    int SDK_WX_AUTHORIZATION_CANCEL  = 123008;
    /** 微信授权失败    */
    int SDK_WX_AUTHORIZATION_FAIL    = 123009;

    /** 微信分享成功    */
    int SDK_WX_SHARE_SUCCESS = 123010;
    /** 微信分享取消    */
    int SDK_WX_SHARE_CANCEL  = 123011;
    /** 微信分享失败    */
    int SDK_WX_SHARE_FAIL    = 123012;

    /**
     *  初始化SDK
     */
    public void csdkInit(Activity activity, final CallBackAll callBackAll){

    }

    /**
     * 玩家点击游戏登录方法
     */
    public void csdkLogin(Activity activity, final ActionCallBack iActionCallBack){

    }


    /**
     * 玩家点击游戏内切换账号
     */
    public void csdkSwitchAccount(Activity activity, final ActionCallBack iActionCallBack){

    }

    /**
     * 玩家点击游戏内退出账号方法
     */
    public void csdkLogout(Activity activity, final ActionCallBack iActionCallBack){

    }

    /**
     * 上报玩家角色相关信息
     */
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, final ActionCallBack iActionCallBack){

    }

    /**提交支付请求接口
     * @param infoBean 支付信息
     * @param deepCreateResponse 渠道订单信息
     */
    public void csdkPay(
            Activity activity,
            PayOrderInfoBean infoBean,
            DeepCreateResponse deepCreateResponse,
            final ActionCallBack iActionCallBack){
    }

    /**
     * 玩家点击游戏内退出游戏
     */
    public void csdkExit(Activity activity, final ActionCallBack iActionCallBack){

    }

    /**
     * 退出游戏完成
     */
    public void csdkExitFinish(final Activity activity){

    }
    /**
     * 显示浮点窗口
     */
    public void csdkShowFloatView(final Activity activity){}
    /**
     * 关闭浮点窗口
     */
    public void csdkCloseFloatView(final Activity activity){}


    // action
    public void csdkOnStart(Activity activity){}
    /**
     * The default lifecycle bodies ignore every argument, including request codes, permission
     * arrays, Intents and Configuration, so a channel that needs any of them must override the
     * matching hook.
     */
    public void csdkOnResume(Activity activity){}
    public void csdkOnRestart(Activity activity){}
    public void csdkOnStop(Activity activity){}
    public void csdkOnActivityResult(Activity activity,int requestCode, int resultCode, Intent data){}
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){}
    public void csdkOnNewIntent(Activity activity,Intent intent){}
    public void csdkOnPause(Activity activity){}
    public void csdkOnConfigurationChanged(Activity activity, Configuration newConfig){}
    public void csdkOnDestroy(Activity activity){}
    public void csdkOnBackPressed(Activity activity){}
    // application
    public JSONObject setChannelParams(JSONObject info){return null;}
    /**
     * setChannelParams just above returns null here, while CsdkViewInfImpl returns its argument
     * unchanged, so the result a caller gets depends on which base class a channel extends.
     */
    public void csdkAppOnCreate(Application mApplication){}
    public void csdkOnAppAttachBaseContext(Application mApplication,Context mContext){}
    public void csdkOnAppConfigurationChanged(Application mApplication,Configuration mConfiguration){}

    /**
     * 获取微信APPID
     */
    public String getWXAppId(){return "";}

    /**
     * 获取微信APPKEY
     */
    public String getWXAppKey(){return "";}

    /**
     * The WeChat auth and login hooks receive the values named in their parameters, tagged with
     * identityId, and the defaults drop them.
     */
    public void authWechatRestlt(String openId,String access_token, int identityId){}

    public void loginWechatRestlt(String wxcode,String wxerrorcode, int identityId){}

    /**
     * payResultFromWechat and wechatShareResult each take one int code, and the defaults ignore
     * it.
     */
    public void payResultFromWechat(int code){}

    public void wechatShareResult(int code){}

    /**
     * 判断功能是否有集成
     */
    public boolean isFunctionSupported(int type){return false;}
    /**
     * 调用不同的功能
     */
    public String callFunction(Activity activity, int type){return "";}
    /**
     * isFunctionSupported reports false and callFunction returns an empty string by default, so
     * every type reads as not integrated until a subclass overrides them; the variadic params
     * arrive as an Object array, empty when none are passed.
     */
    public void callFunctionWithParams(Activity activity, int type, Object ...params){}
    /**
     * The default never invokes iActionCallBack, so a caller waiting on that callback gets no
     * result unless a subclass overrides this.
     */
    public void callFunctionWithParamsCallBack(Activity activity, int type,ActionCallBack iActionCallBack, Object ...params){}
}
