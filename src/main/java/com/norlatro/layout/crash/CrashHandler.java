/*
 * Catches uncaught throwables from the main thread and from other threads, builds a report of
 * device details plus stack traces, logs it and shows it in a CrashDialog on the main thread. init
 * stores the context and installs both hooks once. Each crash calls collectDeviceInfo and then
 * handleCrash, which formats the report and hands it to showErrorDialog. The dialog lets the user
 * copy the report to the clipboard. When no live Activity is available, the dialog is shown as an
 * overlay window, asking for overlay permission when needed; if that is not possible, the report
 * is only copied and a toast is shown.
 */
package com.norlatro.layout.crash;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.raldanor.log.Logger;
import com.raldanor.permission_new.UsesPermission;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.util.AppDeviceUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序崩溃捕获
 */
public class CrashHandler {

    /**
     * Context passed to init. It is used for device details, the clipboard and as the dialog's
     * fallback context, so init must run before any crash is handled.
     */
    private Context mContext;

    private static CrashHandler instance;

    /**
     * Reused across crashes. Each collectDeviceInfo call overwrites the same keys, so the map
     * holds the latest crash's values, and HashMap gives the report lines no fixed order.
     */
    private Map<String, String> deviceInfo = new HashMap<>();

    //用于格式化出错时间
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    private static final String TAG = "CrashHandle";

    /**
     * Only one crash dialog is tracked at a time; a new crash dismisses one that is still showing
     * before creating another.
     */
    private CrashDialog crashDialog;
    private ConfirmDialog mixDialog;

    private CrashHandler() {

    }

    /**
     * 单例模式
     */
    public static CrashHandler getInstance() {
        // Double-checked creation: the unsynchronized check skips the lock once the instance
        // exists.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.mContext = context;
        registerCrashHandler();
    }

    private void registerCrashHandler() {
        // Guards against installing twice: if the current default handler is already an
        // UncaughtHandler, neither hook is added again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtHandler)) {
            //1、捕获主线程的handler
            Handler handler = new Handler(Looper.getMainLooper());
            // The posted runnable runs on the main thread and calls Looper.loop() itself, so every
            // later main-thread message is processed inside this try block. A throwable escaping
            // any message is caught, reported, and the while loop re-enters loop(), keeping the
            // main thread running instead of letting it die.
            handler.post(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            Looper.loop();// 会循环调用 looper.loop()，也就在这里捕获到异常
                        } catch (Throwable e) {
                            //处理崩溃信息
                            collectDeviceInfo();
                            handleCrash(e);
                        }
                    }
                }

            });
            //2,捕获子线程的handler
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
        }
    }

    // 收集设备参数信息
    public void collectDeviceInfo() {
        // String.valueOf turns a null brand, model or version code into the text "null" rather
        // than failing.
        deviceInfo.put("手机厂商", String.valueOf(AppDeviceUtils.getBrand()));// 手机厂商
        deviceInfo.put("手机型号", String.valueOf(AppDeviceUtils.getModel()));// 手机型号
        deviceInfo.put("系统版本号", "android " + AppDeviceUtils.getSystemVersion());// 系统版本号
        deviceInfo.put("应用名", AppDeviceUtils.getAppLabel(mContext));// 应用名
        deviceInfo.put("包名", AppDeviceUtils.getPackageName(mContext));// 包名
        deviceInfo.put("版本名", AppDeviceUtils.getVersionName(mContext));// 版本名
        deviceInfo.put("版本号", String.valueOf(AppDeviceUtils.getVersionCode(mContext)));// 版本号
        deviceInfo.put("子渠道sdk版本名", "4.8");// 子渠道sdk版本名
        // Uses the yyyy-MM-dd_HH-mm-ss pattern, so the time contains no spaces or colons.
        deviceInfo.put("出错时间", dateFormat.format(new Date()));// 出错时间
    }

    /***
     * 处理崩溃时获取的异常信息，并弹窗显示
     */
    private void handleCrash(Throwable ex) {
        //异常日志
        final StringBuilder sb = new StringBuilder();
        // Report layout: one key=value line per device entry, then a blank line, then the stack
        // traces.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        //获取Throwable 中的异常信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        //循环获取，避免漏掉真正的异常信息
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        final String mr = writer.toString();

        sb.append("\n").append(mr);

        Logger.e("NeverCrash:showErrorMsg" + sb);

        // The dialog work must happen on the main thread, so crashes from other threads post it to
        // the main looper instead of calling it directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorDialog(sb.toString());
        } else {
            Handler crashHandler = new Handler(Looper.getMainLooper());
            crashHandler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(sb.toString());
                }
            });

        }
    }

    /**
     * 崩溃对话框
     */

    private void showErrorDialog(final String jf) {
        if (crashDialog != null) {
            dismissCrashDialog();
        }
        //防止取到的是applicationContext，导致显示不出来
        Context dialogContext = mContext;
        // The top Activity from ActivityStack replaces mContext only while it is neither finishing
        // nor destroyed.
        Activity activity = ActivityStack.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialogContext = activity;
        }


        // The left button copies the report and then closes the dialog, while the right button and
        // the close icon only close it. Passing a close listener is what makes the close icon
        // visible.
        crashDialog = new CrashDialog(dialogContext, "显示异常信息", jf, "复制", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A report that is blank after trimming is not copied; a toast says so and the
                // dialog stays open.
                if (TextUtils.isEmpty(jf.trim())) {
                    ToastUtils.show("(MixSDK)没有内容可复制");
                } else {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData data = ClipData.newPlainText("crash msg", jf);
                    if (cm != null) {
                        cm.setPrimaryClip(data);
                    }
                    ToastUtils.show("(MixSDK)异常信息复制成功");
                    dismissCrashDialog();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭dialog
                dismissCrashDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭dialog
                dismissCrashDialog();
            }
        });

        // Overrides BaseDialog's default so a back press closes the crash dialog; an outside touch
        // still does not.
        crashDialog.setCancelable(true);
        // A live Activity context shows the dialog normally. Otherwise, for example when only an
        // application context is available, the overlay path is taken.
        if (dialogContext instanceof Activity && !((Activity) dialogContext).isFinishing()) {
            crashDialog.show();
        } else {
            checkOverlayPermission(mContext, jf);
        }

        // Set after show(). When this dialog is dismissed, the listener calls dismissCrashDialog,
        // which acts only while the dialog is still showing.
        crashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == crashDialog) {
                    dismissCrashDialog();
                }
            }
        });
    }


    /**
     * Decides how the dialog can appear as an overlay. Below API 23, or with a target SDK below
     * 23, it shows the dialog directly; otherwise it checks canDrawOverlays.
     */
    public void checkOverlayPermission(Context context, String jf) {
        /**
         * SDK 版本大于等于23
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /**
             * 目标版本大于等于23
             */
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                /**
                 * 结果：false 没有悬浮窗权限
                 * 结果： true 有悬浮窗权限
                 */
                boolean hasOverlayPermission = Settings.canDrawOverlays(context);
                // With no permission and no Activity to request it from, the report is copied to
                // the clipboard, a toast is shown, and the dialog is never displayed.
                if (!hasOverlayPermission && !(mContext instanceof Activity)) {
                    //无法申请权限，复制异常信息
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText("crash msg", jf);
                    if (cm != null) {
                        cm.setPrimaryClip(data);
                    }
                    ToastUtils.show("(MixSDK)程序异常，异常信息已复制，请联系客服");
                    return;
                }
                if (!hasOverlayPermission) {
                    // Reached only when mContext is an Activity, so the cast holds. run() starts
                    // the request, and onComplete rechecks canDrawOverlays instead of reading the
                    // result lists.
                    new UsesPermission((Activity) mContext, context, Manifest.permission.SYSTEM_ALERT_WINDOW) {

                        @Override
                        protected void onComplete(ArrayList<String> hasPermissions, ArrayList<String> noPermissions,
                                                  ArrayList<String> permanentDenys, ArrayList<String> errors, ArrayList<String> fragmentNoPermissions) {
                            super.onComplete(hasPermissions, noPermissions, permanentDenys, errors, fragmentNoPermissions);
                            if (Settings.canDrawOverlays(context)) {//已获得权限，正常显示
                                showWithOverlayType();
                            } else {//存在被拒绝，复制异常信息
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData data = ClipData.newPlainText("crash msg", jf);
                                if (cm != null) {
                                    cm.setPrimaryClip(data);
                                }
                                ToastUtils.show("(MixSDK)程序异常，异常信息已复制，请联系客服");
                            }
                        }
                    }.run();
                } else {
                    //有权限
                    showWithOverlayType();
                }
            } else {
                //targetSdk太低
                showWithOverlayType();
            }
        } else {
            //SDK 版本小于23
            showWithOverlayType();
        }
    }

    /**
     * The window type must be set before show(): TYPE_APPLICATION_OVERLAY from API 26,
     * TYPE_SYSTEM_ALERT below it. If the window is null, the dialog is not shown.
     */
    private void showWithOverlayType() {
        if (crashDialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                crashDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                // 8.0 以下使用系统提示窗口类型
                crashDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            crashDialog.show();
        }
    }

    /**
     * The field is cleared only when the dialog was showing and dismiss returned normally;
     * exceptions from dismiss are ignored.
     */
    private void dismissCrashDialog() {
        try {
            if (crashDialog != null && crashDialog.isShowing()) {
                crashDialog.dismiss();
                crashDialog = null;
            }
        } catch (Exception e) {
        }
    }

    //捕获子线程的crash异常信息
    class UncaughtHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Runs on the crashing thread, which ends after this returns; handleCrash moves the dialog
         * work to the main thread.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            //子线程发生异常
            collectDeviceInfo();
            handleCrash(e);
        }
    }
}
