package com.norlatro.layout.callback.function;

/**
 * 地址选择结果回调
 */
public interface SelectAddressCallBack {

    void onSelectAddressResult(String address, String selectedIndex);
}
