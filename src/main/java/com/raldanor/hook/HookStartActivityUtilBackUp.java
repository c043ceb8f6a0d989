package com.raldanor.hook;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Hook AMS的startActivity以欺骗系统
 * 系统会检测要startActivity的Activity是否在Manifest中注册，这里启动代理的Activity可以注册，
 * 所以先启动代理的Activity，在通过hook Handler的mCallback在handleMessage()方法中把代理的Activity换成真实的Activity，
 * 以达到欺骗系统的效果，从而达到启动未注册的Activity的效果
 */
public class HookStartActivityUtilBackUp {
    private static String TAG = "HookStartActivityUtil";
    private static final String ORI_INTENT_TAG = "origin_intent";
    private static Context mContext;

    /**
     * The order sets up both halves of the swap. Outgoing startActivity calls get the proxy
     * Activity, the main-thread callback puts the real Intent back, and the PackageManager proxy
     * answers getActivityInfo for plugin class names.
     */
    public static void hook(Context context) {
        // This must be set before the proxies can be called, because both invocation handlers
        // build their substitute Intent or ComponentName from it.
        mContext = context;
        hookAMS(context);
        hookActivityThread_mH_AfterIncluding28();
        hookPMAfter28(context);
    }

    private static void hookAMS(Context context) {
        try {
            Class<?> ActivityManagerClz = Class.forName("android.app.ActivityManager");
            Method getServiceMethod = ActivityManagerClz.getDeclaredMethod("getService");

            Field IActivityManagerSingletonField = ActivityManagerClz.getDeclaredField("IActivityManagerSingleton");

            Object IActivityManagerObj = getServiceMethod.invoke(null);

            Class<?> IActivityManagerClz = Class.forName("android.app.IActivityManager");
            String packageName = Utils.getPMName(context);
            String clz = Utils.getHostClzName(context, packageName);
            // The proxy implements only IActivityManager. Every call on it goes through
            // ProxyInvocation, which forwards to the real instance fetched just above.
            Object proxyIActivityManager = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{IActivityManagerClz},
                    new ProxyInvocation(IActivityManagerObj, packageName, clz));

            // 用代理替换IActivityManagerSingleton中的mInstance
            IActivityManagerSingletonField.setAccessible(true);
            // This is a static field, so it is read with a null receiver.
            Object IActivityManagerSingletonObj = IActivityManagerSingletonField.get(null);
            Field mInstanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            // After this, the singleton hands out the proxy for every later
            // ActivityManager.getService() call in this process.
            mInstanceField.set(IActivityManagerSingletonObj, proxyIActivityManager);
        } catch (Exception e) {
            // A failure here is only printed. hook() still goes on to install the other two hooks.
            e.printStackTrace();
        }
    }

    /**
     * hook ActivityThread的mH的mCallback
     * 它中的msg.obj为ClientTransaction
     * 从而拿到其中LaunchActivityItem的mIntent
     */
    private static void hookActivityThread_mH_AfterIncluding28() {
        try {
            Log.e(TAG, "=============1");
            Class<?> ActivityThreadClz = Class.forName("android.app.ActivityThread");
            Log.e(TAG, "=============2");
            Field field = ActivityThreadClz.getDeclaredField("sCurrentActivityThread");
            Log.e(TAG, "=============3");
            field.setAccessible(true);
            Log.e(TAG, "=============4");
            Object ActivityThreadObj = field.get(null);
            Log.e(TAG, "=============5");
            Field mHField = ActivityThreadClz.getDeclaredField("mH");
            Log.e(TAG, "=============6");
            mHField.setAccessible(true);
            Log.e(TAG, "=============7");
            // mH is the main-thread Handler that receives Activity launch messages.
            Handler mHObj = (Handler) mHField.get(ActivityThreadObj);
            Log.e(TAG, "=============8");

            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            Log.e(TAG, "=============9");
            mCallbackField.setAccessible(true);
            Log.e(TAG, "=============10");

            ProxyHandlerCallback proxyMHCallback = new ProxyHandlerCallback();
            Log.e(TAG, "=============11");
            // Handler consults mCallback before its own handleMessage. Because the callback always
            // returns false, mH still handles the message, now carrying the restored Intent.
            mCallbackField.set(mHObj, proxyMHCallback);
            Log.e(TAG, "=============12");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for every message sent to mH. It only rewrites the launch item's
     * Intent and never consumes a message.
     */
    private static class ProxyHandlerCallback implements Handler.Callback {

        private int EXECUTE_TRANSACTION = 159;

        @Override
        public boolean handleMessage(Message msg) {
            Log.e(TAG, "+++++++++++++1");
            // Only messages with this what value carry a ClientTransaction with launch items.
            if (msg.what != EXECUTE_TRANSACTION) {
                // 非启动Activity相关的消息
                return false;
            }
            Log.e(TAG, "+++++++++++++2");
            try {
                Class<?> ClientTransactionClz = Class.forName("android.app.servertransaction.ClientTransaction");
                Class<?> LaunchActivityItemClz = Class.forName("android.app.servertransaction.LaunchActivityItem");

                Log.e(TAG, "+++++++++++++3");
                Field mActivityCallbacksField = ClientTransactionClz.getDeclaredField("mActivityCallbacks");
                mActivityCallbacksField.setAccessible(true);
                Log.e(TAG, "+++++++++++++4");

                // The type is checked before the field is read, so any other payload passes
                // through untouched.
                if (!ClientTransactionClz.isInstance(msg.obj)) {
                    return false;
                }

                Object mActivityCallbacksObj = mActivityCallbacksField.get(msg.obj);
                List list = (List) mActivityCallbacksObj;

                Log.e(TAG, "+++++++++++++5");
                if (list.size() == 0) {
                    Log.e(TAG, "+++++++++++++6");
                    return false;
                }

                // Only the first callback is inspected. A transaction whose launch item is not at
                // index 0 is left as it is.
                Object LaunchActivityItemObj = list.get(0);
                Log.e(TAG, "+++++++++++++7");
                if (!LaunchActivityItemClz.isInstance(LaunchActivityItemObj)) {
                    return false;
                }

                Log.e(TAG, "+++++++++++++8");
                Field mIntentField = LaunchActivityItemClz.getDeclaredField("mIntent");
                Log.e(TAG, "+++++++++++++9");
                mIntentField.setAccessible(true);
                Log.e(TAG, "+++++++++++++10");
                Intent mIntent = (Intent) mIntentField.get(LaunchActivityItemObj);
                Log.e(TAG, "+++++++++++++11");
                // ORI_INTENT_TAG is the extra in which ProxyInvocation stored the caller's Intent.
                Intent oriIntent = (Intent) mIntent.getExtras().get(ORI_INTENT_TAG);
                Log.e(TAG, "+++++++++++++12");
                // 不是通过代理启动的Activity，保留原来的intent
                if (oriIntent != null) {
                    // The whole Intent is replaced, so the launched Activity sees the caller's
                    // component and extras rather than the proxy's.
                    mIntentField.set(LaunchActivityItemObj, oriIntent);
                }
                Log.e(TAG, "+++++++++++++13");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is false on every path, including after an exception, so normal handling always
            // continues.
            return false;
        }
    }

    /**
     * hook ActivityThread的mH
     * 它中的msg.what是LAUNCH_ACTIVITY，msg.obj为ActivityClientRecord
     * 从而拿到ActivityClientRecord中的intent
     */
    private static void handleLaunchActivity(Context context, Message msg) {
        // Unlike the callback above, this keeps the proxy Intent and only changes its component
        // back.
        try {
            Object obj = msg.obj;
            Field intentField = obj.getClass().getDeclaredField("intent");
            intentField.setAccessible(true);
            Intent proxyIntent = (Intent) intentField.get(obj);

            //从启动Activity的intent拿到原先的的Activity
            Intent originallyIntent = proxyIntent.getParcelableExtra(ORI_INTENT_TAG);
            if (originallyIntent == null) {
                return;
            }

            //再把原先的Activity设置回去
            proxyIntent.setComponent(originallyIntent.getComponent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hook ActivityThread的PackageManager
     */
    private static void hookPMAfter28(Context context) {
        try {
            String pmName = Utils.getPMName(context);
            String hostClzName = Utils.getHostClzName(context, pmName);

            Field field = Class.forName("android.app.ActivityThread").getDeclaredField("sCurrentActivityThread");
            field.setAccessible(true);
            Object activityThread = field.get(null);

            Method getPackageManager = activityThread.getClass().getDeclaredMethod("getPackageManager");
            Object iPackageManager = getPackageManager.invoke(activityThread);

            String packageName = Utils.getPMName(context);
            PMSInvocationHandler handler = new PMSInvocationHandler(iPackageManager, packageName, hostClzName);

            Class<?> iPackageManagerIntercept = Class.forName("android.content.pm.IPackageManager");
            Object proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{iPackageManagerIntercept}, handler);

            Field iPackageManagerField = activityThread.getClass().getDeclaredField("sPackageManager");
            iPackageManagerField.setAccessible(true);
            iPackageManagerField.set(activityThread, proxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作为动态代理类
     * proxy AMS的startActivity，此时要启动的Activity不在此app宿主的Manifest中，所以会出错，
     * 当startActivity时，调用invoke把要启动的Activity欺骗系统，将要启动的Activity设置成代理的Activity（宿主的Manifest中注册的Activity）
     */
    private static class ProxyInvocation implements InvocationHandler {
        Object amsObj;
        String packageName;
        String clz;

        public ProxyInvocation(Object amsInstance, String packageName, String clz) {
            this.amsObj = amsInstance;
            this.packageName = packageName;
            this.clz = clz;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.e(TAG, method.getName());
            if (method.getName().equals("startActivity")) {
                // Only the argument at index 2 is examined. If it is not an Intent, the call is
                // forwarded unchanged.
                if (args[2] instanceof Intent) {
                    Intent originIntent = (Intent) args[2]; // 用户传进来的原始Intent
                    if (originIntent.getComponent() != null) {
                        Log.e(TAG, originIntent.getComponent().getClassName());
                        Class mProxyClass = ProxyUtils.getPluginActivityClass(originIntent.getComponent().getClassName());
                        // A null result means the class name matches no plugin suffix, and the
                        // original Intent is sent as it is.
                        if (mProxyClass != null) {
                            // The system checks this registered proxy Activity. The caller's
                            // Intent rides along as an extra so the mH callback can restore it.
                            Intent safeIntent = new Intent(mContext, mProxyClass);
                            args[2] = safeIntent;
                            safeIntent.putExtra(ORI_INTENT_TAG, originIntent);
                        }
                    }
                }
            }
            // Every method, rewritten or not, ends on the real IActivityManager with the same
            // argument array.
            return method.invoke(amsObj, args);
        }
    }

    static class PMSInvocationHandler implements InvocationHandler {

        private Object base;

        private String packageName;
        private String hostClzName;

        public PMSInvocationHandler(Object base, String packageName, String hostClzName) {
            this.packageName = packageName;
            this.base = base;
            this.hostClzName = hostClzName;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The startsWith check matches every method whose name begins with getActivityInfo.
            if (method.getName().startsWith("getActivityInfo")) {
                if (args[0] instanceof ComponentName) {
                    // A plugin class name is swapped for its registered proxy, so the lookup
                    // resolves against a component declared in the manifest.
                    Class mProxyClass = ProxyUtils.getPluginActivityClass(((ComponentName)args[0]).getClassName());
                    if (mProxyClass != null) {
                        ComponentName componentName = new ComponentName(mContext, mProxyClass);
                        args[0] = componentName;
                    }
                }
            }
            return method.invoke(base, args);
        }
    }
}
