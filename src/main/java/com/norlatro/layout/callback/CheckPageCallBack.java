package com.norlatro.layout.callback;

/**
 * 页面关闭时的检测回调
 */
public interface CheckPageCallBack {

    void closePage(String pageName, String msg);
}
