/*
 * Submits a server naming application for a game, role and user to RebateApi.applyRebateServerName
 * on an ApiRequestTask. The reply is parsed as a wrapper that contains a second wrapper around a
 * FailPublicBean. Success passes that inner wrapper on with code 1. Failure always sends a
 * FailPublicBean with code 2, and that bean's message comes from the outer result's error message,
 * or from a fixed text when no result arrived. Each call cancels an unfinished earlier task before
 * replacing the task field.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

public class ServerNameApply extends BaseControl {

    private ApiRequestTask task;

    public ServerNameApply(Context context) {
        super(context);
    }

    /**
     * 提交区服冠名申请
     */
    public void applyServerName(final ActionCallBack callback, final String gameId, final String roleId,
                                final String userId, final int sereverType, final String matterRemark) {
        // A submission still in flight is passed to onCancel before this one takes the task field.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Because of the nesting, both onSuccess's data and onError's result.getData()
                    // are ResultWrapper objects, not beans.
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    return RebateApi.applyRebateServerName(type, gameId,
                            roleId, userId, sereverType, matterRemark);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is printed and then replaced by a RequestException with a
                    // fixed message.
                    throw new RequestException("(MixSDK)区服冠名申请提交失败，请稍后再试");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast matches the inner wrapper type from the TypeToken above. The unchecked
                // generic cast only takes effect when the value is used.
                ResultWrapper<FailPublicBean> result = (ResultWrapper<FailPublicBean>) data;
                deliverResult(msg, result);
            }

            public void deliverResult(String msg, ResultWrapper<FailPublicBean> result) {
                if (callback != null) {
                    // The inner wrapper itself, not its FailPublicBean, is the code 1 payload, and
                    // it is passed on without a null check.
                    callback.onActionResult(1, result);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // Whenever the callback is non-null, failure delivers a FailPublicBean rather than
                // a String, so receivers read the message from the bean.
                if (result != null) {
                    // The outer result's data is the inner wrapper. If the inner wrapper or its
                    // data is missing, publicBean stays null and a fresh bean is made below.
                    ResultWrapper<FailPublicBean> rebateWrapper = (ResultWrapper<FailPublicBean>) result.getData();
                    FailPublicBean publicBean = null;
                    if (rebateWrapper != null) {
                        publicBean = rebateWrapper.getData();
                    }
                    if (callback != null) {
                        // In both branches the bean's message is set to the outer result's
                        // getErrcMsg. For example, a bean returned by the server with text of its
                        // own still reaches the callback carrying getErrcMsg instead.
                        if (publicBean == null) {
                            publicBean = new FailPublicBean();
                            publicBean.setMsg(result.getErrcMsg());
                            callback.onActionResult(2, publicBean);
                        } else {
                            publicBean.setMsg(result.getErrcMsg());
                            callback.onActionResult(2, publicBean);
                        }
                    }
                } else if (callback != null) {
                    // With no result at all, a new bean carrying a fixed message is sent with code
                    // 2.
                    FailPublicBean publicBean = new FailPublicBean();
                    publicBean.setMsg("(MixSDK)提交失败，稍后再试");
                    callback.onActionResult(2, publicBean);
                }
            }
        });
        // When KeyboardUtils.supportsThreadPoolExecutor returns true, the task runs on AsyncTask's
        // shared thread pool. Otherwise it uses plain execute.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Only a task that exists and has not reached FINISHED is passed to onCancel.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
