package com.norlatro.layout.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.norlatro.hotupdata.MixFixContants;
import com.norlatro.layout.bean.BundleInfo;
import com.norlatro.layout.util.CryptoUtils;
import com.norlatro.layout.util.FileUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载热更新包（MixFixPackage.zip）到 BundleInfo.path，校验 MD5 后解压（补丁 dex 与资源APK）。
 * 结果通过 Handler 发送：3 完成，4 下载失败，5 校验或解压失败。
 */
public class PatchDownloadTask extends AsyncTask<Void, Void, Integer> {

    private final BundleInfo mBundleInfo;
    private final Handler mHandler;

    public PatchDownloadTask(Context context, BundleInfo bundleInfo, Handler handler) {
        mBundleInfo = bundleInfo;
        mHandler = handler;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        File dir = new File(mBundleInfo.getPath());
        dir.mkdirs();
        File zipFile = new File(dir, MixFixContants.YD_FIX_ZIP_NAME);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mBundleInfo.getDownLoadUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return 4;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zipFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 4;
        }
        try {
            if (TextUtils.isEmpty(mBundleInfo.getMd5())
                    || !mBundleInfo.getMd5().equalsIgnoreCase(CryptoUtils.getMd5ByFile(zipFile))) {
                return 5;
            }
            FileUtil2.unzip(zipFile.getAbsolutePath(), dir.getAbsolutePath());
            zipFile.delete();
            return 3;
        } catch (Exception e) {
            e.printStackTrace();
            return 5;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        mHandler.sendEmptyMessage(result);
    }
}
