package com.norlatro.layout.util.notch;

import android.content.Context;

/**
 * 华为刘海屏检测（HwNotchSizeUtil）
 */
public class NotchReflector {

    public static boolean hasNotch(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
        } catch (Exception e) {
            return false;
        }
    }
}
