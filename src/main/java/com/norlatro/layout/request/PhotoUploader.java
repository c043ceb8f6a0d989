/*
 * Uploads a Bitmap on a background task and converts the returned object key into an image URL for
 * the caller. A null bitmap stops at a toast without starting a task. Otherwise the unfinished
 * previous upload is cancelled. A state 1 report from the upload task becomes 1 with the URL, or 2
 * with null when the key is the marker "Upload Fail".
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.upload.BitmapUploadTask;
import com.norlatro.layout.util.KeyboardUtils;

/**
 * @name 上传图片 Controller
 */
public class PhotoUploader extends BaseControl {

    /**
     * The latest upload task, checked by cancelRequest.
     */
    private BitmapUploadTask uploadTask;

    /**
     * The inner callback reads this field rather than the parameter, so results go to the most
     * recently supplied callback.
     */
    private ActionCallBack callback;

    public PhotoUploader(Context context) {
        super(context);
    }


    /**
     * 上传图片入口
     */
    public void uploadPhoto(Bitmap bitmap, final ActionCallBack callback) {
        // The callback is neither stored nor called here, so the field keeps the value from any
        // earlier call.
        if (bitmap == null) {
            ToastUtils.show("(MixSDK)bitmap is null");
            return;
        }
        this.callback = callback;

        cancelRequest();
        uploadTask = new BitmapUploadTask(mContext, bitmap, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                // States other than 1 from the upload task are ignored, and the caller is not
                // notified in that case.
                if (state == 1) {
                    String key = (String) obj;
                    String imgUrl;
                    if ("Upload Fail".equals(key)) {
                        ToastUtils.show("(MixSDK)图片上传失败");
                        if (PhotoUploader.this.callback != null) {
                            PhotoUploader.this.callback.onActionResult(2, null);
                        }
                    } else {
                        // The object path is CloudPhoto/image_<key>.jpeg, so key 42 gives
                        // CloudPhoto/image_42.jpeg, which BitmapUploadTask.objectUrl turns into
                        // the full URL.
                        imgUrl = BitmapUploadTask.objectUrl("CloudPhoto/image_" + key + ".jpeg");
                        // Logged at error level under the tag imgURL on every successful upload.
                        Log.e("imgURL", imgUrl);
                        if (PhotoUploader.this.callback != null) {
                            PhotoUploader.this.callback.onActionResult(1, imgUrl);
                        }
                    }

                }

            }
        });
        // Uses the shared thread pool when the check allows it, and otherwise falls back to
        // execute().
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            uploadTask.execute();
        }

    }


    /**
     * 取消当前上传
     */
    public void cancelRequest() {
        // Only an unfinished upload is told to cancel.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.cancelUpload();
        }
    }

}
