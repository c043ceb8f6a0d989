package com.raldanor.multidex;

import android.content.Context;
import android.os.Build;

import com.raldanor.fixcore.DroidFix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * MultiDex：5.0（API 21）起 ART 安装时已加载 classes2.dex…，无需处理；
 * 更早的系统把 apk 中的 classes2.dex… 解出后加入应用的 ClassLoader
 */
public class PudMultiDex {

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        try {
            File dir = context.getDir("pud_multidex", Context.MODE_PRIVATE);
            ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                for (int i = 2; ; i++) {
                    ZipEntry entry = apk.getEntry("classes" + i + ".dex");
                    if (entry == null) {
                        break;
                    }
                    File dex = new File(dir, "classes" + i + ".dex");
                    InputStream in = apk.getInputStream(entry);
                    OutputStream out = new FileOutputStream(dex);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    DroidFix.installPatch(context, dex);
                }
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("PudMultiDex install failed", e);
        }
    }
}
