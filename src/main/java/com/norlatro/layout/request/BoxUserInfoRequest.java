/*
 * Logs in with a box token and user name: fetchUserInfo hands both, plus the inherited loginParam
 * and loginExtra, to ServerApi.loginByBox.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.rebate.ServerApi;

public class BoxUserInfoRequest extends LoginTask {

    private String boxToken;
    private String userName;

    public BoxUserInfoRequest(Context context, String boxToken, String userName) {
        super(context);
        
        this.boxToken = boxToken;
        this.userName = userName;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws Exception {
        // The TypeToken subclass carries ResultWrapper<UserInfo> so the nested user data can be
        // deserialized, and any exception reaches the caller unchanged.
        return ServerApi.loginByBox(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), boxToken, userName, loginParam, loginExtra);
    }
}
