/*
 * Request hooks: a setup step, a work step that returns a ResultWrapper or throws BaseYLException,
 * and a response step with code, message and payload.
 */
package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.bean.response.ResultWrapper;

public interface RequestCallBack {

    void onPreExecute();
    void onResponse(int code, String msg, Object object);
    ResultWrapper doInBackground() throws BaseYLException;

}
