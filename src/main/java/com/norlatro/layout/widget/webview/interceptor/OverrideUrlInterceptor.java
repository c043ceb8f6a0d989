package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.WebView;

/**
 * 用于处理加载不同URL前决定是否让宿主应用程序来控制事件链接的接口。
 */
public interface OverrideUrlInterceptor {
    /**
     * 通知宿主应用程序当前 WebView 即将加载给定 URL。 加载 URL 时被调用。 无论是服务器重定向还是重定向 JavaScript，都不会调用它。
     *
     * @param webView 要启动加载此 URL 的 WebView。
     * @param url     链接地址。
     * @return 如果宿主应用程序想要覆盖此 WebView 正在加载的 URL 并自行处理加载 URL，则返回 true；否则返回 false 以继续加载 URL 本身。
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

}
