package com.dranolix.gamesdk.utils;

import android.os.Build;

public class Utils {

    /**
     * 是否支持 AsyncTask.executeOnExecutor（API 11 起）
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
