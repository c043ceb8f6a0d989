/*
 * Fetches the announcement list. On success it either shows the first download notice in a dialog
 * or stores the regular notice list in UserSession. The response is a raw ResultWrapper; its
 * download_notice_data and data parts become ArrayList<NoticeInfo> by a round trip through Gson's
 * JSON tree. After the normal success path and after onError, it shows the floating logo through
 * FloatWindowManager when drawing over other apps is not permitted. It runs on a NoticeRequestTask
 * held as a BaseRequestTask.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.NoticeRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.util.ArrayList;

public class NoticeController extends BaseControl {
    /**
     * Typed as BaseRequestTask so it can hold the NoticeRequestTask created in loadNotices.
     */
    private BaseRequestTask task;

    public NoticeController(Context context) {
        super(context);
    }

    /**
     * Result codes here: 1 only when a download notice dialog was shown; 2 otherwise, including
     * when regular notices were stored without error.
     */
    public void loadNotices(ActionCallBack callBack) {
        cancelPendingTask();

        RequestCallBack<ResultWrapper> requestCallBack = new RequestCallBack<ResultWrapper>() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper> token = new TypeToken<ResultWrapper>() {};
                    return ServerApi.getNoticeList(token.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取公告列表失败，请稍后再试");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object result) {
                try {
                    Gson gson = new Gson();
                    // The cast assumes the task passes the whole ResultWrapper, since both
                    // download_notice_data and data are read from it.
                    ResultWrapper response = (ResultWrapper) result;
                    if (response.getDownload_notice_data() != null) {
                        // toJsonTree followed by fromJson turns whatever generic structure the
                        // untyped field holds, for example a list of maps, into typed NoticeInfo
                        // objects.
                        ArrayList<NoticeInfo> infoList = (ArrayList) gson.fromJson(gson.toJsonTree(response.getDownload_notice_data()), new TypeToken<ArrayList<NoticeInfo>>() {}.getType());
                        if (infoList != null && infoList.size() > 0) {
                            // Only the first download notice is shown, using its detail URL and
                            // title; any further entries are ignored.
                            DialogManager.getInstance().showInfoDialog(NoticeController.this.mContext, infoList.get(0).getDetailUrl(), infoList.get(0).getTitle());
                            if (callBack != null) {
                                callBack.onActionResult(1, result);
                            }
                        } else {
                            // An empty download notice list gets the same handling as a missing
                            // one: store regular notices if present and report code 2.
                            if (response.getData() != null) {
                                UserSession.setNotices((ArrayList) gson.fromJson(gson.toJsonTree(response.getData()), new TypeToken<ArrayList<NoticeInfo>>() {}.getType()));
                            }
                            if (callBack != null) {
                                callBack.onActionResult(2, result);
                            }
                        }
                    } else {
                        if (response.getData() != null) {
                            UserSession.setNotices((ArrayList) gson.fromJson(gson.toJsonTree(response.getData()), new TypeToken<ArrayList<NoticeInfo>>() {}.getType()));
                        }
                        if (callBack != null) {
                            callBack.onActionResult(2, result);
                        }
                    }
                    // Runs only when the branches above finish without throwing; the catch path
                    // skips it.
                    NoticeController.this.checkOverlayPermission(NoticeController.this.mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TAG", "getNoticeList err:" + e.getMessage());
                    if (callBack != null) {
                        // Any exception during conversion or dialog display reports code 2 with an
                        // empty string.
                        callBack.onActionResult(2, "");
                    }
                }

            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取公告列表失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
                // Matches the success path, so the overlay check runs whether or not the request
                // succeeded.
                NoticeController.this.checkOverlayPermission(NoticeController.this.mContext);
            }
        };

        task = new NoticeRequestTask(this.mContext, requestCallBack);
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelPendingTask() {
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.onCancel();
        }
    }

    private void checkOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23; both the device level and the app's
        // targetSdkVersion must be at least 23, otherwise nothing is shown.
        if (Build.VERSION.SDK_INT >= 23 && context.getApplicationInfo().targetSdkVersion >= 23) {
            try {
                if (!Settings.canDrawOverlays(context)) {
                    // Uses this.mContext instead of the parameter; both calls in this class pass
                    // mContext, so they are the same object.
                    FloatWindowManager.getInstance().showLogo(this.mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
