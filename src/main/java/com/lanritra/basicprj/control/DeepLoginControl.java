/*
 * Performs the login request in the background with an openid, token, login time, device id and
 * signature string, and reports the result to an ActionCallBack. requestDeepLogin cancels any
 * unfinished task from this instance, builds a RequestTask whose doInBackground calls the login
 * API and whose onResponse checks the LoginResponse state, and starts it. The callback gets action
 * code 1 with the LoginResponse or 2 with the message; SimpleLoginCtol turns these into login
 * success or failure.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.bean.response.LoginResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.lanritra.basicprj.utils.DeviceInfo;

public class DeepLoginControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callBack;

    public DeepLoginControl(Context mContext) {
        super(mContext);
    }

    public void requestDeepLogin(final String openid,final String token,final String logintime,final String imei,final String signData, ActionCallBack getCodeCallBack) {
        this.callBack = getCodeCallBack;
        // Cancelling first means at most one login task from this instance is left unfinished.
        cancelRequest();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public LoginResponse doInBackground() throws BaseYLException {
                try {
                    return (LoginResponse) RequestApi.deepLogin(LoginResponse.class,openid,token,logintime,imei,signData);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new BaseYLException("深度登录失败！");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if(code == 1){
                    LoginResponse resultVo = (LoginResponse) data;
                    // On success the LoginResponse itself is passed on, not just a payload,
                    // because SimpleLoginCtol reads the token, username and speed config from it.
                    if(resultVo == null || !resultVo.getState().equals("1")){
                        if(DeepLoginControl.this.callBack!=null){
                            DeepLoginControl.this.callBack.onActionResult(2, msg);
                        }
                    }else {
                        if(DeepLoginControl.this.callBack!=null){
                            DeepLoginControl.this.callBack.onActionResult(1,resultVo);
                        }
                    }
                }else {
                    if(DeepLoginControl.this.callBack!=null){
                        DeepLoginControl.this.callBack.onActionResult(2, msg);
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
