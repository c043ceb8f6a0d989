package com.dranolix.gamesdk.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.utils.MMKVUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取并保存接口加解密所用的 AES / IV / RSA 密钥（api/v1/handler，固定密钥加密）
 */
public class KeyFetcher {

    private final Context mContext;
    private OUniRequestTask task;

    public KeyFetcher(Context context) {
        this.mContext = context;
    }

    public void fetchKeys(final OUniActionCallBack callBack) {
        cancelTask();
        task = new OUniRequestTask(mContext, new OUniRequestCallBack<Map<String, Map<String, String>>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<Map<String, Map<String, String>>> doInBackground() throws OUniException {
                try {
                    Map<String, String> params = OUniRequestTask.baseParams();
                    params.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                    params.put("pfmId", OUniConstants.NEXT_CHANNEL);
                    return OUniRequestTask.post(OUniConstants.getApi() + OUniConstants.All_INFOMATION_URL, params, true,
                            new TypeToken<ResultWrapper<Map<String, Map<String, String>>>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new OUniException("获取密钥失败，请稍后再试");
                }
            }

            @Override
            public void onResponse(int result, String message, Object data) {
            }

            @Override
            public void onSuccess(String message, Map<String, Map<String, String>> data) {
                Map<String, String> key = data == null ? null : data.get("primary_key");
                if (key != null && !TextUtils.isEmpty(key.get("aes"))) {
                    MMKVUtils.getInstance().encode(OUniConstants.String_RSA_General_Super, key.get("rsa"));
                    MMKVUtils.getInstance().encode(OUniConstants.String_VIPARA_General_Super, key.get("aes"));
                    MMKVUtils.getInstance().encode(OUniConstants.String_iv_key_General_Super, key.get("iv"));
                    callBack.onActionResult(1, null);
                } else {
                    callBack.onActionResult(2, message);
                }
            }

            @Override
            public void onError(String message, ResultWrapper result) {
                callBack.onActionResult(2, message);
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
