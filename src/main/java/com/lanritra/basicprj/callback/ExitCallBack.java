/*
 * Callback for the exit flow: success, failure with a code and text, or cancellation.
 */
package com.lanritra.basicprj.callback;

public interface ExitCallBack {
    void exitSuccess();

    void exitFail(int code,String error);

    void exitCancel();

}
