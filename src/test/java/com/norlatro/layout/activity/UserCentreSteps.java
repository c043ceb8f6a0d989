package com.norlatro.layout.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.adapter.FragmentPageAdapter;
import com.norlatro.layout.base.BaseHViewPagerFragment;
import com.norlatro.layout.floatview.LogoFloatView;
import com.norlatro.layout.login.LoginSteps;
import com.raldanor.resloader.ReflectResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.function.Supplier;

/**
 * What a player does in the user centre: log in from the example game, open the centre from
 * the float logo, move between its tabs and pages, click and type on them.
 */
public final class UserCentreSteps {

    private UserCentreSteps() {
    }

    /** Starts the game and logs the account in; the float logo then shows. */
    public static GameActivity loggedIn(String account, String password) throws Exception {
        // views in the window manager animate (the top banner slides in); Robolectric's stand-in
        // animation runner cannot step a view whose parent is the window's root
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        GameActivity game = LoginSteps.startGame();
        LoginSteps.login(game, account, password);
        assertTrue("float logo", Device.waitFor(() -> logo() != null && !"加载中".contentEquals(
                ((TextView) byId(logo(), "mixsdk_tv_logo_center_hint")).getText()), 15000));
        return game;
    }

    /** The views MixSDK added to the window manager (the float logo, the top banner). */
    public static <T extends View> T floating(Class<T> type) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    public static LogoFloatView logo() {
        return floating(LogoFloatView.class);
    }

    /** A finger on the float logo: from (x, y) to (toX, toY); the same point is a tap. */
    public static void touch(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        Device.pump(200);
    }

    /** Taps the float logo until the user centre starts, and starts it. */
    public static Float$TransPluginActivity open(GameActivity game) {
        Intent started = null;
        for (int i = 0; i < 3 && started == null; i++) {
            touch(logo(), 20, 20, 20, 20);
            started = Device.nextStarted(game, 500);
        }
        assertNotNull("the logo opened nothing", started);
        Float$TransPluginActivity centre = Robolectric.buildActivity(Float$TransPluginActivity.class, started).setup().get();
        Device.pump(500);
        return centre;
    }

    /** The view with this id (the resource apk's name) under root, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T byId(View root, String id) {
        return (T) root.findViewById(ReflectResource.getInstance(root.getContext()).getWidgetViewID(id));
    }

    /** Waits until the screen shows the text, then taps it. */
    public static void tap(Supplier<View> screen, String text) {
        assertTrue("no " + text + " on " + Device.describe(screen.get()),
                Device.waitFor(() -> Device.findText(screen.get(), text) != null, 10000));
        View view = Device.findText(screen.get(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Device.pump(300);
    }

    /** Taps the view with this id under root. */
    public static void click(View root, String id) {
        View view = byId(root, id);
        assertNotNull("no " + id, view);
        view.performClick();
        Device.pump(300);
    }

    /** Types into the input with this id under root. */
    public static void type(View root, String id, String text) {
        android.widget.EditText input = byId(root, id);
        assertNotNull("no " + id, input);
        input.setText(text);
    }

    /** Taps the back arrow of the page on top and waits for the page below. */
    public static void back(Float$TransPluginActivity centre) {
        byId(page(centre), "mixsdk_img_back").performClick();
        Device.pump(600);
    }

    /** Waits until the screen shows each of the texts. */
    public static void sees(Supplier<View> screen, String... texts) {
        assertTrue("expected " + java.util.Arrays.toString(texts) + " on " + Device.describe(screen.get()),
                Device.waitFor(() -> java.util.Arrays.stream(texts).allMatch(Device.describe(screen.get())::contains), 10000));
    }

    /** The page on top of the user centre's current tab. */
    public static View page(Float$TransPluginActivity centre) {
        ViewPager pager = byId(centre.getWindow().getDecorView(), "mixsdk_float_view_pager");
        BaseHViewPagerFragment tab = (BaseHViewPagerFragment) ((FragmentPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        Device.waitFor(() -> !tab.isSwitching(), 2000);
        return tab.mFragments.get(tab.viewPager.getCurrentItem()).getView();
    }
}
