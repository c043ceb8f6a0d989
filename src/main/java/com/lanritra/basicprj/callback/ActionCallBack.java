/*
 * Callback that receives an int action type and an untyped data object.
 */
package com.lanritra.basicprj.callback;

public interface ActionCallBack {
    void onActionResult(int type, Object data);
}
