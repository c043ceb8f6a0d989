/*
 * Runs one background request that fetches pre-login data for a channel token and reports the
 * result to an ActionCallBack. requestBeforeLogin stores the callback, builds a RequestTask whose
 * doInBackground makes the call and whose onResponse reads the reply, and starts it. The callback
 * gets action code 1 with the bean's payload, or 2 with a message.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.bean.response.BeforeLoginDataBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.lanritra.basicprj.utils.DeviceInfo;

public class BeforeLoginControl extends BaseControl{
    /**
     * Replaced by each requestBeforeLogin call, so cancelRequest acts only on the newest task.
     */
    private RequestTask requestTask;
    private ActionCallBack callBack;
    public BeforeLoginControl(Context mContext) {
        super(mContext);
    }
    public void requestBeforeLogin(final String channelToken,ActionCallBack callBack) {
        this.callBack = callBack;
        requestTask = new RequestTask(context,new RequestCallBack() {
            @Override
            public BeforeLoginDataBean doInBackground() {
                BeforeLoginDataBean beforeLoginBean = null;
                try{
                    // Any exception is swallowed here, so doInBackground returns null instead of
                    // throwing.
                    beforeLoginBean = (BeforeLoginDataBean) RequestApi.beforeLogin(BeforeLoginDataBean.class,channelToken);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return beforeLoginBean;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                try{
                    if (code == 1) {
                        BeforeLoginDataBean resultVo = (BeforeLoginDataBean) data;
                        // Success needs response code 1 and a non-null bean whose state is exactly
                        // "1". For example, state "0" gives action code 2 with msg.
                        if (resultVo == null || !resultVo.getState().equals("1")) {
                            if(BeforeLoginControl.this.callBack!=null){
                                BeforeLoginControl.this.callBack.onActionResult(2, msg);
                            }
                        } else {
                            if(BeforeLoginControl.this.callBack!=null){
                                BeforeLoginControl.this.callBack.onActionResult(1,resultVo.getData());
                            }
                        }
                    } else {
                        if(BeforeLoginControl.this.callBack!=null){
                            BeforeLoginControl.this.callBack.onActionResult(2, msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(BeforeLoginControl.this.callBack!=null){
                        BeforeLoginControl.this.callBack.onActionResult(2, "数据解析异常");
                    }
                }

            }
        });
        // On API 11 and later, the thread pool executor lets this task run alongside other tasks;
        // older devices use plain execute.
        if (DeviceInfo.isAtLeastApi11()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }

    }

    public void cancelRequest() {
        // Finished tasks are skipped; pending or running ones go to RequestTask.cancelTask.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
