/*
 * The host's part: the game's own activity, reduced to what a game does with the SDK. It
 * creates the channel handler YlwlDo, forwards its lifecycle to it, offers the SDK's jobs and
 * listens for the results that DoHandle broadcasts.
 */
package com.netease.sgrlz.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.ChannelDefineMethodListen;
import com.mellerel.common.listen.InitListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.presenter.DoHandle;
import com.mellerel.presenter.YlwlDo;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends Activity {

    /** Each result the SDK sent, as "action json", oldest first. */
    public final List<String> results = new ArrayList<>();
    public boolean exitConfirmed;
    public DoHandle sdk;
    private TextView status;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String line = intent.getAction() + " " + intent.getStringExtra(DoHandle.EXTRA_JSON);
            results.add(line);
            status.setText(line);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("game started");
        setContentView(status);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{InitListen.ACTION_SUCCESS, InitListen.ACTION_DEFEAT,
                LoginListen.ACTION_SUCCESS, LoginListen.ACTION_DEFEAT, PayListen.ACTION_SUCCESS,
                PayListen.ACTION_DEFEAT, LogoutListen.ACTION_SUCCESS, LogoutListen.ACTION_DEFEAT,
                ChannelDefineMethodListen.ACTION_SUCCESS, ChannelDefineMethodListen.ACTION_DEFEAT}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        sdk = new YlwlDo(this);
        sdk.activity_creat(this, savedInstanceState);
    }

    public void login() {
        sdk.login();
    }

    public void pay(String orderId, double money, String goodId, String goodName) {
        MellerelPay pay = new MellerelPay();
        pay.setOrder_id(orderId);
        pay.setMoney(money);
        pay.setGood_id(goodId);
        pay.setGood_name(goodName);
        pay.setService_id("1");
        pay.setService_name("server 1");
        pay.setRole_id("1001");
        pay.setRole_name("hero");
        sdk.pay(pay);
    }

    /** type: createrole, enterserver or levelup. */
    public void submitRole(String type, String level) {
        GameInfor role = new GameInfor();
        role.setRole_type(type);
        role.setCp_role_id("1001");
        role.setRole_name("hero");
        role.setRole_level(level);
        role.setService_id("1");
        role.setService_name("server 1");
        role.setMoney("0");
        role.setVip("0");
        role.setPower_value("100");
        role.setPartyName("guild");
        sdk.game_info(role);
    }

    public void logout() {
        sdk.logout();
    }

    public void exitGame() {
        sdk.logout_game(() -> exitConfirmed = true);
    }

    public void channelMethod(String name, String param) {
        sdk.executeChannelDefineMethod(name, param);
    }

    @Override protected void onStart() { super.onStart(); sdk.activity_start(); }
    @Override protected void onRestart() { super.onRestart(); sdk.activity_restart(); }
    @Override protected void onResume() { super.onResume(); sdk.activity_resume(); }
    @Override protected void onPause() { sdk.activity_pause(); super.onPause(); }
    @Override protected void onStop() { sdk.activity_stop(); super.onStop(); }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        sdk.activity_destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.activity_Result(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.activity_newIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.activity_configurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdk.activity_save_instance_state(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdk.activity_restore_instance_state(savedInstanceState);
    }
}
