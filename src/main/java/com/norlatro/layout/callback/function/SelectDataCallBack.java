package com.norlatro.layout.callback.function;

/**
 * 日期选择结果回调
 */
public interface SelectDataCallBack {

    void onSelectDataResult(String date);
}
