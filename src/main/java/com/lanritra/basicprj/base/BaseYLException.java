package com.lanritra.basicprj.base;

/**
 * CSDK 内部的受检异常，可带错误码
 */
public class BaseYLException extends Exception {

    private final int code;

    public BaseYLException(String message) {
        this(0, message);
    }

    public BaseYLException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
