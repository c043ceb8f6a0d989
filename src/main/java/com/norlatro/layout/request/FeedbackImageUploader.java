/*
 * Uploads a feedback image from a local file path on a background task and turns the returned key
 * into a public image URL. The upload task reports through an inner ActionCallBack, where only
 * state 1 is handled and the string "Upload Fail" marks failure. The callback stored in a field
 * receives 1 with the URL, or 2 with null. A new upload first cancels the unfinished previous one.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.upload.FeedbackUploadTask;
import com.norlatro.layout.util.CryptoUtils;
import com.norlatro.layout.util.KeyboardUtils;

/**
 * @name 问题反馈上传图片类
 */
public class FeedbackImageUploader extends BaseControl {

    private FeedbackUploadTask uploadTask;

    /**
     * Local path of the most recent upload, returned by getPath. It is set even when that upload
     * later fails.
     */
    private String path;

    public String getPath() {
        return path;
    }

    /**
     * The inner callback reads this field rather than the parameter, so a later upload call also
     * redirects results of a still-running earlier task to the newer callback.
     */
    private ActionCallBack callback;

    public FeedbackImageUploader(Context context) {
        super(context);
    }


    /**
     * 上传图片入口
     */
    public void uploadFeedbackImage(String path, final ActionCallBack callback) {
        this.path = path;

        this.callback = callback;

        cancelRequest();
        uploadTask = new FeedbackUploadTask(mContext, path, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                // Any state other than 1 from the upload task is ignored, and the outer callback
                // is not called in that case.
                if (state == 1) {
                    String key = (String) obj;
                    String imgUrl;
                    if ("Upload Fail".equals(key)) {
                        if (FeedbackImageUploader.this.callback != null) {
                            FeedbackImageUploader.this.callback.onActionResult(2, null);
                        }
                    } else {
                        imgUrl = "https://" + UserSession.getBucket() + "." + UserSession.getEndPoint()
                                + "/FeedbackImage/" + CryptoUtils.MD5(UserSession.getUserInfo().getUserName())
                                + "/image_" + key + ".jpeg";
                        if (FeedbackImageUploader.this.callback != null) {
                            FeedbackImageUploader.this.callback.onActionResult(1, imgUrl);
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
        // Only an unfinished task is told to cancel; a null or finished task is left alone.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.cancelUpload();
        }
    }
}
