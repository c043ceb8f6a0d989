/*
 * A LoginTask variant that logs in again with the access and refresh tokens stored for an account,
 * not with fresh credentials, by overriding fetchUserInfo.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.rebate.ServerApi;

import java.lang.reflect.Type;

public class TokenRefreshTask extends LoginTask {

    private String account;
    private String userName;

    /**
     * userName and account are stored after super(context) and are only read later, in
     * fetchUserInfo.
     */
    public TokenRefreshTask(Context context, String userName, String account) {
        super(context);
        this.userName = userName;
        this.account = account;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws Exception {
        Type lType = new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType();
        UserInfoDao dao = new UserInfoDao(mContext);
        // Reads the saved tokens for this account from the local store; the DAO is closed before
        // the network call.
        UserInfo userInfo = dao.getUserByAccount(account);
        dao.close();
        // Both tokens, the constructor's userName and account, and the inherited loginParam and
        // loginExtra are sent together.
        return ServerApi.loginByToken(lType, userInfo.getAccessToken(), userInfo.getRefreshToken(), userName, account, loginParam, loginExtra);
    }

}
