package com.raldanor.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.toast.style.ToastBlackStyle;

/**
 * Toast 工具：任意线程调用，在主线程显示，新的提示替换正在显示的提示
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static ToastBlackStyle sStyle;
    private static Toast sToast;

    public static void init(Application application, ToastBlackStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void show(Object object) {
        final String text = String.valueOf(object);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                TextView view = sStyle.createView(sApplication);
                view.setText(text);
                sToast = new Toast(sApplication);
                sToast.setView(view);
                sToast.setGravity(sStyle.getGravity(), 0, 0);
                sToast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }
}
