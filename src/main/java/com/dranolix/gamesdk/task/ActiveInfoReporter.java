package com.dranolix.gamesdk.task;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.manager.DialogManager;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.utils.AppSharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 首次鉴权成功后上报激活信息（Api/activeInfo），上报期间显示加载框；失败时下次鉴权成功后重报
 */
public class ActiveInfoReporter {

    private final Context mContext;
    private OUniRequestTask task;

    public ActiveInfoReporter(Context context) {
        this.mContext = context;
    }

    public void reportActiveInfo() {
        cancelTask();
        task = new OUniRequestTask(mContext, new OUniRequestCallBack<Object>() {
            @Override
            public void onPreExecute() {
                DialogManager.getInstance().showUploadLoading(mContext);
            }

            @Override
            public ResultWrapper<Object> doInBackground() throws OUniException {
                try {
                    Map<String, String> params = OUniRequestTask.baseParams();
                    params.put("imei", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.put("model", Build.MODEL);
                    params.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                    params.put("appVersion", OUniConstants.APPVERSION);
                    params.put("sourceId", OUniConstants.SOURCE_ID);
                    return OUniRequestTask.post(OUniConstants.getDeepApi() + OUniConstants.DEEP_ACTIVEINFO_URL, params, false,
                            new TypeToken<ResultWrapper<Object>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new OUniException("激活信息上报失败");
                }
            }

            @Override
            public void onResponse(int result, String message, Object data) {
                DialogManager.getInstance().dismissUploadLoading();
            }

            @Override
            public void onSuccess(String message, Object data) {
            }

            @Override
            public void onError(String message, ResultWrapper result) {
                AppSharedPreferences.getInstance(mContext).saveBooleanKey("NEED_DEEP_ACTIVE_INFO", true);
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
