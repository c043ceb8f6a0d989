/*
 * Fetches a configuration bean from the server in the background and saves the two primary-key
 * values it carries into MMKV storage. requestAllInterface cancels any unfinished earlier task,
 * then runs a RequestTask that parses the reply into a DataBean through a Gson type token. On
 * success it writes the aes and iv values, then calls back with action code 1 and no data. Any
 * other outcome calls back with code 2 and the message.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.response.DataBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.MmkvStore;
import com.lanritra.basicprj.utils.http.RequestApi;
import com.lanritra.basicprj.utils.DeviceInfo;
import com.google.gson.reflect.TypeToken;

public class GetAllInterfaceControl extends BaseControl {
    private RequestTask requestTask;

    public GetAllInterfaceControl(Context mContext) {
        super(mContext);
    }

    public void requestAllInterface(final ActionCallBack callBack) {
        cancelRequest();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public DataBean doInBackground() throws BaseYLException {
                try{
                    // The anonymous TypeToken subclass captures DataBean as a
                    // java.lang.reflect.Type, which getAllInterface takes instead of a Class.
                    java.lang.reflect.Type type = new TypeToken<DataBean>() {
                    }.getType();
                    DataBean baseResponse = (DataBean) RequestApi.getAllInterface(type);
                    return baseResponse;
                }catch (Exception e){
                    Log.e("TAG","getAllInterface err:"+e.getMessage());
                    e.printStackTrace();
                    // The error text is logged first, then the exception is replaced by a
                    // BaseYLException with a fixed message.
                    throw new BaseYLException("(MixSDK)获取服务器时间失败，请稍候再试");
                }

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                Log.e("TAG", "onResponse code:" + code + ",msg:" + msg);
                if (code == 1) {
                    DataBean info = (DataBean) data;
                    Log.i("TAG", "onResponse code:" + code);
                    // Each level down to the primary key is null-checked before the two values are
                    // written. If any level is missing, nothing is stored and action code 2 is
                    // returned.
                    if (info != null && info.getData() != null && info.getData().getPrimary_key() != null) {
                        MmkvStore.getInstance().put("String_VIPARA_General_Super",info.getData().getPrimary_key().getAes());
                        MmkvStore.getInstance().put("String_iv_key_General_Super",info.getData().getPrimary_key().getIv());
                        callBack.onActionResult(1,null);
                    } else {
                        Log.i("TAG", "onAuthFailed 111");
                        callBack.onActionResult(2, msg);
                    }
                } else {
                    callBack.onActionResult(2, msg);
                }

            }
        });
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
