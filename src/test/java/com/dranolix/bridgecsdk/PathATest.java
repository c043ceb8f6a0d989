package com.dranolix.bridgecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.lanritra.basicprj.ProcessEnd;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.lanritra.basicprj.dialog.DialogManager;
import com.lanritra.basicprj.dialog2.TipDialog;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.quickchannel.QuickCsdkMain;
import com.mellerel.common.listen.ChannelDefineMethodListen;
import com.mellerel.common.listen.InitListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.CsdkApi;
import stubserver.StubServer;

/**
 * Path A end to end: the example game → YlwlDo → OUniApi → com.dranolix.bridgecsdk → MainSDK
 * (CSDK) → QuickCsdkMain → the QuickSDK stand-in, against the server stand-in's /csdk/ API.
 * MainSDK keeps its state in statics for the whole process (the channel is initialised once,
 * the notice is shown once), so the jobs run in name order: the channel's failing init first,
 * the login with its notice next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PathAApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PathATest {

    private static final String PID = "1001";
    private ActivityController<GameActivity> controller;

    @Before
    public void server() throws Exception {
        StubServer.start();
        SwitchConfig2.testModeEnabled = false; // a new app's files: the resource apk is exported again
    }

    @After
    public void shippedModules() throws Exception {
        Payment.getInstance().setPaid(false);
        PathAApplication.restore(RuntimeEnvironment.getApplication());
    }

    /** Launches the game and takes it through the front: permissions, then the privacy dialog (until agreed to). */
    private GameActivity launch() {
        controller = Robolectric.buildActivity(GameActivity.class, new Intent()).setup();
        GameActivity game = controller.get();
        Device.answerPermissions(game, true);
        Dialog privacy = Device.latestDialog();
        if (privacy != null && privacy.isShowing()) {
            Device.findText(privacy.getWindow().getDecorView(), "同意并继续").performClick();
        }
        return game;
    }

    private GameActivity started() {
        GameActivity game = launch();
        assertNotNull(result(game, InitListen.ACTION_SUCCESS, 15000));
        return game;
    }

    /** The last result of this kind the game got, waiting at most ms; null if none. */
    private static String result(GameActivity game, String action, long ms) {
        String[] found = new String[1];
        Device.waitFor(() -> {
            for (String line : game.results) {
                if (line.startsWith(action + " ")) {
                    found[0] = line.substring(action.length() + 1);
                }
            }
            return found[0] != null;
        }, ms);
        return found[0];
    }

    /** Logs in through the game (closing the notice if one comes first); the game's login answer. */
    private static JSONObject login(GameActivity game) throws Exception {
        game.login();
        Device.waitFor(() -> Device.latestDialog() != null && Device.latestDialog().isShowing()
                && Device.describe(Device.latestDialog()).contains("<web ")
                || result(game, LoginListen.ACTION_SUCCESS, 0) != null, 10000);
        if (result(game, LoginListen.ACTION_SUCCESS, 0) == null) {
            Device.latestDialog().cancel();
        }
        return new JSONObject(result(game, LoginListen.ACTION_SUCCESS, 10000));
    }

    /** The page the game's screen last sent the player to. */
    private static String opened(GameActivity game) {
        Intent intent;
        while ((intent = shadowOf(game).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void a_initFailsWhenTheChannelCannotStartAndTheNextLoginStartsItAgain() throws Exception {
        CsdkApi.NOTICES.put(PID, Map.of("url", "", "title", "", "showWhere", 0)); // no notice yet
        try {
            GameActivity game = launch();
            // the bridge hands the init to MainSDK; the channel starts while the device is offline
            Object before = DeepCallBackManager.getInstance().getAuthCallBack();
            assertTrue(Device.stepUntil(() -> DeepCallBackManager.getInstance().getAuthCallBack() != before, 15000));
            setOnline(false);
            Device.pump(1000);
            assertNull(result(game, InitListen.ACTION_SUCCESS, 0));
            assertFalse(DKPSDK.getInstance().isAuthed());
            setOnline(true);
            JSONObject user = login(game);
            assertNotNull(result(game, InitListen.ACTION_SUCCESS, 0));
            assertEquals(CsdkApi.TOKENS.get(user.getString("token")).username, user.getString("uid"));
        } finally {
            CsdkApi.NOTICES.remove(PID);
            setOnline(true);
        }
    }

    @Test
    public void b_loginShowsTheNoticeThenLogsInThroughTheChannelAndTheApi() throws Exception {
        GameActivity game = started();
        assertTrue(CsdkApi.LOG.stream().anyMatch(line -> line.startsWith("api/noticeurl {") && line.contains("pid=" + PID)));
        game.login();
        assertTrue(Device.waitFor(() -> Device.latestDialog().isShowing()
                && Device.describe(Device.latestDialog()).contains("csdk/notice?pid=" + PID), 5000));
        assertTrue(Device.describe(Device.latestDialog()).startsWith("公告"));
        Device.latestDialog().cancel();
        JSONObject user = new JSONObject(result(game, LoginListen.ACTION_SUCCESS, 10000));
        CsdkApi.Account account = CsdkApi.TOKENS.get(user.getString("token"));
        assertEquals(account.username, user.getString("uid"));
        assertEquals(account.username, OUniApi.getUserName());
        assertTrue(OUniApi.isLogin());
    }

    @Test
    public void c_aRefusedLoginShowsItsDialogAndReachesTheGamesFailureListener() throws Exception {
        GameActivity game = started();
        CsdkApi.CLOSED.add(PID);
        try {
            game.login();
            assertNotNull(result(game, LoginListen.ACTION_DEFEAT, 10000));
        } finally {
            CsdkApi.CLOSED.remove(PID);
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(Device.describe(alert).contains("服务器维护中，请稍后再试"));
        assertFalse(OUniApi.isLogin());
    }

    @Test
    public void d_payBuildsTheOrderThenPaysThroughTheChannel() throws Exception {
        GameActivity game = started();
        String username = login(game).getString("uid");
        game.submitRole("enterserver", "3");
        Device.pump(500);
        // the channel's billing answers unpaid unless paid
        game.pay("cp-1", 6, "gem60", "60 gems");
        assertNotNull(result(game, PayListen.ACTION_DEFEAT, 10000));
        Payment.getInstance().setPaid(true);
        game.pay("cp-2", 30, "gem300", "300 gems");
        assertNotNull(result(game, PayListen.ACTION_SUCCESS, 10000));
        CsdkApi.Order order = CsdkApi.ORDERS.values().stream()
                .filter(o -> "cp-2".equals(o.params.get("order"))).findFirst().get();
        assertEquals(username, order.params.get("username"));
        assertEquals("30.0", order.params.get("amount"));
        assertEquals("300 gems", order.params.get("subject"));

        // an order made out for another user is refused before it reaches the server
        int orders = CsdkApi.ORDERS.size();
        OUniPayParams other = new OUniPayParams();
        other.setOrderId("cp-3");
        other.setUserName("someone-else");
        other.setProductName("gem");
        other.setAmount(6);
        String[] answer = new String[1];
        OUniApi.pay(game, other, new OUniPayCallBack() {
            @Override public void onPaySuccess() { answer[0] = "success"; }
            @Override public void onPayFailed() { answer[0] = "failed"; }
            @Override public void onPayCancel() { answer[0] = "cancel"; }
            @Override public void onPayChecking() { answer[0] = "checking"; }
        });
        Device.pump(500);
        assertEquals("cancel", answer[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("用户信息不正确"));
        assertEquals(orders, CsdkApi.ORDERS.size());
    }

    @Test
    public void e_roleReportsReachTheApiAndTheChannel() throws Exception {
        GameActivity game = started();
        String username = login(game).getString("uid");
        game.submitRole("createrole", "1");
        game.submitRole("enterserver", "1");
        game.submitRole("levelup", "2");
        assertTrue(Device.waitFor(() -> CsdkApi.ROLES.getOrDefault(username, List.of()).size() == 3, 5000));
        Map<String, Map<String, String>> byType = new java.util.HashMap<>();
        for (Map<String, String> report : CsdkApi.ROLES.get(username)) {
            byType.put(report.get("dataType"), report);
        }
        assertEquals(java.util.Set.of("1", "2", "3"), byType.keySet());
        assertEquals("2", byType.get("3").get("level"));
        assertEquals("hero", byType.get("3").get("role"));
        assertEquals("1001", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertEquals("2", User.getInstance().getGameRoleInfo().getGameUserLevel());
    }

    @Test
    public void f_logoutAndTheChannelsAccountSwitchReachTheLogoutListener() throws Exception {
        GameActivity game = started();
        String first = login(game).getString("uid");
        assertTrue(Device.describe(game).contains(Extend.TOOLBAR_TEXT));
        game.logout();
        assertNotNull(result(game, LogoutListen.ACTION_SUCCESS, 5000));
        assertFalse(OUniApi.isLogin());
        assertFalse(Device.describe(game).contains(Extend.TOOLBAR_TEXT));

        // the same channel account logs in again; then the player switches accounts in the channel's toolbar
        game.results.clear();
        assertEquals(first, login(game).getString("uid"));
        Device.findText(game.getWindow().getDecorView(), Extend.TOOLBAR_TEXT).performClick();
        assertNotNull(result(game, LogoutListen.ACTION_SUCCESS, 5000));
        assertFalse(OUniApi.isLogin());
        game.results.clear();
        assertFalse(first.equals(login(game).getString("uid")));
    }

    @Test
    public void g_exitConfirmedInTheDialogsEndsInTheGamesConfirmAndEndsTheProcess() throws Exception {
        GameActivity game = started();
        login(game);
        game.exitGame();
        Device.pump(200);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Device.describe(alert).contains("是否退出游戏?"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // up to the game's exit dialog, before the channel's exit notice that is queued after it
        assertTrue(Device.stepUntil(() -> Device.latestDialog() != alert && Device.latestDialog().isShowing(), 2000));
        Dialog exit = Device.latestDialog();
        assertTrue(Device.describe(exit).contains("确定要退出游戏吗？"));
        Device.findText(exit.getWindow().getDecorView(), "确定").performClick();
        assertTrue(game.exitConfirmed);
        // the channel's exit notice then ends the game's process
        assertEquals(Integer.valueOf(0), ProcessEnd.exitStatusOf(() -> Device.pump(500)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void h_floatViewFollowsLoginAndTheLifecycleAndTheChannelFunctionsAnswerFromTheIni() throws Exception {
        GameActivity game = started();
        assertFalse(Device.describe(game).contains(Extend.TOOLBAR_TEXT));
        login(game);
        assertTrue(Device.describe(game).contains(Extend.TOOLBAR_TEXT));
        controller.pause();
        Device.pump(100);
        assertFalse(Device.describe(game).contains(Extend.TOOLBAR_TEXT));
        controller.resume();
        Device.pump(100);
        assertTrue(Device.describe(game).contains(Extend.TOOLBAR_TEXT));

        assertTrue(OUniApi.isFunctionSupported(106));
        game.channelMethod("openCommunity", "");
        assertNotNull(result(game, ChannelDefineMethodListen.ACTION_SUCCESS, 2000));
        assertEquals("http://127.0.0.1:18089/csdk/bbs", opened(game));
        game.results.clear();
        game.channelMethod("launchOrDownloadApp", "com.example.app");
        assertEquals("{\"data\":{},\"method\":\"launchOrDownloadApp\",\"msg\":\"执行方法成功\"}",
                result(game, ChannelDefineMethodListen.ACTION_SUCCESS, 2000));
        assertEquals("http://127.0.0.1:18089/csdk/mobiegame", opened(game));
    }

    @Test
    public void i_tokenCheckAsksTheApi() throws Exception {
        GameActivity game = started();
        String token = login(game).getString("token");
        MainSDK.checkLogin(game, token);
        assertTrue(Device.waitFor(() -> "登录验证成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        game.results.clear();
        game.logout();
        login(game);
        MainSDK.checkLogin(game, token); // the earlier session's token
        assertTrue(Device.waitFor(() -> "登录验证失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void j_aTipShownAfterTheLastOneClosedStaysOpen() throws Exception {
        GameActivity game = started();
        DialogManager.getInstance().showTip(game, "first", null);
        DialogManager.getInstance().dismissTip();
        TipDialog second = DialogManager.getInstance().showTip(game, "second", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isShowing());
        DialogManager.getInstance().dismissTip();
    }

    /** A host that binds the channel in its onCreate, as MainSDK.initCsdk asks, before any other MainSDK call. */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MainSDK.initCsdk(this, new QuickCsdkMain());
        }
    }

    @Test
    public void k_aHostsOnCreateCanBindTheChannelFirst() throws Exception {
        Field activity = MainSDK.class.getDeclaredField("mActivity"); // a fresh process: none stored yet
        activity.setAccessible(true);
        activity.set(null, null);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Device.pump(200);
        assertFalse(host.isFinishing());
    }
}
