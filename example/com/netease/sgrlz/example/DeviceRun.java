/*
 * The start's run on the device: launcher → splash → game activity → the SDK's jobs.
 */
package com.netease.sgrlz.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanritra.basicprj.activity.SplashCsdkActivity;
import com.norlatro.layout.dialogmanager.CallbackHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {

    static void show(String screen, String what) {
        System.out.println("[" + screen + "] " + what);
    }

    @Test
    public void run() {
        // the device's id (a phone has one; Robolectric's has none), which the SDK's active-info report sends
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashCsdkActivity splash = Device.launch(SplashCsdkActivity.class, launcher);
        show("splash", Device.describe(splash));
        Device.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null, 5000);
        show("splash", "asks for permissions, granted");
        Device.answerPermissions(splash, true);
        Intent next = Device.nextStarted(splash, 10000);
        show("splash", "starts " + next.getComponent().getClassName());
        GameActivity game = Device.launch(GameActivity.class, next);
        Device.pump(500);
        show("game", Device.describe(game));
        if (shadowOf(game).getLastRequestedPermission() != null) {
            show("game", "asks for " + String.join(", ", shadowOf(game).getLastRequestedPermission().requestedPermissions) + ", granted");
            Device.answerPermissions(game, true);
        }
        android.app.Dialog privacy = Device.latestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("privacy", Device.describe(privacy));
            Device.findText(privacy.getWindow().getDecorView(), "同意并继续").performClick();
            show("privacy", "continued");
        }
        // key fetch and upgrade check, then the bridge's IAuth hands the init to MixSDK.auth
        Object before = CallbackHolder.getInstance().getAuthCallBack();
        Device.waitFor(() -> CallbackHolder.getInstance().getAuthCallBack() != before, 15000);
        show("game", "session key fetched: " + !android.text.TextUtils.isEmpty(
                com.dranolix.gamesdk.utils.MMKVUtils.getInstance().decodeString("String_VIPARA_General_Super")));
        show("game", CallbackHolder.getInstance().getAuthCallBack() != before
                ? "init handed over to MixSDK.auth" : "init did not reach the bridge");
        Device.waitFor(() -> {
            Device.answerPermissions(game, true);
            android.app.Dialog top = Device.topDialog();
            android.view.View agree = top == null ? null : Device.findText(top.getWindow().getDecorView(), "同意并继续");
            if (agree != null) {
                show("MixSDK", Device.describe(top));
                agree.performClick();
            }
            return !game.results.isEmpty();
        }, 30000);
        show("game", game.results.isEmpty() ? "no init result" : String.join("\n", game.results));

        // login: the account the platform already has (see Start), typed into MixSDK's login screen
        game.results.clear();
        game.login();
        Device.waitFor(() -> Device.topDialog() != null, 5000);
        android.view.View login = Device.topDialog().getWindow().getDecorView();
        show("login", Device.describe(login));
        Device.findHint(login, "请输入手机号/账号").setText("demo2024");
        Device.findHint(login, "请输入密码").setText("demo-pw1");
        Device.findText(login, "登录").performClick();
        Device.pump(300);
        show("login", Device.describe(Device.topDialog()));
        Device.waitFor(() -> !game.results.isEmpty(), 20000);
        show("game", game.results.isEmpty() ? "no login result" : String.join("\n", game.results));

        // pay: the order dialog makes the juhe order and the pre-order, then the pay centre opens
        game.results.clear();
        game.pay("demo-order-1", 6, "gem6", "60钻石");
        Intent centreIntent = Device.nextStarted(game, 20000);
        if (centreIntent == null) {
            show("pay", "no pay centre");
            return;
        }
        android.app.Activity centre = Device.launch(com.norlatro.layout.activity.PayCenter$TransPluginActivity.class, centreIntent);
        Device.pump(600);
        show("pay", Device.describe(centre));
        com.raldanor.resloader.ReflectResource res = com.raldanor.resloader.ReflectResource.getInstance(centre);
        android.widget.GridView ways = centre.findViewById(res.getWidgetViewID("mixsdk_pay_grid_type_lable"));
        ways.performItemClick(null, 1, 1);
        show("pay", "picks " + ((com.norlatro.layout.bean.PayInfo) ways.getItemAtPosition(1)).getPayname() + ": " + Device.describe(centre));
        centre.findViewById(res.getWidgetViewID("mixsdk_pay_tv_commit")).performClick();
        // the Alipay stand-in answers "cancelled" (no payment is made here)
        Device.waitFor(() -> Device.topDialog() != null && Device.describe(Device.topDialog()).contains("交易未完成"), 10000);
        show("pay", Device.describe(Device.topDialog()));
        Device.findText(Device.topDialog().getWindow().getDecorView(), "确定").performClick();
        Device.waitFor(() -> !game.results.isEmpty(), 5000);
        show("game", game.results.isEmpty() ? "no pay result" : String.join("\n", game.results));

        // exit: MixSDK's exit dialog, then the game's own confirmation
        game.exitGame();
        Device.pump(500);
        android.app.Dialog exit = Device.latestDialog();
        show("exit", Device.describe(exit));
        Device.findText(exit.getWindow().getDecorView(), "退出").performClick();
        show("game", "exit confirmed: " + game.exitConfirmed);
    }
}
