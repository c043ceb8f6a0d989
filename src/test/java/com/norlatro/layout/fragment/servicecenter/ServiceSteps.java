package com.norlatro.layout.fragment.servicecenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What a player does with the service area's pages: opens a tab of the user centre, finds a view
 * on a page, and picks a photo or a file in the apps the device has for it.
 */
public final class ServiceSteps {

    private ServiceSteps() {
    }

    /** Opens the user centre from the float logo and moves to the tab with this name. */
    public static Float$TransPluginActivity tab(GameActivity game, String name) {
        assertTrue("float logo", Device.waitFor(() -> UserCentreSteps.logo() != null && !"加载中".contentEquals(
                ((android.widget.TextView) UserCentreSteps.byId(UserCentreSteps.logo(), "mixsdk_tv_logo_center_hint")).getText()), 15000));
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        UserCentreSteps.tap(() -> UserCentreSteps.byId(centre.getWindow().getDecorView(), "mixsdk_float_main_menuitem_body"), name);
        Device.pump(500);
        return centre;
    }

    /** Taps the row of a list that shows this text. */
    public static void tapRow(View root, String text) {
        assertTrue("no " + text + " on " + Device.describe(root),
                Device.waitFor(() -> Device.findText(root, text) != null, 10000));
        View row = Device.findText(root, text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Device.pump(600);
    }

    /**
     * A finger pulls the list down from its top and lets go; the spinner shows and, when it has
     * settled, tells the page to refresh (its settling is a view animation, which Robolectric does
     * not step, so its end is played here).
     */
    public static void pullDown(android.support.v4.widget.SwipeRefreshLayout view) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 50, 600, 0));
        assertTrue("the spinner shows", view.isRefreshing());
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        Device.pump(300);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        return com.norlatro.layout.login.LoginSteps.find(root, type);
    }

    /** The device has an app (a gallery, a file manager, a camera) that answers this request. */
    public static void installApp(Intent request) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.files";
        info.activityInfo.name = "com.example.files.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(request, info);
    }

    /** The app the SDK started for a result hands back this file. */
    public static void pick(Activity activity, String action, File file) {
        Intent started = null;
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (action.equals(intent.getAction()) || inner != null && action.equals(inner.getAction())) {
                started = intent;
            }
        }
        assertNotNull("nothing asked for " + action, started);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Device.pump(300);
    }

    /** A photo on the device: a small JPEG. */
    public static File photo(String name) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            javax.imageio.ImageIO.write(image, "jpg", out);
        }
        return file;
    }
}
