/*
 * Declares one callback that receives an integer result code and untyped result data.
 */
package com.dranolix.gamesdk.callback;

/**
 * @Description: 附加功能结果回调接口
 */
public interface OUniActionCallBack {
    void onActionResult(int resultCode, Object data);
}
