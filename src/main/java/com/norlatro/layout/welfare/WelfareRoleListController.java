/*
 * Fetches the list of roles through ServerApi in the background and passes it to an
 * ActionCallBack. loadWelfareRoles cancels any unfinished task held in requestTask, then creates
 * and starts a new ApiRequestTask. The task's callback sends code 1 with the ArrayList of
 * WelfareRoleItemBean when it is non-null, or code 2 with a text. cancelRequest uses the same
 * field, so only the latest request is tracked.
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
import com.norlatro.layout.bean.welfare.WelfareRoleItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 福利/角色列表
 */
public class WelfareRoleListController extends BaseControl {

    /**
     * Replaced on each load; cancelRequest reaches only the newest task.
     */
    private ApiRequestTask requestTask;
    public WelfareRoleListController(Context context) {
        super(context);
    }

    public void loadWelfareRoles(final ActionCallBack callback){
        this.cancelRequest();
        requestTask=new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<ArrayList<WelfareRoleItemBean> > doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken keeps the full type
                    // ResultWrapper<ArrayList<WelfareRoleItemBean>> so the list elements can be
                    // read as WelfareRoleItemBean.
                    Type type = new TypeToken<ResultWrapper<ArrayList<WelfareRoleItemBean> >>(){}.getType();
                    return ServerApi.getRoleList(type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached only after the try block threw, because a successful fetch
                // returns first; the exception is printed and replaced.
                throw new RequestException("(MixSDK)获取角色列表失败，请稍后再试");
            }

            @Override
            public void onSuccess(String msg, Object result) {
                // Unchecked cast of the delivered result to ArrayList<WelfareRoleItemBean>.
                handleResult(msg, (ArrayList<WelfareRoleItemBean>) result);
            }

            public void handleResult(String msg, ArrayList<WelfareRoleItemBean> info) {
                // Only a null list is rejected; an empty list is a valid result and goes out as
                // code 1. The callback is also used here before its null test.
                if (info == null) {
                    callback.onActionResult(2, "(MixSDK)数据异常");
                    return;
                }

                if (callback != null) {
                    callback.onActionResult(1, info);
                }

            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                String errorMsg;
                // A null or empty msg is replaced by the fixed fallback text.
                if (TextUtils.isEmpty(msg)){
                    errorMsg="(MixSDK)获取角色列表失败，请稍后再试";
                }else {
                    errorMsg=msg;
                }
                if(callback!=null){
                    callback.onActionResult(2,errorMsg);
                }

            }
        });

        // When this check passes, the task runs on AsyncTask's shared thread pool; otherwise it
        // runs on the default executor.
        if(KeyboardUtils.supportsThreadPoolExecutor()){
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            requestTask.execute();
        }

    }

    public void cancelRequest() {
        // Does nothing before the first load or after the task has FINISHED.
        if(requestTask!=null&&requestTask.getStatus()!= AsyncTask.Status.FINISHED){
            requestTask.onCancel();
        }
    }
}
