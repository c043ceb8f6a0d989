package com.dranolix.gamesdk.model.bean;

/**
 * 接口应答：state 为 "1"（OUniResponseConstants.REQUEST_SUCCESS）表示成功，errMsg 为提示信息，data 为数据
 */
public class ResultWrapper<T> {
    private String state;
    private String errMsg;
    private T data;

    public String getState() {
        return state;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
