package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.rebate.ServerApi;

import java.lang.reflect.Type;

/**
 * 绑定 / 换绑手机（BIND_PHONE / CHANGE_PHONE）
 */
public class BindPhoneRequest extends BaseControl {

    private ApiRequestTask task;

    public BindPhoneRequest(Context context) {
        super(context);
    }

    /**
     * 绑定手机：登录流程中（BindPhoneDialog）传用户名，账号设置页传账号密码
     *
     * @param nameOrPassword 用户名，或已登录用户的密码
     */
    public void bindPhone(final String phone, final String code, final String nameOrPassword, ActionCallBack callback) {
        final boolean byPassword = MixSDK.isLogin() && UserSession.getUserInfo() != null
                && !TextUtils.equals(nameOrPassword, UserSession.getUserInfo().getUserName());
        send(callback, "(MixSDK)绑定手机失败，请稍后再试", new Call() {
            @Override
            public ResultWrapper call(Type type) throws Exception {
                if (byPassword) {
                    return ServerApi.bindPhone(type, phone, code, nameOrPassword);
                }
                return ServerApi.bindPhoneNoPassword(type, phone, code, nameOrPassword);
            }
        });
    }

    /**
     * 换绑手机
     */
    public void changeBindPhone(final String oldPhone, final String oldCode, final String newPhone, final String newCode, ActionCallBack callback) {
        send(callback, "(MixSDK)换绑手机失败，请稍后再试", new Call() {
            @Override
            public ResultWrapper call(Type type) throws Exception {
                return ServerApi.changePhone(type, oldPhone, oldCode, newPhone, newCode);
            }
        });
    }

    private interface Call {
        ResultWrapper call(Type type) throws Exception;
    }

    private void send(final ActionCallBack callback, final String failMsg, final Call call) {
        cancelPendingTask();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return call.call(new TypeToken<ResultWrapper>() {
                    }.getType());
                } catch (Exception e) {
                    throw new RequestException(failMsg);
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)操作成功" : msg);
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    msg = failMsg;
                }
                ToastUtils.show(msg);
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelPendingTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
