/*
 * Asks the server to send a verification code to a phone number and tells the user the outcome
 * with a toast. Success only shows a toast and never calls the ActionCallBack; failure shows a
 * toast and reports code 2 with null. sendVerificationCode is the short form of
 * sendVerificationCodeFor with extraInfo set to null. Both share one task and callback field, so a
 * new request cancels an unfinished one.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class VerificationCodeController extends BaseControl {
    private ApiRequestTask task;
    private ActionCallBack callBack;

    public VerificationCodeController(Context context) {
        super(context);
    }

    /**
     * Delegates with extraInfo null; phoneNumber and flag pass through unchanged.
     */
    public void sendVerificationCode(String phoneNumber, boolean flag, ActionCallBack callBack) {
        this.sendVerificationCodeFor(phoneNumber, null, flag, callBack);
    }

    public void sendVerificationCodeFor(final String phoneNumber, final String extraInfo, final boolean flag, ActionCallBack callBack) {
        this.callBack = callBack;
        cancelPendingTask();

        RequestCallBack<ResultWrapper> requestCallBack = new RequestCallBack<ResultWrapper>() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper> token = new TypeToken<ResultWrapper>() {};
                    // All three inputs go to sendPhoneCode; any exception becomes a
                    // RequestException with a fixed message.
                    return ServerApi.sendPhoneCode(token.getType(), phoneNumber, extraInfo, flag);
                } catch (Exception e) {
                    throw new RequestException("获取验证码失败！");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object response) {
                // A null or empty server message uses fixed confirmation text; otherwise the
                // server's text is shown. The callback is not called here, so callers learn of
                // success only by never receiving code 2.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)已将验证码发送到你的手机");
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)验证码发送失败，请稍候重试");
                } else {
                    ToastUtils.show(msg);
                }

                // Only failure reaches the callback, always with null data; the message reaches
                // the user only through the toast.
                if (VerificationCodeController.this.callBack != null) {
                    VerificationCodeController.this.callBack.onActionResult(2, null);
                }
            }
        };

        task = new ApiRequestTask(this.mContext, requestCallBack);
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            // Uses the shared thread pool when the helper allows it, otherwise the default
            // executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelPendingTask() {
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.onCancel();
        }
    }
}
