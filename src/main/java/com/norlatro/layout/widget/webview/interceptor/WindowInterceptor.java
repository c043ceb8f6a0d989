package com.norlatro.layout.widget.webview.interceptor;

import android.os.Message;
import android.webkit.WebView;

/**
 * 对 _blank 或 window.open 的拦截接口
 */
public interface WindowInterceptor {

    /**
     * 要求主机应用程序创建一个 WebView 窗口。
     */
    void onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    /**
     * 通知主机应用程序显示 WebView 的内容所请求的关闭。
     *
     * @param window 对应于从特定 JavaScript 调用 window.close() 的原始 WebView。
     */
    void onCloseWindow(WebView window);
}
