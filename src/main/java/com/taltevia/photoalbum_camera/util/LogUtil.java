/*
 * Static wrappers over android.util.Log that emit nothing until setLogSwitch(true) is called.
 * Every message is tagged with TAG and shows the caller's simple class name and the text in
 * brackets.
 */
package com.taltevia.photoalbum_camera.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "LOG_PHOTO_ALBUM_CAMERA";
    /**
     * Off by default, and static, so one switch governs all callers in the process.
     */
    private static boolean mLogSwitch = false;

    /**
     * Example: d(Foo.class, "x") logs ---->>>>:【Foo】【x】 under TAG.
     */
    public static void d(Class<?> c, String msg) {
        if (mLogSwitch)
            Log.d(TAG, "---->>>>:【" + c.getSimpleName() + "】【" + msg + "】");
    }

    public static void i(Class<?> c, String msg) {
        if (mLogSwitch)
            Log.i(TAG, "---->>>>:【" + c.getSimpleName() + "】【" + msg + "】");
    }

    public static void w(Class<?> c, String msg) {
        if (mLogSwitch)
            Log.w(TAG, "---->>>>:【" + c.getSimpleName() + "】【" + msg + "】");
    }

    public static void e(Class<?> c, String msg) {
        if (mLogSwitch)
            Log.e(TAG, "---->>>>:【" + c.getSimpleName() + "】【" + msg + "】");
    }

    public static void setLogSwitch(boolean logSwitch) {
        LogUtil.mLogSwitch = logSwitch;
    }

}
