package com.norlatro.layout.util.notch;

import android.content.Context;

/**
 * OPPO / vivo 刘海屏检测（系统特性）
 */
public class NotchFeatureUtil {

    public static boolean isNotchFeatureSupported(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            return false;
        }
    }
}
