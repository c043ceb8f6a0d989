package com.raldanor.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.IActivityManager;
import android.app.servertransaction.ClientTransaction;
import android.app.servertransaction.ClientTransactionItem;
import android.app.servertransaction.LaunchActivityItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Singleton;

import com.netease.sgrlz.example.Device;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.raldanor.hook.proxy.PortProxyActivity;
import com.raldanor.hook.proxy.TransProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HookTest.DeviceActivityManager.class)
public class HookTest {

    /** As on a device, ActivityManager.getService() hands out the process's IActivityManagerSingleton. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        protected static IActivityManager getService() {
            return ((Singleton<IActivityManager>) ReflectionHelpers.getStaticField(ActivityManager.class, "IActivityManagerSingleton")).get();
        }
    }

    /**
     * A plug-in activity is started as its declared proxy, carrying its own intent, and launched as
     * itself again. The hook sits on IActivityManager, which an activity's own start on API 29+ no
     * longer passes (it goes through ActivityTaskManager), so there it only runs when called directly.
     */
    @Test
    public void startActivityHookAndProxyMapping() throws Exception {
        assertEquals(TransProxyActivity.class, ProxyUtils.getPluginActivityClass(Float$TransPluginActivity.class.getName()));
        assertEquals(PortProxyActivity.class, ProxyUtils.getPluginActivityClass("com.taltevia.photoalbum_camera.crop.ImageCrop$PortPluginActivity"));
        assertNull(ProxyUtils.getPluginActivityClass(Activity.class.getName()));

        Activity activity = Device.launch(Activity.class, null);
        ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
        Object singleton = ReflectionHelpers.getStaticField(ActivityManager.class, "IActivityManagerSingleton");
        Object systemAms = ReflectionHelpers.getField(singleton, "mInstance");
        Handler mH = ReflectionHelpers.getField(thread, "mH");
        List<Intent> started = new ArrayList<>();
        // the system's IActivityManager, and the process's ActivityThread (which Robolectric leaves unset)
        ReflectionHelpers.setField(singleton, "mInstance", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IActivityManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        started.add((Intent) args[2]);
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                }));
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", thread);
        try {
            HookStartActivityUtilBackUp.hook(activity);
            Intent plugin = new Intent(activity, Float$TransPluginActivity.class);
            ActivityManager.getService().startActivity(null, activity.getPackageName(), plugin, null, null, null, 0, 0, null, null);
            Intent sent = started.get(0);
            assertEquals(TransProxyActivity.class.getName(), sent.getComponent().getClassName());
            assertEquals(plugin, sent.getParcelableExtra("origin_intent"));

            // the system launches the proxy: the hooked mH puts the plug-in's own intent back
            LaunchActivityItem launch = ReflectionHelpers.callConstructor(LaunchActivityItem.class);
            ReflectionHelpers.setField(launch, "mIntent", sent);
            ClientTransaction transaction = ClientTransaction.obtain(null);
            ReflectionHelpers.callInstanceMethod(transaction, "addCallback", ClassParameter.from(ClientTransactionItem.class, launch));
            Handler.Callback callback = ReflectionHelpers.getField(mH, "mCallback");
            assertFalse(callback.handleMessage(Message.obtain(mH, 159, transaction)));
            assertEquals(plugin, ReflectionHelpers.getField(launch, "mIntent"));

            activity.startActivity(plugin);
            assertEquals(1, started.size());
            assertEquals(Float$TransPluginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setField(singleton, "mInstance", systemAms);
            ReflectionHelpers.setField(mH, "mCallback", null);
            ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", null);
            ReflectionHelpers.setStaticField(ActivityThread.class, "sPackageManager", null);
        }
    }
}
