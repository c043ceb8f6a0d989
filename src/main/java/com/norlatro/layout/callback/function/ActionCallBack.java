package com.norlatro.layout.callback.function;

/**
 * 通用动作结果回调
 */
public interface ActionCallBack {

    /**
     * @param code 结果码（1 成功，其余为失败/取消等）
     * @param data 结果数据
     */
    void onActionResult(int code, Object data);
}
