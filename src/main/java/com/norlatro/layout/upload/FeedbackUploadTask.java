package com.norlatro.layout.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.util.CryptoUtils;

import java.io.ByteArrayOutputStream;

/**
 * 反馈图片上传：读取本地图片转为 JPEG，上传到 OSS 的 FeedbackImage/<用户名MD5>/ 下
 */
public class FeedbackUploadTask extends BitmapUploadTask {

    private String path;

    public FeedbackUploadTask(Context context, String path, ActionCallBack callback) {
        super(context, null, callback);
        this.path = path;
    }

    @Override
    protected String objectName(String key) {
        return "FeedbackImage/" + CryptoUtils.MD5(UserSession.getUserInfo().getUserName()) + "/image_" + key + ".jpeg";
    }

    @Override
    protected byte[] readImage() throws Exception {
        Bitmap image = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
        image.recycle();
        return out.toByteArray();
    }
}
