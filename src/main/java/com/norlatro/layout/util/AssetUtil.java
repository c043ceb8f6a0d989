package com.norlatro.layout.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * assets 与文件的复制、读取和大小计算
 */
public class AssetUtil {

    /** 把 assets 中的文件复制到 destPath */
    public static void copyAssetToFile(Context context, String assetName, String destPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            writeToFile(in, destPath);
        }
    }

    /** 把文件 srcPath 复制到 destPath */
    public static void copyFile(Context context, String srcPath, String destPath) throws IOException {
        try (InputStream in = new FileInputStream(srcPath)) {
            writeToFile(in, destPath);
        }
    }

    private static void writeToFile(InputStream in, String destPath) throws IOException {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /** 以 UTF-8 读出流中的文本 */
    public static String readText(InputStream in) throws IOException {
        return new String(StreamUtil.readAll(in), StandardCharsets.UTF_8);
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /** 字节数显示为 B / KB / MB / GB */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
