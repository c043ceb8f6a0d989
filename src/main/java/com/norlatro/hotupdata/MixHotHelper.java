/*
 * Opens the NorlaTroConfig.ini asset, loads it as Java properties and parses its HotFix entry as a
 * boolean; any failure is only logged.
 */
package com.norlatro.hotupdata;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class MixHotHelper
{
   private static final String TAG = "MixSDKHot";
    public static void installMixHot(Context context){
        try {
            Properties pps = new Properties();
            InputStream in = context.getResources().getAssets().open("NorlaTroConfig.ini");
            pps.load(in);
            // With no HotFix entry, get returns null, so toString throws and the catch below logs
            // it.
            String hotfixValue = pps.get("HotFix").toString();
            // 读取的开关值当前未被使用
            Boolean.parseBoolean(hotfixValue);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
    }
}
