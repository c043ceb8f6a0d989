package com.dranolix.gamesdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.constants.OUniResponseConstants;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.utils.CheckUtil;
import com.dranolix.gamesdk.utils.EncryptUtil;
import com.dranolix.gamesdk.utils.Utils;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * gamesdk 接口请求的异步任务。
 * 请求：POST 表单 requestType=AES、requestData=AES(参数JSON)；应答 {"responseData":"AES(ResultWrapper JSON)"}，
 * state 为 "1" 时回调 onSuccess(errMsg, data)，否则 onError(errMsg, result)。
 */
public class OUniRequestTask extends AsyncTask<Void, Void, Integer> {

    private final Context mContext;
    private final OUniRequestCallBack mCallBack;
    private ResultWrapper mResult;
    private String mMessage;
    private boolean mCancelled = false;

    public OUniRequestTask(Context context, OUniRequestCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    public void start() {
        if (Utils.hasHoneycomb()) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }

    public void cancelTask() {
        mCancelled = true;
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        mCallBack.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        if (!CheckUtil.checkNetworkConnection(mContext)) {
            mMessage = OUniException.NET_CONNECT_ERROR;
            return OUniResponseConstants.REQUEST_FAIL;
        }
        try {
            mResult = mCallBack.doInBackground();
        } catch (OUniException e) {
            mMessage = e.getMessage();
            return OUniResponseConstants.REQUEST_FAIL;
        }
        if (mResult == null) {
            mMessage = OUniException.UNKNOW_ERROR;
            return OUniResponseConstants.REQUEST_FAIL;
        }
        mMessage = mResult.getErrMsg();
        return String.valueOf(OUniResponseConstants.REQUEST_SUCCESS).equals(mResult.getState())
                ? OUniResponseConstants.REQUEST_SUCCESS : OUniResponseConstants.REQUEST_FAIL;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mCancelled) {
            return;
        }
        mCallBack.onResponse(result, mMessage, mResult);
        if (result == OUniResponseConstants.REQUEST_SUCCESS) {
            mCallBack.onSuccess(mMessage, mResult.getData());
        } else {
            mCallBack.onError(mMessage, mResult);
        }
    }

    /**
     * 公共参数：pid、time（秒）、channel，flag = md5(pid + time + PKey)
     */
    public static Map<String, String> baseParams() {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("pid", OUniConstants.PID);
        params.put("time", time);
        params.put("channel", OUniConstants.DEEP_CHANNEL);
        params.put("flag", md5(OUniConstants.PID + time + OUniConstants.PKEY));
        return params;
    }

    /**
     * 发送请求并解析应答
     *
     * @param allInterface true 时用固定密钥（String_VIPARA_All）加解密，否则用下发的密钥（String_VIPARA_General_Super）
     */
    public static <T> ResultWrapper<T> post(String url, Map<String, String> params, boolean allInterface, Type type) throws Exception {
        String json = new JSONObject(params).toString();
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("requestType", "AES"));
        form.add(new BasicNameValuePair("requestData", allInterface ? EncryptUtil.encryptAllInterface(json) : EncryptUtil.encrypt(json)));
        ArrayList<BasicHeader> headers = new ArrayList<>();
        headers.add(new BasicHeader("user_unit", Build.MODEL));
        headers.add(new BasicHeader("system_os", "android"));
        headers.add(new BasicHeader("os_version", String.valueOf(Build.VERSION.SDK_INT)));
        String response = HttpToolkit.doPostAll(url, form, headers);
        String data = new JSONObject(response).getString("responseData");
        return HttpToolkit.dataSwitch(allInterface ? EncryptUtil.decryptAllInterface(data) : EncryptUtil.decrypt(data), type);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
