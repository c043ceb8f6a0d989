package com.raldanor.phone;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：OAID（系统提供时）、设备 ID
 */
public class DeviceUtil {

    private static final String PREFS_NAME = "pudding_device";
    private static final String KEY_DEV_ID = "dev_id";

    private static String sOAID;

    /**
     * 注册：向系统取得 OAID 并保留
     */
    public static void register(Application application) {
        sOAID = queryOAID(application);
    }

    /**
     * 同步取得 OAID（未注册时当即向系统取得）
     */
    public static String getSynOAID(Context context) {
        if (sOAID == null) {
            sOAID = queryOAID(context);
        }
        return sOAID;
    }

    /**
     * 系统的标识服务（com.android.id.IdentifierManager）提供的 OAID，系统不提供时为 ""
     */
    private static String queryOAID(Context context) {
        try {
            Class<?> clazz = Class.forName("com.android.id.IdentifierManager");
            Object value = clazz.getMethod("getOAID", Context.class).invoke(null, context.getApplicationContext());
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备 ID：OAID，没有时为 ANDROID_ID，都没有时为首次生成并保存的 UUID
     */
    public static String getDevID(Context context) {
        String oaid = getSynOAID(context);
        if (!TextUtils.isEmpty(oaid) && !oaid.matches("[0-]+")) {
            return oaid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = prefs(context);
        String devId = prefs.getString(KEY_DEV_ID, null);
        if (devId == null) {
            devId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEV_ID, devId).apply();
        }
        return devId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
