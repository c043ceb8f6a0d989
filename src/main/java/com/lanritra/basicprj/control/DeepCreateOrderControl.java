/*
 * Creates a payment order on the server from a PayOrderInfoBean and reports the result to an
 * ActionCallBack. requestCreateOrder cancels any unfinished earlier task, then runs a RequestTask
 * whose doInBackground sends the order and whose onResponse checks the DeepCreateResponse. Callers
 * get action code 1 with the full response, or 2 with a message. cancelRequest lets the owner stop
 * a pending order request.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.lanritra.basicprj.utils.DeviceInfo;

public class DeepCreateOrderControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callBack;


    public DeepCreateOrderControl(Context mContext) {
        super(mContext);
    }

    /**
     * Only the reference to mPayOrderInfo is captured, so changes made to the bean before the
     * background call runs are what gets sent.
     */
    public void requestCreateOrder(final PayOrderInfoBean mPayOrderInfo,ActionCallBack getCodeCallBack) {
        this.callBack = getCodeCallBack;
        cancelRequest();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public DeepCreateResponse doInBackground() throws BaseYLException {
                try {
                    return (DeepCreateResponse) RequestApi.deepCreateOrder(DeepCreateResponse.class,mPayOrderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are replaced by a BaseYLException with a fixed order-failure
                    // message, so the cause shows only in the printed stack trace.
                    throw new BaseYLException("创建订单失败！");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if(code == 1){
                    DeepCreateResponse resultVo = (DeepCreateResponse) data;
                    // Response code 1 is not enough. For example, code 1 with state "0" still
                    // gives action code 2 and msg.
                    if(resultVo == null || !resultVo.getState().equals("1")){
                        if(DeepCreateOrderControl.this.callBack!=null){
                            DeepCreateOrderControl.this.callBack.onActionResult(2, msg);
                        }
                    }else {
                        if(DeepCreateOrderControl.this.callBack!=null){
                            DeepCreateOrderControl.this.callBack.onActionResult(1,resultVo);
                        }
                    }
                }else {
                    if(DeepCreateOrderControl.this.callBack!=null){
                        DeepCreateOrderControl.this.callBack.onActionResult(2, msg);
                    }
                }
            }
        });
        // Before API 11 there is no executeOnExecutor, so the task falls back to execute.
        if (DeviceInfo.isAtLeastApi11()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }

    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
