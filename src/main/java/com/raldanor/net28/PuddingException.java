/*
 * Checked exception carrying a user-facing message and an optional integer error code. It can be
 * built from a message, a code and message, another exception, or a server JSON error object.
 */
package com.raldanor.net28;

import org.json.JSONException;
import org.json.JSONObject;

public class PuddingException extends Exception {

    public static final String NET_CONNECT_ERROR = "您的网络未连接，请先连接网络";
    public static final String TIMEOUT_ERROR = "您的网络不稳定，请确认网络环境后再尝试";
    public static final String UNKNOW_ERROR = "您的网络异常，请确认网络环境后再尝试";
    public static final String JSON_ERROR_CODE = "state";
    public static final String JSON_ERROR_MESSAGE = "errMsg";
    public static final String JSON_ERROR_CONTENT = "errcMsg";

    /**
     * Stays 0 unless the int or JSON constructor sets it.
     */
    private int mErrorCode = 0;

    public PuddingException(String msg) {
        super(msg);
    }

    public PuddingException(int errorCode, String msg) {
        super(msg);
        mErrorCode = errorCode;
    }

    public PuddingException(Exception exception) {
        // Only the message is kept; the exception is not attached as the cause.
        super(exception instanceof JSONException ? "数据解析错误" : exception.getMessage());
    }

    public PuddingException(JSONObject jsonObject) {
        // Reads "errMsg" as the message and "state" as the code. When these keys are missing,
        // optString and optInt give "" and 0.
        super(jsonObject.optString(JSON_ERROR_MESSAGE));
        mErrorCode = jsonObject.optInt(JSON_ERROR_CODE);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getSimpleMsg() {
        return this.getMessage();
    }

}
