package com.dranolix.gamesdk.task;

import android.content.Context;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.constants.OUniResponseConstants;
import com.dranolix.gamesdk.manager.DialogManager;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 整包强制更新检查（Api/checkUpdata）：有新版本时弹出更新框（不再回调，须更新后才能继续），
 * 否则回调 REQUEST_SUCCESS，请求失败回调 REQUEST_FAIL
 */
public class UpgradeChecker {

    private final Context mContext;
    private OUniRequestTask task;

    public UpgradeChecker(Context context) {
        this.mContext = context;
    }

    public void checkUpdate(final OUniActionCallBack callBack, final String appVersion, final String channel) {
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
                    return OUniRequestTask.post(OUniConstants.getApi() + OUniConstants.ENFORCE_URL_V2, params, false,
                            new TypeToken<ResultWrapper<UpdataResponse>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new OUniException("获取版本信息失败，请稍后再试");
                }
            }

            @Override
            public void onResponse(int result, String message, Object data) {
            }

            @Override
            public void onSuccess(String message, UpdataResponse data) {
                if (data != null && data.getUpdataState() != null && !"0".equals(data.getUpdataState())) {
                    DialogManager.getInstance().showUpdateDialog(mContext, data);
                } else {
                    callBack.onActionResult(OUniResponseConstants.REQUEST_SUCCESS, message);
                }
            }

            @Override
            public void onError(String message, ResultWrapper result) {
                callBack.onActionResult(OUniResponseConstants.REQUEST_FAIL, message);
            }
        });
        task.start();
    }

    public void cancelTask() {
        if (task != null) {
            task.cancelTask();
        }
    }
}
