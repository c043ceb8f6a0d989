package com.raldanor.hook;

import android.content.Context;
import android.content.Intent;

public class Utils {

    /**
     * 宿主的包名
     */
    public static String getPMName(Context context) {
        return context.getPackageName();
    }

    /**
     * 宿主的启动 Activity 类名，没有时返回 null
     */
    public static String getHostClzName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return intent.getComponent().getClassName();
    }
}
