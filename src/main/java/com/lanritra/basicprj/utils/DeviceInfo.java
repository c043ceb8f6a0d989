package com.lanritra.basicprj.utils;

import android.os.Build;
import android.os.Environment;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static boolean isAtLeastApi11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
