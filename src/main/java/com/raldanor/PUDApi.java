package com.raldanor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.raldanor.log.Logger;
import com.raldanor.net.http.PuddingHttpConfig;
import com.raldanor.resloader.ResSetting;

import java.io.File;

/**
 * Pudding 库的入口：日志、模拟器判断、资源加载器初始化、安装 APK
 */
public class PUDApi {

    /**
     * 初始化日志
     *
     * @param isSDCardWrite 是否写入日志文件
     * @param isLogcatWrite 是否输出到 logcat（同时打印网络请求信息）
     */
    public static void initLog(Context context, boolean isSDCardWrite, boolean isLogcatWrite) {
        Logger.init(context, isSDCardWrite, isLogcatWrite);
        PuddingHttpConfig.setPrintInfo(isLogcatWrite);
    }

    /**
     * 判断当前设备是否为模拟器
     */
    public static boolean isSimulator(Context context) {
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        String hardware = Build.HARDWARE.toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || fingerprint.contains("vbox")
                || model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86");
    }

    /**
     * 初始化资源加载器（ReflectResource / ProxyContextImpl 从资源包中查找资源）
     *
     * @param resPath        资源包 apk 路径
     * @param resPackageName 资源包包名
     * @param resMd5         资源包 md5
     * @param isDebug        true 时使用宿主自身的资源
     * @param libPath        资源包 so 目录
     * @param assetsPath     资源包 assets 解压目录
     */
    public static void initResLoader(Context context, String resPath, String resPackageName, String resMd5,
                                     boolean isDebug, String libPath, String assetsPath) {
        ResSetting.getInstance().init(resPath, resPackageName, resMd5, isDebug, libPath, assetsPath);
    }

    /**
     * 调起系统安装界面安装 APK（7.0 起通过应用的 FileProvider 授权）
     */
    public static void installApk(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".pacfileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
