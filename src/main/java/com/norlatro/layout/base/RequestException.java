package com.norlatro.layout.base;

/**
 * 请求或初始化过程中的异常
 */
public class RequestException extends Exception {

    /** 错误码 */
    private int code;

    public RequestException(String message) {
        super(message);
    }

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }
}
