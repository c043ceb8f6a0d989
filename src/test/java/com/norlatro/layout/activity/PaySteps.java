package com.norlatro.layout.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.mellerel.superutil.Constant;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.login.LoginSteps;
import com.raldanor.resloader.ReflectResource;

import org.robolectric.shadows.ShadowLog;

import stubserver.MixLoginApi;

/** What a player does on MixSDK's pay screens, from the example game. */
public final class PaySteps {

    private PaySteps() {
    }

    /** Starts the game and logs a new platform account in. */
    public static GameActivity loggedIn(String account) throws Exception {
        GameActivity game = startGame(account);
        LoginSteps.login(game, account, "pass1234");
        return game;
    }

    /** Starts the game, logged out, with a new platform account (password pass1234). */
    public static GameActivity startGame(String account) throws Exception {
        GameActivity game = LoginSteps.startGame();
        MixLoginApi.addUser(account, "pass1234");
        return game;
    }

    /** The game pays: the order dialog runs, and the pay centre it starts is opened. */
    public static PayCenter$TransPluginActivity pay(GameActivity game, String order, double money) {
        ShadowLog.clear();
        game.pay(order, money, "gem" + (int) money, (int) money * 10 + "钻石");
        Intent intent = Device.nextStarted(game, 20000);
        assertNotNull("no pay centre; " + LoginSteps.top() + ", toast " + Device.toast(), intent);
        PayCenter$TransPluginActivity centre = Device.launch(PayCenter$TransPluginActivity.class, intent);
        Device.pump(600);
        return centre;
    }

    /** What the game's pay listener (YlwlDo) heard: 成功, 失败, 取消 or 检查中; null when nothing yet. */
    public static String outcome(long ms) {
        String[] heard = new String[1];
        Device.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constant.tagWarn)) {
                if (item.msg.startsWith("游龙渠道支付")) {
                    heard[0] = item.msg.substring("游龙渠道支付".length());
                }
            }
            return heard[0] != null;
        }, ms);
        return heard[0];
    }

    public static View view(Activity activity, String id) {
        View view = activity.findViewById(ReflectResource.getInstance(activity).getWidgetViewID(id));
        assertNotNull("no " + id, view);
        return view;
    }

    /** Taps a view as a finger would: only when it shows and is enabled. */
    public static void tap(View view) {
        assertTrue("not tappable: " + Device.describe(view), view.isShown() && view.isEnabled());
        view.performClick();
        Device.pump(300);
    }

    public static void tap(Activity activity, String id) {
        tap(view(activity, id));
    }

    /** The first view of this type on the dialog. */
    public static <T extends View> T find(android.app.Dialog dialog, Class<T> type) {
        T found = LoginSteps.find(dialog.getWindow().getDecorView(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    /** Picks the pay way with this name on the pay centre's grid. */
    public static void pickWay(PayCenter$TransPluginActivity centre, String name) {
        GridView grid = (GridView) view(centre, "mixsdk_pay_grid_type_lable");
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((com.norlatro.layout.bean.PayInfo) grid.getItemAtPosition(i)).getPayname())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                Device.pump(100);
                return;
            }
        }
        throw new AssertionError("no pay way " + name);
    }
}
