/*
 * Loads one of three agreement texts from the server asynchronously and passes the AgreementInfo
 * to an ActionCallBack with code 1, or the error message with code 2. loadAgreement stores the
 * callback in a field, cancels any unfinished earlier task, then starts a new ApiRequestTask whose
 * callback picks the ServerApi endpoint from agreementType. The handlers read the callback from
 * the field when the result arrives. A newer loadAgreement call therefore replaces the listener
 * for any result an older request still delivers.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class AgreementController extends BaseControl {
    private ApiRequestTask task;
    /**
     * Read when the request completes, not when it starts; overwritten by each loadAgreement call.
     */
    private ActionCallBack callBack;

    public AgreementController(Context context) {
        super(context);
    }

    /**
     * agreementType selects the endpoint in the switch below: 1 user protocol, 2 cancellation
     * protocol, 3 privacy protocol.
     */
    public void loadAgreement(ActionCallBack callBack, final int agreementType) {
        this.callBack = callBack;
        cancelPendingTask();

        RequestCallBack<ResultWrapper<AgreementInfo>> requestCallBack = new RequestCallBack<ResultWrapper<AgreementInfo>>() {
            @Override
            public void onSuccess(String msg, Object response) {
                handleAgreement(msg, (AgreementInfo) response);
            }

            @Override
            public ResultWrapper<AgreementInfo> doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper<AgreementInfo>> token = new TypeToken<ResultWrapper<AgreementInfo>>() {};
                    ResultWrapper<AgreementInfo> result = null;
                    // Any other agreementType makes no server call and returns null.
                    switch (agreementType) {
                        case 1:
                            result = ServerApi.getUserProtocol(token.getType());
                            break;
                        case 2:
                            result = ServerApi.getCancellationProtocol(token.getType());
                            break;
                        case 3:
                            result = ServerApi.getPrivacyProtocol(token.getType());
                            break;
                    }
                    return result;
                } catch (Exception e) {
                    // Checked and unchecked exceptions alike are rethrown as a RequestException
                    // with a fixed message; the original exception is discarded.
                    throw new RequestException("(MixSDK)通知服务端去重新获取实名认证状态失败");
                }
            }

            @Override
            public void onPreExecute() {
            }

            public void handleAgreement(String msg, AgreementInfo response) {
                // The null check lets a caller pass a null ActionCallBack and start the request
                // without being notified.
                if (AgreementController.this.callBack != null) {
                    AgreementController.this.callBack.onActionResult(1, response);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (AgreementController.this.callBack != null) {
                    AgreementController.this.callBack.onActionResult(2, msg);
                }
            }
        };

        task = new ApiRequestTask(this.mContext, requestCallBack);
        // Uses AsyncTask's shared thread pool when the helper allows it, otherwise the default
        // executor through execute().
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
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
