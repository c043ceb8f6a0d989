package com.norlatro.layout.bean.response;

/**
 * 接口返回（解密后）的公共结构：state 为 "0" 表示成功
 */
public class ResultWrapper<T> {

    private String state;
    private String errMsg;
    /** 提示给用户的错误信息 */
    private String errcMsg;
    private T data;
    /** 不为空表示请求失败 */
    private Object error_code;
    /** "1" 表示需要人机验证 */
    private String inLimit;
    /** 需要下载展示的公告 */
    private Object download_notice_data;
    private String accessToken;
    /** 返回该结果的接口地址（由 ServerApi 填写） */
    private String localHostURL;
    /** 未登录时请求对应的账号（由 ServerApi 填写） */
    private String account;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getError_code() {
        return error_code;
    }

    public String getInLimit() {
        return inLimit;
    }

    public Object getDownload_notice_data() {
        return download_notice_data;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLocalHostURL() {
        return localHostURL;
    }

    public void setLocalHostURL(String localHostURL) {
        this.localHostURL = localHostURL;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
