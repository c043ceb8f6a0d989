/*
 * Loads the issue list selected by a RebateIssueListRequestBody in the background and passes the
 * outcome to an ActionCallBack. loadRebateIssueList asks any unfinished task in requestTask to
 * cancel, then builds and starts a new ApiRequestTask. The task's callback fetches through
 * RebateApi, checks that both the info and its list exist, and sends code 1 with the info or code
 * 2 with a text. Because requestTask is a single shared field, starting a new load supersedes the
 * previous one.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * 福利/发放列表请求控制类
 */
public class RebateIssueListController extends BaseControl {

    /**
     * The only reference to the running task, read by cancelRequest and replaced on each load.
     */
    private ApiRequestTask requestTask;
    public RebateIssueListController(Context context) {
        super(context);
    }

    public void loadRebateIssueList(final ActionCallBack callback, final RebateIssueListRequestBody requestBody){
        cancelRequest();
        requestTask=new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<RebateIssueListInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken subclass preserves ResultWrapper<RebateIssueListInfo> at
                    // runtime so the wrapped payload can be deserialized with its real type.
                    Type type = new TypeToken<ResultWrapper<RebateIssueListInfo>>(){}.getType();
                    return RebateApi.fetchRebateIssueList(type,requestBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached only if the try block threw, because success returns before this
                // line; the original exception is printed and not propagated.
                throw new RequestException("(MixSDK)获取称号列表失败，请稍后再试");
            }

            @Override
            public void onSuccess(String msg, Object result) {
                handleResult(msg, (RebateIssueListInfo) result);

            }

            public void handleResult(String msg, RebateIssueListInfo info) {
                // A null info or null list becomes code 2, while an empty but present list is
                // still passed on as code 1; the callback is called here before its null test.
                if (info == null || info.getList() == null) {
                    callback.onActionResult(2, "数据异常");
                    return;
                }

                if (callback != null) {
                    callback.onActionResult(1, info);
                }

            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {

                String errorMsg;
                // TextUtils.isEmpty treats null and "" alike, so either one is replaced by the
                // fallback text.
                if (TextUtils.isEmpty(msg)){
                    errorMsg="(MixSDK)获取发放列表失败，请稍后再试";
                }else {
                    errorMsg=msg;
                }
                if(callback!=null){
                    callback.onActionResult(2,errorMsg);
                }
            }
        });

        // When this check passes, the task runs on AsyncTask's shared thread pool, which lets it
        // proceed alongside other tasks; otherwise execute() is used.
        if(KeyboardUtils.supportsThreadPoolExecutor()){
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            requestTask.execute();
        }

    }

    public void cancelRequest() {
        // An unstarted controller or a FINISHED task is skipped, so this can be called at any
        // time.
        if(requestTask!=null&&requestTask.getStatus()!= AsyncTask.Status.FINISHED){
            requestTask.onCancel();
        }
    }
}
