/*
 * Exception that carries a user-facing message and an integer error code. The code stays 0 unless
 * it is passed in directly or read from a server JSON object.
 */
package com.dranolix.gamesdk.api;

import org.json.JSONException;
import org.json.JSONObject;

public class OUniException extends Exception {
    public static final String TIMEOUT_ERROR = "您的网络不稳定，请确认网络环境后再尝试";
    public static final String NET_CONNECT_ERROR = "您的网络未连接，请先连接网络";
    public static final String UNKNOW_ERROR = "您的网络异常，请确认网络环境后再尝试";
    public static final String JSON_ERROR_MESSAGE = "errMsg";
    public static final String JSON_ERROR_CODE = "state";
    public static final String JSON_ERROR_CONTENT = "errcMsg";
    private int mErrorCode = 0;

    public OUniException(String detailMessage) {
        super(detailMessage);
    }

    public OUniException(JSONObject obj) {
        // The message comes from "errMsg" and the code from "state"; optString and optInt yield ""
        // and 0 when a key is missing.
        super(obj.optString(JSON_ERROR_MESSAGE));
        mErrorCode = obj.optInt(JSON_ERROR_CODE);
    }

    public OUniException(Exception e) {
        // A JSONException is replaced by a fixed parse-error message, while any other exception
        // keeps its own message.
        super(e instanceof JSONException ? "数据解析错误" : e.getMessage());
    }

    public OUniException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.mErrorCode = errorCode;
    }

    public String getSimpleMsg() {
        return getMessage();
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }
}
