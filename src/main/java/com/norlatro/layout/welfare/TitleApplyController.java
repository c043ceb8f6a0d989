/*
 * Submits a title application in the background and always reports failures as a FailPublicBean
 * instead of a plain string. applyTitle cancels any unfinished task in requestTask, then starts a
 * new ApiRequestTask whose callback calls RebateApi.applyRebateTitle. A success forwards the
 * result with code 1. A failure digs through the nested wrappers for a FailPublicBean, fills in
 * its message, and sends it with code 2. The response is modelled as an outer ResultWrapper whose
 * data is an inner ResultWrapper holding the FailPublicBean.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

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

import java.lang.reflect.Type;

public class TitleApplyController extends BaseControl {
    /**
     * The only tracked task; each applyTitle call replaces it after the cancel step.
     */
    private ApiRequestTask requestTask;
    public TitleApplyController(Context context) {
        super(context);
    }

    public void applyTitle(final ActionCallBack callback, final String gameTitle, final String gameRoleId, final int titleId, final String assist, final int platform){
        cancelRequest();

        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The TypeToken captures the double nesting
                    // ResultWrapper<ResultWrapper<FailPublicBean>>, which onError later unwraps
                    // one level at a time.
                    Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>(){}.getType();
                    return RebateApi.applyRebateTitle(type,gameTitle,gameRoleId,titleId,assist,platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 // This is reached only when the try block threw; the cause is printed and a
                 // fixed-message RequestException is raised instead.
                 throw new RequestException("(MixSDK)申请称号失败，请稍后再试");
            }

            @Override
            public void onSuccess(String msg, Object result) {
                // Unchecked cast: the result is treated as ResultWrapper<FailPublicBean> and sent
                // on without any null or content check.
                handleResult(msg, (ResultWrapper<FailPublicBean>) result);

            }

            public void handleResult(String msg, ResultWrapper<FailPublicBean> wrapper) {
              if (callback != null) {
                    callback.onActionResult(1, wrapper);
                }

            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // With a wrapper present, the message comes from wrapper.getErrcMsg() and the msg
                // argument is ignored, so no fallback text applies even if errcMsg is empty.
                if(wrapper!=null){
                    FailPublicBean failPublicBean=null;
                    // The outer data is cast to ResultWrapper; a null outer data leaves
                    // failPublicBean null, and the code falls through to building a fresh bean.
                    ResultWrapper dataWrapper= (ResultWrapper) wrapper.getData();
                    if(dataWrapper!=null){
                        failPublicBean= (FailPublicBean) dataWrapper.getData();
                    }
                    // 错误信息通过FailPublicBean回传
                    if(callback!=null){
                        // A new bean is created only when the server supplied none; otherwise the
                        // server's bean is reused and its message is overwritten with the outer
                        // errcMsg.
                        if(failPublicBean==null){
                            FailPublicBean publicBean=new FailPublicBean();
                            publicBean.setMsg( wrapper.getErrcMsg());
                            callback.onActionResult(2,
                                    publicBean);
                        }else{
                            failPublicBean.setMsg( wrapper.getErrcMsg());
                            callback.onActionResult(2,
                                    failPublicBean);
                        }
                    }
                }else {
                    // Without a wrapper, the error text is msg, or the fixed fallback when msg is
                    // null or empty, and it is wrapped in a new FailPublicBean so code 2 still
                    // delivers the same type.
                    String errorMsg;
                    if (TextUtils.isEmpty(msg)){
                        errorMsg="(MixSDK)申请称号失败，请稍后再试";
                    }else {
                        errorMsg=msg;
                    }
                    if(callback!=null){
                        FailPublicBean publicBean=new FailPublicBean();
                        publicBean.setMsg( errorMsg);
                        callback.onActionResult(2,
                                publicBean);
                    }
                }


            }
        });

        // When this check passes, the task runs on AsyncTask's shared thread pool; otherwise
        // execute() is used.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }

    }
    public void cancelRequest() {
        // Only a started, not yet FINISHED task is asked to cancel.
        if(requestTask!=null&&requestTask.getStatus()!= AsyncTask.Status.FINISHED){
            requestTask.onCancel();
        }
    }
}
