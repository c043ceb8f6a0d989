/*
 * Submits a real name, identity card number and two codes for verification, then acts on the
 * verification state the server returns. verifyRealName cancels any unfinished earlier task and
 * starts an ApiRequestTask whose doInBackground calls ServerApi.verifyRealNameWithCode. onSuccess
 * ignores an empty state and otherwise branches on it, and onError branches on the ResultWrapper
 * state. Branches may update the logged-in UserInfo in UserSession, inform SystemTimerReceiver,
 * show a toast or ConfirmDialog, and report a code to the optional ActionCallBack.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class RealNameVerifyRequest extends BaseControl {

    /**
     * Holds the last started task, shared with cancelRequest.
     */
    private ApiRequestTask task;

    public RealNameVerifyRequest(Context context) {
        super(context);
    }

    /**
     * 提交实名认证信息
     */
    public void verifyRealName(final ActionCallBack callback, final String realName, final String identityCard, String aid, String clientCode, String uniqueCode) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
                
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.verifyRealNameWithCode(new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
                    }.getType(), realName, identityCard, aid, clientCode, uniqueCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is replaced by a RequestException carrying the generic failure
                    // text, after the trace is printed.
                    throw new RequestException("(MixSDK)实名认证失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                handleVerifyResult(msg, (RealNameVerifiedInfo) obj);
            }

            public void handleVerifyResult(String msg, RealNameVerifiedInfo realNameVerifiedInfo) {
                // A null or empty state skips every branch, so no toast, dialog or callback
                // happens. A non-empty state outside "0" to "3" is likewise dropped.
                if (!TextUtils.isEmpty(realNameVerifiedInfo.getIsIdVerified())) { //无认证状态时不处理

                    if ("0".equals(realNameVerifiedInfo.getIsIdVerified())
                            || "3".equals(realNameVerifiedInfo.getIsIdVerified())) {

                        // For failure states "0" and "3" the callback is told twice: code 2 with
                        // "3" right away, then code 2 with "4" when the dialog button is pressed.
                        if (callback != null) {
                            callback.onActionResult(2, "3");
                        }

                        final ConfirmDialog[] dialogRef = {null};
                        // The dialog is built first and stored in the array afterwards. The
                        // listener reads dialogRef[0] only on click, by which time it is set.
                        ConfirmDialog dialog = new ConfirmDialog(mContext, "提示", TextUtils.isEmpty(msg) ? "认证失败，请检查后提交！" : msg, "", "知道了", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogRef[0].dismiss();
                                if (callback != null) {
                                    callback.onActionResult(2, "4");
                                }
                            }
                        });
                        
                        dialogRef[0] = dialog;
                        dialogRef[0].show();

                        // The session update runs after the dialog is shown: the user's state is
                        // replaced by the returned one and any stored verified data is cleared.
                        if (MixSDK.isLogin()) {
                            UserSession.getUserInfo().setIsIdVerified(realNameVerifiedInfo.getIsIdVerified());
                            UserSession.getUserInfo().setVerifiedData(null);
                        }
                    } else if ("1".equals(realNameVerifiedInfo.getIsIdVerified())) { //认证成功
                        ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证成功" : msg);
                        
                        // The locally entered name and card become the verified data for
                        // SystemTimerReceiver. A newInstance of it is kept on the logged-in user,
                        // whose state is set to "1".
                        RealNameInfo verifyNewInfo = new RealNameInfo();
                        verifyNewInfo.setRealName(realName);
                        verifyNewInfo.setIdentityCard(identityCard);
                        SystemTimerReceiver.setVerifiedData(verifyNewInfo);
                        if (MixSDK.isLogin()) {
                            UserSession.getUserInfo().setIsIdVerified("1");
                            UserSession.getUserInfo().setVerifiedData(verifyNewInfo.newInstance());
                        }
                        if (callback != null) {
                            callback.onActionResult(1, msg);
                        }
                    } else if ("2".equals(realNameVerifiedInfo.getIsIdVerified())) { //已提交，等待认证结果
                        // SystemTimerReceiver is told of the submission before the dialog appears,
                        // and the callback gets code 5 with the message only after the user
                        // presses the button.
                        SystemTimerReceiver.onVerifySubmitted();
                        if (MixSDK.isLogin()) {
                            UserSession.getUserInfo().setIsIdVerified(realNameVerifiedInfo.getIsIdVerified());
                        }

                        final ConfirmDialog[] dialogRef = {null};
                        dialogRef[0] = new ConfirmDialog(mContext, "提示", "已提交实名认证信息，请等待认证结果~", "", "先玩一会", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogRef[0].dismiss();
                                if (callback != null) {
                                    callback.onActionResult(5, msg);
                                }
                            }
                        });
                        dialogRef[0].show();
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                
                // Without a ResultWrapper there is no state to check, so the generic toast and
                // code 2 with null end the handling.
                if (resultWrapper == null) {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    return;
                }
                
                // State "22" shows the server message in a dialog instead of a toast, and reports
                // code 2 with "2" on click.
                if ("22".equals(resultWrapper.getState())) {

                    final ConfirmDialog[] dialogRef = {null};
                    dialogRef[0] = new ConfirmDialog(mContext, "提示", msg, "", "知道了", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogRef[0].dismiss();
                            if (callback != null) {
                                callback.onActionResult(2, "2");
                            }
                        }
                    });
                    dialogRef[0].show();
                    
                } else {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)实名认证失败，请稍后再试" : msg);

                    if (callback != null) {
                        // Of the remaining states, "1" maps to code 2 with "1", and every other
                        // state to code 2 with null.
                        if (resultWrapper != null && "1".equals(resultWrapper.getState())) {
                            callback.onActionResult(2, "1");
                        } else {
                            callback.onActionResult(2, null);
                        }
                    }
                }
            }
        });

        // Uses the thread pool when KeyboardUtils.supportsThreadPoolExecutor() returns true,
        // otherwise AsyncTask's default executor through execute().
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Only a task not yet FINISHED receives onCancel.
     */
    public void cancelRequest() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }

}
