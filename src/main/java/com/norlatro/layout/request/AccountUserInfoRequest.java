/*
 * Logs in by account and password: fetchUserInfo sends both, plus the inherited loginParam and
 * loginExtra, through ServerApi.login.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.rebate.ServerApi;

public class AccountUserInfoRequest extends LoginTask {

    private String account;
    private String password;

    public AccountUserInfoRequest(Context context, String account, String password) {
        super(context);

        this.account = account;
        this.password = password;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws Exception {
        // The anonymous TypeToken subclass keeps the generic ResultWrapper<UserInfo> type for
        // deserialization, and any exception propagates to the caller.
        return ServerApi.login(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), account, password, loginParam, loginExtra);
    }
}
