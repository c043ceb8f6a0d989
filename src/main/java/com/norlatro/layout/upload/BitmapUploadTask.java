package com.norlatro.layout.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 头像上传：JPEG 图片以 PutObject 上传到阿里云 OSS（NOW_TIME 下发的 OSSData），
 * 回调 1 与图片 key，失败时 key 为 "Upload Fail"
 */
public class BitmapUploadTask extends AsyncTask<Void, Void, String> {

    private Bitmap bitmap;
    private ActionCallBack callback;
    private boolean cancelled = false;

    public BitmapUploadTask(Context context, Bitmap bitmap, ActionCallBack callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    /** OSS 中的文件名 */
    protected String objectName(String key) {
        return "CloudPhoto/image_" + key + ".jpeg";
    }

    /**
     * 文件在 OSS 的地址：endPoint 自带协议时（如 http://host:port/oss）用路径形式 endPoint/bucket/object，
     * 否则为 https://bucket.endPoint/object
     */
    public static String objectUrl(String objectName) {
        String endPoint = UserSession.getEndPoint();
        if (endPoint.contains("://")) {
            return endPoint + "/" + UserSession.getBucket() + "/" + objectName;
        }
        return "https://" + UserSession.getBucket() + "." + endPoint + "/" + objectName;
    }

    protected byte[] readImage() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String key = UUID.randomUUID().toString().replace("-", "");
            String objectName = objectName(key);
            byte[] data = readImage();
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String contentType = "image/jpeg";
            String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n/" + UserSession.getBucket() + "/" + objectName;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UserSession.getSerectKey().getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);

            HttpURLConnection conn = (HttpURLConnection) new URL(objectUrl(objectName)).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("Authorization", "OSS " + UserSession.getAccesKey() + ":" + signature);
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == 200 ? key : "Upload Fail";
        } catch (Exception e) {
            e.printStackTrace();
            return "Upload Fail";
        }
    }

    @Override
    protected void onPostExecute(String key) {
        if (!cancelled && callback != null) {
            callback.onActionResult(1, key);
        }
    }

    public void cancelUpload() {
        cancelled = true;
        cancel(true);
    }
}
