package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.ChannelDefineMethodListen;
import com.mellerel.common.listen.InitListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.XHLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道处理的基类：游戏调用各接口，渠道结果以本地广播发给游戏，
 * action 为各 listen 接口的 ACTION_SUCCESS / ACTION_DEFEAT，结果 JSON 在 EXTRA_JSON 中
 */
public abstract class DoHandle {
    public static final String EXTRA_JSON = "json";
    private static final String TAG = "DoHandle";

    protected Activity activity;
    protected String order_id;
    protected JSONObject joPay;
    protected JSONObject joData;
    protected GameInfor gameInfor;

    public DoHandle(Activity activity) {
        this.activity = activity;
    }

    /**
     * 游戏发起支付
     */
    public void pay(MellerelPay pay) {
        order_id = pay.getOrder_id();
        joPay = new JSONObject();
        try {
            joPay.put("order_id", order_id);
            joPay.put("money", pay.getMoney());
            joPay.put("good_id", pay.getGood_id());
            joPay.put("good_name", pay.getGood_name());
            joPay.put("role_id", pay.getRole_id());
            joPay.put("service_id", pay.getService_id());
        } catch (JSONException e) {
            XHLog.e(TAG, "支付信息转换失败", e);
        }
        child_pay(pay);
    }

    protected void setData(GameInfor infor) {
        this.gameInfor = infor;
    }

    /**
     * 渠道登录成功，把账号信息发给游戏
     */
    protected void login(String token, String uid, String extra) {
        joData = new JSONObject();
        try {
            joData.put("token", token);
            joData.put("uid", uid);
            joData.put("extra", extra);
        } catch (JSONException e) {
            XHLog.e(TAG, "登录信息转换失败", e);
        }
        send(LoginListen.ACTION_SUCCESS, joData.toString());
    }

    protected void sendInitMethodListenSuccess(String json) {
        send(InitListen.ACTION_SUCCESS, json);
    }

    protected void sendInitMethodListenDefeat(String json) {
        send(InitListen.ACTION_DEFEAT, json);
    }

    protected void send_login_listen_defeat(String json) {
        send(LoginListen.ACTION_DEFEAT, json);
    }

    protected void send_pay_listen_success(String json) {
        send(PayListen.ACTION_SUCCESS, json);
    }

    protected void send_pay_listen_defeat(String json) {
        send(PayListen.ACTION_DEFEAT, json);
    }

    protected void send_logout_listen_success(String json) {
        send(LogoutListen.ACTION_SUCCESS, json);
    }

    protected void send_logout_listen_defeat(String json) {
        send(LogoutListen.ACTION_DEFEAT, json);
    }

    protected void sendChannelDefineMethodListenSuccess(String json) {
        send(ChannelDefineMethodListen.ACTION_SUCCESS, json);
    }

    protected void sendChannelDefineMethodListenDefeat(String json) {
        send(ChannelDefineMethodListen.ACTION_DEFEAT, json);
    }

    private void send(String action, String json) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_JSON, json);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    protected abstract void child_pay(MellerelPay pay);

    public abstract void login();

    public abstract void logout();

    public abstract void set_game_id(String id);

    public abstract void game_info(GameInfor infor);

    public abstract void logout_game(LogoutGameListen listen);

    public abstract void set_package_name(String name);

    public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

    public abstract void activity_start();

    public abstract void activity_restart();

    public abstract void activity_resume();

    public abstract void activity_pause();

    public abstract void activity_stop();

    public abstract void activity_Result(int requestCode, int resultCode, Intent data);

    public abstract void activity_newIntent(Intent newIntent);

    public abstract void activity_configurationChanged(Configuration newConfig);

    public abstract void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void activity_destroy();

    public abstract void activity_save_instance_state(Bundle outState);

    public abstract void activity_restore_instance_state(Bundle savedInstanceState);

    public abstract void executeChannelDefineMethod(String methodName, String methodParam);
}
