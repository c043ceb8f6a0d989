package com.dranolix.gamesdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.constants.OUniResponseConstants;
import com.dranolix.gamesdk.download.ApkDownloadTask;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Map;

/**
 * 热更新（Api/hotUpdata）：有补丁时下载到 OUniApi.getFixResDir 下的 OUniConstants.YD_FIX_NAME，
 * 完成回调 STATUS_HOT_FIX_SUCCESS（data 为补丁路径），无补丁回调 STATUS_FIX_UPDATA_DONE，失败回调 REQUEST_FAIL
 */
public class PatchUpdateController {

    private final Context mContext;
    private OUniRequestTask task;
    private ApkDownloadTask downloadTask;

    public PatchUpdateController(Context context) {
        this.mContext = context;
    }

    public void start(final OUniActionCallBack callBack, final String appVersion, final String channel,
                      final String sdkVersion, final String fixVersion, final String extend) {
        cancelTask();
        task = new OUniRequestTask(mContext, new OUniRequestCallBack<UpdataResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<UpdataResponse> doInBackground() throws OUniException {
                try {
                    Map<String, String> params = OUniRequestTask.baseParams();
                    params.put("version", appVersion);
                    params.put("channel", channel);
                    params.put("sdkver", sdkVersion);
                    params.put("fixver", fixVersion);
                    params.put("extend", extend);
                    return OUniRequestTask.post(OUniConstants.getApi() + OUniConstants.HOT_FIX_URL_V2, params, false,
                            new TypeToken<ResultWrapper<UpdataResponse>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new OUniException("获取热更信息失败，请稍后重试");
                }
            }

            @Override
            public void onResponse(int result, String message, Object data) {
            }

            @Override
            public void onSuccess(String message, UpdataResponse data) {
                if (data == null || TextUtils.isEmpty(data.getReleaseUrl()) || "0".equals(data.getUpdataState())) {
                    callBack.onActionResult(OUniResponseConstants.STATUS_FIX_UPDATA_DONE, message);
                    return;
                }
                download(callBack, data);
            }

            @Override
            public void onError(String message, ResultWrapper result) {
                callBack.onActionResult(OUniResponseConstants.REQUEST_FAIL, message);
            }
        });
        task.start();
    }

    private void download(final OUniActionCallBack callBack, UpdataResponse data) {
        String path = OUniApi.getFixResDir(mContext) + File.separator + OUniConstants.YD_FIX_NAME;
        downloadTask = new ApkDownloadTask(mContext, data.getReleaseUrl(), path, data.getReleaseMd5(), new OUniRequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() {
                return null;
            }

            @Override
            public void onResponse(int status, String message, Object object) {
                if (status == OUniResponseConstants.STATUS_DOWNLOAD_COMPOLETE) {
                    callBack.onActionResult(OUniResponseConstants.STATUS_HOT_FIX_SUCCESS, object);
                } else if (status != OUniResponseConstants.STATUS_REFRESH_PROGRESS) {
                    callBack.onActionResult(OUniResponseConstants.REQUEST_FAIL, message);
                }
            }

            @Override
            public void onSuccess(String message, Object object) {
            }

            @Override
            public void onError(String message, ResultWrapper result) {
            }
        });
        if (Utils.hasHoneycomb()) {
            downloadTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadTask.execute();
        }
    }

    public void cancelTask() {
        if (task != null) {
            task.cancelTask();
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }
}
