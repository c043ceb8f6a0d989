package com.lanritra.basicprj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.SwitchConfig2;

import java.security.MessageDigest;
import java.util.Arrays;

public class Utils {

    private static final long[] logMenuHits = new long[5];

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 应用签名证书的 MD5（小写十六进制），取不到时返回空串
     */
    public static String getAppSignatureMD5(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return FileHasher.toHex(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 日志暗开关：2 秒内连续调用 5 次时弹出日志菜单，切换 logcat / sdcard 日志并缓存开关
     */
    public static void darkSwitchMenuOfLog(final Activity activity) {
        System.arraycopy(logMenuHits, 1, logMenuHits, 0, logMenuHits.length - 1);
        logMenuHits[logMenuHits.length - 1] = SystemClock.uptimeMillis();
        if (logMenuHits[0] == 0 || logMenuHits[logMenuHits.length - 1] - logMenuHits[0] > 2000) {
            return;
        }
        Arrays.fill(logMenuHits, 0);
        final boolean[] checked = {SwitchConfig2.onlineLogEnabled, SwitchConfig2.sdcardLogEnabled};
        new AlertDialog.Builder(activity)
                .setTitle("日志开关")
                .setMultiChoiceItems(new String[]{"logcat 日志", "sdcard 日志"}, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                checked[which] = isChecked;
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SwitchConfig2.onlineLogEnabled = checked[0];
                        SwitchConfig2.sdcardLogEnabled = checked[1];
                        ChannelPrefs.getInstance(activity).putBoolean(CsdkContants.LOG_SWITCH_ONLINE_KEY, checked[0]);
                        ChannelPrefs.getInstance(activity).putBoolean(CsdkContants.LOG_SWITCH_SDCARD_ONLINE_KEY, checked[1]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
