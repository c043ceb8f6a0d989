package com.lanritra.basicprj.callback;

/**
 * Callback with a no-argument success and a failure carrying an int code and message.
 */
public interface AutoCallBack {

        void onSuccess();

        void onFail(int code,String error);

}
