package com.norlatro.layout.callback;

/**
 * 用户资料更新回调（CallbackRegistry 中保存的引用类型，调用方未使用其方法）
 */
public interface UpdateUserMsgCallback {
}
