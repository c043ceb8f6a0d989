package com.dranolix.gamesdk.download;

import android.content.Context;
import android.os.AsyncTask;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniResponseConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 下载文件到指定路径并校验MD5，结果经 OUniRequestCallBack.onResponse 回调：
 * 1 进度（data 为 "本次下载字节数&总字节数"），2 下载完成（data 为文件路径），4 MD5校验失败，5 下载异常
 */
public class ApkDownloadTask extends AsyncTask<Void, String, Integer> {

    private final String mUrl;
    private final String mPath;
    private final String mMd5;
    private final OUniRequestCallBack mCallBack;

    public ApkDownloadTask(Context context, String url, String path, String md5, OUniRequestCallBack callBack) {
        this.mUrl = url;
        this.mPath = path;
        this.mMd5 = md5;
        this.mCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        mCallBack.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            File file = new File(mPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int total = conn.getContentLength();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            try {
                while ((len = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return OUniResponseConstants.STATUS_EXCEPTION;
                    }
                    out.write(buffer, 0, len);
                    digest.update(buffer, 0, len);
                    publishProgress(len + "&" + total);
                }
            } finally {
                out.close();
                in.close();
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : digest.digest()) {
                md5.append(String.format("%02x", b & 0xff));
            }
            if (!md5.toString().equalsIgnoreCase(mMd5)) {
                file.delete();
                return OUniResponseConstants.STATUS_INTERCEPT;
            }
            return OUniResponseConstants.STATUS_DOWNLOAD_COMPOLETE;
        } catch (Exception e) {
            e.printStackTrace();
            return OUniResponseConstants.STATUS_EXCEPTION;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        mCallBack.onResponse(OUniResponseConstants.STATUS_REFRESH_PROGRESS, null, values[0]);
    }

    @Override
    protected void onPostExecute(Integer status) {
        String message = status == OUniResponseConstants.STATUS_DOWNLOAD_COMPOLETE ? "下载完成"
                : status == OUniResponseConstants.STATUS_INTERCEPT ? "文件校验失败" : "下载失败";
        mCallBack.onResponse(status, message, mPath);
    }
}
