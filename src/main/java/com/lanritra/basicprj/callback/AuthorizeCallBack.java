package com.lanritra.basicprj.callback;

/**
 * Callback reporting success without data, or failure with an int code and error text.
 */
public interface AuthorizeCallBack {
    void onSuccess();

    void onFail(int code, String error);

}
