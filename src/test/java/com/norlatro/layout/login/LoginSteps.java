package com.norlatro.layout.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellerel.common.listen.InitListen;
import com.mellerel.common.listen.LoginListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.dialog.login.LoggingInDialog;

import org.robolectric.shadows.ShadowSettings;

import stubserver.MixLoginApi;
import stubserver.StubServer;

/**
 * What a player does on MixSDK's login screens, for the tests of login and of the areas that
 * start from a logged-in player (pay, user centre, gifts, welfare, service).
 */
public final class LoginSteps {

    private LoginSteps() {
    }

    /** Starts the game against the stand-in, agrees to the guide, waits for the SDK's init, logged out. */
    public static GameActivity startGame() throws Exception {
        StubServer.start();
        ShadowSettings.setCanDrawOverlays(true);
        GameActivity game = Device.launch(GameActivity.class, new Intent());
        assertTrue("init", Device.waitFor(() -> {
            Device.answerPermissions(game, true);
            View agree = Device.topDialog() == null ? null : Device.findText(root(), "同意并继续");
            if (agree != null) {
                agree.performClick();
            }
            return game.results.stream().anyMatch(r -> r.startsWith(InitListen.ACTION_SUCCESS));
        }, 30000));
        game.logout();
        Device.pump(200);
        return game;
    }

    /** Logs the player in through the password screen; returns the token the game got. */
    public static String login(GameActivity game, String account, String password) {
        game.login();
        if (await(Dialog.class) instanceof LoggingInDialog) {
            click("切换账号");
        }
        await(LoginDialog.class);
        type("请输入手机号/账号", account);
        type("请输入密码", password);
        click("登录");
        return loginResult(game);
    }

    /** Waits for the game's next login result: the token on success, else the whole line. */
    public static String loginResult(GameActivity game) {
        Device.waitFor(() -> game.results.stream().anyMatch(r -> r.startsWith(LoginListen.TAG)), 20000);
        String line = game.results.stream().filter(r -> r.startsWith(LoginListen.TAG)).findFirst().orElse(null);
        assertNotNull("no login result, showing " + top(), line);
        game.results.remove(line);
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("\"token\":\"([^\"]*)\"").matcher(line);
        return line.startsWith(LoginListen.ACTION_SUCCESS) && token.find() ? token.group(1) : line;
    }

    /** Waits for the game's login result and checks it is this account's token. */
    public static void assertLoggedIn(GameActivity game, String account) {
        String result = loginResult(game);
        org.junit.Assert.assertEquals(tokenOf(account), result);
    }

    /** The token the game gets for this account: the juhe site's when the channel is aggregated. */
    public static String tokenOf(String account) {
        MixLoginApi.User user = MixLoginApi.byName(account);
        return user.juheToken != null ? user.juheToken : user.token;
    }

    /** Waits for a dialog of this type on top and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T await(Class<T> type) {
        Device.waitFor(() -> type.isInstance(Device.topDialog()), 10000);
        assertTrue("expected " + type.getSimpleName() + ", showing " + top(), type.isInstance(Device.topDialog()));
        return (T) Device.topDialog();
    }

    public static String top() {
        Dialog dialog = Device.topDialog();
        return dialog == null ? "nothing" : dialog.getClass().getSimpleName() + ": " + Device.describe(dialog);
    }

    public static View root() {
        return Device.topDialog().getWindow().getDecorView();
    }

    public static void type(String hint, String text) {
        View field = Device.findHint(root(), hint);
        assertNotNull("no field " + hint + " on " + top(), field);
        ((android.widget.EditText) field).setText(text);
    }

    public static void click(String text) {
        View view = Device.findText(root(), text);
        assertNotNull("no " + text + " on " + top(), view);
        view.performClick();
        Device.pump(300);
    }

    /** Clicks the view with this id (the resource apk's name) on the top dialog. */
    public static void clickId(String id) {
        View view = root().findViewById(com.raldanor.resloader.ReflectResource.getInstance(root().getContext()).getWidgetViewID(id));
        assertNotNull("no " + id + " on " + top(), view);
        view.performClick();
        Device.pump(300);
    }

    /** Solves the captcha page on top as a person would: the page signals its pass to the dialog. */
    public static void passCaptcha() throws Exception {
        WebView web = find(root(), WebView.class);
        Object page = shadowOf(web).getJavascriptInterface("vaptchaInterface");
        java.lang.reflect.Method signal = page.getClass().getMethod("signal", String.class);
        signal.setAccessible(true);
        signal.invoke(page, "{\"signal\":\"pass\",\"data\":\"" + MixLoginApi.solveCaptcha() + "\"}");
        Device.pump(300);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
