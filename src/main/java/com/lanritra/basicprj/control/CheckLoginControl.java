/*
 * Checks a login token against the server in the background and reports the result to an
 * ActionCallBack. requestCheckLogin cancels any unfinished earlier task, then runs a RequestTask
 * whose doInBackground makes the check and whose onResponse maps the reply. The callback gets
 * action code 1 with the whole ResultWrapper, or 2 with the message.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.lanritra.basicprj.utils.DeviceInfo;

public class CheckLoginControl extends BaseControl {
    private RequestTask requestTask;
    private ActionCallBack callBack;

    public CheckLoginControl(Context mContext) {
        super(mContext);
    }

    public void requestCheckLogin(final String pid, final String token, ActionCallBack getCodeCallBack) {
        this.callBack = getCodeCallBack;
        // An unfinished earlier check from this instance is cancelled before a new one starts.
        cancelRequest();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws BaseYLException {
                try {
                    return RequestApi.checkLogin(ResultWrapper.class, pid, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new BaseYLException("登录验证失败！");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    ResultWrapper resultVo = (ResultWrapper) data;
                    // Only state "1" counts as valid. A null wrapper or any other state gives
                    // action code 2 with msg.
                    if (resultVo == null || !resultVo.getState().equals("1")) {
                        if (CheckLoginControl.this.callBack != null) {
                            CheckLoginControl.this.callBack.onActionResult(2, msg);
                        }
                    } else {
                        if (CheckLoginControl.this.callBack != null) {
                            CheckLoginControl.this.callBack.onActionResult(1, resultVo);
                        }
                    }
                } else {
                    if (CheckLoginControl.this.callBack != null) {
                        CheckLoginControl.this.callBack.onActionResult(2, msg);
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
