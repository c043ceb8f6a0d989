/*
 * Downloads one APK over HTTP on a background thread into a per-product directory. It reports
 * progress to the caller's Handler with message codes: 2 after the size is known, 3 after each
 * read, 5 on completion, 6 on cancellation and 4 with the error text on failure. Data is written
 * under a timestamp name and renamed to the requested name at end of stream. The downloading and
 * cancelled flags, and the megabyte counters read by the getters, are shared between the worker
 * thread and callers; a retry is just another startDownload call.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * retry 时 再调用startDownload即可
 */
public final class ApkDownloader {
    private static final String logTag = "BaseLib U";
    private Activity activity;
    private Handler handler;
    private boolean downloading = false;
    private boolean cancelled = false;
    public String apkFileName = "";
    private String downloadDir = "";
    private int totalMegabytes = 0;
    private int downloadedMegabytes = 0;

    public ApkDownloader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Must come after the activity is assigned, because the directory lookup uses the
        // activity's storage paths.
        this.downloadDir = this.getDownloadDir();
    }

    /**
     * 开始下载;仅一个地址
     */
    public final void startDownload(final String downloadUrl, final String apkName) {
        // Ignored while a previous worker is still running; the flag is set inside run and cleared
        // in its finally block.
        if (downloading) return;

        new Thread() {
            @Override
            public final void run() {
                try {
                    downloading = true;

                    URL url = new URL(downloadUrl);
                    HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setRequestProperty("Accept-Encoding", "identity");
                    httpConn.connect();

                    int size = httpConn.getContentLength();
                    // Integer division floors to whole megabytes: 5,000,000 bytes gives 4, and an
                    // unknown length of -1 gives 0.
                    totalMegabytes = size / 1024 / 1024;
                    handler.sendMessage(handler.obtainMessage(2));

                    InputStream is = httpConn.getInputStream();
                    // 临时文件名，下载完成后改名
                    apkFileName = System.currentTimeMillis() + ".apk";
                    File apkFile = new File(downloadDir, apkFileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);

                    int total = 0;
                    byte[] buf = new byte[512];
                    for (;;) {
                        int numread = is.read(buf);
                        total += numread;
                        downloadedMegabytes = total / 1024 / 1024;
                        handler.sendMessage(handler.obtainMessage(3));
                        // A non-positive read ends the download: the timestamped file is renamed
                        // to apkName and code 5 is sent.
                        if (numread <= 0) {
                            // modify filename
                            File dir = new File(downloadDir);
                            File target = new File(dir, apkName);
                            apkFile.renameTo(target);
                            handler.sendEmptyMessage(5);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        // Checked only after a buffer is written, so cancellation takes effect
                        // within one 512-byte read.
                        if (cancelled) break;
                    }

                    // cancelled;
                    if (cancelled) {
                        deleteApkFile();
                        // Reset so the same instance can start a new download after a cancel.
                        cancelled = false;
                        handler.sendEmptyMessage(6);
                    }

                    fos.close();
                    is.close();
                } catch (Exception ex) {
                    Log.e(logTag, "beginDownload ex");
                    ExUtils.printThrowableInfo(ex);
                    handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
                    // Removes the partial timestamped file before any retry.
                    deleteApkFile(); // 处理错误时 清理
                } finally {
                    Log.d(logTag, "download finish");
                    downloading = false;
                }
            }
        }.start();
    }

    /**
     * 取消下载
     */
    public final void cancelDownload() {
        cancelled = true;
    }

    /**
     * 已下载MB
     */
    public final int getDownloadedMegabytes() {
        return downloadedMegabytes;
    }

    /**
     * 总量MB;在下载过程中拿到该值
     */
    public final int getTotalMegabytes() {
        return totalMegabytes;
    }

    /**
     * 删除Apk文件
     */
    private void deleteApkFile() {
        File file = new File(downloadDir, apkFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 下载目录
     */
    public final String getDownloadDir() {
        AppConfig appConfig = AppConfig.getInstance();
        String productCode = appConfig.getProductCode();
        String path = "/gameApk/" + productCode;
        // On Android 10 and later without legacy storage, app-specific external storage is used.
        // Otherwise the public external root is used when mounted, or else the internal cache. In
        // each case /gameApk/ plus the product code is appended, and the directory is created if
        // it is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            path = activity.getExternalFilesDir(null) + path;
        } else if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + path;
        } else {
            path = activity.getCacheDir() + path;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.e("quicksdk", "path:" + path);
        return path;
    }
}
