/*
 * Submits a user's role information to the server in the background and reports the result to an
 * ActionCallBack. requestSubmitRole cancels any unfinished earlier task, then runs a RequestTask
 * that sends the RoleInfoBean with the user name. The ResultWrapper reply maps to action code 1
 * with the wrapper, or 2 otherwise.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.lanritra.basicprj.utils.DeviceInfo;

public class DeepSubmitRoleControl extends BaseControl {
    private RequestTask requestTask;
    private ActionCallBack callBack;

    public DeepSubmitRoleControl(Context mContext) {
        super(mContext);
    }

    public void requestSubmitRole(final String userName,final RoleInfoBean roleInfoBean,ActionCallBack getCodeCallBack) {
        this.callBack = getCodeCallBack;
        cancelRequest();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws BaseYLException {
                try {
                    ResultWrapper baseResponse = RequestApi.deepSubmitGameData(ResultWrapper.class,userName,roleInfoBean);
                    return baseResponse;
                } catch (Exception e) {
                    throw new BaseYLException("提交角色信息失败！");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if(code == 1){
                    ResultWrapper resultVo = (ResultWrapper) data;
                    if(resultVo == null || !resultVo.getState().equals("1")){
                        if(DeepSubmitRoleControl.this.callBack!=null){
                            // Unlike the sibling controls, failures pass null as data rather than
                            // msg, so callbacks must not expect a message string here.
                            DeepSubmitRoleControl.this.callBack.onActionResult(2, null);
                        }
                    }else {
                        if(DeepSubmitRoleControl.this.callBack!=null){
                            DeepSubmitRoleControl.this.callBack.onActionResult(1,resultVo);
                        }
                    }
                }else {
                    if(DeepSubmitRoleControl.this.callBack!=null){
                        DeepSubmitRoleControl.this.callBack.onActionResult(2, null);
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

    /**
     * Does nothing if no task has started or the last one has finished.
     */
    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
